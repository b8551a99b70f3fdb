/*
 * Logs in to the passport service over HTTP and reads the text reply, whose fields ResponseParser
 * looks up with a "^$^" separator. login first makes sure a GUID exists (requestcode=204) and
 * posts the body from buildParams and buildLoginBody. If the reply shows a stale GUID it fetches a
 * new one and posts once more. AuthenState or RetValue then maps the reply to success, to a
 * second-factor step carrying eCard positions, a challenge, a random number or a check-code URL,
 * or to an error, which handleError retries once as an account login. account, password, errMsg,
 * tmpSessionKey and retried are static and shared by all instances, and the constructor used
 * decides which credential kind is sent.
 */
package com.quararex.woa;

import android.content.Context;
import android.text.TextUtils;

import com.quararex.woa.android.OpenAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PtLoginService {

	/**
	 * Static: the last account constructor sets them for every instance, and buildLoginBody nulls
	 * them after a plain send unless a retry is running.
	 */
	private static String account, password, errMsg;
	private String[] sCardInfo = null;
	private String ekeyPwd = null;
	private String baseUrl = SdkConstants.defaultHosts[SdkConstants.firstSdkIndex];
	private String loginPath = SdkConstants.appPath + "/passport/login.shtm";
	private String charset = "GB2312";
	private Context context;
	private String guid;
	private String checkCode;
	/**
	 * Session key from a second-factor reply; buildLoginBody uses it when none is stored, and on
	 * success it is saved for eCard and password logins.
	 */
	private static String tmpSessionKey = "";
	private String extParam;
	private boolean needSessionKey;
	private boolean mPwdLogin;
	private boolean eCardLogin;
	/**
	 * Set when handleError resends a failed login. Cleared when the server asks for a second
	 * factor or when the resent login returns, so a later error can be retried again.
	 */
	private static boolean retried = false;

	/**
	 * E-key login; ekeyPwd leads buildLoginBody to request code 202.
	 */
	public PtLoginService(String guid, String ekeyPwd, boolean needUi, Context context,
			String extParam, boolean needSessionKey) {
		this.ekeyPwd = ekeyPwd;
		this.context = context;
		this.extParam = extParam;
		this.needSessionKey = needSessionKey;
		this.mPwdLogin = true;
		this.guid = guid;
	}

	/**
	 * Check-code login (request code 207); the last flag is not read and only separates this
	 * signature from the e-key one.
	 */
	public PtLoginService(String guid, String checkCode, boolean needUi, Context context, String extParam,
			boolean needSessionKey, boolean useless) {
		this.checkCode = checkCode;
		this.context = context;
		this.extParam = extParam;
		this.needSessionKey = needSessionKey;
		this.mPwdLogin = true;
		this.guid = guid;
	}

	/**
	 * eCard login; buildLoginBody uses sCardInfo only when it holds at least three entries.
	 */
	public PtLoginService(String guid, String[] sCardInfo, boolean needUi, Context context, String extParam,
			boolean needSessionKey) {
		this.sCardInfo = sCardInfo;
		this.context = context;
		this.extParam = extParam;
		this.needSessionKey = needSessionKey;
		this.eCardLogin = true;
		this.guid = guid;
	}

	public PtLoginService(String account, String password, boolean needUi, Context context, String extParam,
	                      boolean needSessionKey, boolean pwdLogin, boolean cardLogin) {
		PtLoginService.account = account;
		this.context = context;
		// The account is also kept under "tempt", which handleSuccessResp2 uses when the static
		// account has been cleared.
		saveTempToken(account);
		PtLoginService.password = password;
		this.extParam = extParam;
		this.needSessionKey = needSessionKey;
		this.eCardLogin = cardLogin;
		this.mPwdLogin = pwdLogin;
	}

	public LoginResult2 loginPassport() {
		try {
			LoginResult2 result = login(baseUrl, loginPath);
			return result;
		} catch (Exception e) {
			// Any exception during login becomes -10801002.
			Logger.error("PtLoginService", "通行证登录出现异常:", e);
		}

		return new LoginResult2(-10801002);
	}

	private LoginResult2 login(String url, String path) {
		// Local copies are kept because buildLoginBody may null the statics; the second-factor
		// branches put them back for the next step.
		String temp_account = account, temp_password = password;
		// A non-null result from requestGuid is an error and is returned unchanged.
		if (TextUtils.isEmpty(guid)) {
			LoginResult2 result = requestGuid();
			if (result != null) {
				return result;
			}
		}
		String data = buildParams();

		HttpResponse httpResult = HttpClient.post(context, url, path, data,
				charset);
		if (!httpResult.isSuccess()) {
			return new LoginResult2(httpResult.getErrorCode(), null);
		}
		String resp = httpResult.getBody();
		LoginResult2 result;
		String tmp = parseResultMsg(resp);
		// A session-key login (205) reply carries a new GUID and KeyWord, so both are saved.
		if (data.toLowerCase().indexOf("requestcode=205") > -1
				&& tmp != null) {
			saveGuid(tmp);
		}
		if (tmp == null) {
			resp = "联网失败";
		} else {
			resp = tmp;
		}
		// A reply that names GUID without a value, or that starts with "errsession", means the
		// GUID is stale: a new one is fetched and the login is posted once more, and that second
		// reply is not checked for this again.
		if ((resp.indexOf("GUID") >= 0 && ResponseParser.getValue(resp,
				"GUID", "^$^") == null)
				|| resp.startsWith("errsession")) {
			LoginResult2 guidResult = requestGuid();
			if (guidResult != null) {
				return guidResult;
			}
			data = buildParams();

			httpResult = HttpClient.post(context, url, path, data, charset);
			if (!httpResult.isSuccess()) {
				return new LoginResult2(httpResult.getErrorCode(), null);
			}
			resp = parseResultMsg(httpResult.getBody());
			Logger.debug("PtLoginService", "resp=" + resp);
		}

		// Only a resent reply can be null here, because the first one was replaced by fixed text.
		if (resp == null) {
			return new LoginResult2(-10801003);
		}

		// Without AuthenState, the login succeeds when RetValue is "0" or the reply starts with
		// "loginok"; anything else goes to handleError.
		if (ResponseParser.getValue(resp, "AuthenState",
				"^$^") == null) {
			if (ResponseParser.getValue(resp, "RetValue",
					"^$^") != null
					&& ResponseParser.getValue(resp, "RetValue",
							"^$^").equals("0")
					|| resp.startsWith("loginok")) {
				result = handleSuccessResp2("0=0^$^" + resp);
				return result;
			} else {
				return handleError(resp);
			}
		}

		if (ResponseParser.getValue(resp, "AuthenState",
				"^$^")
				.equals("0")) {
			return handleSuccessResp2("0=0^$^" + resp);
		}
		// AuthenState 3 asks for eCard positions: credentials are restored, the retry flag is
		// cleared, and the result is -10801030 with the positions split on "|".
		if (ResponseParser.getValue(resp, "AuthenState",
				"^$^").equals("3")) {
			account = temp_account;
			password = temp_password;
			retried = false;
			String temp[] = TextUtils2.split(ResponseParser.getValue(resp,
							"ECardPos", "^$^"),
					"|");

			if (needSessionKey) {
				String tmp_sessionKey = ResponseParser.getValue(resp,
						"SESSIONKEY", "^$^");

				if (tmp_sessionKey != null)
					tmpSessionKey = tmp_sessionKey;
			}

			Logger.info("PtLoginService", "errMsg=" + errMsg);

			result = new LoginResult2(-10801030, errMsg);
			result.eCardPositions = temp;
			result.guid = guid;
			errMsg = null;
			return result;
		}
		// States 2 and 1 give -10801020 with Challenge and -10801010 with RandomNum; only these
		// two fall through to store the e-key serial number and session key.
		if (ResponseParser.getValue(resp, "AuthenState",
				"^$^").equals("2")) {
			account = temp_account;
			password = temp_password;
			retried = false;

			result = new LoginResult2(-10801020, errMsg);
			result.challenge = ResponseParser.getValue(resp,
					"Challenge", "^$^");
		} else if (ResponseParser.getValue(resp, "AuthenState",
				"^$^").equals("1")) {
			account = temp_account;
			password = temp_password;
			retried = false;

			result = new LoginResult2(-10801010, errMsg);
			result.randomNum = ResponseParser.getValue(resp,
					"RandomNum", "^$^");
		} else if (ResponseParser.getValue(resp, "AuthenState",
				"^$^")
				.equals("6")) {
			result = new LoginResult2(-10801040, errMsg);
			result.checkCodeUrl = ResponseParser.getValue(resp,
					"CheckCodeUrl", "^$^");
			result.guid = guid;
			errMsg = null;
			return result;
		} else {
			return handleError(resp);
		}
		VarControlTools.putString(context, "ekeysn", ResponseParser.getValue(
				resp, "SerialNum", "^$^"), false);

		if (needSessionKey) {
			String tmp_sessionKey = ResponseParser.getValue(resp,
					"SESSIONKEY", "^$^");

			if (tmp_sessionKey != null)
				tmpSessionKey = tmp_sessionKey;
		}
		result.guid = guid;
		errMsg = null;
		return result;
	}

	private LoginResult2 handleError(String resp) {
		// Retries once as a plain account login: the second-factor inputs and guid are dropped, so
		// login fetches a new GUID and sends Account and Pwd. The server's DescMsg is kept in
		// errMsg for the result. This is only possible while the static account or password is
		// still set.
		if (retried == false
				&& (!TextUtils.isEmpty(account) || !TextUtils
						.isEmpty(password))) {
			retried = true;
			sCardInfo = null;
			ekeyPwd = null;
			checkCode = null;
			guid = null;
			errMsg = ResponseParser.getValue(resp, "DescMsg",
					"^$^");
			LoginResult2 retryResult = login(baseUrl, loginPath);
			retried = false;
			return retryResult;
		}

		// Once no retry is possible, the stored login information is cleared before the failure is
		// built.
		VarControlTools.clearLoginInfo(context);
		return buildFailResult(resp);
	}

	private String buildParams() {
		StringBuffer sb = new StringBuffer("");
		// With a known guid the request is signed over the app key plus guid; if signing throws,
		// the value after "signature=" is left empty.
		if (!TextUtils.isEmpty(guid)) {
			sb.append("signature");
			sb.append("=");
			try {
				sb.append(CryptoUtil.sign(AppInfo.getAppKey() + guid));
			} catch (Exception e) {
				
			}
			sb.append("&");
			sb.append("pubKeyVersion");
			sb.append("=");
			sb.append(CryptoUtil.getPubKeyVersion());
			sb.append("&");
		}

		if (extParam != null) {
			sb.append("extParamIn");
			sb.append("=");
			sb.append(extParam);
			sb.append("&");
		}

		sb.append(buildLoginBody());
		return sb.toString();
	}

	private LoginResult2 buildFailResult(String resp) {
		// Message order: errMsg kept from a retry, then DescMsg, then the second "|" field of the
		// reply, then the status text of the last HTTP error.
		String msg = errMsg == null ? ResponseParser.getValue(resp,
				"DescMsg", "^$^") : errMsg;
		if (msg == null) {
			String[] strs = TextUtils2.split(resp,
					"|");
			if (strs.length > 1) {
				msg = strs[1];
			}
		}
		if (msg == null) {
			msg = OpenAPI.getStatusText(HttpClient.getLastErrorCode(context));
		}
		errMsg =null;
		// A numeric RetValue becomes the code; a missing or non-numeric one falls back to the last
		// HTTP error code.
		try {
			return new LoginResult2(Integer.parseInt(ResponseParser.getValue(resp,
					"RetValue", "^$^")), msg);
		} catch (Exception e) {
			return new LoginResult2(HttpClient.getLastErrorCode(context), msg);
		}
	}

	private String buildLoginBody() {
		StringBuffer sb = new StringBuffer("");
		// A stored session key wins over tmpSessionKey.
		String tempSessionKey = VarControlTools.getSessionKey(context);
		if (TextUtils.isEmpty(tempSessionKey)) {
			tempSessionKey = tmpSessionKey;
		}
		String requestCode;
		// Request code is 205 (session key) only with no account and password; otherwise it is
		// 201. The branches below override it with 207 for a check code, 203 for eCard and 202 for
		// e-key, in that priority.
		if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)
				&& TextUtils2.isNotBlank(tempSessionKey)) {
			Logger.info("PtLoginService", "SessionKey=***");
			sb.append("SessionKey=" + tempSessionKey);
			requestCode = "205";
		} else {
			requestCode = "201";
		}
		try {
			if (TextUtils2.isNotBlank(checkCode)) {
				requestCode = "207";
				sb.append("&");
				sb.append("GUID");
				sb.append("=");
				sb.append(guid);
				sb.append("&");
				sb.append("CheckCode");
				sb.append("=");
				sb.append(checkCode);
			}else if (sCardInfo != null && sCardInfo.length > 2) {
				// Here sb holds at most the SessionKey, so a fixed encrypted placeholder account
				// is added.
				if (sb.indexOf("Account") == -1) {
					sb.append("&"+ "Account");
					sb.append("="+ ResponseParser.encrypt("aaaa"));
				}
				requestCode = "203";
				sb.append("&");
				sb.append("ECardPwd");
				sb.append("=");
				sb.append(ResponseParser.encrypt(sCardInfo[0] + "|"
						                + sCardInfo[1] + "|" + sCardInfo[2]));
			}
			else if (TextUtils2.isNotBlank(ekeyPwd)) {
				if (sb.indexOf("Account") == -1) {
					sb.append("&"+ "Account");
					sb.append("="+ ResponseParser.encrypt("aaaa"));
				}
				requestCode = "202";
				Logger.debug("PtLoginService", "&EKeyPwd=***");
				sb.append("&EKeyPwd="+ResponseParser.encrypt(ekeyPwd));
				sb.append("&EKeySN="+VarControlTools.getString(context, "ekeysn"));
			} else if ("201".equals(requestCode)) {
				// sb is empty on the 201 path, so no leading "&" is written.
				sb.append((sb.length() > 0 ? "&" : "")
						+ "Account" + "=");
				sb.append(ResponseParser.encrypt(account));
				sb.append("&" + "Pwd" + "=");
				sb.append(ResponseParser.encrypt(password));
				// A first send clears the static credentials; during a retry they stay, so
				// handleError can still use them.
				if (!retried) {
					account = null;
					password = null;
				}
			}
		} catch (Exception e) {
			return null;
		}
		// Every body ends with AutoLogin=1, SaveTime=30 and the chosen RequestCode.
		sb.append("&" + "AutoLogin" + "=1");
		sb.append("&" + "SaveTime" + "=30");
		sb.append("&" + "RequestCode" + "=" + requestCode);

		return sb.toString();
	}

	/**
	 * Returns null on success after saving the GUID and KeyWord, or an error result, with
	 * -10801307 when an exception is thrown.
	 */
	private LoginResult2 requestGuid() {
		HttpResponse httpResult;
		try {
			httpResult = HttpClient.post(context, baseUrl, loginPath,
					"requestcode=204", charset);
			if (!httpResult.isSuccess()) {
				return new LoginResult2(httpResult.getErrorCode(), null);
			}
			String resp = httpResult.getBody();
			Logger.debug("PtLoginService", "get guid resp=" + resp);
			resp = parseResultMsg(resp);
			Logger.debug("PtLoginService", "get guid resp=" + resp);

			if (resp != null) {
				saveGuid(resp);
				return null;
			}
			int status = HttpClient.getLastErrorCode(context);
			return new LoginResult2(status, OpenAPI.getStatusText(status));
		} catch (Exception e) {
			return new LoginResult2(-10801307, e.getMessage());
		}
	}

	/**
	 * A JSON reply is unwrapped to its resultMsg; a non-JSON reply is returned unchanged.
	 */
	private String parseResultMsg(String resp) {
		Logger.debug("PtLoginService", "json String: ***");
		try {
			JSONObject json = new JSONObject(resp);
			resp = json.getString("resultMsg");
		} catch (JSONException e) {
		}
		return resp;
	}

	private void saveGuid(String resp) {
		// A reply without GUID leaves guid null, so the next login requests a new one first.
		guid = ResponseParser.getValue(resp, "GUID", "^$^");
		Logger.debug("PtLoginService", "VarControlTools.pwdLoginGuid = " + guid);
		ResponseParser.setKeyWord(ResponseParser.getValue(resp,
						"KeyWord", "^$^"));
	}

	private LoginResult2 handleSuccessResp2(String data) {
		LoginResult2 result = new LoginResult2(0);
		Logger.debug("PtLoginService", "call handleSuccessResp()");
		String userId = ResponseParser.getValue(data,
				"SndaID",
				"^$^");
		if (TextUtils2.isNotBlank(userId)) {
			result.userId = userId;
		}
		String authenPt;
		// Account name order: the static account, then "tempt" (moved to "pt"), then the stored
		// "pt".
		if (TextUtils2.isNotBlank(account)) {
			authenPt = account;
			VarControlTools.putString(context, "pt", authenPt, true);
		}else{
			authenPt = VarControlTools.getString(context, "tempt");
			if(TextUtils2.isNotBlank(authenPt)){
				VarControlTools.putString(context, "pt", authenPt, true);
				VarControlTools.removeString(context, "tempt", true);
			}else{
				authenPt = VarControlTools.getString(context, "pt");
			}
		}
		// The reply's SESSIONKEY is saved first; failing that, tmpSessionKey is saved only for
		// eCard or password logins.
		if (needSessionKey) {
			String sessionKey = ResponseParser.getValue(data,
					"SESSIONKEY", "^$^");
			Logger.info("PtLoginService", "tmpSessionKey=***");
			Logger.info("PtLoginService", "authenPt=" + authenPt);
			if (TextUtils2.isNotBlank(sessionKey)) {
				VarControlTools.saveAuthInfo(context, authenPt, AuthInfo.create(authenPt, sessionKey, 0L));
			} else if ((eCardLogin || mPwdLogin)
					&& TextUtils2.isNotBlank(tmpSessionKey)) {
				VarControlTools.saveAuthInfo(context,	authenPt,
						AuthInfo.create(authenPt,tmpSessionKey, 0L));
			}
		}

		result.sessionId = ResponseParser.getValue(data, "SessionID",
				"^$^");
		LoginState.loginMessage = ResponseParser.getValue(data, "extParamOut",
				"^$^");
		return result;
	}

	private void saveTempToken(String token){
		VarControlTools.putString(context, "tempt", token, true);
	}
}
