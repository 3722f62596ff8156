/*
 * Holds five int counters (unReceive, unPay, unSend, unComment, inAfterSale) as a Parcelable.
 * writeToParcel writes each counter as an int, and the Parcel constructor, which CREATOR calls,
 * reads them back in the same order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreOrderCountBean implements Parcelable {
    /**
     * The counters are primitive ints, so a newly built bean reports 0 for every counter until it
     * is set.
     */
    private int unReceive;
    private int unPay ;
    private int unSend ;
    private int unComment ;
    private int inAfterSale;

    public int getUnReceive() {
        return unReceive;
    }

    public void setUnReceive(int unReceive) {
        this.unReceive = unReceive;
    }

    public int getUnPay() {
        return unPay;
    }

    public void setUnPay(int unPay) {
        this.unPay = unPay;
    }

    public int getUnSend() {
        return unSend;
    }

    public void setUnSend(int unSend) {
        this.unSend = unSend;
    }

    public int getUnComment() {
        return unComment;
    }

    public void setUnComment(int unComment) {
        this.unComment = unComment;
    }

    public int getInAfterSale() {
        return inAfterSale;
    }

    public void setInAfterSale(int inAfterSale) {
        this.inAfterSale = inAfterSale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five ints carry no tags in the parcel, and the constructor below matches them only
        // by position. Swapping two reads would silently exchange counters rather than fail.
        dest.writeInt(this.unReceive);
        dest.writeInt(this.unPay);
        dest.writeInt(this.unSend);
        dest.writeInt(this.unComment);
        dest.writeInt(this.inAfterSale);
    }

    public StoreOrderCountBean() {
    }

    protected StoreOrderCountBean(Parcel in) {
        this.unReceive = in.readInt();
        this.unPay = in.readInt();
        this.unSend = in.readInt();
        this.unComment = in.readInt();
        this.inAfterSale = in.readInt();
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<StoreOrderCountBean> CREATOR = new Parcelable.Creator<StoreOrderCountBean>() {
        @Override
        public StoreOrderCountBean createFromParcel(Parcel source) {
            return new StoreOrderCountBean(source);
        }

        @Override
        public StoreOrderCountBean[] newArray(int size) {
            return new StoreOrderCountBean[size];
        }
    };
}
