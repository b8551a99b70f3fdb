/*
 * Builds the request asking the server to send an SMS verification code, identified by the order,
 * token, mobile number and short card number, posts it on a background thread, and returns the
 * parsed reply for a subclass's onPostExecute.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HashEncoder;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class VerifyCodeSendTask extends BaseTask
{
    private final String token;

    private final PayOrder order;

    private final String shortBankcard;

    private final String mobile;

    private final Context context;

    /**
     * Computed once at class load from BaseTask.baseUrl.
     */
    private static final String url = new StringBuilder(String.valueOf(baseUrl)).append("/verifyCodeSend.htm")
	    .toString();

    public VerifyCodeSendTask(Context context, PayOrder order, String token, String mobile, String shortBankcard)
    {
	this.context = context;
	this.token = token;
	this.order = order;
	this.mobile = mobile;
	this.shortBankcard = shortBankcard;
    }

    private JSONObject buildRequest(PayOrder order, String token, String mobile, String shortBankcard)
    {
	JSONObject jo = new JSONObject();

	try
	{
	    jo.put("transcode", "6008");
	    jo.put("imei_request", DeviceInfo.getInstance(context).getImei());
	    jo.put("imsi_request", DeviceInfo.getInstance(context).getImsi());
	    jo.put("mac_request", DeviceInfo.getInstance(context).getMac());

	    jo.put("", "1.0");
	    jo.put("", "1");

	    // Same machine_id hash as the card payment request: partner id followed directly by user
	    // id, encoded as UTF-8.
	    String signstream = new StringBuilder(String.valueOf(order.getOid_partner())).append(order.getUser_id())
		    .toString();
	    jo.put("machine_id", HashEncoder.getInstance().hash(signstream.getBytes("UTF-8")));

	    jo.put("token", token);

	    jo.put("", "10");
	    // oid_userno is set on the order by InitPaymentTask, so this request depends on a
	    // completed init.
	    jo.put("oid_userno", order.getOid_userno());

	    jo.put("", mobile);
	    jo.put("id_msg", "nocard_pay");
	    jo.put("short_bankcard", shortBankcard);
	}
	catch (Exception e)
	{

	}

	// If a put throws, the fields added before it are returned as they are and then posted.
	return jo;
    }

    protected JSONObject request(Void... _ignore_params)
    {
	JSONObject json = this.buildRequest(order, token, mobile, shortBankcard);
	String response = HttpClient2.post(url, json);
	JSONObject result = this.parseResponse(response);
	return result;
    }

    /**
     * Runs on the worker thread; the cast holds because the handler executes with an empty Void
     * array.
     */
    @Override
    protected Object doInBackground(Object... _ignore_params)
    {
	return request((Void[]) _ignore_params);
    }
}
