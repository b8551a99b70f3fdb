/*
 * Sends the request for an SMS verification code to the configured gateway URL, for the phone
 * number given at construction, and passes the result to the caller's callback.
 */
package com.fentenix.fastpay.task.oneclick.sms;

import android.app.Activity;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.message.request.GetCheckCodeMessageRequest;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.GetCheckCodeCommand;

/**
 * 获取短信验证码
 */
public final class SmsCodeTask {
    private final Activity activity;
    private final String phoneNum;

    public SmsCodeTask(Activity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    /**
     * 请求网关向手机号下发验证码，结果通过 callback 回调
     */
    public void start(ResultCallback callback) {
        // GATEWAY_URL is read when start runs, not at construction, so a changed setting applies
        // to every later call.
        GetCheckCodeCommand.execute(activity, Constants.GATEWAY_URL, new GetCheckCodeMessageRequest(phoneNum), callback);
    }
}
