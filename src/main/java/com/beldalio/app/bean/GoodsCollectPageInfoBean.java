/*
 * Carries one page of favorite goods on top of BasePageInfoBean's paging fields. The base part is
 * parcelled first and the favorites list after it, and the read side mirrors this.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsCollectPageInfoBean extends BasePageInfoBean {
    private ArrayList<GoodsCollectBean> favoritesList;

    public ArrayList<GoodsCollectBean> getFavoritesList() {
        return favoritesList;
    }

    public void setFavoritesList(ArrayList<GoodsCollectBean> favoritesList) {
        this.favoritesList = favoritesList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each GoodsCollectBean goes through its own writeToParcel. On reading,
        // GoodsCollectBean.CREATOR rebuilds each one, and a null list stays null.
        dest.writeTypedList(this.favoritesList);
    }

    public GoodsCollectPageInfoBean() {
    }

    protected GoodsCollectPageInfoBean(Parcel in) {
        super(in);
        this.favoritesList = in.createTypedArrayList(GoodsCollectBean.CREATOR);
    }

    public static final Parcelable.Creator<GoodsCollectPageInfoBean> CREATOR = new Parcelable.Creator<GoodsCollectPageInfoBean>() {
        @Override
        public GoodsCollectPageInfoBean createFromParcel(Parcel source) {
            return new GoodsCollectPageInfoBean(source);
        }

        @Override
        public GoodsCollectPageInfoBean[] newArray(int size) {
            return new GoodsCollectPageInfoBean[size];
        }
    };
}
