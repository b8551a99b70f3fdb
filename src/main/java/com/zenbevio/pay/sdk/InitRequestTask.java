/*
 * Background task that posts a payment init request. It gathers the device ids and the order's
 * partner and user fields into JSON, posts it with HttpClient2, and hands the reply text to the
 * inherited parseResponse. doInBackground only forwards to request.
 */
package com.zenbevio.pay.sdk;

import android.content.Context;

import com.zenbevio.pay.sdk.util.DeviceInfo;
import com.zenbevio.pay.sdk.util.HashEncoder;
import com.zenbevio.pay.sdk.util.HttpClient2;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class InitRequestTask extends BaseTask
{
    private final PayOrder order;

    private final Context context;

    /**
     * Built once from the inherited baseUrl when the class loads.
     */
    private static final String url = new StringBuilder(String.valueOf(baseUrl)).append("/initRequest.htm").toString();

    public InitRequestTask(Context context, PayOrder order)
    {
	this.context = context;
	this.order = order;
    }

    private JSONObject buildRequest(PayOrder order)
    {
	JSONObject jo = new JSONObject();

	try
	{
	    // Each DeviceInfo getter gives "" when the phone-state permission is missing.
	    jo.put("imei_request", DeviceInfo.getInstance(context).getImei());
	    jo.put("imsi_request", DeviceInfo.getInstance(context).getImsi());
	    jo.put("mac_request", DeviceInfo.getInstance(context).getMac());

	    // machine_id is the MD5 hex of oid_partner followed directly by user_id, with no
	    // separator; a null part is appended as "null".
	    String signstream = new StringBuilder(String.valueOf(order.getOid_partner())).append(order.getUser_id())
		    .toString();
	    jo.put("machine_id", HashEncoder.getInstance().hash(signstream.getBytes("UTF-8")));

	    jo.put("oid_partner", order.getOid_partner());
	    jo.put("user_id", order.getUser_id());
	    jo.put("oid_userno", order.getOid_userno());
	    jo.put("user_login", order.getUser_login());
	}
	catch (Exception e)
	{

	}

	return jo;
    }

    protected JSONObject request(Void... _ignore_params)
    {
	JSONObject json = this.buildRequest(order);
	String response = HttpClient2.post(url, json);
	JSONObject result = this.parseResponse(response);
	return result;
    }

    @Override
    protected Object doInBackground(Object... _ignore_params)
    {
	return request((Void[]) _ignore_params);
    }
}
