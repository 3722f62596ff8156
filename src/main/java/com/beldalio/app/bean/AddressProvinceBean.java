/*
 * Extends AddressBean with a pinyin string and the list of cities in the province. It parcels the
 * base fields first and then its own two fields, and the Parcel constructor reads them in the same
 * order.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public class AddressProvinceBean extends AddressBean implements Parcelable {
    private String pingyin;
    private ArrayList<AddressCitiesBean> cities;

    public AddressProvinceBean() {
        // A new province starts with an empty, non-null city list, so callers can add cities to it
        // directly.
        cities = new ArrayList<>();
    }

    protected AddressProvinceBean(Parcel in) {
        super(in);
        this.pingyin = in.readString();
        // Unlike the no-argument constructor, this can leave cities null, because writeTypedList
        // records a null list with a marker and createTypedArrayList turns that marker back into
        // null.
        this.cities = in.createTypedArrayList(AddressCitiesBean.CREATOR);
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public ArrayList<AddressCitiesBean> getCities() {
        return cities;
    }

    public void setCities(ArrayList<AddressCitiesBean> cities) {
        this.cities = cities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part must go first because the Parcel constructor calls super(in) before it
        // reads pingyin and cities.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pingyin);
        dest.writeTypedList(this.cities);
    }

    public static final Parcelable.Creator<AddressProvinceBean> CREATOR = new Parcelable.Creator<AddressProvinceBean>() {
        @Override
        public AddressProvinceBean createFromParcel(Parcel source) {
            return new AddressProvinceBean(source);
        }

        @Override
        public AddressProvinceBean[] newArray(int size) {
            return new AddressProvinceBean[size];
        }
    };
}
