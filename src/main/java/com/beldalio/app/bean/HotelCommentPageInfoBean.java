/*
 * Carries a page of HotelCommentBean entries and extends BasePageInfoBean. Its parcel form holds
 * the comment list alone: writeToParcel does not call the base writer, and the Parcel constructor
 * relies on the implicit base constructor, so the two sides stay in step.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public class HotelCommentPageInfoBean extends BasePageInfoBean implements Parcelable {
    private ArrayList<HotelCommentBean> commentList;

    public ArrayList<HotelCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<HotelCommentBean> commentList) {
        this.commentList = commentList;
    }

    public HotelCommentPageInfoBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.commentList);
    }

    protected HotelCommentPageInfoBean(Parcel in) {
        // createTypedArrayList rebuilds each comment through HotelCommentBean.CREATOR, and a list
        // that was written as null comes back null.
        this.commentList = in.createTypedArrayList(HotelCommentBean.CREATOR);
    }

    public static final Parcelable.Creator<HotelCommentPageInfoBean> CREATOR = new Parcelable.Creator<HotelCommentPageInfoBean>() {
        @Override
        public HotelCommentPageInfoBean createFromParcel(Parcel source) {
            return new HotelCommentPageInfoBean(source);
        }

        @Override
        public HotelCommentPageInfoBean[] newArray(int size) {
            return new HotelCommentPageInfoBean[size];
        }
    };
}
