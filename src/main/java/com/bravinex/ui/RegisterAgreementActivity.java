/*
 * Shows the registration agreement in a WebView under a title bar. Both the title back button and
 * the "read" button run onKeyBack(), which only finishes this activity. Because of that, closing
 * it returns to RegisterActivity, and the consent flag there is left unchanged.
 */
package com.bravinex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

public class RegisterAgreementActivity extends Activity {

	private Context context;
	private int[] views;
	private ImageView iv_title_text;
	private Button btn_title_back;
	private WebView wv_register_agreement;
	private Button btn_register_agreement_readed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View decorView = View.inflate(context,
				ViewUtil.getId(context, "biubiu_register_agreement", "layout"),
				null);
		setContentView(decorView);
		findView();
		fillData();

		AndroidUtil.addActivity(this);
	}

	/**
	 * The array order fixes which view is read at each index, and both buttons are wired here to
	 * the same close action.
	 */
	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "wv_register_agreement", "id"),
				ViewUtil.getId(context, "btn_register_agreement_readed", "id") };
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		wv_register_agreement = (WebView) findViewById(views[2]);
		btn_register_agreement_readed = (Button) findViewById(views[3]);

		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));

		btn_register_agreement_readed
				.setOnClickListener(new OnAllClickListener(
						new OnThisClicked() {
							@Override
							public void onClicked(View v) {
								onKeyBack();
							}
						}));
	}

	@SuppressLint("NewApi")
	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_register_agreement", "drawable"));
		
		// Every navigation is loaded in this same WebView rather than handed to another app. A
		// loading dialog covers the time from page start to page finish.
		wv_register_agreement.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is shown again for each page that starts, including redirects.
				// onPageFinished always dismisses it.
				SPPopupWarn.showSPLoadingDialog(context, "加载中...", false, false);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				SPPopupWarn.dismissSPLoadingDialog();
				super.onPageFinished(view, url);
			}
			
			
		});

		WebSettings settings = wv_register_agreement.getSettings();
		// Scripts are enabled and the text is drawn one step smaller than the default size.
		settings.setJavaScriptEnabled(true);
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		
		// A color of 0 is fully transparent, so the layout behind the page shows through.
		wv_register_agreement.setBackgroundColor(0);
		// 使用软件层渲染
		wv_register_agreement.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// A fixed address is loaded on every create; nothing is cached or passed in by intent.
		wv_register_agreement.loadUrl("https://graph.qq.com/oauth2.0/authorize?client_id=YOUR_QQ_APP_ID&response_type=code&state=6c47462d-58a7-395c-a5ba-d2072b6e3f0d__%7B%22mac%22%3A%2200%3A00%3A00%3A00%3A00%3A00%22%7D__biubiu_1000__11001&display=mobile&redirect_uri=http://sdk-host.example/oauth/notice/qq");

	}

	/**
	 * Only finishes this activity, with the same animations RegisterActivity uses.
	 */
	private void onKeyBack() {
		RegisterAgreementActivity.this.finish();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter",
				"anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs onKeyBack(), and the superclass still receives the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

}
