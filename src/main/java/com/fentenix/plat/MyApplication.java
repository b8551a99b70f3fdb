/*
 * Holds the SDK's shared state in one eagerly created instance returned by getInstance: the app id
 * and channel, the game's order, and the pay under way with its pricing and charge-list answers.
 * The fields are public, so any code can read or change them directly.
 */
package com.fentenix.plat;

import android.content.Context;

import com.fentenix.pay.mobile.payment.response.GetChargeListResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

/**
 * The SDK's state of the app and the current pay. The game sets the order before startpay:
 * WaresId, exOrderNo, price (fen), Quantity, signValue, mAppUserID, notifyUrl, cpPrivateInfo.
 */
public final class MyApplication {
	private static MyApplication instance = new MyApplication();
	public Context context;
	public String AppId = "", acid = "";
	public String WaresId = "", exOrderNo = "", signValue = "", mAppUserID = "", notifyUrl = "", cpPrivateInfo = "";
	/**
	 * Quantity starts at 1; every other number starts at 0.
	 */
	public int price, Quantity = 1;
	public String mTransID = "";
	public int mFinalPrice, mFeeType, mCurPayType, mPayType, mConfirmFrom;
	public boolean isFastpaySuccesWithCardBinded, isSupportWallet, mIsCharge;
	public PricingResponse mPricingMessageResponse;
	public GetChargeListResponse mGetChargeListMsgResponse;

	public static MyApplication getInstance() {
		return instance;
	}

	public void initContext(Context context) {
		this.context = context;
	}

	public void setChannel(String channel) {
		acid = channel;
	}
}
