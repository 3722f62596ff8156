/*
 * Holds one tracking step: a message and its time, both as strings. It is sent through a Parcel in
 * that order and rebuilt by its CREATOR, including inside ExpressDetailBean's typed list.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tracking step: message and time.
 */
public class ExpressListBean implements Parcelable {
    private String context;
    private String ftime;

    public ExpressListBean() {
    }

    /**
     * The read order is message, then time, matching writeToParcel. Swapping one side alone would
     * exchange the two values.
     */
    protected ExpressListBean(Parcel in) {
        this.context = in.readString();
        this.ftime = in.readString();
    }

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        dest.writeString(this.ftime);
    }

    /**
     * ExpressDetailBean passes this to createTypedArrayList to rebuild each step.
     */
    public static final Parcelable.Creator<ExpressListBean> CREATOR = new Parcelable.Creator<ExpressListBean>() {
        @Override
        public ExpressListBean createFromParcel(Parcel source) {
            return new ExpressListBean(source);
        }

        @Override
        public ExpressListBean[] newArray(int size) {
            return new ExpressListBean[size];
        }
    };
}
