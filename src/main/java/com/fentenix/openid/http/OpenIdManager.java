/*
 * Sends signed requests to a remote service over HTTP from Android activities, one AsyncTask per
 * call, through one shared instance. Each public call stamps its request with a new message id
 * and, for most commands, the current token, then wraps it with an empty typed response in a
 * SessionRequest and runs a RequestTask. The task signs the serialized body into a Body-Sign
 * header and sends it directly or through a proxy. It then parses the reply, checks the reply's
 * signature and hands the response to the callback on the UI thread. The token, its expiry and the
 * random key are shared state filled through setTOKEN_ID and setRANDOM_KEY. Until they are set,
 * requests carry an empty token and the default signature uses an empty key.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.fentenix.network.ProxyConfig;
import com.fentenix.net.proxy.ConnectionModes.ConnectionMode;
import com.fentenix.net.proxy.ConnectionModes.ProxyHolder;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.BegSessionRequest;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.HelpInfoRequest;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.UserRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.EndSessionResponse;
import com.fentenix.pay.mobile.protocol.response.HelpInfoResponse;
import com.fentenix.pay.mobile.protocol.response.InitResponse;
import com.fentenix.pay.mobile.protocol.response.SessionResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.mobile.protocol.response.UserRegisterResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DateUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenIdManager {

	/**
	 * Shared by every caller and thread; the ids it produces run from 1 to 10000.
	 */
	private static AtomicInteger msgIdCounter = new AtomicInteger(1);
	private static OpenIdManager instance = new OpenIdManager();

	/**
	 * Salt placed on both sides of the serialized body to sign most requests, and the key used to
	 * check most successful responses.
	 */
	private String RANDOM_KEY = "";

	private String TOKEN_ID = "";

	/**
	 * Fixed salt used instead of RANDOM_KEY for request commands 17, 273 and 19 and for response
	 * commands 32785, 33041 and 32787. Those response ids equal the request ids plus 0x8000.
	 */
	public static final String PRE_GETTING_DATA_SIGN_KEY = "abcdefghijklmnopqrstuvwx";

	/**
	 * 上次使用代理的返回结果
	 */
	private ConnectionMode proxyState = ConnectionMode.NeverTry;

	/**
	 * 取得自增msgID
	 */
	public static synchronized int getIncrementMsgID() {
		// Wraps before issuing, so the ids cycle 1 to 10000. When the counter holds 10000, that
		// value is returned and the counter becomes 10001, so the next call resets it and returns
		// 1.
		if (msgIdCounter.get() > 10000 || msgIdCounter.get() <= 0) {
			msgIdCounter.set(1);
		}
		return msgIdCounter.getAndIncrement();
	}

	public static synchronized OpenIdManager getInstance() {
		return instance;
	}

	/**
	 * Expiry of the current token at minute precision, in yyyyMMddHHmm form; it is empty when
	 * there is no token.
	 */
	private static volatile String tokenExpireTime = "";

	final class RequestTask extends AsyncTask<Void, Void, Void> {

		private SessionRequest params;
		private boolean connected = false;
		private String randomKey;

		public RequestTask(SessionRequest params) {
			this.params = params;
			// Takes a snapshot of the key when the task is built, so a later setRANDOM_KEY does
			// not change how this request is signed or verified.
			this.randomKey = RANDOM_KEY;
		}

		private Void doRequest() {
			try {
				HttpRequester httpReq = new HttpRequester();
				SignedResponse httpResp = null;

				String sreq = null;
				try {

					// If serialization throws, sreq stays null and the request is still signed and
					// sent.
					sreq = params.request.serialize();

				} catch (Exception e) {

					Logger.log("YeepayManager", "doInBackground()", e.toString());
				}

				Logger.log("YeepayManager", "doInBackground()",
						"request CommandID = " + params.request.commandId + "  and this is response CommandID = "
								+ params.response.getCommandId());

				Logger.log("req=" + sreq);
				try {

					Hashtable<String, String> Headers = new Hashtable<String, String>();
					String strPostData = null;
					// The signing scheme depends on the command id. Command 1 uses a DES-with-IV
					// encryption of the digest with the shared crypto key. Command 769 encrypts
					// the digest with the request's own desKey. Commands 17, 273 and 19 wrap the
					// body in the fixed salt. Every other command wraps it in the random key.
					if (1 == params.request.commandId) {

						strPostData = DesProxy.encryptWithIv(DesProxy.digest(sreq), CryptoConfig.getInstance().getKey(),
								CryptoConfig.getInstance().getIv());

					} else if (769 == params.request.commandId) {
						// A command 769 that is not an InitRequest throws here. The inner catch
						// logs it, httpResp stays null, and the caller gets retCode -99.
						InitRequest request = (InitRequest) params.request;
						strPostData = DesProxy.encrypt(DesProxy.digest(sreq), request.desKey);

					} else if (17 == params.request.commandId
							|| 273 == params.request.commandId
							|| 19 == params.request.commandId) {
						strPostData = DesProxy.digest(PRE_GETTING_DATA_SIGN_KEY + sreq + PRE_GETTING_DATA_SIGN_KEY);
						Logger.log("config 或者 getallfee 验签:" + strPostData);

					} else {
						strPostData = DesProxy.digest(randomKey + sreq + randomKey);
					}
					Headers.put("Body-Sign", strPostData);

					// Returns null when no connection mode produced a reply.
					httpResp = receiveResponsereq(httpReq, params.module, sreq, Headers);

				} catch (Exception e) {

					Logger.log("YeepayManager", "doInBackground()", e.toString());

				}

				if (null != httpResp) {
					String s = httpResp.getBody();

					Logger.log("resp=" + s);
					Logger.log("YeepayManager", "doInBackground()",
							"respones CommandID = " + params.response.getCommandId() + "  and this is request CommandID = "
									+ params.request.commandId);
					// Fills the typed response passed in by the public method, so the callback
					// receives that subclass on the normal path.
					params.response.parse(s);
					httpResp.setMode(params.response.getCommandId());

					// Only replies with retCode 0 are verified; error replies reach the callback
					// without a signature check.
					if (0 == params.response.getRetCode()) {
						// 验签
						String signKey;
						if (32785 != params.response.getCommandId() && 33041 != params.response.getCommandId()
								&& 32787 != params.response.getCommandId()) {
							signKey = randomKey;
						} else {
							signKey = PRE_GETTING_DATA_SIGN_KEY;
						}
						if (!httpResp.checkSign(signKey)) {

							// A bad signature discards the parsed typed response. The callback
							// then sees a plain BaseResponse with retCode 996.
							params.response = new BaseResponse();
							params.response.setRetCode(996);
						}
					}

				} else {
					Logger.log("YeepayManager", "doInBackground()", "no response!!");

					// Code -99 means no reply came back, either from the network or from an
					// exception while signing or sending.
					params.response = new BaseResponse();
					params.response.setRetCode(-99);
					params.response.errorMsg = "网络连接失败，请检查网络！";

				}

			} catch (Exception e) {

				// Code -1 covers anything thrown outside the inner catches, for example in parse
				// or checkSign.
				params.response = new BaseResponse();
				params.response.setRetCode(-1);
				params.response.errorMsg = "网络连接失败，请检查网络！";

			}
			return null;
		}

		@Override
		protected final Void doInBackground(Void... params) {
			return doRequest();
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger.log("netConnect = " + connected);
			if (null != params && null != params.callback)
				params.callback.onResponse(params.response);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts. Codes -2, -99 and -1 all
			// carry the same user message.
			connected = NetworkUtils.isNetworkAvailable(params.activity);
			if (!connected) {

				Logger.log("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");

				params.response = new BaseResponse();
				params.response.setRetCode(-2);
				params.response.errorMsg = "网络连接失败，请检查网络！";

				if (null != params.callback)
					params.callback.onResponse(params.response);
				cancel(false); // answered: no request, no second answer
			}
		}
	}

	/**
	 * 按上次成功的连接方式发送请求，首次直连失败时再尝试代理
	 */
	private SignedResponse receiveResponsereq(HttpRequester httpReq, String module, String sreq,
			Hashtable<String, String> Headers) throws IOException {

		SignedResponse response = null;
		// proxyState is shared by all tasks. The first mode that returns a reply stays fixed for
		// every later request. If both the direct and proxy attempts fail, the state stays
		// NeverTry and the next request probes again. After the mode is fixed, a failure returns
		// null without switching modes.
		switch (proxyState) {
		case NeverTry:
			response = httpReq.request(module, sreq, Headers, null);
			if (response != null) {
				proxyState = ConnectionMode.Direct;
			} else if (ProxyConfig.networkMonitor.isConnected()) {
				response = httpReq.request(module, sreq, Headers, ProxyHolder.DEFAULT);
				if (response != null) {
					proxyState = ConnectionMode.ViaProxy;
				}
			}
			break;
		case Direct:
			response = httpReq.request(module, sreq, Headers, null);
			break;
		case ViaProxy:
			response = httpReq.request(module, sreq, Headers, ProxyHolder.DEFAULT);
			break;
		}
		return response;
	}

	/**
	 * Carries one call from the public method through the task. The response field starts as the
	 * typed response and is replaced by a plain BaseResponse on any error path.
	 */
	final static class SessionRequest {
		public Activity activity;
		public String module;
		public BaseRequest request;
		public BaseResponse response;
		public ResultCallback callback;
		public int retries = 0;

		public SessionRequest(Activity activity, String module, BaseRequest request, BaseResponse response,
				ResultCallback callback) {
			this.activity = activity;
			this.module = module;
			this.request = request;
			this.response = response;
			this.callback = callback;
		}
	}

	/**
	 * Begins a session without a token, because none exists yet.
	 */
	public void begSession(Activity activity, BegSessionRequest request, ResultCallback callback) {
		request.setMsgId(getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "passport", request, new SessionResponse(), callback))
				.execute();
	}

	public void endSession(Activity activity, EndSessionRequest request, ResultCallback callback) {
		// A message id is used up even when the call returns early because there is no token.
		request.msgId = getIncrementMsgID();
		request.tokenId = TOKEN_ID;
		if (null == request.tokenId || "".equals(request.tokenId))
			return;
		new RequestTask(
				new SessionRequest(activity, "passport", request, new EndSessionResponse(), callback)).execute();
		// Clears the token and its expiry as soon as the task starts, before any reply arrives.
		// The request already holds its own copy of the token.
		getInstance().setTOKEN_ID("");
	}

	public void getHelpInfo(Activity activity, HelpInfoRequest request, ResultCallback callback) {
		// Tokenless until setTOKEN_ID is called, in which case the empty token is sent.
		request.setTokenId(getInstance().getTOKEN_ID());
		request.setMsgId(OpenIdManager.getIncrementMsgID());
		SessionRequest session = new SessionRequest(activity, "passport", request, new HelpInfoResponse(),
				callback);
		new RequestTask(session).execute();
	}

	/** A pay command (module "pay") in the current session: its token and a new message id. */
	public void send(Activity activity, BaseRequest request, BaseResponse response, ResultCallback callback) {
		request.setTokenId(TOKEN_ID);
		request.setMsgId(getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "pay", request, response, callback)).execute();
	}

	/**
	 * 获得RANDOM_KEY
	 * 
	 * @return the rANDOM_KEY
	 */
	public String getRANDOM_KEY() {
		return RANDOM_KEY;
	}

	/**
	 * 获得TOKEN_ID
	 * 
	 * @return the tOKEN_ID
	 */
	public String getTOKEN_ID() {
		return TOKEN_ID;
	}

	/**
	 * Sends with a message id only; no token is set on the request.
	 */
	public void getConfig(Activity activity, ConfigRequest request, ResultCallback callback) {
		request.setMsgId(OpenIdManager.getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "passport", request, new ConfigResponse(), callback))
				.execute();
	}

	/**
	 * The request's desKey must be set before this call, because doRequest encrypts the body
	 * digest with it.
	 */
	public void init(Activity activity, InitRequest request, ResultCallback callback) {
		request.setMsgId(OpenIdManager.getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "passport", request, new InitResponse(), callback)).execute();
	}

	/**
	 * Valid only when both the token and a parsable expiry exist and the expiry is still in the
	 * future.
	 */
	public boolean isTokenValid() {
		if (AmountFormatter.isEmpty(this.TOKEN_ID)) {
			return false;
		} else {
			String expired = tokenExpireTime;
			if (AmountFormatter.isEmpty(expired)) {
				return false;
			} else {
				Date expiredTime = DateUtils.parse(expired, "yyyyMMddHHmm");
				if (expiredTime == null) {
					return false;
				} else {
					if (expiredTime.after(new Date())) {
						Logger.log("dont rePreGettingData in valid time.");
						return true;
					} else {
						return false;
					}
				}
			}
		}
	}

	/**
	 * 设置RANDOM_KEY
	 * 
	 * @param rANDOM_KEY
	 *            the rANDOM_KEY to set
	 */
	public void setRANDOM_KEY(String rANDOM_KEY) {
		RANDOM_KEY = rANDOM_KEY;
	}

	/**
	 * 设置TOKEN_ID
	 * 
	 * @param tOKEN_ID
	 *            the tOKEN_ID to set
	 */
	public void setTOKEN_ID(String tOKEN_ID) {

		// An empty or null token clears both the token and its expiry.
		if (AmountFormatter.isEmpty(tOKEN_ID)) {
			tokenExpireTime = "";
			TOKEN_ID = "";

		} else {
			Date tokenExpireDate = new Date();
			GregorianCalendar gc = new GregorianCalendar();

			gc.setTime(tokenExpireDate);
			gc.set(Calendar.MILLISECOND, 0);
			// The expiry is now plus 30 minutes, with milliseconds zeroed.
			gc.add(Calendar.MINUTE, 30);
			tokenExpireDate = gc.getTime();

			String expireDate = null;

			if (tokenExpireDate != null && !"".equals(tokenExpireDate)) {
				// Formatting drops the seconds, so the lifetime is a little under 30 minutes. For
				// a token set at 14:05:40 the expiry string ends in 1435, and isTokenValid returns
				// false from 14:35:00 on, about 29 minutes 20 seconds later.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
				expireDate = sdf.format(tokenExpireDate);

			}
			tokenExpireTime = expireDate;
			TOKEN_ID = tOKEN_ID;
		}
	}

	/**
	 * userRegister below follows the same steps with its own response type. Both send the current
	 * token and a new message id to the passport module.
	 */
	public void userAuth(Activity activity, UserAuthRequest request, ResultCallback callback) {
		request.setTokenId(TOKEN_ID);
		request.setMsgId(getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "passport", request, new UserAuthResponse(), callback))
				.execute();
	}

	public void userRegister(Activity activity, UserRegisterRequest request, ResultCallback callback) {
		request.setTokenId(TOKEN_ID);
		request.setMsgId(getIncrementMsgID());
		new RequestTask(new SessionRequest(activity, "passport", request, new UserRegisterResponse(), callback))
				.execute();
	}

	/**
	 * Private because the single eager instance is reached only through getInstance.
	 */
	private OpenIdManager() {
		super();
		this.RANDOM_KEY = "";
		this.TOKEN_ID = "";
	}

}
