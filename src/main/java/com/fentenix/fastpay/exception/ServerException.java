/*
 * A checked exception that carries only a message string and no cause.
 */
package com.fentenix.fastpay.exception;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
