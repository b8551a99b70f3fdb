/*
 * Shared server root and JSON response parsing for the SDK's network tasks.
 */
package com.zenbevio.pay.sdk;

import android.os.AsyncTask;

import com.zenbevio.pay.sdk.util.TextCodec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask
{
    protected static final String baseUrl = new String(TextCodec.decode(""));

    /**
     * The timeout and connection-failure markers are replaced by fixed text before parsing, and
     * any JSONException returns null, which subclasses report as a failure.
     */
    protected JSONObject parseResponse(String response)
    {
	try
	{
	    JSONObject jo;
	    if ("ConnectTimeout".equals(response))
	    {
		jo = new JSONObject("");
	    }
	    else if ("CONN_FAIL".equals(response))
	    {
		jo = new JSONObject("");
	    }
	    else
	    {
		jo = new JSONObject(response);
	    }
	    return jo;
	}
	catch (JSONException e)
	{
	}
	return null;
    }
}
