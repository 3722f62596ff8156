/*
 * Receives the result of a payment as a single string.
 */
package com.beldalio.app.pay;

public interface PayCallback {
	public void onPayResult(String result);
}
