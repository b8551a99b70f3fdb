/*
 * Parses the order reply; the constructor passes 32771 to BaseResponse. parseBody decrypts the
 * body with 3DES under Constants.sessionKey and reads the Status letter and the Amount.
 * QueryResponse reuses this parsing unchanged.
 */
package com.fentenix.fastpay.protocol.response;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.message.base.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息应答：状态（W待支付、D处理中、F失败、O成功）及金额（分）
 */
public class GetOrderMessageResponse extends BaseResponse {
    public String status;
    public int amount;

    public GetOrderMessageResponse() {
        super(32771);
    }

    @Override
    public void parseBody(String body) throws InvalidResponseException, EncryptException, JSONException {
        String json;
        try {
            json = DesProxy.decrypt(body, Constants.sessionKey);
        } catch (Exception e) {
            throw new EncryptException("GetOrderMessageResponse 3Des body error.");
        }
        JSONObject obj = new JSONObject(json);
        // A missing Status stays null, so callers can tell it apart from any real status letter.
        this.status = obj.optString("Status", null);
        // optInt gives 0 for a missing or non-numeric Amount, and it coerces a numeric string: for
        // example, "1500" becomes 1500.
        this.amount = obj.optInt("Amount");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [CommandID=" + commandId + ", TokenID=" + tokenId + ", RetCode=" + retCode
                + ", ErrorMsg=" + errorMsg + ", Status=" + status + ", Amount=" + amount + "]";
    }
}
