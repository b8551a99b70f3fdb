// Stands in for the com.fentenix pay server (http://api.payment.example:9988/, modules "passport" and "pay"): a local
// HTTP server on 127.0.0.1 speaking the protocol as the SDK writes it: {"Header","Body"} JSON, each side's Body-Sign
// made and checked as the SDK does (the BegSession key and IV, the Init key sent under RSA, the fixed config key,
// the session key sent under RSA in the credential; the private halves of both key pairs are only here). Passport:
// Init, BegSession, GetConfig, UserAuth, UserRegister (named or silent), HelpInfo, EndSession; pay: Pricing,
// GetChargeList, wallet Order, card Pay, channel Charge, Query. Accounts, balances and orders live in memory; an
// order stays unpaid unless a test sets it paid.
package standins;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks each request's signature in one of three ways before it answers. Commands 1 and 769 open
 * an RSA credential and compare a 3DES-wrapped MD5 of the body. Commands 17, 19 and 273 use the
 * fixed config key. All others use the session key and then go to the session commands, where
 * everything after HelpInfo needs a logged-in account. Accounts, orders, settings, the command log
 * and the error fields are public, so a test reads and changes them directly between calls.
 */
public class FentenixPayServer extends StandInServer {
	// the app's shared keys (CryptoConfig, DesProxy's key table) and the fixed config key (OpenIdManager)
	static final String KEY = "mEq5w1LXly8WkyTCKCNqno2y", IV = "AxNFiDjh", CONFIG_KEY = "abcdefghijklmnopqrstuvwx";
	static final String[] KEYS = { "sZNZgpl7KAbiqVRc8fMiSJYc", "OLlni2ZIk1lemOunCB0eRuwj", "XylWluYp4nH6nAyPjvfJpGrS",
			"QtQl3JF2PfWwIck5Vfwnv7UH" };
	/** the private half of the credential key pair (the app holds the public half) */
	private static final String CREDENTIAL_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgGQQxRARWvf86oC+1GVnnk2JJE9GfL0NMwjFZAuXOPGwpnDYEgqfkA5VdA2/D49UppGJBWGw+mSM5QxqJBTS00akx02km5FKWylcG5LAFc69IvAG4Vc5AuPv8JfEy5M4YlGC6umCoel+UCpF3NVdPwawCwygwVq0c8mzWyU4ILHodmvnaO4BiARMSYPwQRm6aEEr3lrcDsyd93FUmYNiVIZgjtJYsLB4eKnHQPgZ7Shfk8AV2I1cF08ED7OxYOWhn31FOW+5pE7ibWgyTR6WFk9zec5GkqDibVOrigv+VE+M9EZc0RMwqKzBYnnatuG1HOd/Ldo6xPA6Z9gtIsbgbkVAV3iL4ocQx1HouSLoWJVAXnATaREsjSxhqDdVYuwAOzsw0byvO4x7HGBOkUloH1Kj2x5ZHagqoPQ7lOYb3F8sKoPO/gnACxL8p+LDe32Zu4OLNPPXIA6MAstyfvaC4z262Efl3+AAC0MC3OPtHPC0/GyT+h58Sr+LTm628cRSaSWxEElt8vVF8rUr0UpwAVezx7pAwYSncNJageHIGG19FlpUmq057eb2gPBQuQ+BeNDRoU2ZXfSqgkOnRar5WT7h+nsbmCStDDEICQOicWkE1XD7AngOGJAY53/fB+tnnicOxOOs3SKJ3692g0iAfz4AGPTK7xuUctStAxn/A4LyBywFnastsBfhU0Ekm1PsY53pLmdTsXPkGEOfvARxiprTCzHNkbPHI+JKf99bfpFnD5jCFr6+HqkUN69kgQxjp/5MZC7tV1LNgTwdV1qrCazIrHIIYHKM0TVdA==";
	/** the result key pair (modulus, private exponent; public exponent 65537): handed to the app in pricing */
	public static final String RESULT_MODULUS = "122014224005991070530371541060129892433178520869461223124906743429952667836627078927087940284346258395581770386383755873733200821520572273013324624572364327041964949975593053715308241111064225965091119653154193852048522310226327916906301341071371973159072572966607267986500164559618771307001936528349021416971";
	private static final String RESULT_PRIVATE = "52013875982717831583342541070508398840321368327067269659332050566031671178413527184109478243802215039683896135843712278565667707579561898827322937597123975022059810060225249335673428533599160049621798881258025912504415308875282766842223076451416564479843263982957927139604102125116733235538404487986226514929";
	public static final String APP_ID = "300001", CONFIG_VERSION = "2.0";

