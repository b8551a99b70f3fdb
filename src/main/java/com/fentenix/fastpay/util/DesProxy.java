/*
 * Encrypts request bodies, decrypts reply bodies and computes MD5 hex signatures, all on UTF-8
 * text with Base64 for the binary data. Key sequence DES_KEY_SEQ selects 3DES under the shared
 * Constants.sessionKey, and any other sequence selects RSA with the embedded public key, whose
 * sequence getKeySeq reports. Decryption handles only 3DES, with the key passed in by the caller.
 */
package com.fentenix.fastpay.util;

import android.util.Base64;

import com.fentenix.fastpay.config.Constants;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密及签名：BegSession的Body用网关的RSA公钥加密，其余Body用会话密钥3DES加密，
 * 签名为MD5十六进制串。
 */
public final class DesProxy {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 网关RSA公钥的密钥序号 */
    private static final int RSA_KEY_SEQ = 1;
    /** 网关RSA公钥（X.509） */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRfP+ocZe1sIvxuUQ9S7IpQqZu4b4eHhsyBjlBAeGfPmljxlUJyGgGbNo4befLGE1r1rTBXxkc4YCuOhlAOMjx9VWJ6Y2iZ3bMP9JJl6lFA+J8E7xpgN7qjF4ZUatrsopz6eZhE4Y/w7Fhq9GEGEB1W86bzD6vFtj6PWr5+wCySwIDAQAB";

    public static int getKeySeq() {
        return RSA_KEY_SEQ;
    }

    /** DES_KEY_SEQ：会话密钥3DES加密；其他序号：网关RSA公钥加密 */
    public static String encrypt(String text, int keySeq) throws Exception {
        if (keySeq == Constants.DES_KEY_SEQ) {
            // NO_WRAP keeps the Base64 output on one line, with no newline characters.
            return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, Constants.sessionKey).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        }
        // With PKCS#1 padding, one RSA call accepts at most the key's modulus length minus 11
        // bytes, so a longer body makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF8);
    }

    public static String sign(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
            // %02x keeps leading zeros, so the result is always 32 lowercase hex characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** 3DES的24字节密钥取自密钥串（不足补0） */
    private static Cipher des(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // copyOf cuts longer keys to 24 bytes and pads shorter ones with zero bytes; for example,
        // a 16-character ASCII key gets 8 zero bytes appended. A null key throws
        // NullPointerException.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 24), "DESede"));
        return cipher;
    }
}
