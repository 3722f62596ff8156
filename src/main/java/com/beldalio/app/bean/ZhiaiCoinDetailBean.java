/*
 * Holds one coin record: a reason code, an exact BigDecimal amount, a record id and an entry date.
 * As a Parcelable it writes reason, amount, id and date in that order. The Parcel constructor
 * reads them in the same order. The amount is passed as a Serializable and cast back, since Parcel
 * has no BigDecimal method.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One coin record (JSON list pointsList); reason is a code such as FattDeposit.
 */
public class ZhiaiCoinDetailBean implements Parcelable {
    private String reason;
    private BigDecimal amount;
    private String pointsId;
    private String entryDate;

    public ZhiaiCoinDetailBean() {
    }

    protected ZhiaiCoinDetailBean(Parcel in) {
        this.reason = in.readString();
        // Second read, matching the second write; the cast turns the Serializable back into a
        // BigDecimal and a null amount stays null.
        this.amount = (BigDecimal) in.readSerializable();
        this.pointsId = in.readString();
        this.entryDate = in.readString();
    }

    public String getReason() {
        return reason;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getPointsId() {
        return pointsId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
        dest.writeSerializable(this.amount);
        dest.writeString(this.pointsId);
        dest.writeString(this.entryDate);
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR.
     */
    public static final Parcelable.Creator<ZhiaiCoinDetailBean> CREATOR = new Parcelable.Creator<ZhiaiCoinDetailBean>() {
        @Override
        public ZhiaiCoinDetailBean createFromParcel(Parcel source) {
            return new ZhiaiCoinDetailBean(source);
        }

        @Override
        public ZhiaiCoinDetailBean[] newArray(int size) {
            return new ZhiaiCoinDetailBean[size];
        }
    };
}
