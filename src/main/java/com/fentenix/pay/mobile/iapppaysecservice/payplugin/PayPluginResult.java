/*
 * Process-wide static state that stays set until something overwrites it, with defaults of an
 * empty string, zero and false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * The last channel order, kept while an outside plug-in (UnionPay) has the screen: its trade id,
 * its amount in fen and whether it recharges the balance.
 */
public final class PayPluginResult {
	public static String data = "";
	public static int code;
	public static boolean flag;
}
