/*
 * Runs the account login and registration handshake as a process-wide singleton. userLogin and
 * userRegister go straight to authenticate when OpenIdManager holds a valid token; otherwise they
 * go initialize, then beginSession, then an optional config fetch, then authenticate. initialize
 * sends an InitRequest only when KeySeqValidator rejects the key sequence, with InitCallback
 * taking the result; beginSession makes a fresh random key, sends it as an encrypted credential,
 * and its result reaches handleSessionCreated through BegSessionCallback. authenticate branches on
 * requestType, sending the register types to registerUser and building a UserAuthRequest for the
 * login types. requestType, mUserName, mUserPwd and userDc are shared fields that callers set
 * before starting, and a BegSessionListener receives the outcome.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqValidator;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomUtils;
import com.fentenix.pay.mobile.payment.model.DeviceInfo;
import com.fentenix.pay.mobile.payment.model.UserRegisterInfo;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.GetConfigRequest;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.SessionRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.UserRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.SessionResponse;

import java.util.HashMap;

public class OpenIdSTask {

	static final String LOG_TAG = OpenIdSTask.class.getSimpleName();

	public static final int USER_PWD_LOGIN = 1; // 帐号登录

	public static final int USER_DC_LOGIN = 2; // 证书登录

	public static final int USER_PWD_REGIST = 3; // 用户注册

	public static final int USER_TERMINALID_LOGIN = 4; // 静默注册
	
	public static final int USER_ACTIVE = 5; // 用户激活登录

	/**
	 * The default 0 matches no constant, so authenticate logs an unsupported type and still sends
	 * a UserAuthRequest with no login type set.
	 */
	public int requestType = 0;

	public String userDc = "";

	public String mUserName = "";

	public String mUserPwd = "";

	public boolean IFACTIVE = false;

	/**
	 * Set in handleSessionCreated and sent with the config request.
	 */
	String configVersion;

	public interface GetConfigCallback {
		public static int RETCODE_SUCCESS = 0;
		public static int RETCODE_ERROR = 1;

		void onCallback(int retCode);
	}

	public int balance = 0;

	private static OpenIdSTask instance = null;

	private OpenIdSTask() {
	}

	/**
	 * Synchronized so two threads calling first at the same moment still get one instance.
	 */
	public static synchronized OpenIdSTask getInstance() {
		if (instance == null) {
			instance = new OpenIdSTask();
		}
		return instance;
	}

	public void endSession(Activity activity) {
		Logger.print("StartTask", "endSession()", "endSession...");
		EndSessionRequest enReq = new EndSessionRequest();
		// No callback is passed, so the result of ending the session is not reported back.
		OpenIdManager.getInstance().endSession(activity, enReq, null);
	}

	/**
	 * 用户登录
	 * 
	 * @param activity
	 * @param listener
	 * @param iAccountCallback
	 */
	public void userLogin(Activity activity, BegSessionListener listener,
			IAccountCallback iAccountCallback) {
		// requestType is left as the caller set it; a valid token skips the init and session
		// steps.
		if (OpenIdManager.getInstance().isTokenValid()) {
			authenticate(activity, listener);
		} else {
			initialize(activity, listener);
		}
	}

	/**
	 * 初始化
	 */
	final void initialize(final Activity activity,
			final BegSessionListener listener) {
		Logger.print("init start");
		// A legal key sequence skips the init request and goes straight to beginSession.
		boolean isLegal = KeySeqValidator.isLegal();
		Logger.print("key seq is lelagal = " + isLegal);
		Logger.print("init start" + " key seq is lelagal = " + isLegal);
		if (!isLegal) {
			// Collects version code, device id, both key sequence values and the cryptor info for
			// the init request; the cryptor info also goes to InitCallback.
			int versionCode = com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy.getVersionCode();
			String deviceId = NetworkUtils.getDeviceId(activity);
			DesProxy.KeySeq keySeqA = com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy.getKeySeq();
			int keyseqA = keySeqA.getKeySeqA();
			int keyseqB = keySeqA.getKeySeqB();
			DesProxy.CryptorInfo keySeqget = DesProxy.getCryptorInfo();
			String cryptor = keySeqget.getCryptor();
			String pc = keySeqget.getPc();

			try {
				InitRequest initReq = new InitRequest(deviceId, versionCode,
						keyseqA, keyseqB, cryptor, pc,
						"AndroidPlug_3.2.75");
				OpenIdManager.getInstance().init(activity, initReq, new InitCallback(this, activity, keySeqget, listener));
				Logger.print("StartTask", "init()", "init end");
			} catch (Exception e) {
				if (IpayAccountApi.getInstance().mLoginFrom == IpayAccountApi.LOGIN_FROM_TYPE.START_PAY) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("init ex", e.getMessage().toString());
					com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter.report(
							"14000", map);
				}
				// Resources are loaded before getString so the toast text can be found.
				ResourceLoader.load(activity);
				Toast.makeText(activity,
						ResourceLoader.getString("pay_network_unconnent"),
						Toast.LENGTH_LONG).show();
				listener.onAfterBegSession(-1, null, null);
				Logger.print(
						"StartTask",
						"init()",
						"NameNotFoundException" + toString());
			}

		} else {
			Logger.print("StartTask", "init()", "init end");
			beginSession(activity, listener);
		}

	}

	/**
	 * 获取session
	 */
	final void beginSession(final Activity activity,
			final BegSessionListener listener) {
		Logger.print("StartTask", "begSession()", "begSession start");
		// A new random key is made per session; encryptCredential here and DesProxy.encrypt in
		// authenticate and registerUser all use it, so those must follow beginSession.
		OpenIdManager.getInstance().setRANDOM_KEY(RandomUtils.generateKey());

		SessionRequest sessionReq = new SessionRequest();

		sessionReq.setDeviceId(NetworkUtils.getDeviceId(activity));
		String Pubkey = CryptoConfig.getInstance().getPublicKey();
		String Pubcode = CryptoConfig.getInstance().getPublicCode();
		// The credential wraps the random key with the public key and code from CryptoConfig.
		String cre = DesProxy.encryptCredential(
				OpenIdManager.getInstance().getRANDOM_KEY(), Pubkey,
				Pubcode);
		sessionReq.setCredential(cre);

		DeviceInfo deviceInfo = new DeviceInfo();
		sessionReq.fillDefaults();
		deviceInfo.setOsType("2");
		deviceInfo.setSmsc("0");
		deviceInfo.setClientVersion("AndroidPlug_3.2.75");
		sessionReq.addDeviceInfo(deviceInfo);

		OpenIdManager.getInstance().begSession(activity, sessionReq, new BegSessionCallback(this, activity, listener));
	}

	/**
	 * 会话建立成功后处理：配置版本有变化时先拉取配置，否则直接登录验证
	 */
	static void handleSessionCreated(OpenIdSTask task, Activity activity,
			SessionResponse response, BegSessionListener listener) {
		// Stores the token, then compares the server's config version with the saved one, which
		// defaults to "1.0" when absent and becomes "0.0" when stored empty.
		PreferencesHelper prefs = new PreferencesHelper(activity);
		String tokenId = response.getTokenId();
		String userId = response.getUserId();
		OpenIdManager.getInstance().setTOKEN_ID(tokenId);
		Logger.print("建立会话成功  tokenid " + tokenId + " userid " + userId);
		String cfgVersion = response.getCfgVersion();
		String savedVersion = prefs.getString("CfgVersion", "1.0");
		task.configVersion = TextUtils.isEmpty(savedVersion) ? "0.0" : savedVersion;
		// Saved "1.0" with server "1.2" fetches config for "1.2" and returns; server "1.0" or an
		// empty server value goes straight to authenticate.
		if (!task.configVersion.equals(cfgVersion) && !TextUtils.isEmpty(cfgVersion)) {
			task.configVersion = cfgVersion;
			ConfigCallback configCallback = new ConfigCallback(task, activity, listener);
			PreferencesHelper configPrefs = new PreferencesHelper(activity);
			Logger.print("StartTask", "getConfig()", "getConfig start");
			GetConfigRequest configReq = new GetConfigRequest();
			configReq.setConfigVersion(task.configVersion);
			OpenIdManager.getInstance().getConfig(activity, configReq,
					new GetConfigResponseCallback(task, configPrefs, configCallback, activity));
			// Returning here keeps authenticate from running now; ConfigCallback takes over once
			// the config response arrives.
			return;
		}
		task.authenticate(activity, listener);
	}

	/**
	 * 用户登陆支付验证接口
	 * 
	 * @param act
	 * @param listener
	 */
	final void authenticate(final Activity act,
			final BegSessionListener listener) {
		Logger.print(LOG_TAG, "_userLogin", "userAuth start");
		UserAuthRequest userAuthReq = new UserAuthRequest();
		String data;
		// Both register types leave authenticate before any UserAuthRequest is sent.
		if (requestType == USER_PWD_REGIST) {
			Logger.print("用户注册");
			registerUser(act, listener);
			return;
		} else if (requestType == USER_TERMINALID_LOGIN) {
			Logger.print("静默注册 ");
			registerUser(act, listener);
			return;
		} else if (requestType == USER_DC_LOGIN) { // 证书登陆！
			// Certificate login sends login type 4 with userDc, encrypted under the session random
			// key, as the account.
			userAuthReq.setLoginType(4);
			String keyDC = DesProxy.encrypt(userDc, OpenIdManager.getInstance()
					.getRANDOM_KEY());
			userAuthReq.setAccount(keyDC);
			data = "证书登陆userDc: " + userDc;
			Logger.print(data);
		} else if (requestType == USER_PWD_LOGIN) {
			// Password login sends the user name as given and the password encrypted under the
			// session random key, with login type 3.
			userAuthReq.setLoginType(3);
			userAuthReq.setAccount(mUserName);
			String pbTkenCre = DesProxy.encrypt(mUserPwd,
					OpenIdManager.getInstance().getRANDOM_KEY());
			userAuthReq.setPassword(pbTkenCre);
			data = "用户名密码登陆userName: " + mUserName;
			Logger.print(data);
		} else if (requestType == USER_ACTIVE) {
			// Activation login sends only the plain user name with login type 1; no password is
			// set.
			userAuthReq.setLoginType(1);
			userAuthReq.setAccount(mUserName);
			data = "用户名登陆userName: " + mUserName;
			Logger.print(data);
		}else {
			Logger.print("不支持的登录方式");
		}
		// UserAuthCallback receives the result along with the listener and activity.
		OpenIdManager.getInstance().userAuth(act, userAuthReq,
				new UserAuthCallback(this, listener, act));
	}

	public void userRegister(final Activity activity,
			final BegSessionListener listener, IAccountCallback iAccountCallback) {
		// Forces the register type, and it stays set for later calls on the singleton until a
		// caller changes it.
		requestType = USER_PWD_REGIST;
		if (OpenIdManager.getInstance().isTokenValid()) {
			authenticate(activity, listener);
		} else {
			initialize(activity, listener);
		}
	}

	/**
	 * 用户注册接口
	 * 
	 * @param activity
	 * @param listener
	 */
	private void registerUser(final Activity activity,
			final BegSessionListener listener) {
		// Reached only from authenticate; USER_PWD_REGIST sends the user name and encrypted
		// password with register type 1, USER_TERMINALID_LOGIN sends register type 0 with no user
		// info.
		Logger.print("StartTask", "userRegisterByAcmePay()", "userRegister start");
		UserRegisterRequest usrReq = new UserRegisterRequest();
		String exmsg = "AcmePay注册：" + usrReq;
		Logger.print(exmsg);
		usrReq.fillDefaults();
		if (requestType == USER_PWD_REGIST) {// 账号注册
			UserRegisterInfo usrinfo = new UserRegisterInfo();
			usrinfo.userName = mUserName;
			usrinfo.password = DesProxy.encrypt(mUserPwd, OpenIdManager
					.getInstance().getRANDOM_KEY());
			usrReq.setUserInfo(usrinfo);
			usrReq.setRegisterType(1);
		} else if (requestType == USER_TERMINALID_LOGIN) {// 静默注册
			usrReq.setRegisterType(0);
		}
		// RegisterCallback receives the result along with the listener and activity.
		OpenIdManager.getInstance().userRegister(activity, usrReq,
				new RegisterCallback(this, listener, activity));
	}

	/**
	 * A listener that ignores the result, for flows that show no progress dialog.
	 */
	public static class NoDialogOnBegSessionListener implements
			BegSessionListener {

		@Override
		public void onAfterBegSession(int retCode, String errorMsg, String body) {

		}
	}

	interface BegSessionListener {

		/**
		 * retCode is -1 when initialize fails; errorMsg and body are then null.
		 */
		void onAfterBegSession(int retCode, String errorMsg, String body);

	}

	/**
	 * Shows a non-cancelable progress dialog from construction and closes it when the result
	 * arrives; a null activity means no dialog and a callback that does nothing.
	 */
	public static class ProgessOnBegSessionListener implements
			BegSessionListener {
		private Activity activity;
		private ProgressDialog progressDialog;

		public ProgessOnBegSessionListener(Activity activity, int resId) {
			if (activity != null) {
				this.activity = activity;
				this.progressDialog = new ProgressDialog(this.activity);
				this.progressDialog.setCancelable(false);
				this.progressDialog.setMessage(activity.getString(resId));
				// The dialog is created but not shown when the activity is already finishing.
				if (!this.activity.isFinishing()) {
					this.progressDialog.show();
				}
			}
		}

		public ProgessOnBegSessionListener(Activity activity, String message) {
			if (activity != null) {
				this.activity = activity;
				this.progressDialog = new ProgressDialog(this.activity);
				this.progressDialog.setCancelable(false);
				this.progressDialog.setMessage(message);
				if (!this.activity.isFinishing()) {
					this.progressDialog.show();
				}
			}
		}

		public void dismiss() {
			// Does nothing when no dialog was created or it is not showing.
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}

		@Override
		public void onAfterBegSession(int retCode, String errorMsg, String body) {
			// The result values are ignored; the only work is closing the dialog while the
			// activity is still alive.
			if (this.activity != null) {
				if (!this.activity.isFinishing()) {
					this.dismiss();
				}
			}
		}
	}
}
