/*
 * Callback that ignores every payment result it receives.
 */
package com.beldalio.app.pay;

public class EmptyPayCallback implements PayCallback{
	@Override
	public void onPayResult(String result) {
		
	}
}
