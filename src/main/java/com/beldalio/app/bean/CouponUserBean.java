/*
 * Extends CouponBaseBean with per-user coupon data: a used-time string, two nullable Integer
 * codes, and coupon and user ids. writeToParcel appends these after the base fields, and the
 * Parcel constructor reads them back in the same order after super(in). CREATOR links the two for
 * the platform.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;


public class CouponUserBean extends CouponBaseBean {
    /**
     * Kept as a String, so this class does no date parsing.
     */
    String usedTime;
    Integer source;
    Integer readed;
    String couponId;
    String userId;

    protected CouponUserBean(Parcel in) {
        // The base fields come first in the parcel, to match super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        this.usedTime = in.readString();
        // readValue gives back the Integer as written, null included.
        this.source = (Integer) in.readValue(Integer.class.getClassLoader());
        // This reads the same tagged form as source, in the order writeValue wrote them: source
        // first, then readed.
        this.readed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.couponId = in.readString();
        this.userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.usedTime);
        // source and readed are Integers that the server may leave out: writeValue keeps a null.
        dest.writeValue(this.source);
        dest.writeValue(this.readed);
        // The two ids follow the Integer pair. A new field must be added at the same position in
        // the Parcel constructor, or the reads shift.
        dest.writeString(this.couponId);
        dest.writeString(this.userId);
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getReaded() {
        return readed;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * createFromParcel delegates to the protected constructor. There is no public no-argument
     * constructor, so this is how the platform builds instances.
     */
    public static final Parcelable.Creator<CouponUserBean> CREATOR = new Parcelable.Creator<CouponUserBean>() {
        @Override
        public CouponUserBean createFromParcel(Parcel source) {
            return new CouponUserBean(source);
        }

        @Override
        public CouponUserBean[] newArray(int size) {
            return new CouponUserBean[size];
        }
    };
}
