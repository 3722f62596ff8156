/*
 * Groups the items bought from one store with that store's identity and money figures: name, type,
 * hotel name, freight and several BigDecimal totals. Unlike the Parcelable beans beside it, it
 * only has getters and setters. None of the totals is computed here, so whatever code sets them
 * decides how they relate to productList and to each other.
 */
package com.beldalio.app.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 店铺外层bean
 */
public class StoreListBean {
    private String productStoreId;
    private String storeName;
    private String storeType;
    private String hotelName;
    /**
     * The money fields are BigDecimal, so amounts stay exact decimals with no float rounding. They
     * start as null until set.
     */
    private BigDecimal freight;
    private BigDecimal totalVCPrice;
    private BigDecimal totalPrice;
    private BigDecimal yTotalPrice;
    private BigDecimal zTotalPrice;

    /**
     * Starts as an empty list, so getProductList returns null only after setProductList has been
     * given null.
     */
    private ArrayList<StoreBean> productList = new ArrayList<>();

    /**
     * The accessor names keep the lower-case letter that follows get and set, exactly as in the
     * field name.
     */
    public BigDecimal getzTotalPrice() {
        return zTotalPrice;
    }

    public void setzTotalPrice(BigDecimal zTotalPrice) {
        this.zTotalPrice = zTotalPrice;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public BigDecimal getyTotalPrice() {
        return yTotalPrice;
    }

    public void setyTotalPrice(BigDecimal yTotalPrice) {
        this.yTotalPrice = yTotalPrice;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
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

    public BigDecimal getTotalVCPrice() {
        return totalVCPrice;
    }

    public void setTotalVCPrice(BigDecimal totalVCPrice) {
        this.totalVCPrice = totalVCPrice;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public ArrayList<StoreBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<StoreBean> productList) {
        this.productList = productList;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }
}
