/*
 * Links the game and the SDK adapter in both directions. The game-side calls login, logout, exit
 * and submitRoleInfo delegate to Proxy. SDK events arrive through the static on* methods and go to
 * the one registered Listener, if any. Login and account-switch info is tagged with the SDK type
 * and sub-SDK, serialised as indented JSON and Base64-encoded into a token. pay first posts an
 * order request to the recharge server on a background thread. When the server answers with code
 * 0, it starts the SDK payment on the UI thread with the returned order.
 */
package com.teldanex.proxy.classs;

import android.app.Activity;
import android.util.Base64;

import com.teldanex.proxy.Config;
import com.teldanex.proxy.Proxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Bridge {
    /**
     * Implemented by the game. Each token it receives is the Base64 of the JSON built in onLogin
     * or onSwitchAccount.
     */
    public interface Listener {
        public void onLogin(String token);
        public void onLogout();
        public void onSwitchAccount(String token);

        public void onLoginCancle();
        public void onLoginFail();
        public void onExit(boolean fromGame);
    }

    /**
     * The single receiver: a later SetListener replaces it, and while it is null every event is
     * dropped.
     */
    private static Listener listener;

    public static void SetListener(Listener listener) {
        Bridge.listener = listener;
    }

    public static void onLogin(JSONObject authInfo) throws JSONException {
        // Changes the caller's object: it adds type, and adds sdksub only when SUBSDK is
        // non-empty. toString(1) indents by one space. Base64.DEFAULT wraps the output into lines
        // of 76 characters and ends it with a newline.
        authInfo.put("type", Config.SDK);
        if (Config.SUBSDK.length() > 0)
            authInfo.put("sdksub", Config.SUBSDK);
        if (listener != null)
            listener.onLogin(Base64.encodeToString(authInfo.toString(1).getBytes(), Base64.DEFAULT));
    }

    public static void onLogout() {
        if (listener != null)
            listener.onLogout();
    }

    /**
     * Builds the token the same way as onLogin but delivers it as an account switch.
     */
    public static void onSwitchAccount(JSONObject authInfo) throws JSONException {
        authInfo.put("type", Config.SDK);
        if (Config.SUBSDK.length() > 0)
            authInfo.put("sdksub", Config.SUBSDK);
        if (listener != null)
            listener.onSwitchAccount(Base64.encodeToString(authInfo.toString(1).getBytes(), Base64.DEFAULT));
    }

    public static void onLoginCancle() {
        if (listener != null)
            listener.onLoginCancle();
    }

    public static void onLoginFail() {
        if (listener != null)
            listener.onLoginFail();
    }

    public static void onExit(boolean fromGame) {
        if (listener != null)
            listener.onExit(fromGame);
    }

    /**
     * The result comes back later through Proxy's login listener and onLogin, not as a return
     * value.
     */
    public static void login(final Activity activity) {
        Proxy.doLogin(activity);
    }

    public static void logout(final Activity activity) {
        Proxy.doLogout(activity);
    }

    public static void submitRoleInfo(final Activity activity, RoleInfo role) {
        Proxy.doSubmitRoleInfo(activity, role);
    }

    public static void exit(final Activity activity) {
        Proxy.doExit(activity);
    }

    // Form-encodes a value so it cannot break out of its parameter
    private static String encode(Object value) throws UnsupportedEncodingException {
        // String.valueOf turns a null value into the text "null" before it is encoded.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Returns at once. The SDK payment starts later, and only if the server replies with HTTP 200
     * and code 0. Failures are only printed.
     */
    public static void pay(final Activity activity, final RoleInfo role, final PayInfo pay) {
        //服务器下订单并发起支付
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(Config.RECHARGE_URL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The request method and setDoOutput have to be set before connect, because a
                    // URLConnection rejects these changes once it is connected.
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.connect();
                    // Every text value is URL-encoded; amount is formatted with two decimals, e.g.
                    // 6 becomes 6.00, with a decimal point whatever the device's locale.
                    String postData = String.format(Locale.US, "gameid=%s&pid=%s&amount=%.2f&cpext=%s&cp_order=%s&type=%s&sdksub=%s&sdkuid=%s", encode(Config.TinaSDKGameID), encode(pay.getProductID()), pay.getAmount(), encode(pay.getExtension()), encode(pay.getCpOrder()), encode(Config.SDK), encode(Config.SUBSDK), encode(role.getSdkUID()));
                    conn.getOutputStream().write(postData.getBytes());
                    // Any status other than 200 ends the thread without further action.
                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are joined without separators, which the JSON parser does not
                        // need.
                        while (true) {
                            line = reader.readLine();
                            if (line == null) {
                                break;
                            } else
                                sb.append(line);
                        }

                        final JSONObject resultObj = new JSONObject(sb.toString());
                        // getInt throws if code is missing, and the outer catch prints that. A
                        // non-zero code does nothing.
                        if (resultObj.getInt("code") == 0) {
                           // Moves from this worker thread to the activity's UI thread before
                           // calling Proxy.doPay.
                           activity.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   try {
                                       // Expects data.order and data.other. A missing key is
                                       // caught and printed, so no payment starts.
                                       JSONObject data = resultObj.getJSONObject("data");
                                       Proxy.doPay(activity, data.getString("order"), data.getJSONObject("other"), role, pay);
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
