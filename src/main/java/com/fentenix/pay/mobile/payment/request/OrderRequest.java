package com.fentenix.pay.mobile.payment.request;

/** The wallet order (protocol.request.OrderRequest) under the name the hub builds. */
public class OrderRequest extends com.fentenix.pay.mobile.protocol.request.OrderRequest {
}
