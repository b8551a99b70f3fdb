// Stand-in for the BraviNex SDK server (com.bravinex.httphelper.HttpConfig: the account base /service/sdk and the pay
// base /payment), which can't be had here. Plain and in memory: it keeps accounts, tokens, phone codes, questions and
// orders, and checks them (a wrong password or code answers code != 0 with a message). Phone codes are not sent
// anywhere: a test or a run reads them with lastCode(phone). Orders stay unpaid unless a test calls setPaid(order).
// Replies are {"code":int,"message":String,"data":...} with the fields the SDK's code reads.
package standins;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SdkServer extends StandInServer {
    public static final String ACCOUNT = "/service/sdk", PAY = "/payment";
    private static final long TOKEN_SECONDS = 7 * 24 * 3600;

    static class User {
        String id, name = "", password = "", phone = "", nickname = "", token = "", longToken = "", third = "";
        int bound; // 1: an account with a name and password; 0: a guest or third-party account
        long expiry;
    }

    static class Ask {
        String id, uid, type, comment, time;
        final List<String> images = new ArrayList<>(), replies = new ArrayList<>();
    }

    static class Order {
        String sn, uid, amount, time;
        int status = 3; // 3 unpaid (the SDK lists it as 支付失败), 2 paid
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // "purpose:phone" -> code
    private final Map<String, String> lastCodes = new HashMap<>(); // phone -> code
    private final List<Ask> asks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 10001;

    public String accountBase() {
        return url() + ACCOUNT;
    }

    public String payBase() {
        return url() + PAY;
    }

    /** The last phone code the server issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** A test's own call: the order counts as paid, so its pay page goes to the success address. */
    public synchronized void setPaid(String orderSn) {
        for (Order order : orders)
            if (order.sn.equals(orderSn))
                order.status = 2;
    }

    /** A test's own call: customer service answers a question. */
    public synchronized void answerAsk(String askId, String comment) {
        for (Ask ask : asks)
            if (ask.id.equals(askId))
                ask.replies.add(comment);
    }

    /** The newest order's number, or null. */
    public synchronized String lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).sn;
    }

    @Override
    protected Object answer(Request r) throws Exception {
        String path = r.path;
        if (path.startsWith(ACCOUNT))
            return account(path.substring(ACCOUNT.length()), r);
        if (path.startsWith(PAY))
            return pay(path.substring(PAY.length()), r);
        return null;
    }

    private Object account(String path, Request r) throws Exception {
        String name = r.get("u", "username", "userName"), password = r.get("p", "password", "pwd");
        String phone = r.get("mp", "phone", "mobile"), code = r.get("c", "code", "checkcode");
        User user = byToken(r.get("t", "token"));
        switch (path) {
            case "/auth": {
                User found = byName(name);
                if (found == null && !name.isEmpty())
                    found = byPhone(name);
                if (found == null)
                    return reply(1, "账号不存在", null);
                if (!found.password.equals(password) || password.isEmpty())
                    return reply(2, "密码错误", null);
                return reply(0, "登录成功", userJson(signIn(found)));
            }
            case "/quickauth": {
                User found = user != null ? user : byLongToken(r.get("lt", "longtoken", "longToken"));
                if (found == null)
                    return reply(3, "登录已过期，请重新登录", null);
                return reply(0, "登录成功", userJson(signIn(found)));
            }
            case "/quicklog": {
                String device = r.get("device", "uuid", "imei", "deviceid");
                if (device.isEmpty())
                    return reply(1, "缺少设备号", null);
                User guest = null;
                for (User u : users)
                    if (u.third.equals("device:" + device))
                        guest = u;
                int isNew = guest == null ? 1 : 0;
                if (guest == null) {
                    guest = newUser();
                    guest.third = "device:" + device;
                }
                signIn(guest);
                return reply(0, "登录成功", new JSONObject().put("id", guest.id).put("t", guest.token)
                        .put("b", guest.bound).put("l", String.valueOf(guest.expiry)).put("n", isNew));
            }
            case "/ologin": {
                String type = r.get("type");
                if (type.isEmpty())
                    return reply(1, "缺少登录方式", null);
                return reply(0, "", new JSONObject().put("url", accountBase() + "/third/page?type=" + type)
                        .put("okurl", accountBase() + "/third/login/ok").put("failurl", accountBase() + "/third/login/fail"));
            }
            case "/third/page": { // the third-party sign-in page: signs in and goes to the ok address, as its web page would
                User third = thirdUser(r.get("type"), r.get("id").isEmpty() ? "user" : r.get("id"));
                return Reply.redirect(accountBase() + "/third/login/ok?t=" + third.token + "&l=" + third.expiry
                        + "&id=" + third.id + "&u2=" + URLEncoder.encode(third.nickname, "UTF-8")
                        + "&u=" + third.name + "&b=" + third.bound);
            }
            case "/third/login/ok":
            case "/third/login/fail":
                return Reply.page("<html><body>" + path + "</body></html>");
            case "/bridging": {
                String id = r.get("id", "openid");
                if (id.isEmpty() || r.get("t", "token").isEmpty())
                    return reply(1, "授权失败", null);
                User third = thirdUser(r.get("type"), id);
                return reply(0, "登录成功", new JSONObject().put("t", third.token).put("id", third.id)
                        .put("l", String.valueOf(third.expiry)));
            }
            case "/applyphonecode4reg":
                if (!isPhone(phone))
                    return reply(1, "手机号格式不正确", null);
                if (byPhone(phone) != null || byName(phone) != null)
                    return reply(2, "该手机号已注册", null);
                return issueCode("reg", phone);
            case "/regphone":
                if (!takeCode("reg", phone, code))
                    return reply(1, "验证码错误", null);
                if (byPhone(phone) != null || byName(phone) != null)
                    return reply(2, "该手机号已注册", null);
                if (password.isEmpty())
                    return reply(3, "密码不能为空", null);
                return reply(0, "注册成功", userJson(signIn(named(newUser(), phone, password, phone))));
            case "/register":
                if (name.isEmpty() || password.isEmpty())
                    return reply(1, "用户名和密码不能为空", null);
                if (byName(name) != null || byPhone(name) != null)
                    return reply(2, "用户名已存在", null);
                return reply(0, "注册成功", userJson(signIn(named(newUser(), name, password, ""))));
            case "/applyphonecodebyusername": {
                User found = byName(name);
                if (found == null)
                    return reply(1, "账号不存在", null);
                if (found.phone.isEmpty() || !found.phone.equals(phone))
                    return reply(2, "账号与绑定手机号不符", null);
                return issueCode("reset", phone);
            }
            case "/resetpwdbyphone": {
                User found = byName(name);
                if (found == null || !found.phone.equals(phone) || !takeCode("reset", phone, code))
                    return reply(1, "验证码错误", null);
                if (password.isEmpty())
                    return reply(2, "密码不能为空", null);
                found.password = password;
                found.token = found.longToken = "";
                return reply(0, "重置密码成功", null);
            }
            case "/getinfo":
                return reply(0, "", new JSONObject().put("qq", "800000001").put("phone", "400-000-0000"));
            case "/getfaq":
                return reply(0, "", array(
                        new JSONObject().put("q", "忘记密码怎么办？").put("a", "在登录页点“忘记密码”，用绑定的手机号重置。"),
                        new JSONObject().put("q", "充值未到账？").put("a", "请在充值记录中查看订单，或联系客服。")));
            case "/bbslink":
                return reply(0, "", accountBase() + "/bbs");
            case "/ask": {
                String uid = r.get("uid", "userid", "userId");
                if (uid.isEmpty() || r.get("comment", "content").isEmpty())
                    return reply(1, "问题内容不能为空", null);
                Ask ask = new Ask();
                ask.id = String.valueOf(asks.size() + 1);
                ask.uid = uid;
                ask.type = r.get("type").isEmpty() ? "1" : r.get("type");
                ask.comment = r.get("comment", "content");
                ask.time = now();
                for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                    String key = ask.id + "-" + file.getKey();
                    images.put(key, file.getValue());
                    ask.images.add(accountBase() + "/image/" + key);
                }
                asks.add(ask);
                return reply(0, "提交成功", null);
            }
            case "/getasksbygameandppid": {
                String uid = r.get("uid", "userid", "userId"), lastId = r.get("lastid", "lastId", "id");
                int lines = number(r.get("lines", "count"), 5), after = number(lastId, 0);
                JSONArray list = new JSONArray();
                for (int i = asks.size() - 1; i >= 0 && list.length() < lines; i--) {
                    Ask ask = asks.get(i);
                    if (!ask.uid.equals(uid) || (after > 0 && number(ask.id, 0) >= after))
                        continue;
                    JSONArray imgs = new JSONArray(), replies = new JSONArray();
                    for (String image : ask.images)
                        imgs.put(new JSONObject().put("uri", image));
                    for (String text : ask.replies)
                        replies.put(new JSONObject().put("comment", text));
                    list.put(new JSONObject().put("createtime", ask.time).put("id", ask.id).put("type", ask.type)
                            .put("is_reply", ask.replies.isEmpty() ? "0" : "2").put("comment", ask.comment)
                            .put("imglist", imgs).put("replylist", replies));
                }
                return reply(0, "", list);
            }
            case "/hotgames":
                if (user == null)
                    return reply(3, "登录已过期，请重新登录", null);
                return reply(0, "", array(new JSONObject().put("id", "1").put("title", "RandomPvp 2")
                        .put("details", "The next match.").put("icon", accountBase() + "/image/game")
                        .put("url", accountBase() + "/games/1")));
        }
        if (path.startsWith("/image/")) {
            byte[] image = path.equals("/image/game") ? placeholderPng() : images.get(path.substring(7));
            return image == null ? null : new Reply(200, "image/png", image, null);
        }
        if (path.equals("/bbs") || path.startsWith("/games/"))
            return Reply.page("<html><body>" + path + "</body></html>");
        // the calls below need a signed-in user
        if (!path.matches("/(logout|userprofile|applyphonecode|bindphone|unbindphone|bindusername|modifypwd)"))
            return null;
        if (user == null)
            return reply(3, "登录已过期，请重新登录", null);
        switch (path) {
            case "/logout":
                user.token = user.longToken = "";
                return reply(0, "注销成功", null);
            case "/userprofile":
                return reply(0, "", userJson(user));
            case "/applyphonecode": {
                String type = r.get("type");
                if (!isPhone(phone))
                    return reply(1, "手机号格式不正确", null);
                if (type.equals("unbindphone") && !phone.equals(user.phone))
                    return reply(2, "该手机号不是绑定的手机号", null);
                if (!type.equals("unbindphone") && byPhone(phone) != null)
                    return reply(2, "该手机号已被绑定", null);
                return issueCode(type.equals("unbindphone") ? "unbind" : "bind", phone);
            }
            case "/bindphone":
                if (!takeCode("bind", phone, code))
                    return reply(1, "验证码错误", null);
                if (byPhone(phone) != null)
                    return reply(2, "该手机号已被绑定", null);
                if (user.bound == 0) { // a guest or third-party account becomes the phone's account
                    if (password.isEmpty())
                        return reply(4, "密码不能为空", null);
                    named(user, phone, password, phone);
                }
                user.phone = phone;
                return reply(0, "绑定手机成功", userJson(user));
            case "/unbindphone":
                if (!phone.equals(user.phone) || !takeCode("unbind", phone, code))
                    return reply(1, "验证码错误", null);
                user.phone = "";
                return reply(0, "解绑手机成功", userJson(user));
            case "/bindusername":
                if (name.isEmpty() || password.isEmpty())
                    return reply(1, "用户名和密码不能为空", null);
                if (byName(name) != null && byName(name) != user)
                    return reply(2, "用户名已存在", null);
                named(user, name, password, user.phone);
                return reply(0, "绑定账号成功", userJson(user));
            default: // "/modifypwd"
                if (!user.password.equals(r.get("op", "oldpwd", "oldPassword")) || user.password.isEmpty())
                    return reply(1, "原密码错误", null);
                if (password.isEmpty())
                    return reply(2, "密码不能为空", null);
                user.password = password;
                return reply(0, "修改密码成功", userJson(user));
        }
    }

    private Object pay(String path, Request r) throws Exception {
        if (path.startsWith("/page")) { // the pay page: the channel's page goes to the success address once paid
            Order order = order(r.get("order"));
            if (order == null)
                return null;
            return Reply.redirect(payBase() + (order.status == 2 ? "/paid" : "/unpaid") + "?order=" + order.sn);
        }
        if (path.equals("/paid") || path.equals("/unpaid"))
            return Reply.page("<html><body>" + path.substring(1) + " " + r.get("order") + "</body></html>");
        User user = byToken(r.get("t", "token"));
        switch (path) {
            case "/getpaylist":
                return reply(0, "", array(new JSONObject().put("type", "alipay").put("name", "支付宝"),
                        new JSONObject().put("type", "unionpay").put("name", "银联")));
            case "/recharge": {
                if (user == null)
                    return reply(3, "登录已过期，请重新登录", null);
                String amount = r.get("amount", "money");
                if (!isAmount(amount))
                    return reply(1, "金额不正确", null);
                Order order = new Order();
                order.sn = "BN" + (100000 + orders.size() + 1);
                order.uid = user.id;
                order.amount = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(amount));
                order.time = now();
                orders.add(order);
                return reply(0, "下单成功", new JSONObject().put("order_sn", order.sn)
                        .put("payurl", payBase() + "/page?order=" + order.sn)
                        .put("callbackurl", payBase() + "/paid").put("merchanturl", payBase() + "/unpaid"));
            }
            case "/orderlist": {
                if (user == null)
                    return reply(3, "登录已过期，请重新登录", null);
                int lines = number(r.get("lines", "count"), 5);
                String cursor = r.get("order", "lastorder", "order_sn");
                boolean started = cursor.isEmpty() || order(cursor) == null;
                JSONArray list = new JSONArray();
                for (int i = orders.size() - 1; i >= 0 && list.length() < lines; i--) {
                    Order order = orders.get(i);
                    if (started && order.uid.equals(user.id))
                        list.put(new JSONObject().put("order_sn", order.sn).put("pay_time", order.time)
                                .put("amount", order.amount).put("status", order.status));
                    started |= order.sn.equals(cursor);
                }
                return reply(0, "", list);
            }
        }
        return null;
    }

    private User newUser() {
        User user = new User();
        user.id = String.valueOf(nextId++);
        users.add(user);
        return user;
    }

    private User named(User user, String name, String password, String phone) {
        user.name = name;
        user.password = password;
        user.phone = phone;
        user.bound = 1;
        return user;
    }

    private User thirdUser(String type, String id) {
        for (User u : users)
            if (u.third.equals(type + ":" + id))
                return signIn(u);
        User user = newUser();
        user.third = type + ":" + id;
        user.name = type + user.id;
        user.nickname = type + " " + id;
        return signIn(user);
    }

    private User signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.longToken = UUID.randomUUID().toString().replace("-", "");
        user.expiry = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        return user;
    }

    private JSONObject userJson(User user) throws Exception {
        return new JSONObject().put("id", user.id).put("t", user.token).put("lt", user.longToken)
                .put("l", String.valueOf(user.expiry)).put("b", user.bound).put("u", user.name)
                .put("mp", user.phone).put("u2", user.nickname);
    }

    private JSONObject issueCode(String purpose, String phone) throws Exception {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("SdkServer: phone code " + code + " for " + phone); // a run shows the code on the console, to be typed
        return reply(0, "验证码已发送", null);
    }

    private boolean takeCode(String purpose, String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + phone)))
            return false;
        codes.remove(purpose + ":" + phone);
        return true;
    }

    private User byToken(String token) {
        for (User u : users)
            if (!token.isEmpty() && token.equals(u.token))
                return u;
        return null;
    }

    private User byLongToken(String token) {
        for (User u : users)
            if (!token.isEmpty() && token.equals(u.longToken))
                return u;
        return null;
    }

    private User byName(String name) {
        for (User u : users)
            if (!name.isEmpty() && name.equals(u.name) && u.bound == 1)
                return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users)
            if (!phone.isEmpty() && phone.equals(u.phone))
                return u;
        return null;
    }

    private Order order(String sn) {
        for (Order order : orders)
            if (order.sn.equals(sn))
                return order;
        return null;
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static boolean isAmount(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // the more-games icon: one solid square
    private static byte[] placeholderPng() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, 0x2E7D32);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }
}
