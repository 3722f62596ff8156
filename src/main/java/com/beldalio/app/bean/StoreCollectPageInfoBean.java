/*
 * Carries one page of favorited stores: the paging data kept by BasePageInfoBean plus a list of
 * StoreCollectBean entries. Parceling writes the base fields first and then the typed list, and
 * the Parcel constructor reads them back in that same order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoreCollectPageInfoBean extends BasePageInfoBean {
    private ArrayList<StoreCollectBean> favoritesList ;

    public StoreCollectPageInfoBean() {
    }


    public ArrayList<StoreCollectBean> getFavoritesList() {
        return favoritesList;
    }

    public void setFavoritesList(ArrayList<StoreCollectBean> favoritesList) {
        this.favoritesList = favoritesList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first, because the Parcel constructor runs super(in)
        // before it reads the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.favoritesList);
    }

    protected StoreCollectPageInfoBean(Parcel in) {
        super(in);
        // Rebuilds each entry with StoreCollectBean.CREATOR; a list written as null by
        // writeTypedList comes back as null here, not as an empty list.
        this.favoritesList = in.createTypedArrayList(StoreCollectBean.CREATOR);
    }

    public static final Parcelable.Creator<StoreCollectPageInfoBean> CREATOR = new Parcelable.Creator<StoreCollectPageInfoBean>() {
        @Override
        public StoreCollectPageInfoBean createFromParcel(Parcel source) {
            return new StoreCollectPageInfoBean(source);
        }

        @Override
        public StoreCollectPageInfoBean[] newArray(int size) {
            return new StoreCollectPageInfoBean[size];
        }
    };
}
