/*
 * Read-only view of one balance transaction's detail, which adds an order id and comments to the
 * amount and date. It is filled from outside, since there are no setters.
 */
package com.beldalio.app.bean;

import java.math.BigDecimal;

/**
 * Detail of a balance transaction (GET financialAccount/detail), read by BalanceDetailActivity.
 */
public class BalanceDetailBean {
    private String finAccountTransId;
    /**
     * The amount is a BigDecimal, so the exact decimal value is kept.
     */
    private BigDecimal amount;
    private String transactionDate;
    private String orderId;
    private String comments;

    public String getFinAccountTransId() {
        return finAccountTransId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getComments() {
        return comments;
    }
}
