/*
 * Each text is parsed as a BigDecimal, so the products carry no rounding. Text that is not a
 * number makes the constructor throw NumberFormatException.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

/**
 * Exact products of amounts given as text.
 */
public final class AmountCalculator {

	public static BigDecimal multiply(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b));
	}

	/** price x quantity x discount (discount in percent, so the caller divides by 100). */
	public static BigDecimal multiplyWithDiscount(String price, String quantity, String discount) {
		// E.g. "1.5", "2", "80" gives 240.0, which the caller divides by 100 to get 2.40.
		return multiply(price, quantity).multiply(new BigDecimal(discount));
	}
}
