/*
 * Holds four string fields, _id, android, image and name, and carries them through a Parcel.
 * writeToParcel and the Parcel constructor walk the fields in the same order, _id first and name
 * last, and CREATOR builds instances through that constructor. A new field therefore has to be
 * added at matching positions on both sides.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MainActiviesBean implements Parcelable {
    private String _id;
    private String android;
    private String image;
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns that null, so fields that were never set
        // survive the round trip.
        dest.writeString(this._id);
        dest.writeString(this.android);
        dest.writeString(this.image);
        dest.writeString(this.name);
    }

    public MainActiviesBean() {
    }

    protected MainActiviesBean(Parcel in) {
        this._id = in.readString();
        this.android = in.readString();
        this.image = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<MainActiviesBean> CREATOR = new Parcelable.Creator<MainActiviesBean>() {
        @Override
        public MainActiviesBean createFromParcel(Parcel source) {
            return new MainActiviesBean(source);
        }

        @Override
        public MainActiviesBean[] newArray(int size) {
            return new MainActiviesBean[size];
        }
    };
}
