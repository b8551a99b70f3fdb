/*
 * Reuses PayHandler's reply checks for the payment-result query, and only supplies a fresh
 * QueryResponse from newResponse.
 */
package com.fentenix.fastpay.task.command;

import com.fentenix.fastpay.f.response.QueryResponse;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;

/**
 * 查询支付结果命令对应的异步回调：应答的检查同支付命令，结果为 QueryResponse
 */
final class QueryPayResultHandler extends PayHandler {

    QueryPayResultHandler(ResultCallback resultcallback) {
        super(resultcallback);
    }

    @Override
    BaseResponse newResponse() {
        return new QueryResponse();
    }
}
