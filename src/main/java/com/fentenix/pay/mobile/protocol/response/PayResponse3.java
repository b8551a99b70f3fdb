package com.fentenix.pay.mobile.protocol.response;

/** Pay's answer (33283). */
public class PayResponse3 extends com.fentenix.pay.mobile.payment.response.PayResponse3 {
}
