/*
 * A full-screen dialog that hosts the TenPay WAP checkout page in a WebView and reports the
 * outcome through Listener. onCreate builds the WebView, loads the URL and installs a client that
 * shows a spinner while pages load. When the page navigates to a URL starting with returnUrl,
 * loading stops; pay_result=0 in that URL means success, and anything else means a non-user exit.
 * The back key steps back through page history and, once none is left, reports a user cancel. The
 * client reads listener and returnUrl at navigation time, so TenPayOrderCallback sets both before
 * show.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public class TenPayWebViewDialog extends Dialog {
	
	static final String TAG = "h";
	
	public static interface Listener {
		public void onSuccess();
		public void onError(String errMsg);
		public void onExit(boolean isUserCancel);
	}
	
	private String url;
	private Activity activity;
	private WebView webView;
	ProgressDialog progressDialog;
	/**
	 * Default prefix, used until setReturnUrl replaces it.
	 */
	String returnUrl = "http://www.payment-provider.example/";
	Listener listener;
	
	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public TenPayWebViewDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout mContentView = new RelativeLayout(getContext());
		mContentView.setLayoutParams(layoutParams);
		webView = new WebView(activity);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewLayoutParams);
		mContentView.addView(webView);
		addContentView(mContentView, layoutParams);
		webView.loadUrl(url);
		Logger.log("webview loading。。。");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// building the progress background to show
		if (progressDialog == null){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage("加载中...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.log("onPageFinished url " + url);// 页面加载完时收起对话框
				if(progressDialog != null)
					progressDialog.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载时显示对话框
				Logger.log("onPageStarted url " + url);
				if(progressDialog!=null){
					progressDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.log("onReceivedError failingUrl " + failingUrl +" errorCode:"+errorCode);
				if(progressDialog != null)
					progressDialog.dismiss();
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error passes the WebView's description as the error text, which
				// TenPayDialogCallback turns into result 1002.
				if(listener != null){
					listener.onError(description);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Any SSL certificate error cancels the load without notifying the listener.
				handler.cancel();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.logWithTag(TAG,"shouldOverrideUrlLoading","shouldOverrideUrlLoading loading url "+url);
				// For example, returnUrl + "?pay_result=0" calls onSuccess, while returnUrl +
				// "?pay_result=1" calls onExit(false).
				if (url.startsWith(returnUrl)) {// 判断是否是支付的回调界面，是就进行拦截
					if(progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					view.stopLoading();// 终止网页加载
					if (url.contains("pay_result=0")) {// 支付成功
						listener.onSuccess();
					} else {
						listener.onExit(false);
					}
					// Returning true keeps the WebView from loading the return page.
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logWithTag("TenPayWebViewDialog", "onKeyDown","onKeyDown curr url:"+webView.getUrl());
	    // Back walks the page history first; only on the first page does it report a user cancel,
	    // which TenPayDialogCallback turns into 10031.
	    if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮的时候，判断有没有上一页
	    	webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {//用户取消支付对话
				listener.onExit(true);// 用户取消付款
			}
		}
		// Keys not consumed by goBack fall through to Dialog's default handling.
		return super.onKeyDown(keyCode, event);
	}
}
