/*
 * Base for payment methods: subclasses implement pay and may report through the shared callback.
 */
package com.beldalio.app.pay;

/**
 * 支付
 *
 */

public abstract class BasePayment {
	protected PayCallback callback;
	
	public abstract void pay();
}
