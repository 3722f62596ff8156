/*
 * Holds one favourite product: its id, image, name, price and the id of the favourite entry
 * itself. It can be sent through a Parcel, with the BigDecimal price serialized and the other
 * fields as strings.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Favourite goods (JSON list favoritesList).
 */
public class GoodsCollectBean implements Parcelable {
    private String productId;
    private String productImg;
    private String productName;
    private BigDecimal productPrice;
    /**
     * This id belongs to the favourite entry and is separate from productId, which names the
     * product.
     */
    private String productFavoriteId;

    public GoodsCollectBean() {
    }

    protected GoodsCollectBean(Parcel in) {
        this.productId = in.readString();
        this.productImg = in.readString();
        this.productName = in.readString();
        // The price is cast back from a Serializable, and a null price stays null.
        this.productPrice = (BigDecimal) in.readSerializable();
        this.productFavoriteId = in.readString();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public String getProductFavoriteId() {
        return productFavoriteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, image, name, price, favourite id. It must match the Parcel
        // constructor field for field.
        dest.writeString(this.productId);
        dest.writeString(this.productImg);
        dest.writeString(this.productName);
        dest.writeSerializable(this.productPrice);
        dest.writeString(this.productFavoriteId);
    }

    /**
     * The Parcel machinery uses this to rebuild favourites, including arrays of them.
     */
    public static final Parcelable.Creator<GoodsCollectBean> CREATOR = new Parcelable.Creator<GoodsCollectBean>() {
        @Override
        public GoodsCollectBean createFromParcel(Parcel source) {
            return new GoodsCollectBean(source);
        }

        @Override
        public GoodsCollectBean[] newArray(int size) {
            return new GoodsCollectBean[size];
        }
    };
}
