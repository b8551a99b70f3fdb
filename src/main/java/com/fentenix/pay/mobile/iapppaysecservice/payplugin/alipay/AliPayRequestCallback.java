/*
 * Handles the server's answer to the charge request sent by AliPayPayment.checkAndPay. Result code
 * 0 starts the actual payment, through WapPayer with wapHandler in mode 1 and otherwise through a
 * signed gateway URL opened in AliPayWebViewDialog. Any other code shows a non-cancelable dialog
 * whose listener later queues message 1004 on wapHandler. A null response is treated as result
 * code -99.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.protocol.response.PayResponse4;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap.AliPaySigner;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap.AliPayWapConfig;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.ui.dialog.ConfirmDialogBuilder;

import java.util.HashMap;
import java.util.Map;

final class AliPayRequestCallback
    implements PayCallback
{

    final AliPayPayment owner;

    AliPayRequestCallback(AliPayPayment aliPayPayment)
    {
        owner = aliPayPayment;
    }

    @Override
    public final void onResult(Object obj)
    {
        PayResponse4 response = (PayResponse4)obj;
        if (response == null)
        {
            response = new PayResponse4();
            response.setResultCode(-99);
        }
        // payToken is stored before either payment path starts, because every later notifyResult
        // passes it as the tradeId.
        if (response.getResultCode() == 0)
        {
            StatsReporter.report("22301", null);
            owner.payToken = response.transId;
            PayPluginResult.data = response.transId;
            Logger.log(response.toString());
            try
            {
                String payParam = response.payParam;
                Logger.log(payParam);
                // Mode 1 hands payParam and wapHandler to WapPayer; the other path treats payParam
                // as a request token.
                if (owner.payMode == 1)
                {
                    StatsReporter.report("22302", null);
                    owner.wapPayer = new WapPayer();
                    owner.wapPayer.pay(payParam, owner.wapHandler, owner.activity);
                    return;
                }
                StatsReporter.report("22303", null);
                String requestToken = response.payParam;
                // These AliPayWapConfig fields are static, so each web payment overwrites values
                // shared by every user of that class before the URL is signed.
                AliPayWapConfig.partner = owner.payConfig.partner;
                AliPayWapConfig.sellerId = owner.payConfig.sellerId;
                AliPayWapConfig.privateKey = owner.payConfig.privateKey;
                AliPayWapConfig.publicKey = owner.payConfig.publicKey;
                String secId = AliPayWapConfig.secId = owner.payConfig.secId;
                String partner = AliPayWapConfig.partner;
                String inputCharset = AliPayWapConfig.inputCharset;
                String reqData = "<auth_and_execute_req><request_token>" + requestToken + "</request_token></auth_and_execute_req>";
                Map<String, String> params = new HashMap<>();
                params.put("service", "alipay.wap.auth.authAndExecute");
                params.put("partner", partner);
                params.put("_input_charset", inputCharset);
                params.put("sec_id", secId);
                params.put("format", "xml");
                params.put("v", "2.0");
                params.put("req_data", reqData);
                String url = AliPaySigner.signUrl(AliPayWapConfig.gatewayUrl, params);
                owner.webDialog = new AliPayWebViewDialog(owner.activity, url);
                owner.webDialog.setCanceledOnTouchOutside(false);
                // The shared webListener turns the dialog's outcome into a result, and returnUrl
                // is read from the current config.
                owner.webDialog.setListener(owner.webListener);
                owner.webDialog.setReturnUrl(PayConfigHelper.getInstance(owner.activity).getAliPayConfig().returnUrl);
                owner.webDialog.show();
                return;
            }
            catch (Exception exception)
            {
                // A failure while starting either payment only shows a toast; no result is passed
                // to notifyResult on this path.
                Activity activity = owner.activity;
                ResourceLoader.init(owner.activity);
                Toast.makeText(activity, ResourceLoader.getString("pay_remote_call_failed"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Codes -2, -1 and the substituted -99 are shown as a network failure.
        // AliPayNetworkErrorListener then lets AliPayHandler end the payment with 10032.
        if (response.getResultCode() == -2 || response.getResultCode() == -1 || response.getResultCode() == -99)
        {
            new ConfirmDialogBuilder(owner.activity).setTitle("提示")
                    .setMessage("网络连接失败，请检查网络！")
                    .setCancelable(false).setPositiveButton("确定", new AliPayNetworkErrorListener(this, response)).show();
            return;
        }
        // Any other code shows the server's errorMsg, or a resource text when errorMsg is empty.
        // AliPayErrorListener then sends the code to AliPayHandler, which gives 1002 unless the
        // code is 10032 or 217.
        if (TextUtils.isEmpty(response.errorMsg))
        {
            ResourceLoader.init(owner.activity);
            response.errorMsg = ResourceLoader.getString("pay_network_unconnent");
        }
        new ConfirmDialogBuilder(owner.activity).setTitle("提示").setMessage(response.errorMsg).setCancelable(false)
                .setPositiveButton("确定", new AliPayErrorListener(this, response)).show();
    }
}
