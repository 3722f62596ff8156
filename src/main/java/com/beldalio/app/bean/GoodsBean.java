/*
 * Holds one product of a goods list: its id, image, name, cash price and coin price. It can be
 * sent through a Parcel, with the two BigDecimal prices serialized and the rest as strings.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Goods of a goods page (JSON list productList); VCPrice is the price in coins.
 */
public class GoodsBean implements Parcelable {
    private String productId;
    private String productImg;
    private String productName;
    private BigDecimal price;
    private BigDecimal VCPrice;

    public GoodsBean() {
    }

    protected GoodsBean(Parcel in) {
        this.productId = in.readString();
        this.productImg = in.readString();
        this.productName = in.readString();
        // Both prices are read back as Serializable and cast, in the order they were written: cash
        // price, then coin price.
        this.price = (BigDecimal) in.readSerializable();
        this.VCPrice = (BigDecimal) in.readSerializable();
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

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getVCPrice() {
        return VCPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, image, name, price, coin price. It must match the Parcel
        // constructor, or the two prices would be swapped or misread.
        dest.writeString(this.productId);
        dest.writeString(this.productImg);
        dest.writeString(this.productName);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.VCPrice);
    }

    /**
     * The Parcel machinery uses this to rebuild goods, including arrays of them.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
