/*
 * Parses the reply to the session-opening command; the constructor passes 32769 to BaseResponse.
 * parseBody decrypts the Base64 body with 3DES under whatever Constants.sessionKey holds when it
 * runs. It keeps only the SessionKeySuffix field, which goes on to form the full session key.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始交互应答：Body（临时密钥3DES加密）带会话密钥后缀
 */
public final class BegSessionResponse extends BaseResponse {
    public String sessionKeySuffix;

    public BegSessionResponse() {
        super(32769);
    }

    @Override
    public final void parseBody(String body) throws InvalidResponseException, EncryptException, JSONException {
        String json;
        try {
            json = DesProxy.decrypt(body, Constants.sessionKey);
        } catch (Exception e) {
            throw new EncryptException("BegSessionResponse 3Des body error.");
        }
        // A missing SessionKeySuffix leaves the field null rather than empty; decrypted text that
        // is not a JSON object throws JSONException.
        this.sessionKeySuffix = new JSONObject(json).optString("SessionKeySuffix", null);
    }

    @Override
    public final String toString() {
        return "BegSessionResponse [CommandID=" + commandId + ", MsgID=" + msgId + ", Version=" + version
                + ", TokenID=" + tokenId + ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq + "]";
    }
}
