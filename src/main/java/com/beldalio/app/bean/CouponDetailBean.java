/*
 * Adds package-visible coupon detail fields to CouponBaseBean, and its Parcel constructor passes
 * the parcel straight to the base constructor.
 */
package com.beldalio.app.bean;

import android.os.Parcel;

import java.util.Date;


public class CouponDetailBean extends CouponBaseBean {
    String url;
    Integer quantity;
    Integer send;
    Integer receive;
    Date validTime;
    Date deadTime;
    String createBy;
    Date lastModifyTime;
    String lastModifyBy;

    protected CouponDetailBean(Parcel in) {
        super(in);
    }
}
