/*
 * Payment request with command 4, filled by setting public fields after construction. The body
 * holds an optional BindID and an optional BankCard_CheckList array built from ParamSchema
 * entries; with neither set the body is "{}", which is still encrypted and sent. Encryption uses
 * the fixed Constants.DES_KEY_SEQ, and the header carries no KeySeq.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.BaseRequest;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷支付报文
 * 
 */
public final class PayMessageRequest extends BaseRequest {

    /**
     * 绑定ID
     */
    public String bindId;

    /**
     * 银行卡验证信息
     */
    public ArrayList bankCardCheckList;

    /**
     * 初始化构造器
     */
    public PayMessageRequest() {
        // No body data is taken here; callers assign bindId and bankCardCheckList before calling
        // toJson.
        super(4);
    }

    /**
     * 获取Body部分
     * 
     */
    @Override
    public final String buildBody() throws EncryptException, JSONException {
        JSONObject body = new JSONObject();
        // An empty bind id is left out of the body instead of being sent as "".
        if (!StringUtil2.isEmpty(this.bindId)) {
            body.put("BindID", this.bindId);
        }
        // A non-null empty list still adds an empty array, while null omits the key; every element
        // must be a ParamSchema, because toJsonArray casts each one.
        if (this.bankCardCheckList != null) {
            body.put("BankCard_CheckList", toJsonArray(this.bankCardCheckList));
        }
        // With neither field set this is "{}", which is not empty, so the check below passes and
        // an encrypted empty object is sent.
        String jsonStr = body.toString();
        if (StringUtil2.isEmpty(jsonStr)) {
            throw new JSONException("PayMessageRequest to json error!");
        }
        Logger.debug("oneclickpay", "PayMessageRequest body length:" + jsonStr.length());
        try {
            return DesProxy.encrypt(jsonStr,
                    Constants.DES_KEY_SEQ);
        } catch (Exception ex) {
            throw new EncryptException("PayMessageRequest 3des body error.");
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
        sb.append(PayMessageRequest.class.getSimpleName()).append(" [");
        sb.append("BindID").append('=').append(bindId).append(", ");
        // The list prints through ArrayList.toString, so each entry appears as its own toString
        // output.
        sb.append("BankCardCheckList").append('=').append(bankCardCheckList).append(", ");
        sb.append("CommandID").append('=').append(commandId).append(", ");
        sb.append("MsgID").append('=').append(msgId).append(", ");
        sb.append("Version").append('=').append(version).append(", ");
        sb.append("TokenID").append('=').append(tokenId).append(", ");
        sb.append("RetCode").append('=').append(retCode).append(", ");
        sb.append("ErrorMsg").append('=').append(errorMsg).append(", ");
        sb.append("KeySeq").append('=').append(keySeq);
        sb.append(']');
        return sb.toString();
    }
}
