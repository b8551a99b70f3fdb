/*
 * Parses the reply that lists what is already known about a bank card and which fields the user
 * still has to fill in. The constructor passes 32774 to BaseResponse. parseBody decrypts the body
 * with 3DES under Constants.sessionKey, then turns Known_BankCard_CheckList into ParamSchema items
 * and Unknown_BankCard_CheckList into a string array, using the inherited helpers.
 */
package com.fentenix.fastpay.protocol.response;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按卡号获取信息的应答：已知的卡信息（BankName、CardType等ParamSchema）及还需填写的项
 */
public class GetItemsMessageResponse extends BaseResponse {
    /** ParamSchema列表，如BankName、CardType（"1"储蓄卡，"2"信用卡） */
    public ArrayList knownCheckList;
    /** 需要填写的项，如UserName、CDTType、CDTNum、PhoneNum、SmsCheckCode、CVN2、TimeAvailable */
    public String[] unknownCheckList;

    public GetItemsMessageResponse() {
        super(32774);
    }

    @Override
    public void parseBody(String body) throws InvalidResponseException, EncryptException, JSONException {
        String json;
        try {
            json = DesProxy.decrypt(body, Constants.sessionKey);
        } catch (Exception e) {
            throw new EncryptException("GetItemsMessageResponse 3Des body error.");
        }
        JSONObject obj = new JSONObject(json);
        // optJSONArray gives null for a missing or non-array field, and that null is passed on to
        // the helpers.
        this.knownCheckList = parseParamSchemas(obj.optJSONArray("Known_BankCard_CheckList"));
        this.unknownCheckList = parseStringArray(obj.optJSONArray("Unknown_BankCard_CheckList"));
    }

    @Override
    public String toString() {
        // getSimpleName lets the message.response subclass print under its own name.
        return getClass().getSimpleName() + " [CommandID=" + commandId + ", TokenID=" + tokenId + ", RetCode=" + retCode
                + ", ErrorMsg=" + errorMsg + ", Known=" + knownCheckList + ", Unknown="
                + java.util.Arrays.toString(unknownCheckList) + "]";
    }
}
