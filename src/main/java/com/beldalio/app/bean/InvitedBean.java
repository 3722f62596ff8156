/*
 * Holds four text values of one invited user's order and can travel between Android components as
 * a Parcelable. writeToParcel writes username, completion date, amount and grand total in that
 * order. The Parcel constructor reads them back in the same order; a change to one order without
 * the other shifts every value into the wrong field.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order of an invited user; all values are shown as they come.
 */
public class InvitedBean implements Parcelable {
    private String username;
    private String orderCompleteDate;
    private String amount;
    private String grandTotal;

    public InvitedBean() {
    }

    /**
     * Called only through CREATOR when a parcel is unpacked; the reads must match writeToParcel
     * one for one.
     */
    protected InvitedBean(Parcel in) {
        this.username = in.readString();
        this.orderCompleteDate = in.readString();
        this.amount = in.readString();
        this.grandTotal = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public String getOrderCompleteDate() {
        return orderCompleteDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.orderCompleteDate);
        dest.writeString(this.amount);
        dest.writeString(this.grandTotal);
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild the bean from a parcel, so it
     * must stay public static final.
     */
    public static final Parcelable.Creator<InvitedBean> CREATOR = new Parcelable.Creator<InvitedBean>() {
        @Override
        public InvitedBean createFromParcel(Parcel source) {
            return new InvitedBean(source);
        }

        @Override
        public InvitedBean[] newArray(int size) {
            return new InvitedBean[size];
        }
    };
}
