/*
 * Represents the header-only reply to the SMS code check; the constructor passes 32775 to
 * BaseResponse. parseBody ignores the body, so only inherited fields carry data.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.base.BaseResponse;

/**
 * 短信验证码校验应答（只有Header）
 */
public final class PayCheckResponse extends BaseResponse {

    public PayCheckResponse() {
        super(32775);
    }

    @Override
    public final void parseBody(String body) {
    }

    @Override
    public final String toString() {
        return "PayCheckResponse [CommandID=" + commandId + ", MsgID=" + msgId + ", TokenID=" + tokenId
                + ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + "]";
    }
}
