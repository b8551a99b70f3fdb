// Stands in for the fast-pay gateway (http://gateway.example:9988/one_click_pay, the setting
// com.fentenix.fastpay.config.Constants.GATEWAY_URL): a local HTTP server on 127.0.0.1 speaking the protocol as
// com.fentenix.fastpay writes and checks it (JSON envelope {Header, Body}, BegSession's body under the RSA key whose
// public half is in DesProxy and whose private half is here, the other bodies 3DES under the session key, Body-Sign =
// MD5 hex of text + session key). Orders, sessions and SMS codes live in memory; an order stays unpaid (D after a
// pay) unless a test sets its status. SMS codes are printed on the console.
package standins;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a session on command 1 by RSA-decrypting the app's TempKey and adding a random eight-digit
 * suffix; the reply body goes out under the bare TempKey. Every later request must carry a TokenID
 * of a live session and an MD5 Body-Sign of the text plus the session key before its 3DES body is
 * decrypted and dispatched by CommandID. The session remembers the queried order, the card kind
 * and the pending SMS code, so GetOrder must come before Pay or PayCheck, and each code works once
 * only.
 */
public class FastPayGateway extends StandInServer {
    /** The order that StandIns.startAll() creates (6.00 yuan, waiting for pay) for the one-click pay example. */
    public static final String DEMO_ORDER_ID = "FP-DEMO-0001";
    public static final int DEMO_AMOUNT = 600;
    /** The number the SMS codes come from (sent to the app as SmsCheckCodeSrc). */
    public static final String SMS_SENDER = "1065800095588";
    /** Ret codes of this gateway. */
    public static final int SMS_CODE_WRONG = 1001, CARD_INVALID = 1002, NO_ORDER = 1003, ORDER_STATE = 1004,
            ITEMS_MISSING = 1005, NO_SESSION = 1010, SIGN_WRONG = 1011;
    /** The private half of the RSA key (KeySeq 1) whose public half is com.fentenix.fastpay.util.DesProxy's. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgRNXrILFBZ4/4elk3Ugd/U8MR8JfmdRre7fff7bIuEIBLZR6D0+rJVSDVvRmSKl2dcu51pSFIuTmYPcAGxekH98SSD4mNL6FRbwvlUytru/8lzHcBEZ9qqKjYsN2tcYIcuQs6trsaWf1tJZji/CqICa9CXUMFJmcyrDFg2O8Ay8gwi9WUEJLsJSPZWDbNJKQqJnNiPIkd9qjhhVocUn7chxkvabzc/6fPwIaIpOJ9xHd6rO8PTbYpVw5LEmr3ZrtrTo4SSvxhKl/i8gY8dYu8QzhUwUzgpi0EN1MdswD/pyn0Z+GLk+f96lWhuPQNkiJS+YAmu6hmHBdCCQJbKNG0GONih7lKKf1YC9si/R7KQKEYst8D+pfR/IYYWVjrr4bFI0txxvo0BAmKVFFYrBDk8c1NNGL8xBXxYNbZTptTtTi/KsprlzK+Tv7KCldZCT340HWFR3O3pRCnAjKfF+MrZcd0dbpudhfhp0Fs4y//ZC2WG/dtNJjEuhmYYXZGlb5VsWparp/2RnRerbPCBNH1pVRBuDLfRvzdISKLVhMVUMBpQutfi0lJ2woI3AssGz4E5fE+gxijWXE9C4dazQCfYLI6mczBQZob0F7Plr5Ncj01r3RQUNDuNjJYl8lDucHkvqapWSfx+6Mqjw6bBY2IW2eTOT4fdx0enYFDJ9Yjc1YpcsIORWLCD+BCPVmSLK/iTKdenTJZSdXqQXqPbulPCo3XRacoha5Lfd8Cx4BvLqNvGEf3y+tLQF/sqV0jKGthZScrs8RCOaBdJuZGmJZ5KjZ8r+qLgdemfkAh==";

    private static class Session {
        String key, orderId, phone, code;
        boolean credit;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> status = new HashMap<>();   // order id -> W, D, F or O
    private final Map<String, Integer> amounts = new HashMap<>(); // order id -> fen
    private final Map<String, Session> sessions = new HashMap<>(); // token -> session
    private int nextToken = 10001;
    /** The last SMS code sent, and the number of sessions ended. */
    public volatile String lastSmsCode;
    public volatile int endedSessions;

