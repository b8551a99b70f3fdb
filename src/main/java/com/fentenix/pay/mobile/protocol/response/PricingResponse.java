package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.payment.response.PricingMessageResponse;

/** Pricing's answer under the name the pricing callback reads it by. */
public class PricingResponse extends PricingMessageResponse {
}
