/*
 * A mutable static flag that is false unless some code sets it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * Build-time switches of the SDK: the wide-screen variant lays out four recharge amounts a row.
 */
public final class BuildConfigUtil {
	public static boolean isWideScreen = false;
}
