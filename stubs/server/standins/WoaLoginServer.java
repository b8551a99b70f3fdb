// Stand-in for the com.quararex.woa login server (a sign-in service) and, for the mobile login,
// the carrier that takes the app's uplink SMS. Plain http on 127.0.0.1; accounts, GUIDs, uplink
// SMS and sessions are kept in memory.
package standins;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.quararex.woa.LoginApi;
import com.quararex.woa.RetryPolicy;
import com.quararex.woa.SdkConstants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public class WoaLoginServer {
    /** The app registered with this server: the example's app id and app key. */
    public static final String APP_ID = "100", APP_KEY = "example-app-key";
    /** The device's own number, as the carrier knows it. */
    public static final String PHONE = "13800138000";
    /** The private half of the key pair whose public half is com.quararex.woa.CryptoUtil's. */
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAKv3wvlc/q/kPWMni6w0LppARsfjyn6zoSP7BhbW1voqTpCyCe+WVYSXKDmC3d6U7nyfjGpfUSGzvpoHc4M2+HUaEUy8cOlTv3VgklSF0TpOytKlxAeechUUR0pnJrUPeejCN8UfJxinB7y8wPGM2FQxjgDYOaYd+LWCDKSwFl1HAgMBAAECgYEAhjgfrl89zWzX2N8RrbsgsHYAiJ0q/A8ZcyrGiubt7V096sN668urPYx48cJJhyM4rH4eqxtwCFzxI+ky6DPsYLlmOdnYQIeGqU3Khe3NLY9+OW7AAyv0vJssLphCqFGsPfLVYLrtk4x2F6uUzcOJh0I2qf137t83U7faQzqAK+kCQQDfbG8iAUdkmXJfQiXFaiLC4Nuk4njATBCYVlHAqYuZrXsnYmTTrbhJdtFP7JtqqqGc3S+KReNtDEPh4X8s3P+jAkEAxQqtRENZKmd8OVALPGflXDMHuDWVeWhVSrw6GxRIn5Iarhmtv1amm4b1ndLu8rOcnHBBOdfkYzpvDqtdJFs2DQJBANe7iz+Jfpc7t30VkQUjK7eCiXOXnkMH74o45y2iSIK2SVFJJ9RhTK3bBdcnvxXq9qxRwuLAAw67phxIsZTvPAMCQEueSFZ9Pjfu1RatqFI7USNsFhdUwROBvdHboLUJuME8ce7EvhBDMddYGOTDsZ4E3iKPVgjb2LNYFozbqPgt5PUCQQCK+4SyLeV8gVkOABiKxgIyXHrKrrTqSdOKshTVsVwDJYQMqAK01qMaVrBe8d1suvsX7UCw7mi5VcwzAmkS9xZE";
    private static final String SEP = "^$^";

    public static WoaLoginServer server;
    public final List<Map<String, String>> selfChecks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    /** account -> {password, AuthenState of its login (0: none needed)} */
    public final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<String, String> appKeys = new HashMap<String, String>();
    private final Map<String, String[]> guids = new HashMap<String, String[]>();   // guid -> {key, exp account}
    private final Map<String, String> keyWords = new HashMap<String, String>();    // passport guid -> KeyWord
    private final Map<String, String> expAccounts = new HashMap<String, String>(); // account -> password
    private final Map<String, String> sessionKeys = new HashMap<String, String>(); // account -> session key
    private final Map<String, String> uplinks = new HashMap<String, String>();     // uuid -> user id
    private final Map<String, String> sessions = new HashMap<String, String>();    // session id -> user
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ShadowSmsManager.TextSmsParams lastSms;

    /**
     * Starts the server and the carrier once, points SdkConstants.defaultHosts and RetryPolicy at
     * the server, and puts a SIM in the running app's device.
     */
    public static synchronized WoaLoginServer start() throws Exception {
        if (server == null) {
            server = new WoaLoginServer();
            server.appKeys.put(APP_ID, APP_KEY);
            server.accounts.put("alice", new String[]{"secret1", "0"});
            server.accounts.put("bob", new String[]{"secret2", "1"});
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String charset = path.startsWith("/woa/passport/") ? "GB2312" : "UTF-8";
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                byte[] reply = server.handle(path, form(body.toString(charset), charset)).getBytes(charset);
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.http.start();
            Thread carrier = new Thread(server::carrier);
            carrier.setDaemon(true);
            carrier.start();
        }
        String host = "127.0.0.1:" + server.http.getAddress().getPort();
        SdkConstants.defaultHosts = new String[]{host, host, host, host};
        // this server sees an SMS at once
        RetryPolicy.initialDelay = 100;
        RetryPolicy.interval = 100;
        // the device's user lets the app send SMS and read the phone state
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setLine1Number(PHONE);
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        return server;
    }

    private static Map<String, String> form(String body, String charset) throws java.io.UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
        }
        return params;
    }

    synchronized String handle(String path, Map<String, String> p) {
        try {
            switch (path) {
                case "/woa/guid/get.shtm": return guid(p);
                case "/woa/passport/login.shtm": return passport(p);
                case "/woa/mobile/login.shtm": return mobileLogin(p);
                case "/woa/mobile/session.shtm": return session(p);
                case "/woa/auth/login.shtm": return authLogin(p);
                case "/woa/exp/login.shtm": return expLogin(p);
                case "/woa/username/register.shtm": return register(p);
                case "/woa/selfchk/send.shtm":
                    System.out.println("[woa server] self-check " + p.get("name") + " " + p.get("opName") + " " + p.get("body"));
                    selfChecks.add(p);
                    return "ok";
                case "/woa/record/report.shtm": records.add(p.get("records")); return reply(0, "", null);
                default: return reply(-10256001, "no such call: " + path, null);
            }
        } catch (Exception e) {
            return reply(-10256002, "bad request: " + e, null);
        }
    }

    private String id() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String reply(int code, String msg, String data) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", msg).put("data", data).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The reverse of CryptoUtil.encrypt: AES, key MD5(key), hex text. */
    private static String decrypt(String key, String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        return new String(cipher.doFinal(unhex(hex)), "UTF-8");
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private String guid(Map<String, String> p) throws Exception {
        if (!appKeys.containsKey(p.get("appId"))) return reply(-10256101, "应用未注册", null);
        String guid = id() + id(), key = id(), exp = "exp" + id(), expPwd = id();
        guids.put(guid, new String[]{key, exp});
        expAccounts.put(exp, expPwd);
        return new JSONObject(reply(0, "", null)).put("guid", guid).put("key", key).put("value", id() + id())
                .put("expAccount", exp).put("expPassword", expPwd).toString();
    }

    /** The passport's key=value replies: 204 gives a GUID and KeyWord, 201 logs in by account and password. */
    private String passport(Map<String, String> p) throws Exception {
        if ("204".equals(p.get("requestcode"))) {
            String guid = id() + id(), keyWord = id();
            keyWords.put(guid, keyWord);
            return "RetValue=0" + SEP + "GUID=" + guid + SEP + "KeyWord=" + keyWord;
        }
        if (!"201".equals(p.get("RequestCode"))) return "RetValue=-10242002" + SEP + "DescMsg=不支持的登录方式";
        // signature: appKey + GUID, encrypted with the public key
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
        String signed = p.get("signature") == null ? "" : new String(rsa.doFinal(unhex(p.get("signature"))), "UTF-8");
        String guid = signed.startsWith(APP_KEY) ? signed.substring(APP_KEY.length()) : "";
        String keyWord = keyWords.get(guid);
        if (keyWord == null) return "errsession";
        String account = decrypt(keyWord, p.get("Account")), pwd = decrypt(keyWord, p.get("Pwd"));
        String[] known = accounts.get(account);
        if (known == null || !known[0].equals(pwd)) return "RetValue=-10242001" + SEP + "DescMsg=账号或密码错误";
        String state = known[1];
        switch (state) {
            case "1": return "AuthenState=1" + SEP + "RandomNum=" + (100000 + random.nextInt(900000)) + SEP + "SerialNum=" + id();
            case "2": return "AuthenState=2" + SEP + "Challenge=" + id();
            case "3": return "AuthenState=3" + SEP + "ECardPos=A1|C3|F5";
            case "6": return "AuthenState=6" + SEP + "CheckCodeUrl=/woa/passport/checkcode.png";
        }
        String sessionKey = id();
        sessionKeys.put(account, sessionKey);
        String sid = id();
        sessions.put(sid, account);
        return "AuthenState=0" + SEP + "RetValue=0" + SEP + "SndaID=" + account + SEP + "SessionID=" + sid
                + SEP + "SESSIONKEY=" + sessionKey + SEP + "extParamOut=" + (p.get("extParamIn") == null ? "" : p.get("extParamIn"));
    }

    /** The carrier hands in an SMS the device sent: "WOA [appId ]uuid" signs the sender's number in. */
    public synchronized void receiveSms(String from, String text) {
        String[] words = text.trim().split(" ");
        if (words.length > 1 && "WOA".equals(words[0])) uplinks.put(words[words.length - 1], "m" + from);
    }

    private String mobileLogin(Map<String, String> p) {
        if (!guids.containsKey(p.get("guid"))) return reply(-10256103, "GUID已失效", null);
        String user = uplinks.get(p.get("uuid"));
        return user == null ? reply(-10256304, "没有收到上行短信", null) : reply(0, "", user);
    }

    private String session(Map<String, String> p) {
        if (!guids.containsKey(p.get("guid"))) return reply(-10256103, "GUID已失效", null);
        String user = uplinks.get(p.get("uuid").split("\\|")[0]);
        if (user == null) return reply(-10256304, "没有收到上行短信", null);
        String sid = id();
        sessions.put(sid, user);
        return reply(0, "", sid);
    }

    private String authLogin(Map<String, String> p) throws Exception {
        String[] g = guids.get(p.get("guid"));
        if (g == null) return reply(-10256103, "GUID已失效", null);
        String account = p.get("account");
        if (sessionKeys.get(account) == null || !sessionKeys.get(account).equals(decrypt(g[0], p.get("sessionKey")))) {
            return reply(-10256201, "登录已失效，请重新登录", null);
        }
        String sid = id();
        sessions.put(sid, account);
        return reply(0, "", sid);
    }

    private String expLogin(Map<String, String> p) throws Exception {
        String[] g = guids.get(p.get("guid"));
        if (g == null) return reply(-10256103, "GUID已失效", null);
        String account = p.get("account");
        if (expAccounts.get(account) == null || !expAccounts.get(account).equals(decrypt(g[0], p.get("password")))) {
            return reply(-10256202, "体验账号错误", null);
        }
        String sid = id();
        sessions.put(sid, account);
        return reply(0, "", sid);
    }

    private String register(Map<String, String> p) throws Exception {
        String[] g = guids.get(p.get("guid"));
        if (g == null) return reply(-10256103, "GUID已失效", null);
        String user = decrypt(g[0], p.get("username")), pwd = decrypt(g[0], p.get("password"));
        if (accounts.containsKey(user)) return reply(-10256105, "用户名已存在", null);
        accounts.put(user, new String[]{pwd, "0"});
        return reply(0, "注册成功", null);
    }

    /**
     * The carrier: passes each SMS the running app sends to the server's number (LoginApi.smsNumber)
     * to the server and answers it with the sent-broadcast (RESULT_OK) on the main thread.
     */
    private void carrier() {
        while (true) {
            try {
                Thread.sleep(100);
                final ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
                if (sms != null && sms != lastSms && LoginApi.smsNumber.equals(sms.getDestinationAddress())) {
                    lastSms = sms;
                    receiveSms(PHONE, sms.getText());
                    final Application app = RuntimeEnvironment.getApplication();
                    new Handler(Looper.getMainLooper()).post(() -> app.sendOrderedBroadcast(
                            shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null));
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // between two runs of the app
            }
        }
    }
}
