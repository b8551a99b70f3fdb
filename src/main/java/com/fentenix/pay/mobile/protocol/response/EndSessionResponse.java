package com.fentenix.pay.mobile.protocol.response;

/** EndSession's answer (32770). */
public class EndSessionResponse extends BaseResponse {
}
