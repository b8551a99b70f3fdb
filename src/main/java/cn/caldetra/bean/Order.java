/*
 * Holds one merchant order: the constructor fixes every field except merOrderTime, which stays
 * null until setMerOrderTime is called. The class is Serializable, but mExtra is transient, so it
 * comes back null after deserialization, and toString leaves it out.
 */
package cn.caldetra.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户订单
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mOrderId;
	private String mMerchantCode;
	private String mProductName;
	private String mProductInfo;
	private int mCount;
	// 金额的文本形式，整数金额不带小数（10.0 -> "10"）
	private String mTotal;
	private String mCallBackURL;
	private transient Object mExtra;
	private String merOrderTime;

	public Order(String orderId, String merchantCode, String productName, String productInfo, int count, double total,
			String callBackURL, Object extra) {
		this.mOrderId = orderId;
		this.mMerchantCode = merchantCode;
		this.mProductName = productName;
		this.mProductInfo = productInfo;
		this.mCount = count;
		// BigDecimal.valueOf goes through Double.toString, so 0.1 stays "0.1" rather than its
		// binary expansion. stripTrailingZeros turns 12.50 into "12.5", and toPlainString keeps
		// 100 as "100" instead of "1E+2". NaN or infinity throws NumberFormatException here.
		this.mTotal = BigDecimal.valueOf(total).stripTrailingZeros().toPlainString();
		this.mCallBackURL = callBackURL;
		this.mExtra = extra;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public int getmCount() {
		return mCount;
	}

	public String getmTotal() {
		return mTotal;
	}

	public String getmCallBackURL() {
		return mCallBackURL;
	}

	public String getMerOrderTime() {
		return merOrderTime;
	}

	public void setMerOrderTime(String merOrderTime) {
		this.merOrderTime = merOrderTime;
	}

	@Override
	public String toString() {
		return "Order{orderId=" + mOrderId + ", merchantCode=" + mMerchantCode + ", productName=" + mProductName
				+ ", productInfo=" + mProductInfo + ", count=" + mCount + ", total=" + mTotal + ", callBackURL="
				+ mCallBackURL + ", merOrderTime=" + merOrderTime + "}";
	}
}
