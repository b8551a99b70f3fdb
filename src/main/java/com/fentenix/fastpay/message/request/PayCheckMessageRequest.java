/*
 * Builds the encrypted body of the request that submits the SMS verification code the user typed.
 * The constructor passes 7 to BaseRequest. buildBody wraps the code as the SmsCheckCode JSON field
 * and encrypts it with 3DES under Constants.sessionKey, so that key must be set before buildBody
 * is called.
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
 * 短信验证码校验
 */
public final class PayCheckMessageRequest extends BaseRequest {

    public String smsCheckCode;

    public PayCheckMessageRequest(String smsCheckCode) {
        super(7);
        this.smsCheckCode = smsCheckCode;
    }

    @Override
    public final String buildBody() throws EncryptException, JSONException {
        // A null or empty code fails before any encryption is attempted, and the failure is
        // reported as a JSONException.
        if (StringUtil2.isEmpty(this.smsCheckCode)) {
            throw new JSONException("PayCheckMessageRequest's SmsCheckCode is null");
        }
        JSONObject body = new JSONObject();
        body.put("SmsCheckCode", this.smsCheckCode);
        String jsonStr = body.toString();
        Logger.debug("oneclickpay", "PayCheckMessageRequest body length:" + jsonStr.length());
        try {
            return DesProxy.encrypt(jsonStr, Constants.DES_KEY_SEQ);
        } catch (Exception ex) {
            // The cause is dropped; only this fixed message reaches the caller.
            throw new EncryptException("PayCheckMessageRequest 3des body error.");
        }
    }

    @Override
    public final String toString() {
        return "PayCheckMessageRequest [CommandID=" + commandId + ", MsgID=" + msgId + ", Version=" + version
                + ", TokenID=" + tokenId + ", KeySeq=" + keySeq + "]";
    }
}
