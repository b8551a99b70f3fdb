package com.fentenix.pay.mobile.payment.request;

/** The card pay request (protocol.request.PayRequest2) under the name the dispatcher builds. */
public class PayRequest2 extends com.fentenix.pay.mobile.protocol.request.PayRequest2 {
}
