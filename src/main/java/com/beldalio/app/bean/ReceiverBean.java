/*
 * Holds nine string fields of a receiver record (a contact id, name, phone, street line, the
 * province, city and county names, a default flag and an id card number) and carries them through
 * a Parcel. CREATOR rebuilds it through the Parcel constructor, which mirrors writeToParcel slot
 * by slot.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiverBean implements Parcelable {
    private String contactMechId;
    private String attnName;
    private String telePhone;
    private String address1;
    private String provinceGeoNameLocal;
    private String cityGeoNameLocal;
    private String countyGeoNameLocal;
    /**
     * A String rather than a boolean, so whatever text the source sends is kept as it is, and any
     * check has to compare that exact text.
     */
    private String isDefault;
    private String idCard;

    public String getContactMechId() {
        return contactMechId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getAttnName() {
        return attnName;
    }

    public void setAttnName(String attnName) {
        this.attnName = attnName;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getProvinceGeoNameLocal() {
        return provinceGeoNameLocal;
    }

    public void setProvinceGeoNameLocal(String provinceGeoNameLocal) {
        this.provinceGeoNameLocal = provinceGeoNameLocal;
    }

    public String getCityGeoNameLocal() {
        return cityGeoNameLocal;
    }

    public void setCityGeoNameLocal(String cityGeoNameLocal) {
        this.cityGeoNameLocal = cityGeoNameLocal;
    }

    public String getCountyGeoNameLocal() {
        return countyGeoNameLocal;
    }

    public void setCountyGeoNameLocal(String countyGeoNameLocal) {
        this.countyGeoNameLocal = countyGeoNameLocal;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all nine strings in declaration order, and the Parcel constructor reads them back
        // in that same order. Because every slot is a string, an order mismatch would not fail. It
        // would instead shift values between fields, for example putting the phone number into
        // attnName.
        dest.writeString(this.contactMechId);
        dest.writeString(this.attnName);
        dest.writeString(this.telePhone);
        dest.writeString(this.address1);
        dest.writeString(this.provinceGeoNameLocal);
        dest.writeString(this.cityGeoNameLocal);
        dest.writeString(this.countyGeoNameLocal);
        dest.writeString(this.isDefault);
        dest.writeString(this.idCard);
    }

    /**
     * Lets the bean be created empty, with all fields null, and filled through setters.
     */
    public ReceiverBean() {
    }

    protected ReceiverBean(Parcel in) {
        this.contactMechId = in.readString();
        this.attnName = in.readString();
        this.telePhone = in.readString();
        this.address1 = in.readString();
        this.provinceGeoNameLocal = in.readString();
        this.cityGeoNameLocal = in.readString();
        this.countyGeoNameLocal = in.readString();
        this.isDefault = in.readString();
        this.idCard = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild a ReceiverBean from a Parcel.
     */
    public static final Parcelable.Creator<ReceiverBean> CREATOR = new Parcelable.Creator<ReceiverBean>() {
        @Override
        public ReceiverBean createFromParcel(Parcel source) {
            return new ReceiverBean(source);
        }

        @Override
        public ReceiverBean[] newArray(int size) {
            return new ReceiverBean[size];
        }
    };
}
