package com.quararex.woa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's ciphers. A signature is the text encrypted with the login server's RSA public key
 * (version pubKeyVersion), so only the server can read it; the other fields are AES-encrypted with
 * a key the server handed out. Both give hex, which goes into a form body as it is.
 */
public class CryptoUtil {
    private static final String PUB_KEY_VERSION = "1";
    private static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCr98L5XP6v5D1jJ4usNC6aQEbH48p+s6Ej+wYW1tb6Kk6QsgnvllWElyg5gt3elO58n4xqX1Ehs76aB3ODNvh1GhFMvHDpU791YJJUhdE6TsrSpcQHnnIVFEdKZya1D3nowjfFHycYpwe8vMDxjNhUMY4A2DmmHfi1ggyksBZdRwIDAQAB";

    public static String sign(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUB_KEY, Base64.DEFAULT))));
        return toHex(cipher.doFinal(text.getBytes("UTF-8")));
    }

    public static String getPubKeyVersion() {
        return PUB_KEY_VERSION;
    }

    /**
     * AES with the MD5 of key as the cipher key.
     */
    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        return toHex(cipher.doFinal(text.getBytes("UTF-8")));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
