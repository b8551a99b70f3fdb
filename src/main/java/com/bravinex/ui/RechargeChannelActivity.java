/*
 * Hosts a web payment page and turns its navigation into pay results for the host game. The page
 * at RechargeListActivity.PAY_URL loads in a WebView, and each navigation is checked against two
 * static prefixes: CALL_BACK_URL reports success and closes, MERCHANT_URL reports failure and
 * closes. Leaving by the back key or title button reports failure unless success was already seen.
 * Both prefixes must be set before this screen opens.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bravinex.listener.Listeners;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

public class RechargeChannelActivity extends Activity {
	private Context context;
	private int[] views;

	private TextView tv_title_text;/* 充值界面的标题文字 */
	private Button btn_title_back;
	private WebView webView;

	/**
	 * Empty disables this check, since both WebView callbacks test TextUtils.isEmpty before
	 * matching prefixes.
	 */
	public static String CALL_BACK_URL = ""; // 支付成功时跳转的地址
	public static String MERCHANT_URL = ""; // 支付未完成时跳转的地址

	/**
	 * Set only when the success URL is seen, so onKeyBack will not then report a failure.
	 */
	private boolean isPaySuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		this.setContentView(ViewUtil.getId(context,
				"biubiu_recharge_channel_layout", "layout"));

		findView();
		fillData();

		AndroidUtil.addActivity(this);
	}

	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "tv_pay_channel_title_text", "id"),
				ViewUtil.getId(context, "btn_pay_channel_title_back", "id"),
				ViewUtil.getId(context, "biubiu_pay_channel_webview", "id") };

		tv_title_text = (TextView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		webView = (WebView) findViewById(views[2]);
	}

	private void fillData() {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/MINIJLX.TTF");
		tv_title_text.setTypeface(tf);
		tv_title_text.setText("游戏充值");
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
		}));
		// Prefix checks run both when a link is followed and when a page starts loading, which
		// also catches redirects that skip shouldOverrideUrlLoading.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.log("RechargeChannelActivity=>url", url);
				if (!TextUtils.isEmpty(CALL_BACK_URL)
						&& url.startsWith(CALL_BACK_URL)) {
					Listeners.getInstance().biuBiuPayListener.onSuccess();
					isPaySuccess = true;
					onKeyBack();
					// Returning false lets the WebView continue the load itself while the activity
					// is already finishing.
					return false;
				}
				if (!TextUtils.isEmpty(MERCHANT_URL)
						&& url.startsWith(MERCHANT_URL)) {
					Listeners.getInstance().biuBiuPayListener.onFailure();
					onKeyBack();
					return false;
				}
				// Any other URL is loaded in this same WebView; returning true marks the
				// navigation as handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.log("", "on Page Start :");
				LogUtil.log("RechargeChannelActivity=>Starturl", url);
				if (!TextUtils.isEmpty(CALL_BACK_URL)
						&& url.startsWith(CALL_BACK_URL)) {
					Listeners.getInstance().biuBiuPayListener.onSuccess();
					isPaySuccess = true;
					onKeyBack();
				} else if (!TextUtils.isEmpty(MERCHANT_URL)
						&& url.startsWith(MERCHANT_URL)) {
					Listeners.getInstance().biuBiuPayListener.onFailure();
					onKeyBack();
				}
				super.onPageStarted(view, url, favicon);
			}
		});
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled because the payment page runs inside this WebView.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(RechargeListActivity.PAY_URL);

	}
	
	/**
	 * Any exit without a seen success counts as a failed payment for the listener.
	 */
	private void onKeyBack() {
		if (!isPaySuccess) {
			Listeners.getInstance().biuBiuPayListener.onFailure();
		}
		overridePendingTransition(ViewUtil.getId(context,
				"biubiu_ac_enter", "anim"), ViewUtil.getId(context,
				"biubiu_ac_exit", "anim"));
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onKeyBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
