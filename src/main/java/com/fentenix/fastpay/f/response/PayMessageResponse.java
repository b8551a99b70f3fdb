/*
 * Decrypts a response body with the current session key and reads from the JSON whether an SMS
 * check code is needed, plus the countdown, phone number and check-code sources. parseBody fills
 * the public fields in place, so callers read them only after it returns. The constructor's
 * defaults stay wherever a key is absent. The two later arrays are read only once the first list
 * has asked for an SMS code and both of those keys exist.
 */
package com.fentenix.fastpay.f.response;

import android.text.TextUtils;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class PayMessageResponse extends BaseResponse {
    public boolean needCodeVerify;
    public int countDown;
    public String phoneNum;
    public String[] checkCodeSources;

    public PayMessageResponse() {
        super(32772);
        this.countDown = 0;
        // Defaults to a one-element array holding an empty string rather than null, so element 0
        // can be read even when no sources are sent.
        this.checkCodeSources = new String[]{""};
        this.needCodeVerify = false;
    }

    /**
     * 解析响应报文
     */
    @Override
    public final void parseBody(final String body) throws InvalidResponseException, EncryptException, JSONException {

        String responseBody = null;
        int checkCodeCount = 0;
        int payCount = 0;

        if (TextUtils.isEmpty(body)) {
            String msg = "PayMessageResponse server return null.";
            throw new InvalidResponseException(msg);
        }

        try {
            // Constants.sessionKey is only complete after BegSessionCallback has appended the
            // server suffix. Any decryption failure is rethrown as EncryptException without its
            // cause.
            responseBody = DesProxy.decrypt(body, Constants.sessionKey);
        } catch (Exception e) {
            throw new EncryptException("PayMessageResponse 3Des body error.");
        }

        if (TextUtils.isEmpty(responseBody)) {
            String msg = "PayMessageResponse 3Des body error.";
            throw new EncryptException(msg);
        }

        // A top-level value that is not a JSON object, such as an array, fails the cast below with
        // ClassCastException.
        Object objectResponseBody = new JSONTokener(responseBody).nextValue();
        if (objectResponseBody == null) {
            return;
        }

        JSONObject jsonObj = (JSONObject)objectResponseBody;
        if (jsonObj.has("Unknown_BankCard_CheckList")) {
            JSONArray checkCodeList = jsonObj.getJSONArray("Unknown_BankCard_CheckList");
            int length = checkCodeList.length();

            // The match ignores case and stops at the first hit; for example ["Other",
            // "smscheckcodeget"] sets needCodeVerify at index 1.
            for (checkCodeCount = 0; checkCodeCount < length; checkCodeCount++) {
                String string = checkCodeList.getString(checkCodeCount);
                if ("SmsCheckCodeGet".equalsIgnoreCase(string)) {
                    needCodeVerify = true;
                    break;
                }
            }
            
        }

        // Without an SMS requirement, or with either array missing, countDown, phoneNum and
        // checkCodeSources keep their defaults.
        if (!this.needCodeVerify || !jsonObj.has("Known_BankCard_CheckList")
                || !jsonObj.has("PayParams")) {
            return;
        }
        JSONArray checkCodeArray = jsonObj.getJSONArray("Known_BankCard_CheckList");
        int length = checkCodeArray.length();
        // Each entry overwrites the one before, so the last entry holding a key wins. A
        // non-numeric countdown string throws NumberFormatException out of parseBody.
        for (checkCodeCount = 0; checkCodeCount < length; checkCodeCount++) {
            JSONObject checkCodeObj = checkCodeArray.getJSONObject(checkCodeCount);
            if (checkCodeObj.has("SmsCheckCodeCountDown")) {
                this.countDown = Integer.parseInt(checkCodeObj.getString("SmsCheckCodeCountDown"));
            }
            if (checkCodeObj.has("PhoneNum")) {
                this.phoneNum = checkCodeObj.getString("PhoneNum");
            }

        }
        JSONArray payParamsArray = jsonObj.getJSONArray("PayParams");
        int payParamListLength = payParamsArray.length();
        for (payCount = 0; payCount < payParamListLength; payCount++) {
            JSONObject payParamObj = payParamsArray.getJSONObject(payCount);
            if (payParamObj.has("SmsCheckCodeSrc")) {
                String checkCodeSrc = payParamObj.getString("SmsCheckCodeSrc");
                // Sources are split on semicolons, so "a;b" gives {"a","b"}. An empty value keeps
                // the earlier array, and a later PayParams entry replaces an earlier one.
                if (!TextUtils.isEmpty(checkCodeSrc))
                    this.checkCodeSources = checkCodeSrc.split(";");
            }
        }

    }

    @Override
    public final String toString() {
        return "PayMessageResponse [CommandID=" + commandId + ", MsgID=" + msgId + ", Version="
                + version + ", TokenID=" + tokenId + ", RetCode=" + retCode + ", ErrorMsg="
                + errorMsg + ", KeySeq=" + keySeq + ", mNeedCodeVerify=" + needCodeVerify + "]";
    }
}
