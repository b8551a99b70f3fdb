/*
 * Sets up a query for an order's pay or charge result. The constructor reads the interval and the
 * maximum number of attempts from PreferenceStore and seeds remainingTimes from that maximum.
 * query builds a QueryRequest and a PayQueryHandler as the response handler, then posts message 2
 * to QueryHandler. QueryHandler sends the request through PayService unless cancelled is set. Most
 * fields are package-visible so that these helper classes can read them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

public class PayResultQuery {

    public static boolean isQuerying = false;
    QueryRequest queryRequest;
    Activity activity;
    private PreferenceStore config;
    int delayMillis;
    int maxTimes;
    /**
     * Checked by QueryHandler before each send; once it is true, no further request goes out.
     */
    volatile boolean cancelled;
    ProgressDialogCallback responseHandler;
    Handler handler;

    /**
     * 构造方法。
     *
     * @param activity
     */
    public PayResultQuery(Activity activity) {
        this.queryRequest = null;// 查询请求
        this.delayMillis = 3 * 1000; // 查询间隔，默认为３秒
        this.maxTimes = 3;  // 最大查询次数, 默认为3次
        this.handler = null; // 查询消息处理器
        this.cancelled = false; // 是否已取消查询
        this.handler = new QueryHandler(this); // 查询消息处理器

        this.activity = activity;
        this.config = new PreferenceStore(this.activity);
        try { // 获取间隔时间,单位从秒转化为毫秒
            // A stored "2" gives 2000 ms, and a missing value falls back to the "5" default for
            // 5000 ms. A value that fails to parse leaves the 3000 set above.
            this.delayMillis = Integer.parseInt(this.config.getString("query_pertime_period", "5")) * 1000;
        } catch (Exception e) {
            Logger.debug("get param's delayMillions,  cause error=" + e.toString());
        }
        try { // 获取查询最大次数
            this.maxTimes = Integer.parseInt(this.config.getString("query_max_times", "3"));
        } catch (Exception e) {
            Logger.debug("get param's requestMaxTimes cause error=" + e.toString());
        }
        // Must run after maxTimes is read, so the counter starts from the configured limit.
        this.remainingTimes = this.maxTimes;
    }

    volatile int remainingTimes;// 剩余查询次数
    static final String TAG = "g";

    /**
     * 订单查询方法。
     *
     * @param orderId   订单ID
     * @param callback  查询结果的异步回调
     * @param flag      true:充值查询;false:交易查询
     */
    public final void query(boolean flag, String orderId, final PayResultCallback callback)
    {
    	Logger.log("PayActivity", "queryPayResult()", "start query payResult");
        this.queryRequest = new QueryRequest(orderId);
        String message;
        if(flag)
        {
            ResourceLoader.init(activity);
            message = ResourceLoader.getFormattedString("pay_querying_chargeresult", new Object[0]);
        } else
        {
            ResourceLoader.init(activity);
            message = ResourceLoader.getFormattedString("pay_querying_payresult", new Object[0]);
        }
        // Must be assigned before the message is posted, because QueryHandler hands this object to
        // PayService.
        responseHandler = new PayQueryHandler(this, activity, message, callback, orderId, flag);
        // The send goes through the handler, so the request is issued later on the handler's
        // thread and not inside this call.
        handler.sendEmptyMessage(2);
    }
}
