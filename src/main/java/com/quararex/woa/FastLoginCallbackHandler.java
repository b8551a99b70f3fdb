/*
 * Receives the results of the login tasks and decides whether to report each one to the caller's
 * FastLoginCallBack or to start another mobile login. nowCallLogin picks the behaviour: codes 0
 * and -10801017 always pass straight through. Otherwise mode 1 or 3 reports the failure, mode 2
 * starts a new MobileLoginTask with this handler until allowedMobileLoginTimes is used up, and any
 * other mode reports -10801026. Every report first adds and flushes an operation record with
 * status 15, then calls autoCallback if it is set.
 */
package com.quararex.woa;

import android.content.Context;

import com.quararex.woa.android.OpenAPI;
import com.quararex.woa.android.callback.AutoLoginCallBack;
import com.quararex.woa.android.callback.CustomMobileLoginCallBack;
import com.quararex.woa.android.callback.FastLoginCallBack;
import com.quararex.woa.android.callback.MobileLoginCallBack;

import java.util.Date;

/**
 * 快速登录回调处理
 *
 */

public class FastLoginCallbackHandler implements AutoLoginCallBack,
		CustomMobileLoginCallBack, FastLoginCallBack, MobileLoginCallBack {

	private Context context;
	private FastLoginCallBack autoCallback;
	/**
	 * After the mobile retries run out, true reports the timeout code -10801101 instead of the
	 * last error.
	 */
	private boolean autoLoginRetry = false;
	/** 手机安全登录重试次数 */
	private int mobileLoginTimes = 0;
	/** 最多允许手机安全登录的次数 */
	private int allowedMobileLoginTimes;
	/**
	 * 1, 2 or 3 selects the autoLogin, mobileLogin or customMobileLogin event name and the failure
	 * handling in callBack.
	 */
	private int nowCallLogin;
	private boolean isCustomMobileLogin;
	private String extParam;

	public FastLoginCallbackHandler(int allowedMobileLoginTimes,
			boolean autoLoginRetry, FastLoginCallBack autoCallback,
			int nowCallLogin, Context context, boolean isCustomMobileLogin,
			boolean autoLogin, String extParam) {
		this.allowedMobileLoginTimes = allowedMobileLoginTimes;
		this.autoLoginRetry = autoLoginRetry;
		this.autoCallback = autoCallback;
		this.nowCallLogin = nowCallLogin;
		this.mobileLoginTimes = 0;
		this.context = context;
		this.isCustomMobileLogin=isCustomMobileLogin;
		this.extParam = extParam;
	}

	private void notifyTimeout() {
		notifyCallBack(-10801101,
				OpenAPI.getStatusText(-10801101), null, null);
	}

	private void reportCallBack(int code) {

		Logger.debug("FastLoginCallBack", " FastLoginCallBack.doRealCallBack(), errCode = "+ code);

		OperationRecord record;
		// Time is measured from LoginState.loginTime, and the record status is always 15 whatever
		// the login kind.
		long usedTime = new Date().getTime() - LoginState.loginTime.getTime();
		record = new OperationRecord(context, 15,
				"0", LoginState.loginTime.getTime(), code,
				usedTime, 0);
		RecordReporter.add(context, record);
		RecordReporter.flush(context, null);
	}

	private void notifyCallBack(int errorCode, String errMessage, String result1, String result2) {

		// The record is added even when autoCallback is null.
		reportCallBack(errorCode);
		if (autoCallback != null) {
			autoCallback.callBack(errorCode, errMessage, result1, result2);
		}
	}

	private void doMobileLogin(int errorCode, String errMessage) {

		Logger.debug("FastLoginCallBack", " doMobileLogin, mobileLoginTimes = "+ mobileLoginTimes);
		// Example: with allowedMobileLoginTimes 2, the first two failures start new tasks (count
		// 1, then 2) and the third reaches the else branch; a value of 0 or less never retries.
		if (allowedMobileLoginTimes > 0
				&& allowedMobileLoginTimes > mobileLoginTimes) {
			mobileLoginTimes++;
			Logger.debug("FastLoginCallBack", " new MobileLoginTask, mobileLoginTimes = " + mobileLoginTimes);
			new MobileLoginTask(context, this, isCustomMobileLogin, false,
					extParam).execute(new String[] {});

		} else {
			if (autoLoginRetry) {
				// Switching to mode 3 means any later callBack reports failures directly instead
				// of retrying.
				nowCallLogin = 3;
				notifyTimeout();
			} else {
				notifyCallBack(errorCode, errMessage, "", "");
			}
		}
	}

	@Override
	public void callBack(int code, String msg, String result) {
		// The single result from the three-argument form is passed on as the second result, with
		// null as the first.
		callBack(code, msg, null, result);
	}

	@Override
	public void callBack(int errorCode, String errorMsg, String callBack1,
			String callBack2) {

		Logger.debug("FastLoginCallBack", " FastLoginCallBack.doCallBack(), errCode = "+ errorCode+", nowCallLogin: "+nowCallLogin);

		// A code equal to the restore error code is not logged as a test event but is still
		// handled below.
		if (errorCode != LoginState.getRestoreErrorCode(context)) {
			// Example: mode 2 gives "mobileLogin.callback"; an unknown mode gives "n/a callback".
			String logName = (nowCallLogin == 1 ? AutoTestSender.autoLoginAction + "."
					: (nowCallLogin == 2 ? AutoTestSender.mobileLoginAction + "."
							: (nowCallLogin == 3 ? AutoTestSender.customMobileLoginAction + "."
									: "n/a ")))
					+ AutoTestSender.callbackAction;
			AutoTestSender
					.logEvent(
							AutoTestSender.currentAction,
							logName,
							false,
							new String[] { AutoTestSender.codeKey },
							new Object[] { errorCode });
		}

		// Success and -10801017 skip the mode switch, so they are never retried or remapped.
		if (errorCode == 0) {
			notifyCallBack(errorCode, errorMsg, callBack1, callBack2);
			return;
		} else if (errorCode == -10801017) {
			notifyCallBack(errorCode, errorMsg, callBack1, callBack2);
			return;
		}

		switch (nowCallLogin) {
		case 1:
		case 3:
			notifyCallBack(errorCode, errorMsg, callBack1, callBack2);
			break;
		case 2:
			doMobileLogin(errorCode, errorMsg);
			break;
		default:
			// In an unknown mode the caller's code is replaced by -10801026.
			notifyCallBack(-10801026,
					OpenAPI.getStatusText(-10801026),
					null, null);
			break;
		}
	}
}
