/*
 * AliPaySigner reads secId and privateKey from these static, process-wide fields when it signs, so
 * a signature uses whatever values were set last.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

/** The merchant's Alipay WAP settings for the signer (copied from the config before each pay). */
public final class AliPayWapConfig {
	public static String partner, sellerId, privateKey, publicKey, secId;
	public static String inputCharset = "utf-8";
	/** the WAP pay gateway (a setting) */
	public static String gatewayUrl = "http://wappaygw.alipay.com/service/rest.htm?";
}
