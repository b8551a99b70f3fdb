/*
 * Holds the current pay account as a singleton with public fields that onLogin fills after
 * UserAuth or UserRegister. Silent logins choose a request type on OpenIdSTask's shared instance
 * from the first saved account, and the dialog paths set the type from the user's input. Every
 * path sets mLoginFrom before it starts. Callers get code 0 on success, code 2 on cancel, or the
 * server's code.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.ui.dialog.LoginDialog;
import com.fentenix.ui.dialog.RegisterDialog;

import java.util.ArrayList;

/**
 * The passport account of the pay: its user, name, balance (in tenths of the display unit) and
 * whether it is a registered (active) account. Silent logins use the last saved account's
 * certificate, else the device's own account (silent register); the login and register dialogs
 * log in or register a named account (code 0), or are cancelled (code 2; the login dialog's register
 * button switches to the register dialog, whose cancel switches back).
 */
public final class IpayAccountApi {
	/**
	 * Which entry point started the latest login, stored in mLoginFrom.
	 */
	public enum LOGIN_FROM_TYPE {
		START_PAY, PRE_GETTING_DATA, LOGIN_UI, REGISTER_UI
	}

	private static IpayAccountApi instance = new IpayAccountApi();
	public int mBalance;
	public String mUserID = "";
	public String mUserName = "";
	public boolean mIsActive;
	public LOGIN_FROM_TYPE mLoginFrom = LOGIN_FROM_TYPE.START_PAY;

	public static IpayAccountApi getInstance() {
		return instance;
	}

	/** The session's user after UserAuth or UserRegister; a named account is saved with its certificate. */
	String onLogin(Activity activity, UserAuthResponse response) {
		mUserID = response.userId;
		mUserName = response.userName;
		mBalance = response.balance;
		mIsActive = response.active;
		if (!AmountFormatter.isEmpty(response.userName))
			AccountCacheHelper.getInstance().save(activity, response.userName,
					AmountFormatter.isEmpty(response.dc) ? null : response.dc);
		return mUserID;
	}

	public void Login4PreGettingData(Activity activity, IAccountCallback callback) {
		silentLogin(activity, LOGIN_FROM_TYPE.PRE_GETTING_DATA, callback);
	}

	public void Login4PayHub(Activity activity, IAccountCallback callback) {
		silentLogin(activity, LOGIN_FROM_TYPE.START_PAY, callback);
	}

	/**
	 * Only the newest saved account is looked at. If it has no certificate, the terminal-id login
	 * is used even when older accounts have one.
	 */
	private void silentLogin(Activity activity, LOGIN_FROM_TYPE from, IAccountCallback callback) {
		mLoginFrom = from;
		OpenIdSTask task = OpenIdSTask.getInstance();
		ArrayList<AccountBean> accounts = AccountCacheHelper.getInstance().getAcccountList(activity);
		if (!accounts.isEmpty() && accounts.get(0).getUserDc() != null) {
			task.requestType = OpenIdSTask.USER_DC_LOGIN;
			task.mUserName = accounts.get(0).getusername();
			task.userDc = accounts.get(0).getUserDc();
		} else {
			task.requestType = OpenIdSTask.USER_TERMINALID_LOGIN;
		}
		// The caller's callback is passed both wrapped in AccountListener and as the third
		// argument.
		task.userLogin(activity, new AccountListener(callback), callback);
	}

	public void loginUI(final Activity activity, final IAccountExCallback callback, boolean firstlogin) {
		mLoginFrom = LOGIN_FROM_TYPE.LOGIN_UI;
		final LoginDialog dialog = new LoginDialog(activity, !firstlogin);
		dialog.setLoginListener(new LoginDialog.LoginListener() {
			@Override
			public void login(int gateWay, String username, String password, boolean savePassword) {
				OpenIdSTask task = OpenIdSTask.getInstance();
				task.mUserName = username;
				if (savePassword) {
					task.requestType = OpenIdSTask.USER_DC_LOGIN;
					task.userDc = password;
				} else {
					task.requestType = OpenIdSTask.USER_PWD_LOGIN;
					task.mUserPwd = password;
				}
				task.userLogin(activity, new DialogListener(activity, "正在登录，请稍候...") {
					@Override
					void done(int code, String msg) {
						// On failure the dialog stays open for another try, and DialogListener has
						// already shown the message.
						if (code == 0) {
							dialog.dismiss();
							callback.onCallBack(0, msg, mBalance);
						}
					}
				}, null);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				// Cancelling reports code 2 with the current balance.
				callback.onCallBack(2, "", mBalance);
			}
		});
		dialog.setRegisterListener(new Runnable() {
			public void run() {
				// Cancelling registration (code 2) shows the login dialog again, and any other
				// code is passed on with the current balance.
				RegisterUI(activity, new IAccountCallback() {
					public void onCallBack(int code, String msg) {
						if (code == 2)
							dialog.show();
						else
							callback.onCallBack(code, msg, mBalance);
					}
				}, true, false);
			}
		});
		dialog.show();
	}

	public void RegisterUI(Context context, final IAccountCallback callback, boolean multi, boolean simple) {
		mLoginFrom = LOGIN_FROM_TYPE.REGISTER_UI;
		// The context must be an Activity, or this cast throws.
		final Activity activity = (Activity) context;
		final RegisterDialog dialog = new RegisterDialog(context, multi, simple);
		dialog.setRegisterListener(new RegisterDialog.RegisterListener() {
			@Override
			public void register(boolean savePassword, String username, String password) {
				OpenIdSTask task = OpenIdSTask.getInstance();
				task.mUserName = username;
				task.mUserPwd = password;
				// The password always goes as a password, since registering has no certificate
				// choice.
				task.userRegister(activity, new DialogListener(activity, "正在注册，请稍候...") {
					@Override
					void done(int code, String msg) {
						if (code == 0) {
							dialog.dismiss();
							callback.onCallBack(0, msg);
						}
					}
				}, null);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				callback.onCallBack(2, "");
			}
		});
		dialog.show();
	}

	/** A silent login's end, handed to the caller as it is. */
	static final class AccountListener extends OpenIdSTask.NoDialogOnBegSessionListener {
		final IAccountCallback callback;

		AccountListener(IAccountCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onAfterBegSession(int retCode, String errorMsg, String body) {
			callback.onCallBack(retCode, errorMsg);
		}
	}

	/** A dialog's login or register: its progress, and the server's message when it fails. */
	abstract static class DialogListener extends OpenIdSTask.ProgessOnBegSessionListener {
		final Activity activity;

		DialogListener(Activity activity, String message) {
			super(activity, message);
			this.activity = activity;
		}

		abstract void done(int code, String msg);

		@Override
		public void onAfterBegSession(int retCode, String errorMsg, String body) {
			super.onAfterBegSession(retCode, errorMsg, body);
			if (retCode != 0)
				Toast.makeText(activity, AmountFormatter.isEmpty(errorMsg) ? "登录失败" : errorMsg, Toast.LENGTH_SHORT)
						.show();
			// Called for every result, and the dialog subclasses act only on code 0.
			done(retCode, errorMsg);
		}
	}
}
