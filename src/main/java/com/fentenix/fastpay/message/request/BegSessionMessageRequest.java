/*
 * Opens a session with command 1, carrying a temporary key in an encrypted body. Unlike the other
 * requests, it takes the key sequence from DesProxy at construction and puts it in the header, so
 * the header KeySeq and the body encryption use the same sequence. toString lists the temp key and
 * header fields for logging.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.BaseRequest;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始交互报文
 * 
 */
public final class BegSessionMessageRequest extends BaseRequest {

    /**
     * 临时密钥串
     */
    public String tempKey;

    /**
     * 初始化构造器
     */
    public BegSessionMessageRequest(String tempkey) {
       
        // The base constructor also sets the token, msgId and version 3.
        super(1);
        // The sequence is captured once here; buildBody encrypts with this stored value even if
        // DesProxy would return a different one later.
        this.keySeq=DesProxy.getKeySeq();
        this.tempKey=tempkey;
    }

    /**
     * 获取Body部分
     * 
     */
    @Override
    public final String buildBody() throws EncryptException, JSONException {
        // An empty temp key fails toJson with JSONException before any encryption is attempted.
        if (StringUtil2.isEmpty(this.tempKey)) {
            throw new JSONException("BegSessionMessageRequest's TempKey is null");
        }
        JSONObject body = new JSONObject();
        body.put("TempKey", this.tempKey);
        String jsonStr = body.toString();
        if (StringUtil2.isEmpty(jsonStr)) {
            throw new JSONException("BegSessionMessageRequest to json error!");
        }
        // Only the length of the plain body is logged, never its content.
        Logger.debug("BegSessionMessageRequest", "BegSessionMessageRequest body length:" + jsonStr.length());
        try {
            return DesProxy.encrypt(jsonStr,this.keySeq);
        } catch (Exception ex) {
            throw new EncryptException("BegSessionMessageRequest rsa body error.");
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
        sb.append(BegSessionMessageRequest.class.getSimpleName()).append(" [");
        sb.append("TempKey").append('=').append(tempKey).append(", ");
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
