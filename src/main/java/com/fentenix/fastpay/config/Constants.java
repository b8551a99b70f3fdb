package com.fentenix.fastpay.config;

/**
 * 快捷支付常量及会话状态
 */
public final class Constants {
    /** 快捷支付网关地址（设置项） */
    public static String GATEWAY_URL = "http://gateway.example:9988/one_click_pay";
    /** 未开始会话时的令牌 */
    public static final String DEFAULT_TOKEN_ID = "0";
    /** 3DES会话密钥的密钥序号 */
    public static final int DES_KEY_SEQ = 0;
    /** 会话密钥：临时密钥加服务器下发的后缀 */
    public static String sessionKey;
    /** BegSession下发的令牌 */
    public static String tokenId;
}
