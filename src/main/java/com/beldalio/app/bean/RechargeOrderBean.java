package com.beldalio.app.bean;

/**
 * Answer to creating a recharge order: the order RechargeActivity then pays.
 */
public class RechargeOrderBean {
    /**
     * The id of the created recharge order, which is then paid.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
