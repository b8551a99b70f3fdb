/*
 * Looks up information by bank card number with command 6. The body {"CardNum":...} is encrypted
 * with the fixed Constants.DES_KEY_SEQ rather than the keySeq field, which stays null, so the
 * header has no KeySeq. toString prints the card number as stored.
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
 * 按银行卡号获取信息的报文
 * 
 */
public final class GetItemsMessageRequest extends BaseRequest {
    
    /**
     * 银行卡号
     */
    public String cardNum;
    
    /**
     * 初始化构造器
     */
    public GetItemsMessageRequest(String cardNum) {
        super(6);
        // Stored as given; nothing is checked until buildBody runs inside toJson.
        this.cardNum = cardNum;
    }

    /**
     * 获取Body部分
     * 
     */
    @Override
    public final String buildBody() throws EncryptException, JSONException {
        // An empty card number makes toJson throw JSONException, so no request text is produced.
        if (StringUtil2.isEmpty(this.cardNum)) {
            throw new JSONException("GetItemsMessageRequest's CardNum is null");
        }
        JSONObject body = new JSONObject();
        body.put("CardNum", this.cardNum);
        // For card "123" the plain body is {"CardNum":"123"}, 17 characters, which is the length
        // logged below.
        String jsonStr = body.toString();
        if (StringUtil2.isEmpty(jsonStr)) {
            throw new JSONException("GetItemsMessageRequest to json error!");
        }
        Logger.debug("oneclickpay", "GetItemsMessageRequest body length:" + jsonStr.length());
        try {
            // The sequence comes from the constant, not from this.keySeq.
            return DesProxy.encrypt(jsonStr,
                    Constants.DES_KEY_SEQ);
        } catch (Exception ex) {
            throw new EncryptException("GetItemsMessageRequest 3des body error.");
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
        sb.append(GetItemsMessageRequest.class.getSimpleName()).append(" [");
        sb.append("CardNum").append('=').append(this.cardNum).append(", ");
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
