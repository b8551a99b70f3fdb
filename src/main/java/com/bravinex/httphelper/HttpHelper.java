/*
 * Turns each SDK call into a request to the account server or the pay server. Each public biu
 * method picks its base through account() or pay() and builds an ordered parameter map with
 * params(). params() always places appid, channel, source and device first, taken from what
 * biuInit stored, so biuInit should run before the first request. The one shared instance carries
 * the test flag, the init bean and the device id for every caller.
 */
package com.bravinex.httphelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bravinex.bean.InitParamsBean;
import com.bravinex.bean.PayParamsBean;
import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.NetUtils;
import com.sp.util.warnview.SPPopupWarn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:SDK服务器请求. Each biu… call posts its form to the HttpConfig endpoint of its name (account base
 * or pay base) on a background thread, with the loading dialog up, and hands the server's JSON reply to the
 * callback on the main thread. A failed request shows a toast and calls no callback.
 */
public class HttpHelper {
	/** Server bases (settings): isOpenTest picks the test pair or the online pair. */
	public static String accountBaseTest = HttpConfig.URL_BASE_ACCOUNT_TEST;
	/**
	 * Public and not final, so a caller can point the helper at other hosts. account() and pay()
	 * read these each time a URL is built, so a change applies only to requests built afterwards.
	 */
	public static String accountBaseOnline = HttpConfig.URL_BASE_ACCOUNT_ONLINE;
	public static String payBaseTest = HttpConfig.URL_BASE_PAY_TEST;
	public static String payBaseOnline = HttpConfig.URL_BASE_PAY_ONLINE;

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds, so each phase can
	 * wait up to 15 s on its own.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * The shared instance; every caller sees the same test flag, init parameters and device id.
	 */
	private static HttpHelper httpHelper;
	/**
	 * Read when each request URL is built; a request that has already been posted keeps the URL it
	 * had.
	 */
	private boolean isTest = false;
	/**
	 * Starts as an empty bean so params() can read it before biuInit. Whatever its getters return
	 * is sent, and null goes out as an empty string.
	 */
	private InitParamsBean initParams = new InitParamsBean();
	/**
	 * Null until biuInit runs or the first params() call fills it from the device UUID factory.
	 */
	private String device;

	public interface BIUHttpCallback {
		/**
		 * Receives the whole parsed reply; the screens then read its "code", "message" and "data"
		 * keys.
		 */
		void onBack(JSONObject json);
	}

	public static HttpHelper getInstance() {
		if (httpHelper == null) {
			httpHelper = new HttpHelper();
		}
		return httpHelper;
	}

	/** Keeps the game's init parameters and the device id that every request carries. */
	public void biuInit(Activity activity, InitParamsBean bean) {
		initParams = bean;
		// Storing the id here lets every later params() call reuse it without asking the factory
		// again.
		device = new NetUtils.DeviceUuidFactory(activity).getDeviceUuid().toString();
	}

	public void isOpenTest(boolean open) {
		// Switches both the account base and the pay base, for requests built after this call.
		isTest = open;
	}

