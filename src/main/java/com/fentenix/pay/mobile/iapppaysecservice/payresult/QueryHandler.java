/*
 * Handler tied to the thread that built its PayResultQuery. On message 2 it sends that query's
 * request with its response handler through PayService, and does nothing once the query is
 * cancelled.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.PayService;

final class QueryHandler extends Handler {
	
	final PayResultQuery owner;

	QueryHandler(PayResultQuery payResultQuery)
    {
		// The no-argument Handler constructor binds to the creating thread's Looper, so that
		// thread must have one.
		super();
		owner = payResultQuery;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // 2: 发送查询请求，已取消则不再发送
        if(message.what == 2 && !owner.cancelled){
        	
            PayService.getInstance().sendQueryRequest(owner.activity, owner.queryRequest, owner.responseHandler);
        }
    }
}
