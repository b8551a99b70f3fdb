/*
 * Builds the encrypted body of the request that asks for an SMS verification code to be sent to a
 * phone number. The constructor passes 5 to BaseRequest. buildBody wraps the number as the
 * PhoneNum JSON field and encrypts it with 3DES under Constants.sessionKey, so that key must be
 * set before buildBody is called.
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
 * 获取短信验证码
 */
public final class GetCheckCodeMessageRequest extends BaseRequest {

    public String phoneNum;

    public GetCheckCodeMessageRequest(String phoneNum) {
        super(5);
        this.phoneNum = phoneNum;
    }

    @Override
    public final String buildBody() throws EncryptException, JSONException {
        // A null or empty number fails before any encryption is attempted, and the failure is
        // reported as a JSONException.
        if (StringUtil2.isEmpty(this.phoneNum)) {
            throw new JSONException("GetCheckCodeMessageRequest's PhoneNum is null");
        }
        JSONObject body = new JSONObject();
        body.put("PhoneNum", this.phoneNum);
        String jsonStr = body.toString();
        Logger.debug("oneclickpay", "GetCheckCodeMessageRequest body length:" + jsonStr.length());
        try {
            return DesProxy.encrypt(jsonStr, Constants.DES_KEY_SEQ);
        } catch (Exception ex) {
            // The cause is dropped; only this fixed message reaches the caller.
            throw new EncryptException("GetCheckCodeMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString() {
        return "GetCheckCodeMessageRequest [CommandID=" + commandId + ", MsgID=" + msgId + ", Version=" + version
                + ", TokenID=" + tokenId + ", KeySeq=" + keySeq + "]";
    }
}
