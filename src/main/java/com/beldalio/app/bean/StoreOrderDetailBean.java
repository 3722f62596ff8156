/*
 * Extends a store order with the full detail of one order: the order number, several dates,
 * recipient, address and telephone fields, remarks and invoice text, several BigDecimal amounts,
 * shipping tracking fields, the store name, pickup and appointed addresses, the total freight and
 * a coupon amount held as a string. Parceling is layered: writeToParcel first lets StoreOrderBean
 * (and through it BaseOrderBean) write their fields, then appends these twenty-one fields. The
 * Parcel constructor calls super(in) and reads them in the identical order. No field is derived
 * from another, so each amount is kept exactly as it was set.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class StoreOrderDetailBean extends StoreOrderBean {
    private String orderNo;
    /**
     * The dates, including currentSystemDate and orderDeliveryDate, are plain strings. This class
     * never parses or checks their format, so callers decide what form they take.
     */
    private String placedDate;
    private String orderCompleteDate;
    private String attnName;
    private String address;
    private String telePhone;
    private String remarks;
    private String invoice;
    /**
     * pointsPirce, accountPrice, actualPrice, grandTotal and totalFreight are BigDecimal and stay
     * null until set, because nothing here gives them a default.
     */
    private BigDecimal pointsPirce;
    private BigDecimal accountPrice;
    private BigDecimal actualPrice;
    private BigDecimal grandTotal;
    private String currentSystemDate;
    private String orderDeliveryDate;
    private String expressNumber;
    private String expressCompany;
    private String productStoreName;
    private String ownExtractAddress;
    private String appointAddress;
    private BigDecimal totalFreight;
    /**
     * Unlike the other amounts this is a String, so it is parcelled with writeString and carries
     * no numeric guarantee.
     */
    private String couponAmount;
    /**
     * An explicit no-argument constructor is needed because declaring the protected Parcel
     * constructor removes the implicit default one. It leaves every field of this class null.
     */
    public StoreOrderDetailBean() {
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPlacedDate() {
        return placedDate;
    }

    public void setPlacedDate(String placedDate) {
        this.placedDate = placedDate;
    }

    public String getOrderCompleteDate() {
        return orderCompleteDate;
    }

    public void setOrderCompleteDate(String orderCompleteDate) {
        this.orderCompleteDate = orderCompleteDate;
    }

    public String getAttnName() {
        return attnName;
    }

    public void setAttnName(String attnName) {
        this.attnName = attnName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public BigDecimal getPointsPirce() {
        return pointsPirce;
    }

    public void setPointsPirce(BigDecimal pointsPirce) {
        this.pointsPirce = pointsPirce;
    }

    public BigDecimal getAccountPrice() {
        return accountPrice;
    }

    public void setAccountPrice(BigDecimal accountPrice) {
        this.accountPrice = accountPrice;
    }

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public BigDecimal getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(BigDecimal grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getCurrentSystemDate() {
        return currentSystemDate;
    }

    public void setCurrentSystemDate(String currentSystemDate) {
        this.currentSystemDate = currentSystemDate;
    }

    public String getOrderDeliveryDate() {
        return orderDeliveryDate;
    }

    public void setOrderDeliveryDate(String orderDeliveryDate) {
        this.orderDeliveryDate = orderDeliveryDate;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getProductStoreName() {
        return productStoreName;
    }

    public void setProductStoreName(String productStoreName) {
        this.productStoreName = productStoreName;
    }

    public String getOwnExtractAddress() {
        return ownExtractAddress;
    }

    public void setOwnExtractAddress(String ownExtractAddress) {
        this.ownExtractAddress = ownExtractAddress;
    }

    public String getAppointAddress() {
        return appointAddress;
    }

    public void setAppointAddress(String appointAddress) {
        this.appointAddress = appointAddress;
    }

    public BigDecimal getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(BigDecimal totalFreight) {
        this.totalFreight = totalFreight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must be written first: the constructor calls super(in) before reading these
        // fields, so the parent's fields take up the front of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderNo);
        dest.writeString(this.placedDate);
        dest.writeString(this.orderCompleteDate);
        dest.writeString(this.attnName);
        dest.writeString(this.address);
        dest.writeString(this.telePhone);
        dest.writeString(this.remarks);
        dest.writeString(this.invoice);
        // The four amounts go through Java serialization because Parcel has no BigDecimal method.
        // Each one is matched by a readSerializable call and a cast in the constructor.
        dest.writeSerializable(this.pointsPirce);
        dest.writeSerializable(this.accountPrice);
        dest.writeSerializable(this.actualPrice);
        dest.writeSerializable(this.grandTotal);
        dest.writeString(this.currentSystemDate);
        dest.writeString(this.orderDeliveryDate);
        dest.writeString(this.expressNumber);
        dest.writeString(this.expressCompany);
        dest.writeString(this.productStoreName);
        dest.writeString(this.ownExtractAddress);
        dest.writeString(this.appointAddress);
        // totalFreight is written after the address strings rather than next to the other amounts.
        // The constructor reads it in this same position, so the write list and the read list must
        // stay aligned entry by entry.
        dest.writeSerializable(this.totalFreight);
        dest.writeString(this.couponAmount);
    }

    protected StoreOrderDetailBean(Parcel in) {
        // The parent fields are read first. Any difference in count or order from writeToParcel
        // shifts every later read, which gives wrong values or a failed BigDecimal cast.
        super(in);
        this.orderNo = in.readString();
        this.placedDate = in.readString();
        this.orderCompleteDate = in.readString();
        this.attnName = in.readString();
        this.address = in.readString();
        this.telePhone = in.readString();
        this.remarks = in.readString();
        this.invoice = in.readString();
        this.pointsPirce = (BigDecimal) in.readSerializable();
        this.accountPrice = (BigDecimal) in.readSerializable();
        this.actualPrice = (BigDecimal) in.readSerializable();
        this.grandTotal = (BigDecimal) in.readSerializable();
        this.currentSystemDate = in.readString();
        this.orderDeliveryDate = in.readString();
        this.expressNumber = in.readString();
        this.expressCompany = in.readString();
        this.productStoreName = in.readString();
        this.ownExtractAddress = in.readString();
        this.appointAddress = in.readString();
        this.totalFreight = (BigDecimal) in.readSerializable();
        this.couponAmount = in.readString();
    }

    /**
     * This static CREATOR hides the parent's one, so detail beans unparcelled through this class
     * come back as StoreOrderDetailBean with all detail fields.
     */
    public static final Parcelable.Creator<StoreOrderDetailBean> CREATOR = new Parcelable.Creator<StoreOrderDetailBean>() {
        @Override
        public StoreOrderDetailBean createFromParcel(Parcel source) {
            return new StoreOrderDetailBean(source);
        }

        @Override
        public StoreOrderDetailBean[] newArray(int size) {
            return new StoreOrderDetailBean[size];
        }
    };
}
