/*
 * Fetches a URL with a plain GET and parses the whole body as one JSON object. A non-200 status
 * and a body that is not JSON both surface as ClientProtocolException, so callers handle that one
 * type plus IOException.
 */
package com.sp.util.jsona;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a WeChat web API address and reads its JSON answer.
 */
public class WeixinJsonUtils {

	public static JSONObject initSSLWithHttpClinet(String url) throws ClientProtocolException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ClientProtocolException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the stream, and a blocking read into a nonempty buffer
			// does not return 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (JSONException e) {
			throw new ClientProtocolException("not JSON from " + url, e);
		} finally {
			// Runs on every path, whether the call succeeds or throws, and releases the
			// connection.
			connection.disconnect();
		}
	}
}
