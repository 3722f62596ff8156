/*
 * Carries the money breakdown of one order and passes it between screens as a Parcel. It holds
 * eight BigDecimal amounts, such as prices, amounts already covered, the online remainder, points
 * and balance, plus order and store identifiers. The amounts go through writeSerializable and
 * readSerializable, which keep each BigDecimal's exact value and scale instead of rounding through
 * a double. Both parcel methods list all twelve fields in one fixed order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PaymentsInfoBean implements Parcelable {
    private String orderId;
    private String orderNo;
    private BigDecimal totalPrice;// 原价
    private BigDecimal actualPrice;// 订单价格
    private BigDecimal paidAmount;// 已支付金额
    private BigDecimal balancePromisedAmount;// 本金抵
    private BigDecimal integralPromisedAmount;// 币币兑换
    private BigDecimal onlinePaidAmount;// 还需在线支付
    private BigDecimal points;
    private BigDecimal balance;// 余额
    private String productStoreId;
    /**
     * Kept as a String, unlike the other amounts, so it is parcelled with writeString.
     */
    private String blockIntegral;// 冻结积分

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal paidAmount) {
        this.paidAmount = paidAmount;
    }

    public BigDecimal getBalancePromisedAmount() {
        return balancePromisedAmount;
    }

    public void setBalancePromisedAmount(BigDecimal balancePromisedAmount) {
        this.balancePromisedAmount = balancePromisedAmount;
    }

    public BigDecimal getIntegralPromisedAmount() {
        return integralPromisedAmount;
    }

    public void setIntegralPromisedAmount(BigDecimal integralPromisedAmount) {
        this.integralPromisedAmount = integralPromisedAmount;
    }

    public BigDecimal getOnlinePaidAmount() {
        return onlinePaidAmount;
    }

    public void setOnlinePaidAmount(BigDecimal onlinePaidAmount) {
        this.onlinePaidAmount = onlinePaidAmount;
    }

    public BigDecimal getPoints() {
        return points;
    }

    public void setPoints(BigDecimal points) {
        this.points = points;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getBlockIntegral() {
        return blockIntegral;
    }

    public void setBlockIntegral(String blockIntegral) {
        this.blockIntegral = blockIntegral;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        // Serializable slots accept null, so an amount that was never set reads back as null, not
        // zero. Any arithmetic on these amounts has to check for null first.
        dest.writeSerializable(this.totalPrice);
        dest.writeSerializable(this.actualPrice);
        dest.writeSerializable(this.paidAmount);
        dest.writeSerializable(this.balancePromisedAmount);
        dest.writeSerializable(this.integralPromisedAmount);
        dest.writeSerializable(this.onlinePaidAmount);
        dest.writeSerializable(this.points);
        dest.writeSerializable(this.balance);
        dest.writeString(this.productStoreId);
        dest.writeString(this.blockIntegral);
    }

    /**
     * Leaves every amount null rather than zero until a setter or the Parcel constructor fills it.
     */
    public PaymentsInfoBean() {
    }

    protected PaymentsInfoBean(Parcel in) {
        this.orderId = in.readString();
        this.orderNo = in.readString();
        // The casts rely on the slot order matching writeToParcel exactly: two strings, then eight
        // Serializable slots, then two trailing strings.
        this.totalPrice = (BigDecimal) in.readSerializable();
        this.actualPrice = (BigDecimal) in.readSerializable();
        this.paidAmount = (BigDecimal) in.readSerializable();
        this.balancePromisedAmount = (BigDecimal) in.readSerializable();
        this.integralPromisedAmount = (BigDecimal) in.readSerializable();
        this.onlinePaidAmount = (BigDecimal) in.readSerializable();
        this.points = (BigDecimal) in.readSerializable();
        this.balance = (BigDecimal) in.readSerializable();
        this.productStoreId = in.readString();
        this.blockIntegral = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild the object from a Parcel. newArray
     * only allocates an array whose elements are all null.
     */
    public static final Parcelable.Creator<PaymentsInfoBean> CREATOR = new Parcelable.Creator<PaymentsInfoBean>() {
        @Override
        public PaymentsInfoBean createFromParcel(Parcel source) {
            return new PaymentsInfoBean(source);
        }

        @Override
        public PaymentsInfoBean[] newArray(int size) {
            return new PaymentsInfoBean[size];
        }
    };
}
