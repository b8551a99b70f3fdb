package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/** Alipay's WAP pay page; its return address tells the result. */
public class AliPayWebViewDialog extends Dialog {

	public interface WebViewListener {
		void onSuccess();

		void onError(String message);

		void onCancel(boolean userCancel);
	}

	private final Activity activity;
	private final String url;
	private WebView webView;
	Dialog loadingDialog;
	WebViewListener callback;
	String returnUrl = "";

	public AliPayWebViewDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}

	public final void setListener(WebViewListener listener) {
		callback = listener;
	}

	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	static void access$3800(AliPayWebViewDialog dialog) {
		dialog.loadingDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout content = new RelativeLayout(getContext());
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		content.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage("加载中...");
		progress.setCancelable(false);
		loadingDialog = progress;
		webView.setWebViewClient(new AliPayWebViewDialog$1(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && callback != null)
			callback.onCancel(true);
		return super.onKeyDown(keyCode, event);
	}
}
