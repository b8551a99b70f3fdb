/*
 * A checked exception built either from a message or by wrapping an underlying cause.
 */
package com.fentenix.fastpay.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
