/*
 * Groups the cart items of one store under that store's name and id. The getter returns the list
 * object itself, so changes a caller makes to it show up in the bean. The list is null until it is
 * set.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

public class ShoppingCarStoreBean {
    private String storeName;
    private String productStoreId;
    private ArrayList<ShoppingCarGoodBean> cartItems;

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

    public ArrayList<ShoppingCarGoodBean> getCartItems() {
        return cartItems;
    }

    public void setCartItems(ArrayList<ShoppingCarGoodBean> cartItems) {
        this.cartItems = cartItems;
    }
}
