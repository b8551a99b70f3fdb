/*
 * Static helpers that share one piece of state: keyIndex, which Init sets and which picks the app
 * key used by decryptWithIndex. All triple-DES work goes through des, which fits the key to 24
 * bytes. It chooses ECB without an IV and CBC with one, Base64-encodes on the way out, and turns
 * every failure into "". The RSA methods also log any failure and return "".
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.os.Build;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto of the pay protocol: triple DES (Base64 text) with the session key or the app's keys,
 * MD5 digests (lower-case hex), the RSA credential and the RSA result signature.
 */
public final class DesProxy {
	/** The app's key table; Init's answer names the one that signs it (keyIndex). */
	private static final String[] KEYS = { "sZNZgpl7KAbiqVRc8fMiSJYc", "OLlni2ZIk1lemOunCB0eRuwj",
			"XylWluYp4nH6nAyPjvfJpGrS", "QtQl3JF2PfWwIck5Vfwnv7UH" };
	/**
	 * -1 until setKeyIndex stores Init's choice. It is volatile so a value set on one thread is
	 * seen on others. KeySeqValidator treats any value of 0 or more as initialised.
	 */
	private static volatile int keyIndex = -1;

	/**
	 * A snapshot of the key index and the table size, taken when getKeySeq runs.
	 */
	public static class KeySeq {
		private final int keyIndex, keyCount;

		KeySeq(int keyIndex, int keyCount) {
			this.keyIndex = keyIndex;
			this.keyCount = keyCount;
		}

		public int getKeySeqA() {
			return keyIndex;
		}

		public int getKeySeqB() {
			return keyCount;
		}
	}

	/**
	 * Reports the cipher name and the device model as text.
	 */
	public static class CryptorInfo {
		public String getCryptor() {
			return "DESede";
		}

		public String getPc() {
			return String.valueOf(Build.MODEL);
		}
	}

	public static int getVersionCode() {
		return 1;
	}

	/** A: the key that Init chose (-1 before Init), B: the size of the key table. */
	public static KeySeq getKeySeq() {
		return new KeySeq(keyIndex, KEYS.length);
	}

	public static void setKeyIndex(int index) {
		keyIndex = index;
	}

	public static CryptorInfo getCryptorInfo() {
		return new CryptorInfo();
	}

	public static String encrypt(String plain, String key) {
		return des(Cipher.ENCRYPT_MODE, plain, key, null);
	}

	public static String decrypt(String text, String key) {
		return des(Cipher.DECRYPT_MODE, text, key, null);
	}

	public static String encryptWithIv(String plain, String key, String iv) {
		return des(Cipher.ENCRYPT_MODE, plain, key, iv);
	}

	public static String decrypt(String text, String key, String iv) {
		return des(Cipher.DECRYPT_MODE, text, key, iv);
	}

	public static String decryptWithIndex(String text, int index) {
		// An index outside the four-entry table, including the -1 before Init, gives "".
		if (index < 0 || index >= KEYS.length)
			return "";
		return decrypt(text, KEYS[index]);
	}

	/** "" when the text, key or IV is empty or does not fit. */
	private static String des(int mode, String text, String key, String iv) {
		if (text == null || text.length() == 0 || key == null || key.length() == 0)
			return "";
		try {
			// The key is fitted to 24 bytes: longer UTF-8 keys are cut, and shorter ones are
			// padded with zero bytes.
			byte[] k = new byte[24];
			byte[] kb = key.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(kb, 0, k, 0, Math.min(24, kb.length));
			// Without an IV this uses ECB. With one it uses CBC with the IV's first 8 UTF-8 bytes,
			// so an IV shorter than 8 bytes throws and yields "".
			Cipher cipher = Cipher.getInstance(iv == null ? "DESede/ECB/PKCS5Padding" : "DESede/CBC/PKCS5Padding");
			SecretKeySpec spec = new SecretKeySpec(k, "DESede");
			if (iv == null)
				cipher.init(mode, spec);
			else
				cipher.init(mode, spec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8));
			if (mode == Cipher.ENCRYPT_MODE)
				return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
			// Decryption trims the Base64 text before decoding it and reads the plain bytes as
			// UTF-8.
			return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.log("DesProxy", "des()", e.toString());
			// Every failure, such as a wrong key or bad padding, is logged and returns the same ""
			// as empty input.
			return "";
		}
	}

	public static String digest(String s) {
		return md5(s);
	}

	public static String md5(String s) {
		try {
			// String.valueOf makes null hash as the text "null".
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so the result is always 32 lower-case hex digits.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			return "";
		}
	}

	/** The session key for the server: RSA (PKCS#1) of "publicCode:randomKey", Base64. */
	public static String encryptCredential(String randomKey, String publicKey, String publicCode) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// The plain text is the code, a colon and the random key, e.g. "c:k". PKCS#1 padding
			// limits it to the key's byte size minus 11.
			return Base64.encodeToString(
					cipher.doFinal((publicCode + ":" + randomKey).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.log("DesProxy", "encryptCredential()", e.toString());
			return "";
		}
	}

	/**
	 * The pay result for the game: RSA (PKCS#1) with the private exponent and modulus (decimal) that
	 * pricing handed over, Base64; the game's server opens it with the public key.
	 */
	public static String encryptResult(String data, String privateKey, String moduleKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePrivate(new RSAPrivateKeySpec(new BigInteger(moduleKey), new BigInteger(privateKey))));
			return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.log("DesProxy", "encryptResult()", e.toString());
			return "";
		}
	}
}
