/*
 * Holds one cart item and its quantity, price, status and store. Quantity, store name and store id
 * have setters, so they can change after the item is built; the other fields have only getters.
 */
package com.beldalio.app.bean;

/**
 * Cart item (JSON list cartItems); productStatus is normal, sellOut or offSale.
 * storeName and stroeId are copied in from the item's store after parsing.
 */
public class ShoppingCarGoodBean {
    private String productId;
    private String productName;
    private String desc;
    private String imageUrl;
    /**
     * A float, so prices that have no exact binary value come back rounded, unlike the BigDecimal
     * prices of the order beans.
     */
    private float unitPrice;
    private int quantity;
    private String productStatus;
    private String storeName;
    private String stroeId;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStroeId() {
        return stroeId;
    }

    public void setStroeId(String stroeId) {
        this.stroeId = stroeId;
    }
}
