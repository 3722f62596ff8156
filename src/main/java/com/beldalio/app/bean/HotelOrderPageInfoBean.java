/*
 * Extends the shared paging bean with a list of hotel orders and carries both through a Parcel.
 * The superclass fields are written first and the order list after them, so the Parcel constructor
 * has to call super(in) before it reads the list.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HotelOrderPageInfoBean extends BasePageInfoBean {
    private ArrayList<HotelOrderBean> orderList;

    public ArrayList<HotelOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<HotelOrderBean> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.orderList);
    }

    public HotelOrderPageInfoBean() {
    }

    protected HotelOrderPageInfoBean(Parcel in) {
        super(in);
        // createTypedArrayList rebuilds each element through HotelOrderBean.CREATOR. A null list
        // written by writeTypedList comes back as null, not as an empty list.
        this.orderList = in.createTypedArrayList(HotelOrderBean.CREATOR);
    }

    public static final Parcelable.Creator<HotelOrderPageInfoBean> CREATOR = new Parcelable.Creator<HotelOrderPageInfoBean>() {
        @Override
        public HotelOrderPageInfoBean createFromParcel(Parcel source) {
            return new HotelOrderPageInfoBean(source);
        }

        @Override
        public HotelOrderPageInfoBean[] newArray(int size) {
            return new HotelOrderPageInfoBean[size];
        }
    };
}
