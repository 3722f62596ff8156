/*
 * Wraps the list of tracking steps for one parcel. It sends the list through a Parcel as typed
 * ExpressListBean entries and rebuilds it with their CREATOR.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tracking steps of one parcel (JSON expressInfo).
 */
public class ExpressDetailBean implements Parcelable {
    private ArrayList<ExpressListBean> data;

    public ExpressDetailBean() {
    }

    protected ExpressDetailBean(Parcel in) {
        // createTypedArrayList reads what writeTypedList wrote. A list written as null comes back
        // as null rather than empty.
        this.data = in.createTypedArrayList(ExpressListBean.CREATOR);
    }

    public ArrayList<ExpressListBean> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each step is written by its own writeToParcel, preceded by the count of steps.
        dest.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<ExpressDetailBean> CREATOR = new Parcelable.Creator<ExpressDetailBean>() {
        @Override
        public ExpressDetailBean createFromParcel(Parcel source) {
            return new ExpressDetailBean(source);
        }

        @Override
        public ExpressDetailBean[] newArray(int size) {
            return new ExpressDetailBean[size];
        }
    };
}
