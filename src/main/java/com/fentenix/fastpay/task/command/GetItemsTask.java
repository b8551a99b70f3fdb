/*
 * Prepares an items request and hands it to HttpSender, with GetItemsHandler receiving the reply.
 * The steps run in a fixed order: network check, JSON serialization, signing, then posting the
 * JSON body with a Body-Sign header. Any step that fails reports through resultCallback.onError
 * and stops there. Every path returns true, so the return value never signals the outcome.
 */
package com.fentenix.fastpay.task.command;

import android.content.Context;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.http.HttpSender;
import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.NetworkUtils;
import com.fentenix.fastpay.util.StringUtil2;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * 获取道具Command
 * 
 */
public final class GetItemsTask{  

    /**
     * The method is synchronized on the class, so concurrent callers of this task prepare and post
     * their requests one at a time.
     */
    public static synchronized boolean execute(Context context, String url,
                                        GetItemsMessageRequest request, ResultCallback resultCallback)
            { 
        
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Only the onError call reaches the caller.
            resultCallback.onError(-1,"网络连接失败，请检查网络！");
            return true;
        }

       String strReq = null;
        try {
            // toJson may throw JSONException or EncryptException, and both are reported with code
            // -3 and the exception's message.
            strReq = request.toJson();
        } catch (JSONException e) {
            resultCallback.onError(-3, e.getMessage());
            return true;
        } catch (EncryptException e) {
            resultCallback.onError(-3, e.getMessage());
            return true;
        }
        if (StringUtil2.isEmpty(strReq)) {
            resultCallback.onError(-3, "parse json error");
            return true;
        }
        Logger.debug("GetItemsCommand", request.toString());
        String sign = null;
        try {
            // The signature covers the exact string sent as the body plus Constants.sessionKey,
            // the same recipe GetItemsHandler uses to check the reply.
            sign = DesProxy.sign(strReq + Constants.sessionKey);
        } catch (Exception e) {
            resultCallback.onError(-3, "Body-Sign invalid");
            return true;
        }
        if (StringUtil2.isEmpty(sign))
        {
            resultCallback.onError(-3, "Body-Sign invalid");
            return true;
        }	
 
        // The server reads the signature from this single Body-Sign header.
        BasicHeader[] header = { new BasicHeader("Body-Sign", sign) };
         
        HttpSender.post(context, url,
                header, strReq, "application/json", new GetItemsHandler(
                        resultCallback));
        return true;
    }

}
