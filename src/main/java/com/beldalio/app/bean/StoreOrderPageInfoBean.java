/*
 * Carries one page of store orders: paging data from BasePageInfoBean plus a list of
 * StoreOrderBean. Parceling writes the base fields and then the typed list, and the Parcel
 * constructor restores them in the same order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoreOrderPageInfoBean extends BasePageInfoBean {
    private ArrayList<StoreOrderBean> orderList;

    public StoreOrderPageInfoBean() {
    }

    public ArrayList<StoreOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<StoreOrderBean> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base paging fields go first because the constructor reads them through super(in)
        // before the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.orderList);
    }

    protected StoreOrderPageInfoBean(Parcel in) {
        super(in);
        // Reads back what writeTypedList wrote above, using the element CREATOR to rebuild each
        // StoreOrderBean. A list written as null comes back as null.
        this.orderList = in.createTypedArrayList(StoreOrderBean.CREATOR);
    }

    public static final Parcelable.Creator<StoreOrderPageInfoBean> CREATOR = new Parcelable.Creator<StoreOrderPageInfoBean>() {
        @Override
        public StoreOrderPageInfoBean createFromParcel(Parcel source) {
            return new StoreOrderPageInfoBean(source);
        }

        @Override
        public StoreOrderPageInfoBean[] newArray(int size) {
            return new StoreOrderPageInfoBean[size];
        }
    };
}
