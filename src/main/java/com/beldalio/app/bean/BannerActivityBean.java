/*
 * Groups two lists: slide entries of MainBannerBean and activity entries of MainActiviesBean. Both
 * are parcelled as typed lists, slide first. They are read back in the same order, each element
 * through its own type's CREATOR.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BannerActivityBean implements Parcelable {
    private ArrayList<MainBannerBean> slide;
    private ArrayList<MainActiviesBean> activity;

    public ArrayList<MainBannerBean> getSlide() {
        return slide;
    }

    public void setSlide(ArrayList<MainBannerBean> slide) {
        this.slide = slide;
    }

    public ArrayList<MainActiviesBean> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<MainActiviesBean> activity) {
        this.activity = activity;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element's own writeToParcel. A null list is
        // written as a marker and read back as null, while an empty list stays empty.
        dest.writeTypedList(this.slide);
        dest.writeTypedList(this.activity);
    }

    public BannerActivityBean() {
    }

    protected BannerActivityBean(Parcel in) {
        this.slide = in.createTypedArrayList(MainBannerBean.CREATOR);
        this.activity = in.createTypedArrayList(MainActiviesBean.CREATOR);
    }

    public static final Parcelable.Creator<BannerActivityBean> CREATOR = new Parcelable.Creator<BannerActivityBean>() {
        @Override
        public BannerActivityBean createFromParcel(Parcel source) {
            return new BannerActivityBean(source);
        }

        @Override
        public BannerActivityBean[] newArray(int size) {
            return new BannerActivityBean[size];
        }
    };
}
