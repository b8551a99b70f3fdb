/*
 * Carries the game's order in setter-filled fields and writes all of them under command 513, with
 * every key present. Its private appId and channel hide BaseRequest's fields of the same names, so
 * fillDefaults never touches them. Any default AppID and Channel that serialize adds are still
 * overwritten here, because writeBody runs after them and JSONObject.put replaces an existing key.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/** Pricing (513): the game's order as the game set it, priced by the server for this user. */
public class PricingRequest extends BaseRequest {
	private String appId = "", waresId = "", appUserId = "", exOrderNo = "", sign = "", cpPrivateInfo = "",
			notifyUrl = "", channel = "", deviceInfo = "";
	/**
	 * All three default to 0; price goes out as an int.
	 */
	private int quantity, price, payChannel;

	public PricingRequest() {
		super(513);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * DeviceInfo is sent as a string here, unlike the JSON array that BegSessionRequest sends.
	 */
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("AppID", appId).put("WaresID", waresId).put("AppUserID", appUserId).put("Quantity", quantity)
				.put("Price", price).put("ExOrderNo", exOrderNo).put("Sign", sign).put("PayChannel", payChannel)
				.put("CpPrivateInfo", cpPrivateInfo).put("NotifyUrl", notifyUrl).put("Channel", channel)
				.put("DeviceInfo", deviceInfo);
	}
}
