package com.welmerex.interfaces.exception;

/** A value the call needs is missing. */
public class NullValueException extends RuntimeException {
    public NullValueException(String message) {
        super(message);
    }
}
