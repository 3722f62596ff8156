package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging fields of a page response (JSON keys pageIndex, pageSize, pageCount). Subclasses parcel
 * these first, then their own fields.
 */
public class BasePageInfoBean implements Parcelable {
    private int pageIndex;
    private int pageSize;
    private int pageCount;

    public BasePageInfoBean() {
    }

    /**
     * Fields are read in write order: pageIndex, pageSize, pageCount. Subclasses read their own
     * fields after these.
     */
    protected BasePageInfoBean(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.pageCount = in.readInt();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints must stay in this order, or the indexes and counts swap silently.
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageCount);
    }
}
