/*
 * Holds the price of one night of a hotel order: its date, a decimal price and a quantity. It can
 * be sent through a Parcel, and the price can be replaced after parsing.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Price of one night of a hotel order (JSON list costDetail).
 */
public class FeeDetailBean implements Parcelable {
    private String liveDate;
    private BigDecimal price;
    private int quantity;

    public FeeDetailBean() {
    }

    protected FeeDetailBean(Parcel in) {
        this.liveDate = in.readString();
        // The price travels as a Serializable because Parcel has no BigDecimal method. A null
        // price comes back as null.
        this.price = (BigDecimal) in.readSerializable();
        this.quantity = in.readInt();
    }

    public String getLiveDate() {
        return liveDate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * This is the only setter, so the price is the one field that can change after the object is
     * filled.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveDate);
        dest.writeSerializable(this.price);
        dest.writeInt(this.quantity);
    }

    /**
     * Rebuilds a night's fee from a Parcel in the order date, price, quantity.
     */
    public static final Parcelable.Creator<FeeDetailBean> CREATOR = new Parcelable.Creator<FeeDetailBean>() {
        @Override
        public FeeDetailBean createFromParcel(Parcel source) {
            return new FeeDetailBean(source);
        }

        @Override
        public FeeDetailBean[] newArray(int size) {
            return new FeeDetailBean[size];
        }
    };
}
