/*
 * Carries one page of GoodsBean products with the paging fields inherited from BasePageInfoBean.
 * Both parcel methods handle the base part first and then the product list.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public class GoodsPageInfoBean extends BasePageInfoBean {
    private ArrayList<GoodsBean> productList;

    public ArrayList<GoodsBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<GoodsBean> productList) {
        this.productList = productList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.productList);
    }

    public GoodsPageInfoBean() {
    }

    protected GoodsPageInfoBean(Parcel in) {
        super(in);
        // This must run after super(in) has consumed the base fields. GoodsBean.CREATOR rebuilds
        // each product.
        this.productList = in.createTypedArrayList(GoodsBean.CREATOR);
    }

    public static final Parcelable.Creator<GoodsPageInfoBean> CREATOR = new Parcelable.Creator<GoodsPageInfoBean>() {
        @Override
        public GoodsPageInfoBean createFromParcel(Parcel source) {
            return new GoodsPageInfoBean(source);
        }

        @Override
        public GoodsPageInfoBean[] newArray(int size) {
            return new GoodsPageInfoBean[size];
        }
    };
}
