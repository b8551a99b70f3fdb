/*
 * Closes a session with command 2 and a header-only message: buildBody returns null, so toJson
 * emits no "Body" key. toString lists the header fields for logging.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.message.base.BaseRequest;

/**
 * 结束交互报文
 * 
 */
public final class EndSessionMessageRequest extends BaseRequest {

    /**
     * 初始化构造器
     */
    public EndSessionMessageRequest() {
        // No key sequence is set, so the header carries no KeySeq.
        super(2);
    }

    /**
     * 获取Body部分
     * 
     */
    @Override
    public final String buildBody() {
        // Returning null instead of encrypting an empty object is what makes BaseRequest leave the
        // body out.
        return null;
    }

    /**
     * 输出报文描述
     * 
     * @return 返回语句块
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(EndSessionMessageRequest.class.getSimpleName()).append(" [");
        sb.append("CommandID").append('=').append(commandId).append(", ");
        sb.append("MsgID").append('=').append(msgId).append(", ");
        sb.append("Version").append('=').append(version).append(", ");
        sb.append("TokenID").append('=').append(tokenId).append(", ");
        sb.append("RetCode").append('=').append(retCode).append(", ");
        sb.append("ErrorMsg").append('=').append(errorMsg).append(", ");
        sb.append("KeySeq").append('=').append(keySeq);
        sb.append(']');
        return sb.toString();
    }
}
