package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields shared by hotel and store orders. orderGenre comes from the order JSON: 1 is a hotel
 * order, any other nonzero value a store order, 0 unknown. Subclasses parcel these fields first.
 */
public class BaseOrderBean implements Parcelable {
    private String orderId;
    private String orderStatus;
    private int payStatus;
    private int commentStatus;
    /**
     * 1 means a hotel order, any other nonzero value a store order, and 0 unknown.
     */
    private int orderGenre;

    public BaseOrderBean() {
    }

    /**
     * Fields are read in write order: two strings, then payStatus, commentStatus and orderGenre.
     * Subclasses read after these.
     */
    protected BaseOrderBean(Parcel in) {
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.payStatus = in.readInt();
        this.commentStatus = in.readInt();
        this.orderGenre = in.readInt();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public int getOrderGenre() {
        return orderGenre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is shared with the Parcel constructor and with every subclass that writes
        // after it.
        dest.writeString(this.orderId);
        dest.writeString(this.orderStatus);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.commentStatus);
        dest.writeInt(this.orderGenre);
    }
}
