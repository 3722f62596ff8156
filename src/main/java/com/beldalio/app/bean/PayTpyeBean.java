package com.beldalio.app.bean;

/**
 * Pay type of a room (CashPayment or prepaid) with its average price as numeric text.
 */
public class PayTpyeBean {
    private String payType;
    /**
     * Numeric text; parse it, for example with new BigDecimal, before doing any arithmetic.
     */
    private String averagePrice;

    public String getPayType() {
        return payType;
    }

    public String getAveragePrice() {
        return averagePrice;
    }
}
