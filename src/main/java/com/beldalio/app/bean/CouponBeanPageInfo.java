package com.beldalio.app.bean;

import java.util.ArrayList;

/**
 * Page of user coupons: the paging fields and totalCount come from the coupon response, the list
 * is set from its data array.
 */
public class CouponBeanPageInfo extends BasePageInfoBean {
    /**
     * totalCount comes from the coupon response itself, not from the list.
     */
    private int totalCount;
    /**
     * The list is null until setList fills it from the response's data array.
     */
    private ArrayList<CouponUserBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CouponUserBean> getList() {
        return list;
    }

    public void setList(ArrayList<CouponUserBean> list) {
        this.list = list;
    }
}
