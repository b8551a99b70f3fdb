/*
 * Shows the WAP pay page in a WebView that onCreate builds and loads. PayPageClient shows the
 * loading dialog on every page start and hides it on finish or error. It watches each navigation:
 * the first one whose address starts with returnUrl ends the flow, with onSuccess when it contains
 * "result=success" and onCancel(false) otherwise. setListener and setReturnUrl must be called
 * before the dialog is shown, because the client reads both fields on every navigation. The back
 * key walks the page history before it reports a user cancel.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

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
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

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
	/**
	 * Created in onCreate. Page events show and hide it. It is set to null once the return address
	 * is reached, so later page events leave it alone.
	 */
	Dialog loadingDialog;
	WebViewListener callback;
	/**
	 * Prefix of the address the pay page goes to when done. The empty default matches every
	 * address, so the first navigation would end the payment.
	 */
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

	/**
	 * Static so the nested client can drop the dialog's loading dialog. Once it is null, every
	 * page callback skips it.
	 */
	static void clearLoadingDialog(AliPayWebViewDialog dialog) {
		dialog.loadingDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout content = new RelativeLayout(getContext());
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		content.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Not shown here; onPageStarted shows it when the first load begins.
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage("加载中...");
		progress.setCancelable(false);
		loadingDialog = progress;
		webView.setWebViewClient(new PayPageClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the pay page's history. Only on the first page does it
		// report onCancel(true) and then fall through to the dialog's own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && callback != null)
			callback.onCancel(true);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the dialog to reach its loading dialog, listener and return address, which are read at
	 * each event rather than copied.
	 */
	static class PayPageClient extends WebViewClient
	{
	    final AliPayWebViewDialog dialog;
	      
	    PayPageClient(AliPayWebViewDialog dialog)
	    {
	        this.dialog = dialog;
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url)
	    {
	        if (dialog.loadingDialog != null)
	        {
	            dialog.loadingDialog.dismiss();
	        }
	        super.onPageFinished(view, url);
	    }
	    
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon)
	    {
	        if (dialog.loadingDialog != null)
	        {
	            dialog.loadingDialog.show();
	        }
	        super.onPageStarted(view, url, favicon);
	    }
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    {
	        if (dialog.loadingDialog != null)
	        {
	            dialog.loadingDialog.dismiss();
	        }
	        super.onReceivedError(view, errorCode, description, failingUrl);
	        // A load error reaches the listener as onError with WebView's description; the dialog
	        // itself stays open.
	        if (dialog.callback != null)
	        {
	            dialog.callback.onError(description);
	        }
	    }
	    
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	    {
	        // Any certificate error stops the load, and no listener method is called for it.
	        handler.cancel();
	    }
	    
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        Logger.log("loading url " + url);
	        // Runs before WebView follows a link. A return address ends the payment here instead
	        // of being loaded; any other address is left to the default handling.
	        if (url.startsWith(dialog.returnUrl))
	        {
	            if (dialog.loadingDialog != null)
	            {
	                dialog.loadingDialog.dismiss();
	                // Cleared so a later page event cannot show it again.
	                AliPayWebViewDialog.clearLoadingDialog(dialog);
	            }
	            view.stopLoading();
	            // Any return address without "result=success" in it counts as a cancel that the
	            // user did not choose.
	            if (url.contains("result=success"))
	            {
	                dialog.callback.onSuccess();
	            } else
	            {
	                dialog.callback.onCancel(false);
	            }
	            // true tells WebView not to load the return address itself.
	            return true;
	        }
	        return super.shouldOverrideUrlLoading(view, url);
	    }
	}
}
