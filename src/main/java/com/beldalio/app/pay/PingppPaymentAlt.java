package com.beldalio.app.pay;

import android.app.Activity;

import com.pingplusplus.android.Pingpp;

/**
 * Ping++支付
 *
 */

public class PingppPaymentAlt extends BasePayment{
	
	/**
	 * Sets an EmptyPayCallback and reports a fixed message to it, so any callback assigned earlier
	 * is replaced.
	 */
	@Override
	public void pay() {
		this.callback = new EmptyPayCallback();
		this.callback.onPayResult("支付结果，但未实现");
	}
	
	/**
	 * Hands the charge parameters to the Ping++ SDK, which starts its own payment flow.
	 */
	public void startPingpp(Activity activity, String chargeParams) {
		Pingpp.createPayment(activity, chargeParams);
	}
}
