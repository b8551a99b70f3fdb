/*
 * Holds the current payment's channel type as one static value shared process-wide.
 */
package com.fentenix.fastpay.config;

/**
 * 当前支付的渠道类型（统计用）
 */
public class PayContext {
    public static int payChannelType;
}