    public String url() {
        return super.url() + "/one_click_pay";
    }

    /** Adds (or resets) an order waiting for pay. */
    public synchronized void addOrder(String orderId, int amountFen) {
        status.put(orderId, "W");
        amounts.put(orderId, amountFen);
    }

    /** Sets an order's status: "O" paid, "F" failed, "D" in process, "W" waiting. */
    public synchronized void setStatus(String orderId, String orderStatus) {
        status.put(orderId, orderStatus);
    }

    public synchronized String status(String orderId) {
        return status.get(orderId);
    }

    @Override
    protected Object answer(Request request) throws Exception {
        String[] answer = answer(request.text, request.headers.getFirst("Body-Sign"));
        Reply reply = new Reply(200, "application/json; charset=utf-8", answer[0].getBytes(StandardCharsets.UTF_8), null);
        reply.headers.put("Body-Sign", answer[1]);
        return reply;
    }

    /** {response text, its Body-Sign} */
    private String[] answer(String raw, String requestSign) throws Exception {
        JSONObject request = new JSONObject(raw), header = request.getJSONObject("Header");
        int command = header.getInt("CommandID");
        if (command == 1)
            return begSession(header, request.getString("Body"));
        String token = header.optString("TokenID");
        Session session = sessions.get(token);
        if (session == null)
            return reply(command, header, token, "", NO_SESSION, "会话不存在", null);
        if (!sign(raw + session.key).equalsIgnoreCase(String.valueOf(requestSign)))
            return reply(command, header, token, session.key, SIGN_WRONG, "签名错误", null);
        JSONObject body = request.isNull("Body") ? new JSONObject() : new JSONObject(des(Cipher.DECRYPT_MODE, session.key, request.getString("Body")));
        switch (command) {
            case 2: // EndSession
                sessions.remove(token);
                endedSessions++;
                return reply(command, header, token, session.key, 0, null, null);
            case 3: { // GetOrder and QueryPayResult
                String orderId = body.optString("OrderID");
                if (!status.containsKey(orderId))
                    return reply(command, header, token, session.key, NO_ORDER, "订单不存在", null);
                session.orderId = orderId;
                return reply(command, header, token, session.key, 0, null, new JSONObject().put("OrderID", orderId)
                        .put("Status", status.get(orderId)).put("Amount", amounts.get(orderId)));
            }
            case 4: // Pay
                return pay(header, token, session, body);
            case 5: // GetCheckCode
                session.phone = body.optString("PhoneNum");
                sendSms(session);
                return reply(command, header, token, session.key, 0, null, null);
            case 6: // GetItems
                return getItems(header, token, session, body.optString("CardNum"));
            case 7: { // PayCheck
                if (session.orderId == null || !"W".equals(status.get(session.orderId)))
                    return reply(command, header, token, session.key, ORDER_STATE, "订单状态异常", null);
                if (session.code == null || !session.code.equals(body.optString("SmsCheckCode")))
                    return reply(command, header, token, session.key, SMS_CODE_WRONG, "短信验证码错误", null);
                session.code = null;
                status.put(session.orderId, "D");
                return reply(command, header, token, session.key, 0, null, null);
            }
            default:
                return reply(command, header, token, session.key, 9999, "未知命令", null);
        }
    }