	/** The form a password travels in (and is kept in): lower-case hex MD5 of its UTF-8 text. */
	public String executePass(String password) {
		try {
			// MD5 and UTF-8 are always present on the platform, so the catch below is not expected
			// to run.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0–255, so -1 prints as "ff" rather
				// than as a sign-extended value. %02x pads 0x0a to "0a", giving 32 characters for
				// the 16-byte digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters of a WeChat login; the caller adds "id" (openid) and "t" (access token). */
	public Map<String, String> WeixinMap() {
		// Returns a new empty, mutable map on each call; biuWeixinLogin copies its entries in
		// after the common parameters.
		return new HashMap<String, String>();
	}

	// ============================ 登录 =================================

	/** @param isEncoded true when password is already in executePass form */
	public void biuLogin(Context context, String userName, String password, boolean isEncoded, BIUHttpCallback callback)
			throws UnsupportedEncodingException, JSONException {
		// With isEncoded true, a password already in hashed form goes out unchanged, so it is not
		// hashed twice. deviceInfo() is evaluated as an argument before params() runs, so call
		// biuInit first: a device id that is still null is left out of the JSON, because
		// JSONObject.put with a null value removes the key.
		post(context, account(HttpConfig.URL_LOGIN), params(context, "u", userName, "p", isEncoded ? password : executePass(password),
				"deviceinfo", deviceInfo()), null, callback);
	}

	public void biuQuickVisitIn(Context context, BIUHttpCallback callback) throws UnsupportedEncodingException, JSONException {
		// Sends only the common parameters and deviceinfo, with no credentials.
		post(context, account(HttpConfig.URL_QUICK_VISIT_IN), params(context, "deviceinfo", deviceInfo()), null, callback);
	}

	public void biuAutoTokenLogin(Context context, String token, String longToken, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		// Both tokens are sent as given; a null token becomes an empty value in params().
		post(context, account(HttpConfig.URL_AUTO_TOKEN_LOGIN), params(context, "t", token, "lt", longToken), null, callback);
	}

	public void biuThirdPartyLogin(Context context, String thirdType, BIUHttpCallback callback) {
		post(context, account(HttpConfig.URL_THIRD_ACCOUNT_LOGIN), params(context, "type", thirdType), null, callback);
	}

	public void biuWeixinLogin(Context context, Map<String, String> map, String type, BIUHttpCallback callback) {
		Map<String, String> params = params(context, "type", type);
		// putAll runs after the common parameters are set. A map key such as "type" or "appid"
		// therefore overrides the value already there, while new keys are added after the existing
		// ones.
		params.putAll(map);
		post(context, account(HttpConfig.URL_THIRD_ACCOUNT_FACEBOOK_LOGIN), params, null, callback);
	}

	public void biuLogout(Context context, String token, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_LOGO_OUT), params(context, "t", token), null, callback);
	}

