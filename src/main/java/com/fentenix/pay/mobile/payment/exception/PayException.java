/*
 * Checked exception with only a message; PricingMessageResponse catches it from
 * PayAccount.parseFromJson.
 */
package com.fentenix.pay.mobile.payment.exception;

public class PayException extends Exception {

	public PayException(String message) {
		super(message);
	}
}
