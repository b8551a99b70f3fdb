/*
 * AES helpers. initSecretKey makes a fresh random 128-bit key, and encrypt or decrypt run a new
 * ECB cipher with PKCS5 padding over the whole array in one call.
 */
package cn.caldetra.util;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，128 位密钥
 */
public class AesUtil {
	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] initSecretKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(128);
			return generator.generateKey().getEncoded();
		} catch (Exception e) {
			// The checked exception is rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] doFinal(int mode, byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException. Decrypting with
		// the wrong key usually fails with BadPaddingException.
		cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
		return cipher.doFinal(data);
	}
}
