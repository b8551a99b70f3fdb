/*
 * The constructor cuts the Alipay app's answer into its resultStatus and result parts. checkResult
 * then grades the payment: only status 9000 counts as paid. The signed text is everything in
 * result before "&sign_type=", and the signature is the quoted value after "&sign=\"". Both are
 * checked against the public key from the pay config.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads the Alipay app's answer "resultStatus={..};memo={..};result={..}": 0 not paid, 1 paid but
 * its signature (SHA1 with RSA, Alipay's public key from the config) does not hold, 2 paid.
 */
final class AliPayResultChecker {
	String resultStatus;
	private final String result;
	private final Activity activity;

	AliPayResultChecker(String text, Activity activity) {
		this.activity = activity;
		resultStatus = field(text, "resultStatus");
		result = field(text, "result");
	}

	/**
	 * Returns the text between name={ and the next }, or the rest of the text when no } follows,
	 * or "" when the name is absent; e.g. "memo={x};" gives "x". "result={" is not matched inside
	 * "resultStatus={".
	 */
	private static String field(String text, String name) {
		int start = text.indexOf(name + "={");
		if (start < 0)
			return "";
		start += name.length() + 2;
		int end = text.indexOf("}", start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	int checkResult() {
		if (!"9000".equals(resultStatus))
			return 0;
		int at = result.indexOf("&sign_type=");
		int signAt = result.indexOf("&sign=\"");
		if (at < 0 || signAt < 0)
			return 1;
		try {
			// The signature starts 7 characters after &sign=" and runs to the last double quote in
			// result.
			String sign = result.substring(signAt + 7, result.lastIndexOf('"'));
			String key = PayConfigHelper.getInstance(activity).getAliPayConfig().aliPublicKey;
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			verifier.update(result.substring(0, at).getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(sign, Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			// Any failure here, such as a malformed key, signature or quote position, grades the
			// payment as 1 rather than 0.
			return 1;
		}
	}
}
