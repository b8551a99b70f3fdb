/*
 * Runs one login on a background thread. The background step checks the request interval, loads
 * stored credentials and calls LoginApi.login, keeping the token and a timing record in fields.
 * The main-thread step then reads those fields, reports the code to the ExpLoginCallBack, queues
 * the operation records and flushes them.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.woa.android.OpenAPI;
import com.quararex.woa.android.callback.ExpLoginCallBack;

import java.util.Date;

public class ExpLoginTask extends AsyncTask {
	
	/** 登录成功后的凭证 */
	private String sessionData;
	/**
	 * statRecord is set by performLogin and logRecord by finishLogin; finishLogin queues whichever
	 * of them is non-null.
	 */
	private OperationRecord logRecord = null, statRecord = null;
	private Context context;
	private String account;
	private ExpLoginCallBack callback;
	
	
	public ExpLoginTask(Context context, boolean needUi, ExpLoginCallBack callback, String signature) {
		this.context = context;
		this.callback = callback;
		this.account = signature;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loginTask((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLogin((Integer)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Integer loginTask(String... args) {
		// When the interval has not elapsed, -10801019 is returned without a request, and
		// finishLogin still reports it.
		if (!SdkState.isIntervalElapsed()) {
			return -10801019;
		}
		
		return performLogin();
	}

	private int performLogin() {
	    String[] credentials = LoginSessionManager.getCredentials(context);
		// With no stored credentials the result is -10801031, no request is made and statRecord
		// stays null.
		if(credentials == null){
			return -10801031;
		}
		
		LoginResult loginResult = null;
		TimeTracker timer = TimeTracker.create().start();
		loginResult= LoginApi.login(context, credentials[0], credentials[1]);

		/* 对登录的返回结果进行记录 */
		timer.stop();
		
		if (loginResult.code == 0) {
			sessionData = loginResult.token;
		}
		// The statistics code depends only on whether a token was received: 0 if one was, -1
		// otherwise, whatever loginResult.code is.
		int responseCode =  TextUtils2.isEmpty(sessionData) ? -1 : 0;
		long ltime = timer.getDuration();
		statRecord = new OperationRecord(context,LoginState.loginStatus, "120", timer.getStartTime(),
				responseCode, ltime, 1,sessionData);
		
		return loginResult.code;
	}

	protected void finishLogin(Integer loginCode) {
		super.onPostExecute(loginCode);
		SdkState.clearCache();
		// Only a 0 code passes the token to the callback; every other code passes null.
		if (loginCode.intValue() == 0) {
			callback.callBack(loginCode, OpenAPI.getStatusText(loginCode), sessionData);
		} else {
			callback.callBack(loginCode, OpenAPI.getStatusText(loginCode), null);
		}
		
		// Status 15 produces no overall record; otherwise the duration is measured from
		// LoginState.loginTime to now.
		if (LoginState.loginStatus != 15) {
			long loginUseTime = new Date().getTime() - LoginState.loginTime.getTime();
			logRecord = new OperationRecord(context, LoginState.loginStatus,
					"0", LoginState.loginTime.getTime(), loginCode,
					loginUseTime, 0, sessionData);
		}
		
		if (logRecord != null) {
			RecordReporter.add(context, logRecord);
		}
		
		if (statRecord != null) {
			RecordReporter.add(context, statRecord);
		}
		
		RecordReporter.flush(context, null);
	}
	
}
