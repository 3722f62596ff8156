/*
 * Holds one home-page slide: its image, a type and the text in android that the type gives meaning
 * to. As a Parcelable it writes image, android and type in that order. The Parcel constructor
 * reads them in the same order, so the two must change together.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home page slide; type 0 opens the hotel whose id is android, type 1 the web page at android.
 */
public class MainBannerBean implements Parcelable {
    private String image;
    private String android;
    private int type;

    public MainBannerBean() {
    }

    protected MainBannerBean(Parcel in) {
        this.image = in.readString();
        this.android = in.readString();
        // The type is an int, so it is read with readInt to match writeInt in writeToParcel;
        // reading it as a string would break the parcel.
        this.type = in.readInt();
    }

    public String getImage() {
        return image;
    }

    public String getAndroid() {
        return android;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.android);
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<MainBannerBean> CREATOR = new Parcelable.Creator<MainBannerBean>() {
        @Override
        public MainBannerBean createFromParcel(Parcel source) {
            return new MainBannerBean(source);
        }

        @Override
        public MainBannerBean[] newArray(int size) {
            return new MainBannerBean[size];
        }
    };
}
