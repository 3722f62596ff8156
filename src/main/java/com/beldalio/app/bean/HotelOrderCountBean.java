/*
 * Holds two integer order counts, unconfirmed and confirmed, and lets them travel between Android
 * components inside a Parcel. CREATOR rebuilds an instance through the Parcel constructor, which
 * must read the fields in the same order that writeToParcel writes them.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelOrderCountBean implements Parcelable {
    private int unConfirmCount;
    private int confirmCount;

    public int getUnConfirmCount() {
        return unConfirmCount;
    }

    public void setUnConfirmCount(int unConfirmCount) {
        this.unConfirmCount = unConfirmCount;
    }

    public int getConfirmCount() {
        return confirmCount;
    }

    public void setConfirmCount(int confirmCount) {
        this.confirmCount = confirmCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unConfirmCount);
        dest.writeInt(this.confirmCount);
    }

    public HotelOrderCountBean() {
    }

    /**
     * Reads the two ints in exactly the order writeToParcel wrote them. If either side swapped its
     * order, the unconfirmed and confirmed counts would be silently exchanged.
     */
    protected HotelOrderCountBean(Parcel in) {
        this.unConfirmCount = in.readInt();
        this.confirmCount = in.readInt();
    }

    public static final Parcelable.Creator<HotelOrderCountBean> CREATOR = new Parcelable.Creator<HotelOrderCountBean>() {
        @Override
        public HotelOrderCountBean createFromParcel(Parcel source) {
            return new HotelOrderCountBean(source);
        }

        @Override
        public HotelOrderCountBean[] newArray(int size) {
            return new HotelOrderCountBean[size];
        }
    };
}
