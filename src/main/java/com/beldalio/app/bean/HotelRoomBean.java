/*
 * Describes one room type of a hotel: its id, name and image, and the pay types it can be booked
 * with. getPayTypeList returns the held list itself, not a copy.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

/**
 * Room type of a hotel with its pay types.
 */
public class HotelRoomBean {
    private String productId;
    private String productName;
    private String productImgUrl;
    private ArrayList<PayTpyeBean> payTypeList;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public ArrayList<PayTpyeBean> getPayTypeList() {
        return payTypeList;
    }
}
