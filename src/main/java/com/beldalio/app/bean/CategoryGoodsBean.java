package com.beldalio.app.bean;

/**
 * Goods of a category (JSON list productList); price is text.
 */
public class CategoryGoodsBean {
    private String productImg;
    private String productName;
    /**
     * The price is text here, unlike the BigDecimal prices of other goods beans.
     */
    private String price;
    private int salesVolume;

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public int getSalesVolume() {
        return salesVolume;
    }
}
