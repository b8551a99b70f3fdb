package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

class AliPayWebViewDialog$1 extends WebViewClient
{
    final AliPayWebViewDialog dialog;
      
    AliPayWebViewDialog$1(AliPayWebViewDialog dialog)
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
        if (dialog.callback != null)
        {
            dialog.callback.onError(description);
        }
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Logger.log("loading url " + url);
        if (url.startsWith(dialog.returnUrl))
        {
            if (dialog.loadingDialog != null)
            {
                dialog.loadingDialog.dismiss();
                AliPayWebViewDialog.access$3800(dialog);
            }
            view.stopLoading();
            if (url.contains("result=success"))
            {
                dialog.callback.onSuccess();
            } else
            {
                dialog.callback.onCancel(false);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
