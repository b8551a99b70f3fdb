/*
 * Maps the outcome of the web view payment dialog to final result codes through
 * AliPayPayment.notifyResult. Success gives 1001, an error gives 1002 after the error text is
 * reported, and a cancel gives 10031 or 10032.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.fentenix.plat.MyApplication;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class AliPayWebViewCallback
    implements AliPayWebViewDialog.WebViewListener
{

    final AliPayPayment owner;

    AliPayWebViewCallback(AliPayPayment aliPayPayment)
    {
        owner = aliPayPayment;
    }

    @Override
    public final void onSuccess()
    {
        StatsReporter.report("22304", null);
        AliPayPayment.notifyResult(owner, owner.payToken, 1001);
    }

    @Override
    public final void onError(String s)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("error_AliPayPayFail", s);
        StatsReporter.report("22306", hashmap);
        AliPayPayment.notifyResult(owner, owner.payToken, 1002);
    }

    @Override
    public final void onCancel(boolean flag)
    {
        StatsReporter.report("22307", null);
        // A true flag also resets mConfirmFrom to 0, which BackgroundPricingClickListener reads to
        // pick its statistic id. It yields 10031 instead of 10032.
        if (flag)
        {
            StatsReporter.report("22340", null);
            MyApplication.getInstance().mConfirmFrom = 0;
            AliPayPayment.notifyResult(owner, owner.payToken, 10031);
            return;
        } else
        {
            AliPayPayment.notifyResult(owner, owner.payToken, 10032);
            return;
        }
    }
}
