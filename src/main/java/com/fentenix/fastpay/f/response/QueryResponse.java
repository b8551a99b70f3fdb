/*
 * Parses a payment-result reply with exactly the same decryption and fields as an order reply,
 * then exposes the status as orderStatus.
 */
package com.fentenix.fastpay.f.response;

import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;

import org.json.JSONException;

/**
 * 查询支付结果应答：与订单信息同一命令，orderStatus即订单状态
 */
public final class QueryResponse extends GetOrderMessageResponse {
    public String orderStatus;

    @Override
    public final void parseBody(String body) throws InvalidResponseException, EncryptException, JSONException {
        super.parseBody(body);
        // This runs after super.parseBody, so status is already filled in; a reply without Status
        // leaves orderStatus null.
        this.orderStatus = this.status;
    }
}
