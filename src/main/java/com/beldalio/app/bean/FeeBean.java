package com.beldalio.app.bean;

import java.math.BigDecimal;

/**
 * Price of one night before ordering (JSON list costDetail).
 */
public class FeeBean {
    private String liveDate;
    /**
     * The price is a BigDecimal so the night's price stays exact.
     */
    private BigDecimal price;
    private int quantity;

    public String getLiveDate() {
        return liveDate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
