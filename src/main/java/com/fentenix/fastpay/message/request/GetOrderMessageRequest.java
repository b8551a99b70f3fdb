/*
 * Requests order information with command 3. The body {"OrderID":...} is encrypted with the fixed
 * Constants.DES_KEY_SEQ, and keySeq stays null, so no KeySeq goes in the header. It uses the same
 * command id and body layout as QueryPayResultMessageRequest, so the two produce identical JSON
 * for the same order id and token.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.BaseRequest;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单信息
 * 
 */
public final class GetOrderMessageRequest extends BaseRequest {
    
    /**
     * 订单号
     */
    public String orderId;
    
    /**
     * 初始化构造器
     */
    public GetOrderMessageRequest(String orderId) {
        // Command 3 is shared with QueryPayResultMessageRequest; a response built to expect 3
        // accepts replies to either.
        super(3);
        this.orderId = orderId;
    }

    /**
     * 获取Body部分
     * 
     */
    @Override
    public final String buildBody() throws EncryptException, JSONException {
        // An empty order id makes toJson throw JSONException before anything is encrypted.
        if (StringUtil2.isEmpty(this.orderId)) {
            throw new JSONException("GetOrderMessageRequest's OrderID is null");
        }
        JSONObject body = new JSONObject();
        body.put("OrderID", this.orderId);
        // For order id "A1" the plain body is {"OrderID":"A1"}, 16 characters, which is the length
        // logged below.
        String jsonStr = body.toString();
        if (StringUtil2.isEmpty(jsonStr)) {
            throw new JSONException("GetCheckCodeMessageRequest to json error!");
        }
        Logger.debug("oneclickpay", "GetOrderMessageRequest body length:" + jsonStr.length());
        try {
            // The sequence comes from the constant, not from this.keySeq.
            return DesProxy.encrypt(jsonStr,
                    Constants.DES_KEY_SEQ);
        } catch (Exception ex) {
            throw new EncryptException("GetCheckCodeMessageRequest 3des body error.");
        }
    }

    /**
     * 输出报文描述
     * 
     * @return 返回语句块
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(GetOrderMessageRequest.class.getSimpleName()).append(" [");
        sb.append("OrderID").append('=').append(this.orderId).append(", ");
        sb.append("CommandID").append('=').append(this.commandId).append(", ");
        sb.append("MsgID").append('=').append(this.msgId).append(", ");
        sb.append("Version").append('=').append(this.version).append(", ");
        sb.append("TokenID").append('=').append(this.tokenId).append(", ");
        sb.append("RetCode").append('=').append(this.retCode).append(", ");
        sb.append("ErrorMsg").append('=').append(this.errorMsg).append(", ");
        sb.append("KeySeq").append('=').append(this.keySeq);
        sb.append(']');
        return sb.toString();
    }
}
