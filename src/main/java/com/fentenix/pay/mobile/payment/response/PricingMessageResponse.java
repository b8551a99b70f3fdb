/*
 * Parses the pricing answer body into plain fields, fee types, pay channels, pay accounts and
 * notices. Each FeeInfos entry becomes a PayOrderInfo, and the first becomes the current order,
 * which setCurrentOrder can replace later. Each PayAccounts entry always yields a PayChannel, and
 * also a PayAccount when PayAccount.parseFromJson accepts it. Several getters return the same
 * value: getAppName returns title, getGoodsName matches getWaresName, and getCurrentOrder,
 * getPricingInfo and getPrice all return the current order.
 */
package com.fentenix.pay.mobile.payment.response;

import com.fentenix.pay.mobile.payment.exception.PayException;
import com.fentenix.pay.mobile.payment.model.NoticeItem;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.pay.mobile.protocol.bean.PayChannel;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pricing's answer (33281): the app and wares, the fee types (the first is current), the pay
 * channels, the notices and the keys of the result signature (DES-encrypted with the session key).
 * An empty trans id means that this pay needs no payment (a trial or a package: payType,
 * priceType, priceResult say which).
 */
public class PricingMessageResponse extends BaseResponse {
	public String title = "", servicePhone = "";
	public ArrayList<PayChannel> payChannels = new ArrayList<PayChannel>();
	public ArrayList<PayOrderInfo> feeInfos = new ArrayList<PayOrderInfo>();
	public ArrayList<NoticeItem> notices = new ArrayList<NoticeItem>();
	public int noticeCount;
	/**
	 * Can be shorter than payChannels, because an entry that PayAccount rejects is skipped here
	 * but still added as a channel.
	 */
	private final ArrayList<PayAccount> accounts = new ArrayList<PayAccount>();
	private String transId = "", orderId = "", waresName = "", privateKey = "", moduleKey = "", priceResult = "";
	private int payType, priceType;
	/**
	 * Stays null until readBody finds at least one fee type.
	 */
	private PayOrderInfo currentOrder;

	@Override
	protected void readBody(JSONObject body) throws JSONException {
		// optString gives an empty string when TransID is missing, and an empty trans id marks a
		// pay that needs no payment.
		transId = body.optString("TransID");
		orderId = body.optString("OrderID");
		title = body.optString("AppName");
		waresName = body.optString("WaresName");
		privateKey = body.optString("PrivateKey");
		moduleKey = body.optString("ModuleKey");
		payType = body.optInt("PayType");
		priceType = body.optInt("PriceType");
		priceResult = body.optString("PriceResult");
		servicePhone = body.optString("ServicePhone");
		JSONArray fees = body.optJSONArray("FeeInfos");
		for (int i = 0; fees != null && i < fees.length(); i++) {
			// Unlike optJSONObject, getJSONObject throws JSONException when an entry is not an
			// object, and that ends the whole parse.
			JSONObject fee = fees.getJSONObject(i);
			PayOrderInfo info = new PayOrderInfo();
			info.feeType = fee.optInt("FeeType");
			info.priceType = fee.optInt("PriceType");
			info.fixedAmount = fee.optInt("Price");
			info.key = fee.optString("Key");
			info.name = fee.optString("Name");
			info.productId = fee.optString("ProductID");
			feeInfos.add(info);
		}
		// With no fee types, currentOrder stays null, so callers of getCurrentOrder must check for
		// null.
		if (!feeInfos.isEmpty())
			currentOrder = feeInfos.get(0);
		JSONArray channels = body.optJSONArray("PayAccounts");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			JSONObject json = channels.getJSONObject(i);
			PayChannel channel = new PayChannel();
			channel.accountId = json.optInt("PayAccount");
			// Missing keys give 0 for both the id and the amount.
			channel.amount = json.optInt("Amount");
			payChannels.add(channel);
			try {
				// The same JSON object is read twice, once as a channel and once as an account.
				accounts.add(new PayAccount().parseFromJson(json));
			} catch (PayException e) {
				// a null entry
			}
		}
		JSONArray items = body.optJSONArray("Notices");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject json = items.getJSONObject(i);
			NoticeItem notice = new NoticeItem();
			notice.title = json.optString("Title");
			notice.content = json.optString("Content");
			notices.add(notice);
		}
		// noticeCount equals notices.size() once parsing ends; an absent Notices array gives 0.
		noticeCount = notices.size();
	}

	public String getTransId() {
		return transId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAppName() {
		return title;
	}

	public String getWaresName() {
		return waresName;
	}

	public String getGoodsName() {
		return waresName;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public int getPayType() {
		return payType;
	}

	public int getPriceType() {
		return priceType;
	}

	public String getPriceResult() {
		return priceResult;
	}

	public ArrayList<PayAccount> getAccounts() {
		return accounts;
	}

	public List<PayOrderInfo> getFeeTypes() {
		return feeInfos;
	}

	public PayOrderInfo getCurrentOrder() {
		return currentOrder;
	}

	public PayOrderInfo getPricingInfo() {
		return currentOrder;
	}

	public PayOrderInfo getPrice() {
		return currentOrder;
	}

	/**
	 * Replaces the order that all three current-order getters return.
	 */
	public void setCurrentOrder(PayOrderInfo order) {
		currentOrder = order;
	}
}
