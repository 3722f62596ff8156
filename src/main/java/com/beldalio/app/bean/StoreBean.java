package com.beldalio.app.bean;

/**
 * Product of a store in an order being confirmed (JSON list productList).
 */
public class StoreBean {
    private String productImg;
    private int quantity;
    /**
     * price is a double, so price * quantity can carry rounding error. Round it before showing it.
     */
    private double price;
    private String productName;
    private String desc;

    public String getProductImg() {
        return productImg;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getDesc() {
        return desc;
    }
}
