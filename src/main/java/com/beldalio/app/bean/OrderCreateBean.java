/*
 * Holds the answer to a hotel order: the new order's id and its total as an exact BigDecimal.
 */
package com.beldalio.app.bean;

import java.math.BigDecimal;

/**
 * Answer to creating a hotel order.
 */
public class OrderCreateBean {
    private String orderId;
    private BigDecimal totalPrices;

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getTotalPrices() {
        return totalPrices;
    }
}
