/*
 * Holds a user's account summary and moves it across Android Parcel boundaries. The summary is a
 * full name, a nickname, a head image string, two party id strings and four BigDecimal amounts.
 * writeToParcel and the Parcel constructor handle the nine fields in one fixed order, and CREATOR
 * is what the platform uses to rebuild an instance from a parcel. A bean made with the no-argument
 * constructor starts with every field null.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class AccountBean implements Parcelable {
    private String userFullName;
    /**
     * BigDecimal keeps the amount exact, but Parcel has no BigDecimal type, so the amounts travel
     * through writeSerializable and readSerializable.
     */
    private BigDecimal availableBalance;
    private BigDecimal availablePoints;
    private BigDecimal availableVCs;
    private String nickname;
    private String headImage;
    private String partyId;
    private String partyIdDes;
    private BigDecimal couponCount;

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public BigDecimal getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(BigDecimal availablePoints) {
        this.availablePoints = availablePoints;
    }

    public BigDecimal getAvailableVCs() {
        return availableVCs;
    }

    public void setAvailableVCs(BigDecimal availableVCs) {
        this.availableVCs = availableVCs;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyIdDes() {
        return partyIdDes;
    }

    public void setPartyIdDes(String partyIdDes) {
        this.partyIdDes = partyIdDes;
    }

    public BigDecimal getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(BigDecimal couponCount) {
        this.couponCount = couponCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userFullName);
        // writeSerializable stores a null marker for a null amount, so a missing balance comes
        // back as null, not as zero.
        dest.writeSerializable(this.availableBalance);
        dest.writeSerializable(this.availablePoints);
        dest.writeSerializable(this.availableVCs);
        dest.writeString(this.nickname);
        dest.writeString(this.headImage);
        dest.writeString(this.partyId);
        dest.writeString(this.partyIdDes);
        dest.writeSerializable(this.couponCount);
    }

    public AccountBean() {
    }

    protected AccountBean(Parcel in) {
        this.userFullName = in.readString();
        // The cast relies on the writer having put a BigDecimal, or null, in this slot.
        this.availableBalance = (BigDecimal) in.readSerializable();
        this.availablePoints = (BigDecimal) in.readSerializable();
        this.availableVCs = (BigDecimal) in.readSerializable();
        this.nickname = in.readString();
        this.headImage = in.readString();
        this.partyId = in.readString();
        this.partyIdDes = in.readString();
        this.couponCount = (BigDecimal) in.readSerializable();
    }

    /**
     * Android finds this static field by name when unparceling. createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of nulls for typed-array reads.
     */
    public static final Parcelable.Creator<AccountBean> CREATOR = new Parcelable.Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel source) {
            return new AccountBean(source);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };
}
