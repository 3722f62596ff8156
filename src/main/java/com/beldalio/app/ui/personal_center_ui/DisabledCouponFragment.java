/*
 * Lists coupons of the "disable" type through the shared coupon list.
 */
package com.beldalio.app.ui.personal_center_ui;

public class DisabledCouponFragment extends BaseCouponListFragment {

	@Override
	protected String getCouponType() {
		return "disable";
	}

}
