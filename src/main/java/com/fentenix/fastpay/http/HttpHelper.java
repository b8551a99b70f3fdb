/*
 * Sends a UTF-8 POST on AsyncTask's shared thread pool and reports the result to a
 * JsonResponseHandler on the main thread, so post returns before any network work starts. The
 * worker writes the body, reads the reply text and collects the headers. The main-thread step then
 * picks onFailure for exceptions and non-200 statuses, onSuccess when the text is a JSON object,
 * and onJsonError otherwise.
 */
package com.fentenix.fastpay.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步HTTP POST：在后台线程发送，在主线程把全部应答头和应答原文交给JsonResponseHandler
 */
public class HttpHelper {

    /**
     * Sends no extra headers beyond Content-Type.
     */
    public static void post(Context context, String url, String body, String contentType, JsonResponseHandler handler) {
        post(context, url, null, body, contentType, handler);
    }

    public static void post(Context context, final String url, final Header[] headers, final String body,
                            final String contentType, final JsonResponseHandler handler) {
        // Bound to the main looper, so the callbacks land on the main thread whichever thread
        // calls post.
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // This is set before the extra headers, so a Content-Type entry among them
                    // replaces this value.
                    conn.setRequestProperty("Content-Type", contentType);
                    if (headers != null) {
                        for (Header header : headers) {
                            conn.setRequestProperty(header.getName(), header.getValue());
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    final int status = conn.getResponseCode();
                    // Statuses of 400 and above put their text on the error stream, where
                    // getInputStream would throw instead.
                    final String text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    final List<Header> list = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                        // HttpURLConnection lists the status line under a null key; skipping it
                        // keeps only named header fields.
                        if (field.getKey() != null) {
                            for (String value : field.getValue()) {
                                list.add(new BasicHeader(field.getKey(), value));
                            }
                        }
                    }
                    conn.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 counts as success; a 201 or 204 reply is also reported as a
                            // failure, together with its text.
                            if (status != HttpURLConnection.HTTP_OK) {
                                handler.onFailure(new IOException("HTTP " + status), text);
                                return;
                            }
                            Object json;
                            try {
                                // nextValue parses whatever value the text starts with, so an
                                // array, a bare string or number, or unparsable text all end in
                                // onJsonError.
                                json = new JSONTokener(text).nextValue();
                            } catch (Exception e) {
                                json = null;
                            }
                            if (json instanceof JSONObject) {
                                handler.onSuccess(list.toArray(new Header[list.size()]), (JSONObject) json, text);
                            } else {
                                handler.onJsonError();
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Failures while connecting, writing or reading land here, and the exception's
                    // message, possibly null, is passed as the response text.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * A null stream, which getErrorStream may return, yields an empty string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toString("UTF-8");
    }
}