	public static class Account {
		public String id, name = "", password = "", dc = "";
		public int balance;
		public boolean active;
		/** bound fast-pay cards, "bindId,detailId,cardNo,label" joined by "&" */
		public String cards = "";
	}

	public static class Order {
		public String id, waresId, exOrderNo, userId;
		public int payType, amount;
		public boolean paid, balance;
		/** a card pay's "cardId:password", a fast pay's bound card */
		public String card = "", bindId = "";
	}

	private static class Session {
		String key = "", deviceId = "";
		Account user;
	}

	private final Random random = new Random();
	private final Map<String, Session> sessions = new HashMap<>();
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final Map<String, Order> orders = new LinkedHashMap<>();
	/** the app's settings (GetConfig) */
	public final Map<String, String> config = new LinkedHashMap<>();
	/** the commands received, in order (CommandID) */
	public final java.util.List<Integer> commands = new java.util.ArrayList<>();
	public volatile int pricingError;
	/** com.fentenix channels: a test's error answer to Charge */
	public volatile int chargeError;
	/** the fast-pay gateway, where a one-click (15) charge order is placed */
	public FastPayGateway fastPayGateway;
	/** account centre: a test's error answer to GetChargeList */
	public volatile int chargeListError;
	/** a test's answer to Query (its retCode: 317 closed, or an error) */
	public volatile int queryError;
	private int next = 1;

