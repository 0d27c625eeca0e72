package com.welmerex.interfaces.exception;

/** A server answer could not be turned into the client's beans. */
public class BeanAdaptException extends RuntimeException {
    public BeanAdaptException(String message, Throwable cause) {
        super(message, cause);
    }
}
