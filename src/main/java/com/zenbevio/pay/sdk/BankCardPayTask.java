/*
 * Builds a card payment request from the order, card details, token and optional verification
 * code, posts it to the bankcard pay endpoint on a background thread, and returns the parsed JSON
 * reply for a subclass's onPostExecute to deliver.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HashEncoder;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class BankCardPayTask extends BaseTask
{
    private final String token;

    private final PayOrder order;

    private final CardInfo cardInfo;

    private final String verifyCode;

    private final Context context;

    /**
     * Resolved once at class load from BaseTask.baseUrl, so every instance posts to the same
     * endpoint.
     */
    private static final String url = new StringBuilder(String.valueOf(baseUrl)).append("/bankcardPay.htm").toString();

    public BankCardPayTask(Context context, PayOrder order, String token, CardInfo cardInfo, String verifyCode)
    {
	this.context = context;
	this.token = token;
	this.order = order;
	this.cardInfo = cardInfo;
	this.verifyCode = verifyCode;
    }

    private JSONObject buildRequest(PayOrder order, String token, CardInfo cardInfo, String verifyCode)
    {
	JSONObject jo = new JSONObject();

	try
	{
	    jo.put("transcode", "7001");
	    jo.put("imei_request", DeviceInfo.getInstance(context).getImei());
	    jo.put("imsi_request", DeviceInfo.getInstance(context).getImsi());
	    jo.put("mac_request", DeviceInfo.getInstance(context).getMac());

	    jo.put("", "1.0");
	    jo.put("", "1");

	    jo.put("machine_id", order.getUser_id());
	    // The machine_id hash input is the partner id followed directly by the user id, e.g.
	    // partner "P1" and user "42" give the UTF-8 bytes of "P142".
	    String signstream = new StringBuilder(String.valueOf(order.getOid_partner())).append(order.getUser_id())
		    .toString();
	    jo.put("machine_id", HashEncoder.getInstance().hash(signstream.getBytes("UTF-8")));

	    jo.put("token", token);

	    jo.put("", "10");
	    jo.put("oid_userno", order.getOid_userno());
	    jo.put("user_login", order.getUser_login());

	    // Card type "0" maps to pay_type 2 and any other value maps to 3; a null card type throws
	    // here and stops the remaining fields from being added.
	    jo.put("pay_type", cardInfo.getCard_type().equals("0") ? 2 : 3);
	    jo.put("cardno", cardInfo.getCard_no());
	    jo.put("bankcode", cardInfo.getBank_code());
	    jo.put("", cardInfo.getBind_mob());
	    jo.put("validate", cardInfo.getVali_date());
	    jo.put("", cardInfo.getCvv2());
	    jo.put("idtype", "0");
	    jo.put("", cardInfo.getId_no());
	    jo.put("agreementno", cardInfo.getAgreementno());
	    jo.put("flag_wcard", "1");

	    jo.put("verify_code", verifyCode);
	    // With no verification code type_passwd is "1"; with one it is "4".
	    jo.put("type_passwd", TextUtils.isEmpty(verifyCode) ? "1" : "4");
	}
	catch (Exception e)
	{

	}

	// If a put throws, the fields added before it are returned as they are and then posted.
	return jo;
    }

    protected JSONObject request(Void... _ignore_params)
    {
	JSONObject json = this.buildRequest(order, token, cardInfo, verifyCode);
	String response = HttpClient2.post(url, json);
	JSONObject result = this.parseResponse(response);
	return result;
    }

    /**
     * Runs on the worker thread; the cast holds because callers execute with an empty Void array.
     */
    @Override
    protected Object doInBackground(Object... _ignore_params)
    {
	return request((Void[]) _ignore_params);
    }
}
