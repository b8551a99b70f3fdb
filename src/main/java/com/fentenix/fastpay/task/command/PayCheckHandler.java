/*
 * Reuses PayHandler's reply checks for the SMS code check, and only supplies a fresh
 * PayCheckResponse from newResponse.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.message.response.PayCheckResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

/**
 * 短信验证码校验命令对应的异步回调：应答的检查同支付命令，结果为 PayCheckResponse
 */
final class PayCheckHandler extends PayHandler {

    PayCheckHandler(ResultCallback resultcallback) {
        super(resultcallback);
    }

    @Override
    BaseResponse newResponse() {
        return new PayCheckResponse();
    }
}