    private String[] begSession(JSONObject header, String body) throws Exception {
        if (header.optInt("KeySeq") != 1)
            return reply(1, header, "", "", 1012, "密钥序号错误", null);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        String tempKey = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8)).getString("TempKey");
        String suffix = String.format("%08d", random.nextInt(100000000));
        Session session = new Session();
        session.key = tempKey + suffix;
        String token = String.valueOf(nextToken++);
        sessions.put(token, session);
        return reply(1, header, token, tempKey, 0, null, new JSONObject().put("SessionKeySuffix", suffix));
    }

    /** Card info by the card number: 4 or 5 first is a credit card (expiry and CVN2 asked), else a debit card (SMS code on the form). */
    private String[] getItems(JSONObject header, String token, Session session, String cardNum) throws Exception {
        if (!cardNum.matches("\\d{12,19}"))
            return reply(6, header, token, session.key, CARD_INVALID, "银行卡号无效", null);
        session.credit = cardNum.startsWith("4") || cardNum.startsWith("5");
        JSONArray known = new JSONArray().put(new JSONObject().put("BankName", session.credit ? "招商银行" : "中国工商银行"))
                .put(new JSONObject().put("CardType", session.credit ? "2" : "1"));
        JSONArray unknown = new JSONArray().put("UserName").put("CDTType").put("CDTNum").put("PhoneNum");
        if (session.credit)
            unknown.put("CVN2").put("TimeAvailable");
        else
            unknown.put("SmsCheckCode");
        return reply(6, header, token, session.key, 0, null,
                new JSONObject().put("Known_BankCard_CheckList", known).put("Unknown_BankCard_CheckList", unknown));
    }

    /** Checks the card items; with the SMS code the pay is taken (the order goes to D), without it an SMS step is asked. */
    private String[] pay(JSONObject header, String token, Session session, JSONObject body) throws Exception {
        if (session.orderId == null || !"W".equals(status.get(session.orderId)))
            return reply(4, header, token, session.key, ORDER_STATE, "订单状态异常", null);
        Map<String, String> items = new HashMap<>();
        JSONArray list = body.optJSONArray("BankCard_CheckList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String name = item.keys().next();
            items.put(name, item.getString(name));
        }
        for (String name : session.credit ? new String[]{"UserName", "CDTNum", "PhoneNum", "CVN2", "TimeAvailable"} : new String[]{"UserName", "CDTNum", "PhoneNum"})
            if (items.get(name) == null || items.get(name).isEmpty())
                return reply(4, header, token, session.key, ITEMS_MISSING, "缺少" + name, null);
        session.phone = items.get("PhoneNum");
        String code = items.get("SmsCheckCode");
        if (code == null || code.isEmpty()) {
            sendSms(session);
            return reply(4, header, token, session.key, 0, null, new JSONObject()
                    .put("Unknown_BankCard_CheckList", new JSONArray().put("SmsCheckCodeGet"))
                    .put("Known_BankCard_CheckList", new JSONArray().put(new JSONObject().put("SmsCheckCodeCountDown", "60"))
                            .put(new JSONObject().put("PhoneNum", session.phone)))
                    .put("PayParams", new JSONArray().put(new JSONObject().put("SmsCheckCodeSrc", SMS_SENDER + ";95588"))));
        }
        if (!code.equals(session.code))
            return reply(4, header, token, session.key, SMS_CODE_WRONG, "短信验证码错误", null);
        session.code = null;
        status.put(session.orderId, "D");
        return reply(4, header, token, session.key, 0, null, new JSONObject());
    }

    private void sendSms(Session session) {
        session.code = String.format("%06d", random.nextInt(1000000));
        lastSmsCode = session.code;
        System.out.println("fast-pay gateway: SMS from " + SMS_SENDER + " to " + session.phone + ": 验证码 " + session.code);
    }

    /** The envelope: Header (CommandID | 0x8000, RetCode, ErrorMsg), Body 3DES under key; signed with key. */
    private String[] reply(int command, JSONObject request, String token, String key, int retCode, String errorMsg, JSONObject body) throws Exception {
        JSONObject header = new JSONObject().put("CommandID", command | 0x8000).put("MsgID", request.optInt("MsgID"))
                .put("Version", 3).put("TokenID", token).put("RetCode", retCode);
        if (errorMsg != null)
            header.put("ErrorMsg", errorMsg);
        JSONObject envelope = new JSONObject().put("Header", header);
        if (body != null)
            envelope.put("Body", des(Cipher.ENCRYPT_MODE, key, body.toString()));
        String text = envelope.toString();
        return new String[]{text, sign(text + key)};
    }

    private static String des(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        if (mode == Cipher.ENCRYPT_MODE)
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String sign(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
