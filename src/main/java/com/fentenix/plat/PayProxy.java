/*
 * Static entry points set up the payment SDK and pass on login and prefetch calls, while a
 * PayProxy instance runs one payment session for a host activity. init must run first: it marks
 * the SDK initialized, fills the shared application object and screen type, and starts statistics.
 * startpay refuses to run without it. startpay builds the PayFlowController that every lifecycle
 * method forwards to, so before a payment starts the forwarders do nothing and return false or
 * null where a value is needed. onPayResult delivers the outcome to the stored callback once and
 * then drops it.
 */
package com.fentenix.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fentenix.acid.SdkConfig;
import com.fentenix.statistics2.Statistics;
import com.fentenix.analytics.model.ErrorListener;
import com.fentenix.analytics.model.InfoProvider;
import com.fentenix.analytics.model.LogListener;
import com.fentenix.statistics.AppActiveReporter;
import com.fentenix.statistics.TerminalReporter;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.prefetch.Prefetcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.PayFlowController;

public class PayProxy {

	/**
	 * Static, so one init call covers every PayProxy instance. It is set as init's first step, so
	 * it is already true if a later step in init throws.
	 */
	private static boolean initialized = false;
	/**
	 * Created by startpay and null until then; each lifecycle forwarder checks it before doing
	 * anything.
	 */
	private PayFlowController payView;
	/**
	 * Held from startpay until the next onPayResult, which clears it so a result reaches it at
	 * most once.
	 */
	private IPayResultCallback payResultCallback;

	/**
	 * mScreenType 0 selects one of the two events reported below. Through SDKApi.mScreenType it
	 * also selects the layouts ending in _h in ServiceCenterView; any other value takes the other
	 * branch in both places.
	 */
	public static void init(Activity context, String AppId, int mScreenType) {

		initialized = true;

		// The application context is stored, not the activity, so the shared object does not keep
		// the activity alive.
		MyApplication.getInstance().initContext(context.getApplicationContext());
		MyApplication.getInstance().AppId = AppId;
		SDKApi.mScreenType = mScreenType;

		// The return value is ignored; the call only makes sure the config singleton exists before
		// readAcid runs.
		SdkConfig.getInstance();
		String mAcid = SdkConfig.readAcid(context);
		
		// getErrorListener returns null when the package lookup fails, and that null is passed to
		// Statistics as is.
		Statistics.init(context, 
				new InfoProvider("", "3.2.75", mAcid, AppId, "phone"),
				getErrorListener(context), 
				new LogListener("", 
						"0", 
						"1", 
						"0", 
						"", 
						""));

		StatsReporter.onSdkInit();
		StatsReporter.onEvent("11000", null);
		// Exactly one of the two screen events is reported: 0 gives the first, any other value the
		// second.
		if (mScreenType == 0) {
			StatsReporter.onEvent("10001", null);
		} else {
			StatsReporter.onEvent("10002", null);
		}
		
		TerminalReporter.report(context);
		AppActiveReporter.reportActive(context, MyApplication.getInstance().AppId, 
					"", "1");
	}

	/**
	 * Delegates straight to the shared account API without checking the initialized flag.
	 */
	public static void loginUI(Activity context, IAccountExCallback cb, boolean firstlogin)
	{
		IpayAccountApi.getInstance().loginUI(context, cb, firstlogin);
	}
	
	public static void preGettingData(Activity context)
	{
		Logger.debug("preGettingData");
		Prefetcher.preGetData(context);
	}
	
	/**
	 * resultCode is not forwarded; only the request code and the intent reach the controller.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.payView != null) {
			this.payView.handleActivityResult(requestCode, data);
		}
	}

	/**
	 * The config is not forwarded. Like most forwarders below, this calls a static controller
	 * method and uses payView only as a sign that a payment has started.
	 */
	public void onConfigurationChanged(Configuration config) {
		if (this.payView != null) {
			PayFlowController.onConfigurationChanged2();
		}
	}

	/**
	 * The id is ignored. Before startpay this returns null; after it, whatever dialog the
	 * controller creates.
	 */
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (this.payView != null) {
			dialog = PayFlowController.createDialog();
		}
		return dialog;
	}

	public void onDestroy() {
		if (this.payView != null) {
			PayFlowController.clearSessionData();
		}
	}

	/**
	 * Returning false before startpay lets the host activity handle the key itself.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.payView == null) {
			return false;
		}
		return this.payView.handleBackKey(keyCode, event);
	}

	public void onPause() {
		if (this.payView != null) {
			PayFlowController.onPause2();
		}
	}
	
	/**
	 * Only code 1001 passes signValue and resultInfo on; any other code is delivered with two
	 * empty strings, so 1004 arrives as (1004, "", ""). Both paths clear the callback, so a
	 * repeated call reaches nobody.
	 */
	public void onPayResult(int result, String signValue, String resultInfo) {
		Logger.debug("onPayResult()");
		if (result == 1001)
		{
			Logger.debug("onActivityResult() signValue = " + signValue);
			Logger.debug("onActivityResult() resultInfo = " + resultInfo);
			Logger.debug("onActivityResult() Result = 1001");
			if (this.payResultCallback != null)
		    {
			this.payResultCallback.onPayResult(result, signValue, resultInfo);
		    }
			this.payResultCallback = null;
			return;
		}
		Logger.debug("onPayResult() Result = " + result);
		
		if (this.payResultCallback != null)
	    {
		this.payResultCallback.onPayResult(result, "", "");
	    }
		this.payResultCallback = null;
	}

	public void onRestart()	{
		if (this.payView != null) {
			PayFlowController.onRestart2();
		}
	}

	public void onResume() {
		if (this.payView != null) {
			PayFlowController.onResume2();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (this.payView != null) {
			PayFlowController.onSaveInstanceState2();
		}
	}

	public void onStart() {
		if (this.payView != null) {
			PayFlowController.onStart2();
		}
	}

	public void onStop() {
		if (this.payView != null) {
			PayFlowController.onStop2();
		}
	}

	/**
	 * The callback is stored before the init check, so it is kept even when the call is rejected.
	 * In that case the host activity is finished and no result is delivered.
	 */
	public void startpay(Activity context, IPayResultCallback callback) {
		this.payResultCallback = callback;
		if (!initialized) {
			Log.e("PayProxy", "调用支付接口前请先调用init函数，如果调用了，请检查参数是否正确...");
			context.finish();
			return;
		}
		
		StatsReporter.onPayStart();
		StatsReporter.onEvent("12000", null);
		
		Logger.debug("Server URL = http://pay-server.example:9988/");
		// Each call builds a new controller and replaces any earlier one, so lifecycle events
		// reach only the latest session.
		this.payView = new PayFlowController(context);
		this.payView.start(callback);
	}

	/**
	 * Builds the listener from ApplicationInfo.name, the package name, the version code and the
	 * first install time. It returns null if the package manager cannot find this package.
	 */
	private static ErrorListener getErrorListener(Context context) {
		ErrorListener log = null;
		
		PackageManager pManager = context.getPackageManager();
		try
		{
			PackageInfo pInfo = null;
			ApplicationInfo aInfo = pManager.getApplicationInfo(context.getPackageName(), 0);
			pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
			
			String InstallTime = "";
			// firstInstallTime is read only above API level 8 (FROYO); on level 8 or lower the
			// install time stays empty. The value is milliseconds since the epoch, appended as a
			// decimal string.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				InstallTime = InstallTime + pInfo.firstInstallTime;
			}
			
			log = new ErrorListener(aInfo.name, aInfo.packageName, pInfo.versionCode + "", InstallTime, "");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}

		return log;
	}
}
