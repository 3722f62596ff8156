/*
 * Extends BaseOrderBean with hotel order details: an organization name, a check-in date string, a
 * BigDecimal total and a pay type string. The base order fields are parcelled first and these four
 * follow, in the same order on both sides. CREATOR connects the Parcel constructor to the
 * platform.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;


public class HotelOrderBean extends BaseOrderBean implements Parcelable {
    private String organizationName;
    private String checkInDate;
    /**
     * BigDecimal keeps the total exact, and it travels through writeSerializable because Parcel
     * has no BigDecimal type.
     */
    private BigDecimal totalPrices;
    private String payType;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public BigDecimal getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(BigDecimal totalPrices) {
        this.totalPrices = totalPrices;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super.writeToParcel first mirrors super(in) at the start of the Parcel
        // constructor; swapping either one misreads every field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.organizationName);
        dest.writeString(this.checkInDate);
        dest.writeSerializable(this.totalPrices);
        dest.writeString(this.payType);
    }

    public HotelOrderBean() {
    }


    protected HotelOrderBean(Parcel in) {
        super(in);
        this.organizationName = in.readString();
        this.checkInDate = in.readString();
        // The cast expects the slot that writeSerializable(totalPrices) wrote, and a null total
        // reads back as null.
        this.totalPrices = (BigDecimal) in.readSerializable();
        this.payType = in.readString();
    }

    public static final Parcelable.Creator<HotelOrderBean> CREATOR = new Parcelable.Creator<HotelOrderBean>() {
        @Override
        public HotelOrderBean createFromParcel(Parcel source) {
            return new HotelOrderBean(source);
        }

        @Override
        public HotelOrderBean[] newArray(int size) {
            return new HotelOrderBean[size];
        }
    };
}
