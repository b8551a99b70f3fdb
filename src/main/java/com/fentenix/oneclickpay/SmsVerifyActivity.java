/*
 * Shows the SMS verification step of one-click payment: onCreate reads a PayMessageResponse from
 * the "verify_info" extra, masks the phone number into the tip text, wires the resend, confirm and
 * code-input listeners, starts the countdown and tracks a page event. The countdown, resend
 * request and SMS receiver share this activity's fields (handler, counting, countdownThread,
 * countdown) with helper classes that are handed the activity itself. An SMS receiver is
 * registered only when the app requests RECEIVE_SMS, and onDestroy unregisters it and stops the
 * countdown thread. Back and escape actions each track their own event tagged with
 * PayState.payChannelType.
 */
package com.fentenix.oneclickpay;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.fastpay.data.PayParams;
import com.fentenix.fastpay.data.PayState;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.f.response.PayMessageResponse;
import com.fentenix.fastpay.task.oneclick.sms.SmsCodeTask;
import com.fentenix.fastpay.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class SmsVerifyActivity extends BaseEndSessionActivity {

	static final String LOG_TAG = SmsVerifyActivity.class.getSimpleName();

	// UI
	private TextView tipsText;
	EditText codeInput;
	TextView timerView;
	TextView confirmView;

	// 支付验证信息
	PayMessageResponse verifyInfo;

	// 倒数计时
	Thread countdownThread = null;
	/**
	 * Volatile so the false written by stopCountdown, or the true written by startCountdownThread,
	 * is seen by other threads without locking.
	 */
	volatile boolean counting = true;
	int countdown = 0;

	boolean smsReceiverEnabled = false;

	/**
	 * Both helpers take this activity so they can read and update its fields.
	 */
	Handler handler = new CountdownHandler(this);
	Runnable countdownTask = new CountdownRunnable(this);

	// 开始倒数计时
	final void startCountdown() {
		// Reset from the server response on each start, so a restart always begins at
		// verifyInfo.countDown.
		countdown = verifyInfo.countDown;

		this.timerView.setText(getString(
				ResourceUtil.getStringId(this, "get_verify_code"),
				countdown));
		// The timer view doubles as the resend button; it stays disabled until stopCountdown
		// re-enables it.
		this.timerView.setEnabled(false);

		// Only the first tick is scheduled here, one second after start, on the activity's
		// handler.
		handler.postDelayed(new CountdownTick(this), 1000l);

	}

	// 停止倒数计时
	final void stopCountdown() {
		// The view is always re-enabled, but the thread is only signalled when one exists and is
		// still running.
		this.timerView.setEnabled(true);

		if (countdownThread != null && countdownThread.isAlive()) {
			counting = false;
			countdownThread.interrupt();
		}
	}

	// 请求短信验证码
	static void requestSmsCode(SmsVerifyActivity activity) {
		Handler handler = activity.handler;
		// The handler message is queued before the code request starts; the request reads the
		// shared PayParams.payInfo.
		handler.sendMessage(handler.obtainMessage(2, 2, 0));
		new SmsCodeTask(activity, PayParams.payInfo).start(new SmsCodeCallback(activity));
	}

	// 启动倒数计时线程
	static void startCountdownThread(SmsVerifyActivity activity) {
		// Set back to true before the new thread starts, otherwise a false left by an earlier
		// stopCountdown would still be in place.
		activity.counting = true;
		activity.countdownThread = new Thread(activity.countdownTask);
		activity.countdownThread.start();
	}

	// register sms receiver
	private SmsReceiver smsReceiver = null;

	final void registerSmsReceiver() {
		// The null check keeps repeated calls from registering a second receiver.
		if (hasReceiveSmsPermission() && smsReceiver == null) {
			smsReceiver = new SmsReceiver(this);
			IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			// Priority 1000 puts this receiver ahead of lower-priority receivers of the ordered
			// SMS broadcast.
			filter.setPriority(1000);
			registerReceiver(smsReceiver, filter);// 注册短信验证码接收位置

			Logger.debug(LOG_TAG, "registerReceive");
		}
	}

	final void unregisterSmsReceiver() {
		// The null check lets this run more than once, and clearing the field allows registering
		// again later.
		if (smsReceiver != null) {
			Logger.debug(LOG_TAG, "unRegisterReceive");
			unregisterReceiver(smsReceiver);// 卸载短信验证码接收位置
			smsReceiver = null;
		}
	}

	/**
	 * Checks only whether the manifest requests RECEIVE_SMS, not whether the permission was
	 * granted at runtime.
	 */
	private boolean hasReceiveSmsPermission() {
		boolean hasReceiveSmsPermission = false;
		PackageManager pmg = this.getPackageManager();
		String packageName;
		try {
			packageName = pmg.getPackageInfo(this.getPackageName(), 0).packageName;
			String[] permissionInfos = pmg.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS).requestedPermissions;

			for (int i = 0; i < permissionInfos.length; i++) {
				if (Manifest.permission.RECEIVE_SMS.equals(permissionInfos[i])) {
					hasReceiveSmsPermission = true;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Logger.debug(LOG_TAG, "isOwnPesmisson:" + hasReceiveSmsPermission);
		return hasReceiveSmsPermission;
	}

	// 返回
	@Override
	public final void onBack() {
		// The base handling runs first, then the event is tracked.
		super.onBack();
	    Map<String, String> pageM = new HashMap<String, String>(); 
		pageM.put("payChannelType", ""+PayState.payChannelType); 
		Analytics.track("22522",pageM); // 统计 22522
		Logger.debug("statistics", "onclickpay -------------> ["+PayState.payChannelType+"] backFromOCP3");
	}

	// 确定离开
	@Override
	public final void onSureToEscape() {
		super.onSureToEscape();
	    Map<String, String> pageM = new HashMap<String, String>(); 
		pageM.put("payChannelType", ""+PayState.payChannelType); 
		Analytics.track("22524",pageM); // 统计 22524
		Logger.debug("statistics", "onclickpay -------------> ["+PayState.payChannelType+"] sureToEscOCP3");
	}

	// 取消离开
	@Override
	public final void onCancelToEscape() {
		super.onCancelToEscape();
	    Map<String, String> pageM = new HashMap<String, String>(); 
		pageM.put("payChannelType", ""+PayState.payChannelType); 
		Analytics.track("22523",pageM); // 统计  22523
		Logger.debug("statistics", "onclickpay -------------> ["+PayState.payChannelType+"] cancelToEscOCP3");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// verifyInfo must be present; the phone mask and startCountdown both read it.
		this.verifyInfo = (PayMessageResponse) getIntent()
				.getSerializableExtra("verify_info");

		registerSmsReceiver();

		setContentView(ResourceUtil.getLayoutId(this,"fentenix_oneclickpay_layout_smsverify"));

		tipsText = (TextView) findViewById(ResourceUtil.getId(this, "oneclickpay_verify_tips"));
		// 隐藏手机号中间四位
		String maskedPhoneNum = verifyInfo.phoneNum.substring(0, 3)
				+ "****" + verifyInfo.phoneNum.substring(7, 11);

		// For phoneNum 13812345678 the text gets 138****5678; phoneNum needs at least 11
		// characters or substring throws.
		this.tipsText.setText(getString(
				ResourceUtil.getStringId(this, "sms_verify_tips"),
				maskedPhoneNum));

		// 倒数计时
		timerView = (TextView) findViewById(ResourceUtil.getId(this,
				"oneclickpay_timecounter"));
		timerView.setOnClickListener(new ResendClickListener(this));

		confirmView = (TextView) findViewById(ResourceUtil.getId(this,
				"onclickpay_confirm"));
		// Confirm starts disabled; only the listeners attached below can change it.
		confirmView.setEnabled(false);
		confirmView.setOnClickListener(new ConfirmClickListener(this));

		codeInput = (EditText) findViewById(ResourceUtil.getId(this,
				"oneclickpay_smscode"));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		codeInput.setKeyListener(new CodeKeyListener(this));

		// Runs after the views are bound because startCountdown writes to timerView.
		startCountdown();
	    Map<String, String> paraM = new HashMap<String, String>(); 
		paraM.put("payChannelType", ""+PayState.payChannelType);
		Analytics.track("22520", paraM); // 统计      22520
		Logger.debug("statistics", "onclickpay -------------> ["+PayState.payChannelType+"] pv_OCP3Pay");	
	}

	// loading
	private static final int LOADING_DIALOG = 1000;

	/**
	 * LOADING_DIALOG gets a non-cancelable dialog with a payment message; any other id gets a
	 * plain ProgressDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case LOADING_DIALOG:
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("正在支付...");
			return loadingDialog;
		default:
			return new ProgressDialog(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and stopping the countdown here ends the receiver and the thread along
		// with the activity.
		unregisterSmsReceiver();
		stopCountdown();
	}

}
