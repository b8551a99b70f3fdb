/*
 * A singleton that returns fixed constants; init does nothing, so the values never depend on a
 * context. The key and IV feed the triple-DES calls. The public key and its code feed
 * DesProxy.encryptCredential, which sends "code:randomKey" under RSA.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * The app's halves of the passport keys: the triple-DES key and IV that sign BegSession, and the
 * RSA public key (X.509, Base64) with its code that wrap the session key in the credential.
 */
public final class CryptoConfig {
	private static final CryptoConfig instance = new CryptoConfig();
	private static final String KEY = "mEq5w1LXly8WkyTCKCNqno2y";
	private static final String IV = "AxNFiDjh";
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3ZO+YEvtWE23KeETltQWiOy0rJTFRGwRjBG8ZSAho4XoQOEZgvfyOOEc3QjwBQn/nAEexKHVTTgOe24nevG2uVUy36qF+kVS5990ozyPTr+TbwX/RnhreQukKRzOI6FoILPhBMVtwUGxM7LxX2oIy6OXemoEKj/RQBp5Yp2owPQIDAQAB";
	private static final String PUBLIC_CODE = "1";

	public static CryptoConfig getInstance() {
		return instance;
	}

	/**
	 * Does nothing; the getters work whether or not it has been called.
	 */
	public void init(Context context) {
	}

	public String getKey() {
		return KEY;
	}

	public String getIv() {
		return IV;
	}

	public String getPublicKey() {
		return PUBLIC_KEY;
	}

	public String getPublicCode() {
		return PUBLIC_CODE;
	}
}
