/*
 * Holds one balance transaction: a reason code, an amount, a date and an id. It can be sent
 * through a Parcel, with the amount passed by Java serialization and the other fields as strings.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One balance transaction (JSON list transList); reason is a code such as FatrRechargeDeposit.
 */
public class BalanceBean implements Parcelable {
    private String reason;
    private BigDecimal amount;
    private String transactionDate;
    private String finAccountTransId;

    public BalanceBean() {
    }

    protected BalanceBean(Parcel in) {
        this.reason = in.readString();
        // Parcel has no BigDecimal method, so the amount travels as a Serializable and is cast
        // back. A null amount comes back as null.
        this.amount = (BigDecimal) in.readSerializable();
        this.transactionDate = in.readString();
        this.finAccountTransId = in.readString();
    }

    public String getReason() {
        return reason;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getFinAccountTransId() {
        return finAccountTransId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is reason, amount, date, id. It has to match the Parcel constructor
        // exactly, or the values land in the wrong fields.
        dest.writeString(this.reason);
        dest.writeSerializable(this.amount);
        dest.writeString(this.transactionDate);
        dest.writeString(this.finAccountTransId);
    }

    /**
     * The Parcel machinery uses this to rebuild a transaction, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<BalanceBean> CREATOR = new Parcelable.Creator<BalanceBean>() {
        @Override
        public BalanceBean createFromParcel(Parcel source) {
            return new BalanceBean(source);
        }

        @Override
        public BalanceBean[] newArray(int size) {
            return new BalanceBean[size];
        }
    };
}
