/*
 * A checked, message-only exception named in the throws clause of the decrypting parseBody
 * methods.
 */
package com.fentenix.fastpay.exception;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
