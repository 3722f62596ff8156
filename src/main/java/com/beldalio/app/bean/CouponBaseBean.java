package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Coupon fields shared by the user coupon and the coupon detail. The validity times are text in
 * the form yyyy-MM-dd'T'HH:mm:ssZ; used is 2 once the coupon has been used. Subclasses parcel
 * these fields first.
 */
public class CouponBaseBean implements Parcelable {
    private String id;
    private String name;
    private BigDecimal amount;
    private String guide;
    /**
     * Both validity times are text in the form yyyy-MM-dd'T'HH:mm:ssZ and must be parsed before
     * they are compared.
     */
    private String useValidTime;
    private String useDeadTime;
    /**
     * 2 means the coupon has been used.
     */
    private int used;

    /**
     * The only constructor reads a Parcel. Fields are read in write order: id, name, amount,
     * guide, two times, used.
     */
    protected CouponBaseBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // The BigDecimal travels as a Serializable, matching writeDerializable's counterpart in
        // writeToParcel.
        this.amount = (BigDecimal) in.readSerializable();
        this.guide = in.readString();
        this.useValidTime = in.readString();
        this.useDeadTime = in.readString();
        this.used = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getGuide() {
        return guide;
    }

    public String getUseValidTime() {
        return useValidTime;
    }

    public String getUseDeadTime() {
        return useDeadTime;
    }

    public int getUsed() {
        return used;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeSerializable(this.amount);
        dest.writeString(this.guide);
        dest.writeString(this.useValidTime);
        dest.writeString(this.useDeadTime);
        dest.writeInt(this.used);
    }
}
