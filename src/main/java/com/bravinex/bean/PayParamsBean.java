/*
 * Carries one purchase request, all as strings, from the game to the recharge screens and into the
 * order request. Every field starts as an empty string rather than null, and Serializable lets the
 * whole bean travel as an intent extra. paramsCheck reports whether every field is filled and the
 * amount is a positive number.
 */
package com.bravinex.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付参数: filled by the game's adapter, handed to the recharge screens as the "payParams" extra.
 */
public class PayParamsBean implements Serializable {
	/**
	 * A fixed version id, so a serialized bean still reads back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String amount = "";			//金额
	private String realQuantity = "";	//商品数量
	private String productId = "";		//计费点ID
	private String productName = "";	//商品名称
	private String productDesc = "";	//商品说明
	private String serverId = "";		//区服ID
	private String extra = "";			//下单接口返回的订单
	private String currency = "";		//币种
	private String rate = "";			//代充折扣

	/** Every field is given, and the amount is a positive number. */
	public boolean paramsCheck() {
		// The amount is in this list too, so an empty amount fails here before any parsing is
		// tried.
		String[] fields = { amount, realQuantity, productId, productName, productDesc, serverId, extra, currency, rate };
		for (String field : fields) {
			// TextUtils.isEmpty treats null and "" alike, so a setter given null also makes the
			// check fail.
			if (TextUtils.isEmpty(field)) {
				return false;
			}
		}
		try {
			// For example, "6" and "0.01" pass, while "0" and "-1" fail. "abc" throws and so
			// returns false, and "NaN" parses but NaN > 0 is false.
			return Double.parseDouble(amount) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(String realQuantity) {
		this.realQuantity = realQuantity;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
