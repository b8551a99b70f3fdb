/*
 * Builds a gateway address from a parameter map: the sorted parameters go both into the text to
 * sign and into the query. The signature, URL-encoded, is appended last as sign=. The mode and key
 * come from AliPayWapConfig at call time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * A signed Alipay gateway address: the parameters sorted by name, "k=v&..." signed with the
 * merchant's key (sec_id MD5: md5 of the text and the key; else SHA1 with RSA and the private key).
 */
public final class AliPaySigner {

	public static String signUrl(String baseUrl, Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder content = new StringBuilder();
		StringBuilder query = new StringBuilder();
		// TreeMap sorts the keys by natural order, so the signed text does not depend on the map's
		// order. Null values are signed and sent as empty.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			String value = e.getValue() == null ? "" : e.getValue();
			// The signed text uses raw values and has no trailing &. The query uses URL-encoded
			// values, each followed by & so that sign= can be appended. E.g. {b=2, a=x y} signs
			// "a=x y&b=2" and sends "a=x+y&b=2&sign=...".
			content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(value);
			query.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
		}
		return baseUrl + query + "sign=" + URLEncoder.encode(sign(content.toString()), "UTF-8");
	}

	private static String sign(String content) {
		// MD5 mode appends the key to the text before hashing, and the comparison ignores case.
		if ("MD5".equalsIgnoreCase(AliPayWapConfig.secId))
			return DesProxy.md5(content + AliPayWapConfig.privateKey);
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(AliPayWapConfig.privateKey, Base64.DEFAULT))));
			signer.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// A failed RSA signature yields an empty sign, which is still appended as "sign=".
			return "";
		}
	}
}
