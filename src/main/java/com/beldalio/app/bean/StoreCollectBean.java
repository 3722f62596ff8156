/*
 * Holds one favorited store entry (store id, logo, name and the favorites record id) so it can be
 * passed between Android components as a Parcelable. The four strings are written by writeToParcel
 * and read back by the Parcel constructor in one fixed order, and CREATOR calls that constructor
 * to rebuild instances.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreCollectBean implements Parcelable {
    private String productStoreId;
    private String storeLogo;
    private String storeName;
    private String goodsFavoritesId;

    public StoreCollectBean() {
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getGoodsFavoritesId() {
        return goodsFavoritesId;
    }

    public void setGoodsFavoritesId(String goodsFavoritesId) {
        this.goodsFavoritesId = goodsFavoritesId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads the same four
        // strings in the same order, so adding or reordering a field means changing both places
        // together.
        dest.writeString(this.productStoreId);
        dest.writeString(this.storeLogo);
        dest.writeString(this.storeName);
        dest.writeString(this.goodsFavoritesId);
    }

    protected StoreCollectBean(Parcel in) {
        this.productStoreId = in.readString();
        this.storeLogo = in.readString();
        this.storeName = in.readString();
        this.goodsFavoritesId = in.readString();
    }

    /**
     * StoreCollectPageInfoBean also uses this CREATOR to rebuild each entry of its favorites list.
     */
    public static final Parcelable.Creator<StoreCollectBean> CREATOR = new Parcelable.Creator<StoreCollectBean>() {
        @Override
        public StoreCollectBean createFromParcel(Parcel source) {
            return new StoreCollectBean(source);
        }

        @Override
        public StoreCollectBean[] newArray(int size) {
            return new StoreCollectBean[size];
        }
    };
}
