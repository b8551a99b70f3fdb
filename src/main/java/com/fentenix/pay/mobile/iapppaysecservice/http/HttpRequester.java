/*
 * Sends a JSON body by HTTP POST to the pay server and wraps the reply for signature checking.
 * request builds the final URL from baseUrl. It may swap the host for one resolved by
 * DomainManager, or route the call through a proxy with the real authority in an x-online-host
 * header. postJson then performs the call and keeps the Apache HttpResponse in a field, and
 * request reads the Body-Sign header back from that field, so calls on one instance share this
 * state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.network.DomainManager;
import com.fentenix.network.connection.ConnectionModes.ProxyHolder;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequester {
    /** The pay server's base address (a setting: RunApp and the tests point it at the stand-in). */
    public static String baseUrl = "http://api.payment.example:9988/";
    private SignedResponse lastResult = null;
    private HttpClient httpClient = null;
    private HttpPost httpPost = null;
    /**
     * Set by postJson and read by request afterwards to fetch the Body-Sign header of the same
     * reply.
     */
    private HttpResponse httpResponse = null;

    /**
     * Uses a new client per call with 30-second connect and read timeouts. It returns the body
     * text on status 200 and null on any other status, and rethrows any exception wrapped in
     * RuntimeException.
     */
    private String postJson(String url, String jsonStr, Hashtable<String, String> params, String onlineHost) {
        this.httpPost = new HttpPost(url);
        HttpParams httpParameters = new BasicHttpParams();
        httpParameters.setParameter("charset", "UTF-8");
        int timeoutConnection = 1000 * 30;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 1000 * 30;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        this.httpClient = new DefaultHttpClient(httpParameters);
        try {
            // Only non-empty when request routes through a proxy, where it carries the real host
            // and port.
            if (onlineHost != null && onlineHost.length() > 0) {
                this.httpPost.addHeader("x-online-host", onlineHost);
            }

            this.httpPost.addHeader("Content-Type", "application/json");
            this.httpPost.addHeader("charset", "UTF-8");
            this.httpPost.setEntity(new StringEntity(jsonStr.toString(), "UTF-8"));

            //设置http头部sign
            if(params != null){
                Enumeration<String> s = params.keys();
                while(s.hasMoreElements()){
                    String key = s.nextElement();
                    String value = params.get(key);
                    this.httpPost.setHeader("Body-Sign", value);
                }
            }

            this.httpResponse = this.httpClient.execute(this.httpPost);

            if (this.httpResponse.getStatusLine().getStatusCode() == 200) {
                String mResult = EntityUtils.toString(this.httpResponse.getEntity());
                return mResult;
            } else {
                return null;
            }
        } catch (Exception first) {
            throw new RuntimeException(first);
        }
    }

    /**
     * url is a path appended to the resolved base. It returns null when baseUrl is not a valid
     * URI, when the post fails or returns no body, or when the reply cannot be parsed.
     */
    public final SignedResponse request(String url, String body, Hashtable<String, String> params, ProxyHolder proxy)
            throws IOException {
        String header = baseUrl;
        URI uri = null;

        try {
            uri = new URI(header);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        String acturlUrl = DomainManager.getInstance().resolve(uri.getHost());
        String onlineHost;
        if (proxy == null) {
            onlineHost = null;
            if (acturlUrl != null) {
                header = "http://" + acturlUrl + ":" + uri.getPort() + uri.getPath();
            }
        } else {
            // Through a proxy the request goes to the proxy address. x-online-host then carries
            // the resolved host with the port, or api.payment.example:9988 taken from baseUrl when
            // resolution gives null.
            header = "http://" + proxy.getAddress() + uri.getPath();
            if (acturlUrl != null) {
                onlineHost = acturlUrl + ":" + uri.getPort();
            } else {
                onlineHost = uri.getAuthority();
            }
        }

        url = header + url;

        String s = null;
        Log.i("HttpConnectWrapper", url);
        if (0 > url.indexOf("://")) {
            throw new IllegalArgumentException(url + " is not an right http url,no \'://\'");
        }

        if (!url.startsWith("http")) {
            throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
        }

        try {
            // postJson wraps network failures in RuntimeException, and the catch below turns them
            // into a null return instead of an IOException.
            s = this.postJson(url, body, params, onlineHost);
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            BaseResponse baseResponse = new BaseResponse();
            baseResponse.parse(s);
            // Replies in this sign mode are returned with only the body and the mode set, and
            // lastResult is left unchanged.
            if (baseResponse.signMode == 32768) {
                SignedResponse signedResponse = new SignedResponse(s);
                signedResponse.setMode(32768);
                return signedResponse;
            }

            // The first Body-Sign header is required here. When it is absent, the index throws and
            // the catch returns null.
            String sign = this.httpResponse.getHeaders("Body-Sign")[0].getValue();
            this.lastResult = new SignedResponse(sign, s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached only right after lastResult was assigned, so it is always this call's result.
        return this.lastResult;

    }
}
