package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.payment.response.PayResponse;

/** Order's answer (33282). */
public class OrderResponse extends PayResponse {
}
