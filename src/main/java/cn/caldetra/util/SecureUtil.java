/*
 * Encrypts with the RSA public key read from an X.509 certificate stream, and does Base64
 * conversion without line breaks.
 */
package cn.caldetra.util;

import android.util.Base64;

import java.io.InputStream;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * RSA（证书中的公钥）与 Base64（不换行）
 */
public class SecureUtil {

	public static byte[] encryptByPublicKey(byte[] data, InputStream x509Certificate) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, CertificateFactory.getInstance("X.509").generateCertificate(x509Certificate).getPublicKey());
			// PKCS1 padding limits the input to the key size in bytes minus 11, so a 2048-bit key
			// takes at most 245 bytes.
			return cipher.doFinal(data);
		} finally {
			// The stream is always closed, even on failure, so callers cannot reuse it.
			x509Certificate.close();
		}
	}

	public static byte[] base64Encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
