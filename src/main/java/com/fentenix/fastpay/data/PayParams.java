package com.fentenix.fastpay.data;

/**
 * 当前支付的参数
 */
public final class PayParams {
    /** 接收短信验证码的手机号（支付应答下发，重发验证码时使用） */
    public static String payInfo;
}
