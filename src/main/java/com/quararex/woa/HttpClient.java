package com.quararex.woa;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form bodies to the login server over plain http; host is "host[:port]" from
 * SdkConstants.defaultHosts.
 */
public class HttpClient {
    private static int lastErrorCode = 0;

    public static HttpResponse post(Context context, String host, String path, String body, String charset) {
        if (TextUtils2.isBlank(NetworkUtil.getNetworkName(context))) {
            lastErrorCode = -10801303;
            return new HttpResponse(lastErrorCode, null);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("http://" + host + path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(charset));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                lastErrorCode = -10801305;
                return new HttpResponse(lastErrorCode, null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            lastErrorCode = 0;
            return new HttpResponse(0, bytes.toString(charset));
        } catch (Exception e) {
            Logger.error("HttpClient", "post " + path, e);
            lastErrorCode = -10801304;
            return new HttpResponse(lastErrorCode, null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static int getLastErrorCode(Context context) {
        return lastErrorCode;
    }
}
