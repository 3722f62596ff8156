/*
 * Holds a user's profile details (full name, balance, points, nickname, gender, birth date and a
 * head image string) as a Parcelable. writeToParcel writes the seven fields in declaration order,
 * and the Parcel constructor that CREATOR calls reads them back in that same order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class UserDetailInfoBean implements Parcelable {
    private String userFullName;
    /**
     * The balance is a primitive float, so it defaults to 0.0 and is never null. availablePoints
     * is a BigDecimal and stays null until set.
     */
    private float availableBalance;
    private BigDecimal availablePoints;
    private String nickname;
    private String gender;
    private String birthDate;
    private String headImage;

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public float getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(float availableBalance) {
        this.availableBalance = availableBalance;
    }

    public BigDecimal getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(BigDecimal availablePoints) {
        this.availablePoints = availablePoints;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userFullName);
        // writeFloat must stay paired with readFloat in the constructor. Writing any other type
        // here would change how many bytes are consumed and shift every later read.
        dest.writeFloat(this.availableBalance);
        // BigDecimal goes through Java serialization, and the read side needs a cast back to
        // BigDecimal.
        dest.writeSerializable(this.availablePoints);
        dest.writeString(this.nickname);
        dest.writeString(this.gender);
        dest.writeString(this.birthDate);
        dest.writeString(this.headImage);
    }

    /**
     * The public no-argument constructor leaves the strings and points null and the balance at 0.
     */
    public UserDetailInfoBean() {
    }

    protected UserDetailInfoBean(Parcel in) {
        this.userFullName = in.readString();
        this.availableBalance = in.readFloat();
        this.availablePoints = (BigDecimal) in.readSerializable();
        this.nickname = in.readString();
        this.gender = in.readString();
        this.birthDate = in.readString();
        this.headImage = in.readString();
    }

    public static final Parcelable.Creator<UserDetailInfoBean> CREATOR = new Parcelable.Creator<UserDetailInfoBean>() {
        @Override
        public UserDetailInfoBean createFromParcel(Parcel source) {
            return new UserDetailInfoBean(source);
        }

        @Override
        public UserDetailInfoBean[] newArray(int size) {
            return new UserDetailInfoBean[size];
        }
    };
}
