/*
 * Sends one JSON POST per call and reads the whole reply as UTF-8 text. Every exception is turned
 * into a fixed marker string, so a caller such as InitRequestTask always gets text back and must
 * check for those markers before parsing.
 */
package com.zenbevio.pay.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

public final class HttpClient2
{

    /**
     * 30 s for connecting and 30 s for every read.
     */
    private static final int TIMEOUT = 30 * 1000;

    // POSTs the JSON body; answers the reply, or "ConnectTimeout" / "CONN_FAIL" where it can't connect
    public static String post(String url, JSONObject body)
    {
	HttpURLConnection conn = null;
	try
	{
	    conn = (HttpURLConnection) new URL(url).openConnection();
	    conn.setConnectTimeout(TIMEOUT);
	    conn.setReadTimeout(TIMEOUT);
	    conn.setDoOutput(true);
	    conn.setRequestMethod("POST");
	    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
	    OutputStream out = conn.getOutputStream();
	    out.write(body.toString().getBytes("UTF-8"));
	    out.close();
	    InputStream in = conn.getInputStream();
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    byte[] buf = new byte[4096];
	    // Reads until -1, so a reply of any length is collected whole.
	    for (int n; (n = in.read(buf)) != -1;)
	    {
		bytes.write(buf, 0, n);
	    }
	    in.close();
	    return bytes.toString("UTF-8");
	}
	catch (SocketTimeoutException e)
	{
	    // Covers read timeouts as well, since both kinds throw SocketTimeoutException.
	    return "ConnectTimeout";
	}
	catch (Exception e)
	{
	    // Error statuses of 400 and up land here too, because getInputStream throws for them.
	    return "CONN_FAIL";
	}
	finally
	{
	    if (conn != null)
	    {
		conn.disconnect();
	    }
	}
    }
}
