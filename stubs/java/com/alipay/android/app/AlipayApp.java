// Stand-in for the Alipay app (com.alipay.android.app), whose pay service takes an order and answers with the user's
// result: the user does not pay (resultStatus 6001) unless a test sets resultStatus 9000; a paid result is signed
// with Alipay's key (the pay server stand-in's config holds its public half, ali_alipay_public).
package com.alipay.android.app;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class AlipayApp {
	public static String resultStatus = "6001";
	private static final String KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMkEFW0w+pA2OhJZJFKZ+H0IFMpAbd/qWA0/m9meqekOVluNcYJgBu/IjfVGGf5EGTtxE22/Dgzy99CCaE0qk2vhXmQNeewBXyvHz5+m2JL4q8zyi8Y23Lm0mtgT8rCrDf9dC4BA/vwY5ZV1uolMYklVOIZ2XwPrvLn1OfwyIXvDAgMBAAECgYEAvt9n0RUO91zma4HFocGeWGsSArKHInWNQpdBz7R/NlNs4OZAAEJak9lmIp58FBppsy29+xnNp7IWaiFKFOv2qmqrsxF2rVHPKWNMKO+PHsccyJL8yf9NuH3IIttUKpvkju5j4yhSSMpZWO2KWLpVo0zkYd7rcweqjK5+zN47c/ECQQD6FK4gz22uB1hr6fIBrnCK2HzS/LQPxAtX2YrvybMMSLnCeN0vk/9Ty0ovIWLcdjeBWnlQzw+3bnKwkclam7utAkEAzcYam72tRzSZPNtE/fKhThPAnHa87nNwohPpVcrs6wTG4zPCQf7hkSt+GhT9cdzCep/hgr32abZlgiKm2JMDLwJBAL96BBUlHUJpZ19BAcYdzRfSSEi3qhqELXc3HrUYh1n5eRmYtypNs+pxtbw+YNaSQU9ueYLQ96SoEXJ2PWh94wUCQF9NfitdePB+ou41m8mF40F3EoEk2TITEzptwGb0ui/LIZY+9Zx9QNlsbFYGHK/sj8IdZGOaOZMSYAcap22tAQ8CQCoCHdCKzsAd07I0MFhg//bksbcKimQvRFNgpJHOPNz2DV3n6VVbZMyI+ipv+FyDgtFtxc+G6keAKm7BfS4pmOY=";

	/** The user's answer to the order: "resultStatus={..};memo={..};result={..}". */
	public static String pay(String orderInfo) {
		if (!"9000".equals(resultStatus))
			return "resultStatus={" + resultStatus + "};memo={用户中途取消};result={}";
		String content = orderInfo + "&success=\"true\"";
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))));
			signer.update(content.getBytes(StandardCharsets.UTF_8));
			content += "&sign_type=\"RSA\"&sign=\"" + Base64.getEncoder().encodeToString(signer.sign()) + "\"";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "resultStatus={9000};memo={};result={" + content + "}";
	}
}
