/*
 * A city address that extends the shared id, name and code with pinyin and province. It parcels
 * the shared fields first and supplies the CREATOR that rebuilds it from a Parcel.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * City of the address data; parent fields are parceled first, then pinyin and province.
 */
public class AddressCitiesBean extends AddressBean {
    private String pinyin;
    private String province;

    public AddressCitiesBean() {
    }

    protected AddressCitiesBean(Parcel in) {
        // The parent's three strings come first in the Parcel, so they must be read before pinyin
        // and province.
        super(in);
        this.pinyin = in.readString();
        this.province = in.readString();
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getProvince() {
        return province;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This writes in the same order the Parcel constructor reads: parent fields, then pinyin,
        // then province.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pinyin);
        dest.writeString(this.province);
    }

    /**
     * The Parcel machinery uses this to rebuild cities, including arrays of them.
     */
    public static final Parcelable.Creator<AddressCitiesBean> CREATOR = new Parcelable.Creator<AddressCitiesBean>() {
        @Override
        public AddressCitiesBean createFromParcel(Parcel source) {
            return new AddressCitiesBean(source);
        }

        @Override
        public AddressCitiesBean[] newArray(int size) {
            return new AddressCitiesBean[size];
        }
    };
}
