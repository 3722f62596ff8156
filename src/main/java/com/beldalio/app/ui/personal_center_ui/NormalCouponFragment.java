/*
 * Lists coupons of the "normal" type through the shared coupon list.
 */
package com.beldalio.app.ui.personal_center_ui;

public class NormalCouponFragment extends BaseCouponListFragment {

	@Override
	protected String getCouponType() {
		return "normal";
	}

}
