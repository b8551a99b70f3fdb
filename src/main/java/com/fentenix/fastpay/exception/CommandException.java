/*
 * A checked exception that carries only a message string and no cause.
 */
package com.fentenix.fastpay.exception;

public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
