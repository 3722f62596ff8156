/*
 * Holds one product line of a store order and can be sent between Android components as a
 * Parcelable. writeToParcel writes quantity, four strings and the price in that order. The Parcel
 * constructor reads them in the same order. The price goes through writeSerializable because
 * Parcel has no BigDecimal method; it is rebuilt with a cast in the constructor.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Product of a store order (JSON list productList).
 */
public class StoreOrderGoodsBean implements Parcelable {
    private int quantity;
    private String productId;
    private String featureName;
    private String productImg;
    private String productName;
    private BigDecimal productPrice;

    public StoreOrderGoodsBean() {
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order and with the same types.
     */
    protected StoreOrderGoodsBean(Parcel in) {
        this.quantity = in.readInt();
        this.productId = in.readString();
        this.featureName = in.readString();
        this.productImg = in.readString();
        this.productName = in.readString();
        // readSerializable returns an Object, so the cast restores the BigDecimal; a null price
        // written by writeSerializable comes back as null.
        this.productPrice = (BigDecimal) in.readSerializable();
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductId() {
        return productId;
    }

    public String getFeatureName() {
        return featureName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quantity);
        dest.writeString(this.productId);
        dest.writeString(this.featureName);
        dest.writeString(this.productImg);
        dest.writeString(this.productName);
        dest.writeSerializable(this.productPrice);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the bean, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StoreOrderGoodsBean> CREATOR = new Parcelable.Creator<StoreOrderGoodsBean>() {
        @Override
        public StoreOrderGoodsBean createFromParcel(Parcel source) {
            return new StoreOrderGoodsBean(source);
        }

        @Override
        public StoreOrderGoodsBean[] newArray(int size) {
            return new StoreOrderGoodsBean[size];
        }
    };
}