	public void biuGetUserInfo(Context context, String token, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_USER_INFO), params(context, "t", token), null, callback);
	}

	// ============================ 注册, 密码, 手机 =================================

	public void biuGetPhoneCheckCode(Context context, String phone, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_PHONE_CHECK_CODE), params(context, "mp", phone), null, callback);
	}

	public void biuRegisterPhone(Context context, String phone, String password, String checkCode, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		// Only the digest of the password is sent; the check code goes as typed.
		post(context, account(HttpConfig.URL_GET_REGISTER_PHONE), params(context, "mp", phone, "p", executePass(password), "c", checkCode),
				null, callback);
	}

	public void biuRegisterNormal(Context context, String userName, String password, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_REGISTER_NORMAL), params(context, "u", userName, "p", executePass(password)), null, callback);
	}

	/** @param type "bindphone" or "unbindphone" */
	public void biuApplyBindPhoneCode(Context context, String token, String phone, String type, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_PHONE_BIND_CHECK_CODE), params(context, "t", token, "mp", phone, "type", type), null, callback);
	}

	/** @param password "" when the account keeps its own */
	public void biuBindPhone(Context context, String token, String phone, String checkCode, String password, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		// password must not be null. An empty password is sent as an empty "p" rather than being
		// hashed.
		post(context, account(HttpConfig.URL_BIND_PHONE), params(context, "t", token, "mp", phone, "c", checkCode,
				"p", password.isEmpty() ? "" : executePass(password)), null, callback);
	}

	public void biuUnBindPhone(Context context, String token, String phone, String checkCode, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_UNBIND_PHONE), params(context, "t", token, "mp", phone, "c", checkCode), null, callback);
	}

	public void biuBindAccountUserName(Context context, String token, String userName, String password, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_BIND_ACCOUNT_USERNAME), params(context, "t", token, "u", userName, "p", executePass(password)),
				null, callback);
	}

	public void biuGetphoneCheckCodeByUserName(Context context, String userName, String phone, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_PHONE_CHECK_CODE_BY_USERNAME), params(context, "u", userName, "mp", phone), null, callback);
	}

	public void biuResetPwdByPhone(Context context, String userName, String phone, String checkCode, String newPassword,
			BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_RESET_PWD_BY_PHONE), params(context, "u", userName, "mp", phone, "c", checkCode,
				"p", executePass(newPassword)), null, callback);
	}

	public void biuModifyPassWord(Context context, String token, String oldPassword, String newPassword, BIUHttpCallback callback)
			throws UnsupportedEncodingException {
		// The old password and the new one both go out as executePass digests.
		post(context, account(HttpConfig.URL_MODIFY_PWD), params(context, "t", token, "op", executePass(oldPassword),
				"p", executePass(newPassword)), null, callback);
	}

	// ============================ 客服, 论坛, 更多游戏 =================================

	public void biuGetCustomerService(Context context, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_CUSTOMER_SERVICE), params(context), null, callback);
	}

	public void biuGetCommonQuestion(Context context, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GET_COMMON_QUESTION), params(context), null, callback);
	}

	/** @param pictures "image1", "image2" → screenshot files (may be empty) */
	public void biuSubmitQuestion(Context context, String questionType, String userId, String content, String phone,
			Map<String, File> pictures, BIUHttpCallback callback) throws UnsupportedEncodingException {
		// A non-empty pictures map makes send() build a multipart body, with each map key as a
		// part name. A null or empty map sends a plain form.
		post(context, account(HttpConfig.URL_SUBMIT_QUESTION), params(context, "type", questionType, "uid", userId, "comment", content,
				"mp", phone), pictures, callback);
	}

	public void biuGetUserQuestionHistory(Context context, String appId, String userId, String lastId, String lines,
			BIUHttpCallback callback) {
		Map<String, String> params = params(context, "uid", userId, "lastid", lastId, "lines", lines);
		// Put after params() has run, so the caller's appId replaces the init bean's value. The
		// key keeps its first position in the LinkedHashMap.
		params.put("appid", appId);
		post(context, account(HttpConfig.URL_USERQUESTION_HISTORY), params, null, callback);
	}

	public void biuGetGameBBS(Context context, BIUHttpCallback callback) throws UnsupportedEncodingException {
		post(context, account(HttpConfig.URL_GAME_BBS), params(context), null, callback);
	}

	public void biuGetMoreGames(Context context, String token, BIUHttpCallback callback) {
		post(context, account(HttpConfig.URL_MORE_GAMES), params(context, "t", token), null, callback);
	}

	// ============================ 充值 =================================

	public void biuGetPayList(Context context, String token, BIUHttpCallback callback) {
		// Goes to the pay base. RechargeListActivity reads "name" and "type" from each entry of
		// the reply's data array.
		post(context, pay(HttpConfig.URL_GET_PAYLIST), params(context, "t", token), null, callback);
	}

	/** Places the order of payParams, to be paid through the channel payType. */
	public void biuRecharge(Context context, String token, PayParamsBean payParams, String payType, BIUHttpCallback callback) {
		// Every bean field is forwarded as it is, and paramsCheck is not called here, so any check
		// has to happen before this call.
		post(context, pay(HttpConfig.URL_RECHARGE), params(context, "t", token, "paytype", payType, "amount", payParams.getAmount(),
				"pid", payParams.getProductId(), "pname", payParams.getProductName(), "pdesc", payParams.getProductDesc(),
				"quantity", payParams.getRealQuantity(), "serverid", payParams.getServerId(), "extra", payParams.getExtra(),
				"currency", payParams.getCurrency(), "rate", payParams.getRate()), null, callback);
	}

	/** @param orderCursor the last order already shown ("" for the first page) */
	public void biuRechargeHistory(Context context, String token, String appId, String type, String orderCursor, String lines,
			BIUHttpCallback callback) {
		Map<String, String> params = params(context, "t", token, "type", type, "order", orderCursor, "lines", lines);
		// Same override as in the question history: the caller's appId replaces the common one and
		// stays in first place.
		params.put("appid", appId);
		post(context, pay(HttpConfig.URL_RECHARGE_HISTORY), params, null, callback);
	}

	// ============================ 请求 =================================

	private String account(String path) {
		// The test flag is read when the URL is built, not when the request is sent.
		return (isTest ? accountBaseTest : accountBaseOnline) + path;
	}

	private String pay(String path) {
		return (isTest ? payBaseTest : payBaseOnline) + path;
	}

	/** The common parameters (app, channel, source, device) and the given name/value pairs. */
	private Map<String, String> params(Context context, String... pairs) {
		// Fills the device id when biuInit has not run, so every request carries one.
		if (device == null) {
			device = new NetUtils.DeviceUuidFactory(context).getDeviceUuid().toString();
		}
		// The common keys always come first. A later pair with the same name, such as "appid",
		// overwrites the value but keeps the first position.
		String[] common = { "appid", initParams.getAppId(), "channel", initParams.getDwChannelId(), "source",
				initParams.getDwSource(), "device", device };
		Map<String, String> params = new LinkedHashMap<String, String>();
		// Walks the common pairs and then the caller's pairs, two entries at a time. pairs must
		// alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the last
		// name.
		for (String[] list : new String[][] { common, pairs }) {
			for (int i = 0; i < list.length; i += 2) {
				// Null values become "", so URLEncoder.encode in send() never receives null.
				params.put(list[i], list[i + 1] == null ? "" : list[i + 1]);
			}
		}
		return params;
	}

	private String deviceInfo() throws JSONException {
		// Built as a JSON string, so it travels as a single form value named deviceinfo.
		return new JSONObject().put("device", device).put("model", Build.MODEL).put("os", "android")
				.put("osversion", Build.VERSION.RELEASE).toString();
	}

	private void post(final Context context, final String url, final Map<String, String> params, final Map<String, File> files,
			final BIUHttpCallback callback) {
		// The dialog needs a live activity window. For any other context, or for an activity that
		// is finishing, the request runs without a dialog.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			SPPopupWarn.showSPLoadingDialog(context, "加载中...", false, false);
		}
		// Bound to the main looper, so the reply is handled on the UI thread even when post() is
		// called from a worker thread.
		final Handler main = new Handler(Looper.getMainLooper());
		// Each request gets a new thread; nothing queues them, so requests made together run in
		// parallel.
		new Thread() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					// A status other than 200, an I/O error and a reply that is not a JSON object
					// all leave reply null, and the main thread then treats that as a network
					// failure.
					reply = new JSONObject(send(url, params, files));
				} catch (IOException | JSONException e) {
					LogUtil.log("HttpHelper", url + " failed: " + e);
				}
				final JSONObject json = reply;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed before the toast or the callback in both outcomes, so a
						// callback that starts another request can show a fresh dialog.
						SPPopupWarn.dismissSPLoadingDialog();
						if (json == null) {
							SPPopupWarn.showSPToast(context, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
						} else {
							// Any parsed object reaches the callback whatever its "code" is, so
							// each caller checks for success itself.
							callback.onBack(json);
						}
					}
				});
			}
		}.start();
	}

	/** POSTs the parameters (form-encoded, or multipart with the files) and returns the reply's text. */
	private static String send(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			byte[] body;
			// Form-encoded when there are no files, in the map's order: for example
			// appid=…&channel=…. URLEncoder turns spaces into + and non-ASCII text into UTF-8
			// percent escapes.
			if (files == null || files.isEmpty()) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> p : params.entrySet()) {
					// The separator is skipped only for the first pair, giving a=1&b=2 with no
					// leading or trailing &.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = form.toString().getBytes("UTF-8");
			} else {
				// The dashes of the UUID are removed, leaving 32 hex digits after "----biu". The
				// random value makes it very unlikely that the boundary also appears inside a
				// file.
				String boundary = "----biu" + UUID.randomUUID().toString().replace("-", "");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (Map.Entry<String, String> p : params.entrySet()) {
					// Text parts are written raw in UTF-8, not escaped, with the CRLF line ends
					// that multipart uses.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
							+ p.getValue() + "\r\n").getBytes("UTF-8"));
				}
				for (Map.Entry<String, File> f : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
							+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// Each file is copied whole into the in-memory body before anything is sent,
					// so large screenshots raise memory use for the time of the request.
					InputStream in = new FileInputStream(f.getValue());
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing delimiter adds two dashes after the boundary, which ends the body.
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = out.toByteArray();
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Any status other than 200, including other 2xx codes, counts as a failure, and the
			// body of such a reply is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(conn.getInputStream(), reply);
			// Decoded as UTF-8 whatever charset the response declares.
			return reply.toString("UTF-8");
		} finally {
			// Runs in finally, so the connection is dropped after both success and exceptions.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Stops when read returns -1 at the end of the stream. A read of 0 would also stop the
		// loop, but InputStream returns 0 only for a zero-length buffer.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
