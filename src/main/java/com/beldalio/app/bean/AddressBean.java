/*
 * Holds the id, name and code shared by the address types and writes them to and reads them from a
 * Parcel. Subclasses call the Parcel constructor and writeToParcel first, then handle their own
 * fields.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id, name and code shared by provinces, cities and towns. Subclasses parcel these fields first.
 */
public class AddressBean implements Parcelable {
    private String id;
    private String name;
    private String code;

    public AddressBean() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing either order alone
     * shifts every value that follows.
     */
    protected AddressBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.code = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }
}
