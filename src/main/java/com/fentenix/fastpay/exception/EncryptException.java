/*
 * A checked, message-only exception thrown here when 3DES encryption or decryption of a body
 * fails.
 */
package com.fentenix.fastpay.exception;

public class EncryptException extends Exception {
    public EncryptException(String message) {
        super(message);
    }
}
