/*
 * Read-only holder for the order being commented on: its id, its store id and the product list,
 * with each product as a StoreOrderGoodsBean.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

/**
 * Order to comment on: its store and products.
 */
public class CommentParBean {
    private String orderId;
    private String productStoreId;
    private ArrayList<StoreOrderGoodsBean> productList;

    public String getOrderId() {
        return orderId;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public ArrayList<StoreOrderGoodsBean> getProductList() {
        return productList;
    }
}
