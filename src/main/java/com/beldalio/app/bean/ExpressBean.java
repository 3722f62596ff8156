/*
 * Describes one shipment: an order express id, a tracking number, a carrier name and code, and a
 * nested ExpressDetailBean. The four strings and the nested bean are written and read in one
 * order, with the nested bean parcelled inside this one. Its only constructor reads from a Parcel.
 */
package com.beldalio.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressBean implements Parcelable {
    private String orderExId;
    private String expressNumber;
    private String expressName;
    private String expressCode;
    private ExpressDetailBean expressInfo;

    protected ExpressBean(Parcel in) {
        this.orderExId = in.readString();
        this.expressNumber = in.readString();
        this.expressName = in.readString();
        this.expressCode = in.readString();
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // ExpressDetailBean's class loader. An expressInfo that was written as null comes back
        // null.
        this.expressInfo = in.readParcelable(ExpressDetailBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderExId);
        dest.writeString(this.expressNumber);
        dest.writeString(this.expressName);
        dest.writeString(this.expressCode);
        // writeParcelable stores the class name before the nested fields, which lets the read side
        // find the right CREATOR. The flags are passed on unchanged to the nested bean.
        dest.writeParcelable(this.expressInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderExId() {
        return orderExId;
    }

    public void setOrderExId(String orderExId) {
        this.orderExId = orderExId;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public ExpressDetailBean getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(ExpressDetailBean expressInfo) {
        this.expressInfo = expressInfo;
    }

    public static final Parcelable.Creator<ExpressBean> CREATOR = new Parcelable.Creator<ExpressBean>() {
        @Override
        public ExpressBean createFromParcel(Parcel source) {
            return new ExpressBean(source);
        }

        @Override
        public ExpressBean[] newArray(int size) {
            return new ExpressBean[size];
        }
    };
}
