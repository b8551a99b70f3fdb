/*
 * Turns the asynchronous outcomes of one Alipay payment into a single final result code for
 * AliPayPayment.notifyResult. Message 2 carries a result string, which AliPayResultChecker
 * classifies. Message 1004 carries a server result code queued by the error-dialog listeners.
 * Almost every handled path ends in exactly one notifyResult call, which closes any web dialog and
 * synchronously hands a PayMessage to the caller's mainHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

import java.util.HashMap;

final class AliPayHandler extends Handler
{

    final AliPayPayment owner;

    /**
     * The no-argument super() binds to the Looper of the constructing thread, so AliPayPayment
     * must be created on a thread that has a Looper.
     */
    AliPayHandler(AliPayPayment aliPayPayment)
    {
        super();
        owner = aliPayPayment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 2:
            String result = (String)message.obj;
            Logger.trace("AliPayHandler", "handleMessage()", "strRet: " + result);
            try
            {
                // 结果串格式不对时在这里抛出异常
                result.substring(result.indexOf("memo=") + 5, result.indexOf(";result="));
                AliPayResultChecker checker = new AliPayResultChecker(result, owner.activity);
                int retVal = checker.checkResult();
                Logger.log("resultChecker.resultStatus " + checker.resultStatus);
                Logger.trace("AliPayHandler", "handleMessage()", "retVal: " + retVal);
                // retVal 1 shows the alert whose text comes from the pay_check_sign_failed
                // resource, then ends with 10032. The failure statistic is sent only when
                // isNormalPay is false.
                if (retVal == 1)
                {
                    Activity activity = owner.activity;
                    ResourceLoader.init(owner.activity);
                    String signFailedText = ResourceLoader.getString("pay_check_sign_failed");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle("提示");
                    builder.setMessage(signFailedText);
                    ResourceLoader.init(activity);
                    builder.setPositiveButton(ResourceLoader.getString("pay_Ensure"), null);
                    builder.show();
                    if (!owner.isNormalPay)
                    {
                        HashMap<String, String> failParams = new HashMap<>();
                        failParams.put("error_AliPayPayFail", "1");
                        StatsReporter.report("22306", failParams);
                    }
                    AliPayPayment.notifyResult(owner, owner.payToken, 10032);
                    break;
                }
                // retVal 0 always ends with 10032. The resultStatus only decides which statistic
                // is sent: 22307 for "6001", and 22306 with flag 0 otherwise.
                if (retVal == 0)
                {
                    if ("6001".equals(checker.resultStatus))
                    {
                        StatsReporter.report("22307", null);
                    } else
                    {
                        HashMap<String, String> failParams = new HashMap<>();
                        failParams.put("error_AliPayPayFail", "0");
                        StatsReporter.report("22306", failParams);
                    }
                    AliPayPayment.notifyResult(owner, owner.payToken, 10032);
                    break;
                }
                // Only retVal 2 together with resultStatus "9000" yields success code 1001. For
                // example, retVal 2 with "4000" falls through to 10032.
                if (retVal == 2 && "9000".equals(checker.resultStatus))
                {
                    StatsReporter.report("22304", null);
                    Logger.trace("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
                    AliPayPayment.notifyResult(owner, owner.payToken, 1001);
                    break;
                }
                // Any other retVal with resultStatus "6001" leaves the switch without calling
                // notifyResult, so mainHandler receives nothing for this message.
                if ("6001".equals(checker.resultStatus))
                {
                    break;
                }
                AliPayPayment.notifyResult(owner, owner.payToken, 10032);
                break;
            }
            catch (Exception exception)
            {
                // A malformed string lands here. For example, without ";result=" the substring
                // call gets an end index of -1 and throws. The WapPayer progress is closed if a
                // WapPayer exists.
                Logger.trace("AliPayHandler", "handleMessage()", exception.toString());
                if (owner.wapPayer != null)
                {
                    owner.wapPayer.dismissProgress();
                }
            }
            // Reached only from the catch block, because every path inside the try ends with
            // break.
            AliPayPayment.notifyResult(owner, owner.payToken, 10032);
            break;

        case 1004:
            Integer code = (Integer)message.obj;
            HashMap<String, String> failParams = new HashMap<>();
            failParams.put("error_AliPayPayFail", "" + code);
            StatsReporter.report("22306", failParams);
            // Codes -2, -1, -99, 10032 and 217 end with 10032. Any other code, or null, ends with
            // 1002; for example, a server code of 5 gives 1002.
            if (code == null || code.intValue() != -2 && code.intValue() != -1 && code.intValue() != -99
                    && code.intValue() != 10032 && code.intValue() != 217)
            {
                AliPayPayment.notifyResult(owner, owner.payToken, 1002);
            } else
            {
                AliPayPayment.notifyResult(owner, owner.payToken, 10032);
            }
            break;
        }
        // Handler's own handleMessage does nothing, so this call does not affect the result.
        super.handleMessage(message);
    }
}