	public FentenixPayServer() throws IOException {
		String[][] settings = { { "query_pertime_period", "2" }, { "query_max_times", "3" },
				{ "is_push_pay_result", "true" }, { "reg_fee_type", "" }, { "is_must_lead_reg", "false" },
				{ "yingyongdou_unit", "币" }, { "is_aipay_show_confirm_dlg", "true" },
				{ "shenzhoufu_pay_szx", "1000#3000#5000#10000" }, { "shenzhoufu_pay_unicom", "2000#3000#5000" },
				{ "shenzhoufu_pay_telecom", "5000#10000" }, { "dianka_num", "2" }, { "dianka_0", "SNDACARD#盛大一卡通" },
				{ "dianka_1", "JUNNET#骏网一卡通" }, { "bargainor_id", "1900000109" },
				{ "tenpay_wappay_callback_url", "http://www.paysdk.example/" }, { "ali_partner", "2088000000000001" },
				{ "aipaykey", "alipay-app-key" }, { "ali_wappartner", "2088000000000002" },
				{ "ali_wapseller", "seller@paysdk.example" }, { "ali_waprsa_private", "wap-private-key" },
				{ "ali_wapalipay_public", "wap-public-key" }, { "ali_wappay_callback_url", "http://www.paysdk.example/" },
				// com.fentenix channels: the public half of the Alipay app stand-in's key
				{ "ali_alipay_public", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJBBVtMPqQNjoSWSRSmfh9CBTKQG3f6lgNP5vZnqnpDlZbjXGCYAbvyI31Rhn+RBk7cRNtvw4M8vfQgmhNKpNr4V5kDXnsAV8rx8+fptiS+KvM8ovGNty5tJrYE/Kwqw3/XQuAQP78GOWVdbqJTGJJVTiGdl8D67y59Tn8MiF7wwIDAQAB" } };
		for (String[] s : settings)
			config.put(s[0], s[1]);
		Account player = new Account(); // a registered account with a wallet balance
		player.id = "U0";
		player.name = "player01";
		player.password = "pass1234";
		player.balance = 5000;
		player.active = true;
		player.cards = "B0001,工商银行 储蓄卡,6222020000001234,中国工商银行";
		accounts.put(player.id, player);
		start();
	}

	/** http://127.0.0.1:port/ (the SDK adds the module) */
	public String url() {
		return super.url() + "/";
	}

	/** A test's own call: the order is paid (a recharge adds to its user's balance). */
	public synchronized void setPaid(String orderId) {
		Order order = orders.get(orderId);
		if (order != null && !order.paid) {
			order.paid = true;
			Account user = accounts.get(order.userId);
			if (order.balance && user != null)
				user.balance += order.amount;
		}
	}

	public synchronized Order lastOrder() {
		Order last = null;
		for (Order o : orders.values())
			last = o;
		return last;
	}

	@Override
	protected Object answer(Request r) {
		int status = 200;
		String text = "", sign = null;
		try {
			String body = r.text;
			JSONObject request = new JSONObject(body);
			JSONObject header = request.getJSONObject("Header"), in = request.optJSONObject("Body");
			int command = header.getInt("CommandID");
			commands.add(command);
			if (command == 2 || command == 257 || command == 258) // com.fentenix login: RunApp shows each login and session end
				System.out.println("fentenix pay server: " + (command == 2 ? "EndSession" : command == 257 ? "UserAuth" : "UserRegister"));
			String got = r.headers.getFirst("Body-Sign");
			Session session = sessions.get(header.optString("TokenID"));
			JSONObject out = new JSONObject();
			int ret = 0;
			String message = "";
			String signKey = session == null ? null : session.key;
			if (command == 769) {
				String desKey = credential(in.optString("Credential"));
				if (desKey == null || !md5(body).equals(des(false, got, desKey, null))) {
					ret = 996;
					message = "验签失败";
				} else {
					out.put("KeyIndex", random.nextInt(KEYS.length));
				}
			} else if (command == 1) {
				String key = credential(in.optString("Credential"));
				if (key == null || !md5(body).equals(des(false, got, KEY, IV))) {
					ret = 996;
					message = "验签失败";
				} else {
					Session s = new Session();
					s.key = key;
					s.deviceId = in.optString("DeviceID");
					String token = "TK" + (next++) + random.nextInt(100000);
					sessions.put(token, s);
					signKey = key;
					out.put("TokenID", token).put("UserID", "").put("CfgVersion", CONFIG_VERSION);
				}
			} else if (command == 17 || command == 19 || command == 273) {
				signKey = CONFIG_KEY;
				if (!md5(CONFIG_KEY + body + CONFIG_KEY).equals(got)) {
					ret = 996;
					message = "验签失败";
				} else if (command == 17) {
					JSONArray items = new JSONArray();
					for (Map.Entry<String, String> e : config.entrySet())
						items.put(new JSONObject().put("Name", e.getKey()).put("Value", e.getValue()));
					out.put("Configs", items);
				} else if (chargeListError != 0) { // account centre: a test's error for GetChargeList
					ret = chargeListError;
					message = "系统繁忙";
				} else if (session == null || session.user == null) {
					ret = 9;
					message = "会话已经失效";
				} else {
					JSONArray items = new JSONArray();
					for (int id : new int[] { 22, 1, 20, 9, 21, 2, 8, 15 })
						items.put(new JSONObject().put("PayAccount", id).put("PayAccountDesc", channelName(id))
								.put("FeeRate", "0").put("upperlimit", 100000).put("lowerlimit", 100)
								.put("Minrechrfee", id == 22 || id == 15 ? 1000 : 100) // account centre: bank cards from 10.00
								.put("Remark", ""));
					out.put("PayAccounts", items);
				}
			} else if (session == null) {
				ret = 9;
				message = "会话已经失效，请重新支付!";
			} else if (!md5(session.key + body + session.key).equals(got)) {
				ret = 996;
				message = "验签失败";
			} else {
				String[] error = new String[1];
				ret = answer(command, session, in, out, error);
				message = error[0] == null ? "" : error[0];
			}
			JSONObject head = new JSONObject().put("CommandID", command | 0x8000).put("MsgID", header.optInt("MsgID"))
					.put("RetCode", ret).put("ErrorMsg", message);
			text = new JSONObject().put("Header", head).put("Body", out).toString();
			if (command == 1)
				sign = des(true, md5(text), KEY, IV);
			else if (command == 769)
				sign = ret == 0 ? des(true, md5(text), KEYS[out.getInt("KeyIndex")], null) : "-";
			else
				sign = signKey == null ? "-" : md5(signKey + text + signKey);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			text = String.valueOf(e);
		}
		Reply reply = new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
		if (sign != null)
			reply.headers.put("Body-Sign", sign);
		return reply;
	}

	/** The commands of a session (signed with its key). */
	private int answer(int command, Session session, JSONObject in, JSONObject out, String[] error) throws Exception {
		Account user = session.user;
		switch (command) {
		case 2: // EndSession
			sessions.values().remove(session);
			return 0;
		case 257: { // UserAuth: 1 name, 3 name and password, 4 certificate
			Account found = null;
			int type = in.optInt("LoginType");
			if (type == 4) {
				String dc = des(false, in.optString("Account"), session.key, null);
				for (Account a : accounts.values())
					if (!a.dc.isEmpty() && a.dc.equals(dc))
						found = a;
			} else {
				for (Account a : accounts.values())
					if (!a.name.isEmpty() && a.name.equals(in.optString("Account")))
						found = a;
				if (found != null && type == 3
						&& !found.password.equals(des(false, in.optString("Password"), session.key, null)))
					found = null;
				if (type != 1 && type != 3)
					found = null;
			}
			if (found == null) {
				error[0] = "用户名或密码错误";
				return 101;
			}
			return login(session, found, out);
		}
		case 258: { // UserRegister: 0 the device's own account, 1 a named account
			Account account = null;
			if (in.optInt("RegisterType") == 0) {
				account = accounts.get("D" + session.deviceId);
				if (account == null) {
					account = new Account();
					account.id = "D" + session.deviceId;
					accounts.put(account.id, account);
				}
			} else {
				Map<String, String> info = new HashMap<>();
				JSONArray params = in.optJSONArray("UserInfo");
				for (int i = 0; params != null && i < params.length(); i++)
					info.put(params.getJSONObject(i).getString("ParamName"), params.getJSONObject(i).getString("ParamValue"));
				String name = info.getOrDefault("UserName", "");
				for (Account a : accounts.values())
					if (a.name.equals(name)) {
						error[0] = "用户名已存在";
						return 102;
					}
				if (name.length() < 6) {
					error[0] = "用户名至少6位";
					return 103;
				}
				account = new Account();
				account.id = "U" + (next++);
				account.name = name;
				account.password = des(false, info.getOrDefault("Password", ""), session.key, null);
				account.active = true;
				if (user != null && user.name.isEmpty()) { // the device's account becomes the named one
					account.balance = user.balance;
					user.balance = 0;
				}
				accounts.put(account.id, account);
			}
			return login(session, account, out);
		}
		case 259: // HelpInfo
			out.put("HelpItems", new JSONArray()
					.put(new JSONObject().put("Question", "支付成功后多久到账？").put("Answer", "支付成功后即时到账，如未到账请联系客服。"))
					.put(new JSONObject().put("Question", "充值卡支付失败怎么办？").put("Answer", "请核对卡号、密码和面额后重试。")));
			return 0;
		}
		if (user == null) {
			error[0] = "会话已经失效，请重新支付!";
			return 9;
		}
		switch (command) {
		case 513: // Pricing
			return pricing(session, in, out, error);
		case 514: { // Order: from the wallet
			Order order = orders.get(in.optString("OrderID"));
			int amount = in.optInt("Amount");
			if (order == null) {
				error[0] = "订单不存在";
				return 201;
			}
			if (user.balance < amount) {
				error[0] = "余额不足:" + user.balance;
				return 106;
			}
			user.balance -= amount;
			order.payType = 7;
			order.paid = true;
			return 0;
		}
		case 515: { // Pay: a prepaid card, checked by the card's issuer later (unpaid until then)
			String password = des(false, in.optString("CardPwd"), session.key, null);
			if (in.optString("CardID").isEmpty() || password.isEmpty()) {
				error[0] = "充值卡卡号或密码不能为空";
				return 202;
			}
			Order order = newOrder(user, in.optString("Key").isEmpty(), in.optInt("PayType"), in.optInt("Amount"));
			order.card = in.optString("CardID") + ":" + password;
			out.put("TradeID", order.id);
			return 0;
		}
		case 516: { // Charge: a channel's order
			int payType = in.optInt("PayType");
			if (chargeError != 0) { // com.fentenix channels
				error[0] = "该支付渠道暂不可用";
				return chargeError;
			}
			Order order = newOrder(user, in.optString("UserInfo").isEmpty(), payType, in.optInt("ChannelID"));
			String param = payType == 22 ? "TN" + order.id : payType == 9 || payType == 21 ? "TOKEN" + order.id
					: payType == 20 ? "RT" + order.id // com.fentenix channels: Alipay WAP's request token
					: payType == 15 ? "FP" + order.id
							: "partner=\"" + config.get("ali_partner") + "\"&out_trade_no=\"" + order.id + "\"";
			order.bindId = in.optString("BindID"); // a saved card's bind id
			if (payType == 15 && fastPayGateway != null)
				fastPayGateway.addOrder(param, order.amount);
			out.put("TransID", order.id).put("PayParam", param);
			return 0;
		}
		case 517: { // Query
			Order order = orders.get(in.optString("TradeID"));
			if (order == null) {
				error[0] = "订单不存在";
				return 201;
			}
			if (queryError != 0) { // 317 (closed) or another error, set by a test
				out.put("ResultMessage", "订单已关闭");
				error[0] = "查询失败";
				return queryError;
			}
			if (order.payType == 15 && fastPayGateway != null && "O".equals(fastPayGateway.status("FP" + order.id)))
				setPaid(order.id);
			out.put("PayStatus", order.paid ? 1 : 0).put("Balance", user.balance)
					.put("ResultMessage", order.paid ? "支付成功" : "等待支付结果")
					.put("ResultDescription", order.paid ? "支付成功" : "支付未完成");
			return 0;
		}
		}
		error[0] = "不支持的命令";
		return 200;
	}

	private int login(Session session, Account account, JSONObject out) throws Exception {
		session.user = account;
		if (!account.name.isEmpty())
			account.dc = "DC" + Long.toHexString(random.nextLong());
		out.put("UserID", account.id).put("UserName", account.name).put("Balance", account.balance)
				.put("Active", account.active ? 1 : 0).put("DC", account.dc);
		return 0;
	}

	private Order newOrder(Account user, boolean balance, int payType, int amount) {
		Order order = new Order();
		order.id = "T" + (10000 + next++);
		order.userId = user.id;
		order.balance = balance;
		order.payType = payType;
		order.amount = amount;
		orders.put(order.id, order);
		return order;
	}

	/**
	 * The app 300001 ("星河游戏") sells wares 1 ("元宝", the game's price, or a monthly fee of 10.00) and wares 2 (a
	 * trial that needs no payment, 3 more times); pricingError set by a test answers that error instead.
	 */
	private int pricing(Session session, JSONObject in, JSONObject out, String[] error) throws Exception {
		if (pricingError != 0) {
			error[0] = "商品价格有误，请联系开发者";
			return pricingError;
		}
		String wares = in.optString("WaresID");
		if (!APP_ID.equals(in.optString("AppID")) || !(wares.equals("1") || wares.equals("2"))) {
			error[0] = "商品不存在";
			return 201;
		}
		int quantity = Math.max(1, in.optInt("Quantity")), price = in.optInt("Price");
		out.put("AppName", "星河游戏").put("WaresName", wares.equals("1") ? "元宝" : "试玩关卡").put("ServicePhone", "400-000-0000")
				.put("PrivateKey", des(true, RESULT_PRIVATE, session.key, null))
				.put("ModuleKey", des(true, RESULT_MODULUS, session.key, null));
		if (wares.equals("2")) {
			out.put("TransID", "").put("PayType", 100).put("PriceType", 2).put("PriceResult", "");
			return 0;
		}
		Order order = newOrder(session.user, false, 0, price * quantity);
		order.waresId = wares;
		order.exOrderNo = in.optString("ExOrderNo");
		out.put("TransID", order.id).put("OrderID", order.id)
				.put("FeeInfos", new JSONArray()
						.put(new JSONObject().put("FeeType", 2).put("Name", "按次计费").put("PriceType", 0).put("Price", price)
								.put("ProductID", "P1").put("Key", "K1"))
						.put(new JSONObject().put("FeeType", 3).put("Name", "包月").put("PriceType", 1).put("Price", 1000)
								.put("ProductID", "P2").put("Key", "K2")))
				.put("Notices", new JSONArray());
		JSONArray channels = new JSONArray();
		for (int id : new int[] { 22, 1, 20, 9, 21, 15, 2, 8, 7 })
			channels.put(new JSONObject().put("PayAccount", id).put("PayAccountDesc", channelName(id))
					.put("Amount", id == 7 ? session.user.balance : 0).put("Discount", 100).put("IfSplit", 1)
					.put("IfPrimary", id == 22 ? 1 : 0).put("Minpayfee", 1)
					.put("PayAccountInfo", id == 15 && !session.user.cards.isEmpty() ? des(true, session.user.cards, session.key, null) : ""));
		out.put("PayAccounts", channels);
		return 0;
	}

	private static String channelName(int id) {
		switch (id) {
		case 22: return "银联支付";
		case 1: case 20: return "支付宝";
		case 9: case 21: return "财付通";
		case 15: return "快捷支付";
		case 2: return "话费充值卡";
		case 8: return "游戏点卡";
		default: return "爱贝余额";
		}
	}

	/** The key in a credential: RSA of "code:key" with the credential key; null when it does not open. */
	private static String credential(String text) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(CREDENTIAL_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			String plain = new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
			return plain.startsWith("1:") ? plain.substring(2) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	/** Triple DES as the app does it (Base64 text; ECB, or CBC with the IV); "" when it does not open. */
	static String des(boolean encrypt, String text, String key, String iv) {
		try {
			byte[] k = new byte[24];
			byte[] kb = key.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(kb, 0, k, 0, Math.min(24, kb.length));
			Cipher cipher = Cipher.getInstance(iv == null ? "DESede/ECB/PKCS5Padding" : "DESede/CBC/PKCS5Padding");
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (iv == null)
				cipher.init(mode, new SecretKeySpec(k, "DESede"));
			else
				cipher.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			if (encrypt)
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** The game server's view of a pay result: the result signature opened with the public half. */
	public static String openResult(String sign) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new java.security.spec.RSAPublicKeySpec(new BigInteger(RESULT_MODULUS), BigInteger.valueOf(65537))));
		return new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
	}
}
