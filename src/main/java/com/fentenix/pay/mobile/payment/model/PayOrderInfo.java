/*
 * Holds one fee type that PricingMessageResponse parses from FeeInfos. getPrice and getAmount both
 * return fixedAmount.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;

/**
 * A fee type of the priced wares: its name and product id, and its price: the game's price
 * (priceType 0) or its own fixed amount in fen.
 */
public final class PayOrderInfo implements Serializable {
	public int feeType;
	public int priceType;
	public int fixedAmount;
	public String key = "";
	public String name = "", productId = "";

	/**
	 * Returns priceType, not feeType.
	 */
	public int getType() {
		return priceType;
	}

	public int getPrice() {
		return fixedAmount;
	}

	public int getAmount() {
		return fixedAmount;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return productId;
	}
}
