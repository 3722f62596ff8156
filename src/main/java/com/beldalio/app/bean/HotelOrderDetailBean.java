/*
 * Holds one hotel order as read-only data: order and payment status, the hotel and how to reach
 * it, the room, the stay dates, the guest, the price split and the nightly fees. The class has
 * only getters and no constructor arguments, so none of its own methods set a field. Each field
 * stays null (0 for payStatus) unless something outside these methods writes it.
 */
package com.beldalio.app.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Hotel order detail. fromDate, thruDate and placedDate are times in milliseconds as text;
 * costDetail holds one entry per night.
 */
public class HotelOrderDetailBean {
    private String orderNo;
    private String orderStatus;
    /**
     * An int, unlike orderStatus and payType, which are text, so a missing value reads as 0 and
     * not as null.
     */
    private int payStatus;
    private String payType;
    private String placedDate;
    private String hotelName;
    private String hotelTelePhone;
    private String longitude;
    private String latitude;
    private String roomTypeName;
    private String roomNumber;
    private String fromDate;
    private String thruDate;
    private String checkInPerson;
    private String linkmanPhone;
    private String receipt;
    private String remarks;
    private String orderPolicy;
    /**
     * The total and its parts are BigDecimal, so sums and comparisons between them keep exact
     * decimal amounts with no float rounding.
     */
    private BigDecimal orderTotalPrice;
    private BigDecimal pointsPrice;
    private BigDecimal accountPrice;
    private BigDecimal actualPrice;
    private ArrayList<FeeDetailBean> costDetail;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlacedDate() {
        return placedDate;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelTelePhone() {
        return hotelTelePhone;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getThruDate() {
        return thruDate;
    }

    public String getCheckInPerson() {
        return checkInPerson;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOrderPolicy() {
        return orderPolicy;
    }

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public BigDecimal getPointsPrice() {
        return pointsPrice;
    }

    public BigDecimal getAccountPrice() {
        return accountPrice;
    }

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    /**
     * Returns the held list itself and not a copy, so a caller that adds or removes entries
     * changes this order's fee detail.
     */
    public ArrayList<FeeDetailBean> getCostDetail() {
        return costDetail;
    }
}
