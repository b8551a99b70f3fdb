// Stands in for the cn.caldetra pay server (http://203.0.113.10:8080/pay/app): a local HTTP server on
// 127.0.0.1 speaking its protocol (form field jsonData; the AES key wrapped with RSA by the certificate
// asset caldetra_standin.cer, whose private key is here; AES content). It keeps tokens, SMS codes and
// saved cards in memory; pay and recharge-card answers are unpaid unless a test sets paid.
package standins;

import cn.caldetra.config.Urls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CaldetraPayServer {
	public static final String CERTIFICATE = "caldetra_standin.cer";
	private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQC8IQQg2vHISFwE0vAiIjSrBDC5wLkXkE56NFC+ipI+koHU1M+1vX2yncmUz1fflywHk6+Zz+k4pmJrzqw99D09MpwAiXrBldAiCtLi/RHv6OPmuztHus9QHWCstsVZbM+sWIQs1gQ5NHohB8gPlQUKuOkCOku76r++d9kvjhWk342UL3ptND2QYi4A4JzspeaHucneJhRrs7cnr2NSZ+09A/PJouo65PRwA2+1nqre9aIb7YJLwV89wUI6x5+T1plshs8mEuncalhU16yKRDuhV8tSsGtGLhNCLCXkTh1kzAgySMMadx187f/i1/H45A/Ue0ZCNSOXC48O9mtMRzbBAgMBAAECggEAIZZRat48AXJtv0y7o5Rwy8GFQ3yVbxAL+sRhUAtkXbiBZnKSHNPWX6/M//zepuQR785dsPvOGxeVhcLRvIPg9Q6WjH//AxXQoWtGSFE/RRJSsexmgoFnJtn/2wYMiNEk6JOrEWgqO95TGZeOj72et1HZA9VNlSCtl/9ErrlSwur6LjurZHmQokuZFRaFMBQp+hzo+dl3Ms5FbFQPXJsqaf8UN98D8phmaatVwcEyDK86OIYAEg6YH//lBjStnWyOmIP5bfFUMXcXLphFSFDdCNIMTAEMPnzfAozfHSiZWlSUa/s3EhNcWAbbSwCdbpmKy9COYdbEGURhXD1v1wEmewKBgQDjYrS72giYWZOfLXFIfCeyTs8uOwvXK9niJA7TuwJcq3Rz1rzAbVi0pRlnPeQl5kAblVn5doZQBpHqjchpvXw7qUe/uX3eId092zg38VLlD1GCj7e8E8u9YyJCT30Ds33/xfo8uJYIITki/YoF6TXuTt/lpxqvfm8l+IyI3oo/iwKBgQDTzaWi4iJa7PVzhC94AJJ2jfxtQg7DMHAB4C7T3MljmlWXXGKxo4givDpJ0cvUj3wmGP/YsQcR6mYSw65yRuWbOzWnP0Z2hAKztuLhKUGP8fP39baR/3qqVqJRuLoo2Hs68Pgy1yS25Xc+U+rw7Lp5JCBgwuYTWDyb1Y553kZsYwKBgCXInxOf9VGrgNYwbOSIjOgaJF8gPKVyifAD4drY9lmDvAQLqK2o/dZ2oLQBGsoZaomq1ZqYUVU24kRBbw3zCJO5W0zGe93Pbr36kWrqVMXvN7IkQ3mjKHW95VFzd+iHiOZZdW1llrifHKlty+OTjvycaqP0koCa18lNdbzAjeRlAoGAfMsQKtZ+U4CGZled+GCt6zhhYKapOAxUEmbacG4IIq2OfK4sYGnwDjdFSLVaGZWpGnFkXXKAreej2K5/HEn1gu7x/+biR3YkeWrqZqv+OyfeDV0zAva6eZ6t6OSkmuhiQyozsxDcSv8MsSaUqPtyK2pDwX9UPFWi8FZ1qgxzBe0CgYANXhaFq1EeNQOdSVjJJR9FIW70T7b2sJw3ngQcIz4OH4eG9lhaRhzUU8p5Ex0cy9ToT7VYnx5SLYT5L/buwx87S7w0NTZy3OpWCE4U9iDrogmAcGr+GYycNdM9T5Gn2iDH95wdj9CST+rilJqkLlPKMdX0jc2ZNw6lc3qCNzWm9g==";
	private static final String BASE = "/pay/app";

	/** pay and recharge-card answers: unpaid unless a test sets this */
	public volatile boolean paid;
	/** the SMS code last sent (the stand-in has no phone to send it to; it prints it) */
	public volatile String lastCode;
	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, List<Map<String, String>>> cards = new HashMap<>();
	private final Map<String, String[]> pars = new LinkedHashMap<>();
	private final Random random = new Random();

	public CaldetraPayServer() throws IOException {
		pars.put("1", new String[] { "101", "骏网一卡通", "0", "10", "30", "50", "100" });
		pars.put("2", new String[] { "102", "盛大一卡通", "1", "10", "20" });
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(BASE, this::handle);
		server.start();
	}

	/** RunApp's start: the example host's settings point at this server, with one saved card for its user */
	public static CaldetraPayServer startForExample() throws IOException {
		CaldetraPayServer server = new CaldetraPayServer();
		server.addCard("player1", "1", "6222020200112233446", "13800138000");
		cn.caldetra.example.PayExampleActivity.requestUrl = server.url();
		cn.caldetra.example.PayExampleActivity.certificateFileName = CERTIFICATE;
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<Map<String, String>> cards(String userCode) {
		return cards.computeIfAbsent(userCode, k -> new ArrayList<>());
	}

	/** cardType "1" deposit, "2" credit */
	public synchronized void addCard(String userCode, String cardType, String cardNo, String phone) {
		Map<String, String> card = new LinkedHashMap<>();
		card.put("cardType", cardType);
		card.put("bankName", cardNo.startsWith("62") ? "银联" : cardNo.startsWith("4") ? "VISA" : "MasterCard");
		card.put("cardNo", cardNo);
		card.put("bankId", cardNo.startsWith("62") ? "UPOP" : cardNo.startsWith("4") ? "VISA" : "MC");
		card.put("userPhone", phone);
		cards(userCode).add(card);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String jsonData = "";
			for (String field : body.split("&")) {
				if (field.startsWith("jsonData=")) {
					jsonData = URLDecoder.decode(field.substring("jsonData=".length()), "UTF-8");
				}
			}
			JsonObject request = JsonParser.parseString(jsonData).getAsJsonObject();
			answer = answer(exchange.getRequestURI().getPath().substring(BASE.length()), request);
		} catch (Exception e) {
			answer = gson.toJson(Map.of("respcode", "9999", "respmsg", "请求格式错误: " + e));
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, JsonObject request) throws Exception {
		if (path.equals(Urls.INIT_TOKEN_URL)) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return reply("0000", "成功", Map.of("token", token), null);
		}
		if (!request.has("token") || !tokens.contains(request.get("token").getAsString())) {
			return reply("1001", "token无效", null, null);
		}
		String content = request.has("content") ? request.get("content").getAsString() : "{}";
		byte[] key = null;
		boolean plain = path.equals(Urls.GET_BANK_CARD_BIN_URL) || path.equals(Urls.PAR_LIST_URL);
		if (request.has("key") && !plain) {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			key = rsa.doFinal(Base64.getDecoder().decode(request.get("key").getAsString()));
			content = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
		}
		JsonObject node = JsonParser.parseString(content).getAsJsonObject();
		switch (path) {
		case Urls.GET_BINDING_INFO_URL:
			return reply("0000", "成功", cards(text(node, "userCode")), key);
		case Urls.GET_BANK_CARD_BIN_URL: {
			String cardNo = text(node, "cardNo");
			if (cardNo.length() < 13) {
				return reply("2001", "未知的卡号", null, null);
			}
			return reply("0000", "成功", Map.of("cardType", cardNo.startsWith("4") || cardNo.startsWith("5") ? "2" : "1"), null);
		}
		case Urls.SHORTMSG_URL: {
			if (text(node, "phone").isEmpty()) {
				return reply("3001", "手机号不能为空", null, key);
			}
			String ref = UUID.randomUUID().toString();
			lastCode = String.format("%06d", random.nextInt(1000000));
			codes.put(ref, lastCode);
			System.out.println("cn.caldetra pay server stand-in: SMS code to " + text(node, "phone") + ": " + lastCode);
			return reply("0000", "成功", Map.of("externalRefNumber", ref, "token", UUID.randomUUID().toString()), key);
		}
		case Urls.PAY_URL: {
			if ("11".equals(text(node, "channelType"))) {
				return reply("0000", "成功", Map.of("tn", String.valueOf(System.currentTimeMillis()) + random.nextInt(1000)), key);
			}
			String code = codes.get(text(node, "externalRefNumber"));
			if (code == null || !code.equals(text(node, "validCode"))) {
				return reply("3002", "验证码错误", null, key);
			}
			if (!paid) {
				return reply("4001", "支付未完成", null, key);
			}
			codes.remove(text(node, "externalRefNumber"));
			if ("1".equals(text(node, "savePciFlag"))) {
				addCard(text(node, "userCode"), text(node, "expiredDate").isEmpty() ? "1" : "2", text(node, "cardNo"), text(node, "phone"));
			}
			return reply("0000", "成功", Map.of("merOrderNo", text(node, "merOrderNo"), "amount", text(node, "amount")), key);
		}
		case "/card/unbind": {
			if (!cards(text(node, "userCode")).removeIf(card -> card.get("cardNo").equals(text(node, "cardNo")))) {
				return reply("5001", "该卡未绑定", null, key);
			}
			return reply("0000", "成功", Map.of("cardNo", text(node, "cardNo")), key);
		}
		case Urls.GAME_CARD_LIST_URL: {
			List<Map<String, String>> games = new ArrayList<>();
			pars.forEach((id, game) -> games.add(Map.of("id", id, "gameId", game[0], "name", game[1], "parFlag", game[2])));
			return reply("0000", "成功", games, null);
		}
		case Urls.PAR_LIST_URL: {
			String[] game = pars.get(text(node, "id"));
			if (game == null) {
				return reply("6001", "没有该游戏", null, null);
			}
			List<Map<String, String>> values = new ArrayList<>();
			for (int i = 3; i < game.length; i++) {
				values.add(Map.of("par", game[i]));
			}
			return reply("0000", "成功", values, null);
		}
		case Urls.GAME_CARD_URL: {
			if (text(node, "cardNum").isEmpty() || text(node, "cardPwd").isEmpty()) {
				return reply("6002", "卡号或密码为空", null, key);
			}
			if (!paid) {
				return reply("4001", "充值卡支付未完成", null, key);
			}
			return reply("0000", "成功", Map.of("merOrderNo", text(node, "merOrderNo"), "par", text(node, "par"), "cardNum", text(node, "cardNum")), key);
		}
		case "/channel/list":
			return reply("0000", "成功", List.of(Map.of("name", "银行卡支付", "type", "10"), Map.of("name", "银联支付", "type", "11")), null);
		default:
			return reply("9998", "没有该接口: " + path, null, null);
		}
	}

	private static String text(JsonObject node, String name) {
		return node.has(name) && !node.get(name).isJsonNull() ? node.get(name).getAsString() : "";
	}

	/** the content goes out AES-encrypted (Base64 text) when the request came with a key, else as JSON */
	private String reply(String code, String message, Object content, byte[] key) throws Exception {
		Map<String, Object> response = new LinkedHashMap<>();
		response.put("respcode", code);
		response.put("respmsg", message);
		if (content != null) {
			response.put("content", key == null ? content
					: Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, gson.toJson(content).getBytes(StandardCharsets.UTF_8))));
		}
		return gson.toJson(response);
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
