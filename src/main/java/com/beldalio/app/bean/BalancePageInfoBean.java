/*
 * Carries one page of balance transactions, together with the current available balance and a
 * total count, on top of the paging data of BasePageInfoBean. Writing and reading both handle the
 * base fields first, then the balance, the list and the count, so the two sides stay aligned.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BalancePageInfoBean extends BasePageInfoBean {
    private BigDecimal availableBalance;
    private ArrayList<BalanceBean> transList;
    /**
     * A primitive int, so a new bean reports 0 here until it is set, and this field is never null.
     */
    private int totalCount;

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public ArrayList<BalanceBean> getTransList() {
        return transList;
    }

    public void setTransList(ArrayList<BalanceBean> transList) {
        this.transList = transList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay first to match super(in) in the Parcel constructor; otherwise the
        // subclass fields would be read from the base's bytes.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.availableBalance);
        dest.writeTypedList(this.transList);
        dest.writeInt(this.totalCount);
    }

    public BalancePageInfoBean() {
    }

    protected BalancePageInfoBean(Parcel in) {
        super(in);
        this.availableBalance = (BigDecimal) in.readSerializable();
        // Each element is rebuilt through BalanceBean.CREATOR, and a list that was written as null
        // comes back null.
        this.transList = in.createTypedArrayList(BalanceBean.CREATOR);
        this.totalCount = in.readInt();
    }

    public static final Parcelable.Creator<BalancePageInfoBean> CREATOR = new Parcelable.Creator<BalancePageInfoBean>() {
        @Override
        public BalancePageInfoBean createFromParcel(Parcel source) {
            return new BalancePageInfoBean(source);
        }

        @Override
        public BalancePageInfoBean[] newArray(int size) {
            return new BalancePageInfoBean[size];
        }
    };
}
