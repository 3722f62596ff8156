/*
 * Represents one order placed with a single store: the order total, an int send status, the
 * ordered goods, the store's identity, the string flag isVcOrder and a contact number, added to
 * the fields kept by BaseOrderBean. It is Parcelable: writeToParcel writes the base fields and
 * then these fields in a fixed sequence, and the Parcel constructor reads that same sequence.
 * StoreOrderDetailBean extends it and appends its own fields after these ones, and
 * StoreOrderPageInfoBean rebuilds lists of it through CREATOR.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StoreOrderBean extends BaseOrderBean implements Parcelable {
    private BigDecimal orderTotalPrice;
    private int sendStatus;
    private ArrayList<StoreOrderGoodsBean> productList;
    private String storeName;
    private String productStoreId;
    private String isVcOrder;
    private String contactNumber;

    public StoreOrderBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel has no method for BigDecimal, so the total goes through Java serialization. The
        // constructor casts the readSerializable result back to BigDecimal.
        dest.writeSerializable(this.orderTotalPrice);
        dest.writeInt(this.sendStatus);
        // The goods are written as a typed list, so the reader must use
        // StoreOrderGoodsBean.CREATOR to rebuild each item.
        dest.writeTypedList(this.productList);
        dest.writeString(this.storeName);
        dest.writeString(this.productStoreId);
        dest.writeString(this.isVcOrder);
        dest.writeString(this.contactNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected StoreOrderBean(Parcel in) {
        // Reading the base class first mirrors the super.writeToParcel call. A change in field
        // order here must be made in writeToParcel as well, and it also shifts the fields that
        // StoreOrderDetailBean reads after these.
        super(in);
        this.orderTotalPrice = (BigDecimal) in.readSerializable();
        this.sendStatus = in.readInt();
        this.productList = in.createTypedArrayList(StoreOrderGoodsBean.CREATOR);
        this.storeName = in.readString();
        this.productStoreId = in.readString();
        this.isVcOrder = in.readString();
        this.contactNumber = in.readString();
    }

    public static final Creator<StoreOrderBean> CREATOR = new Creator<StoreOrderBean>() {
        @Override
        public StoreOrderBean createFromParcel(Parcel source) {
            return new StoreOrderBean(source);
        }

        @Override
        public StoreOrderBean[] newArray(int size) {
            return new StoreOrderBean[size];
        }
    };

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public ArrayList<StoreOrderGoodsBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<StoreOrderGoodsBean> productList) {
        this.productList = productList;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getIsVcOrder() {
        return isVcOrder;
    }

    public void setIsVcOrder(String isVcOrder) {
        this.isVcOrder = isVcOrder;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
