package com.fentenix.fastpay.data;

import com.fentenix.fastpay.config.PayContext;

/**
 * PayContext under the name the SMS verification screen uses: PayState.payChannelType is PayContext.payChannelType.
 */
public class PayState extends PayContext {
}
