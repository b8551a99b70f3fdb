/*
 * Represents the header-only reply to the SMS code request; the constructor passes 32773 to
 * BaseResponse. parseBody ignores the body, so nothing beyond the inherited fields is ever filled
 * in.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.base.BaseResponse;

/**
 * 获取短信验证码应答（只有Header）
 */
public final class GetCheckCodeResponse extends BaseResponse {

    public GetCheckCodeResponse() {
        super(32773);
    }

    @Override
    public final void parseBody(String body) {
    }

    @Override
    public final String toString() {
        return "GetCheckCodeResponse [CommandID=" + commandId + ", MsgID=" + msgId + ", TokenID=" + tokenId
                + ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + "]";
    }
}
