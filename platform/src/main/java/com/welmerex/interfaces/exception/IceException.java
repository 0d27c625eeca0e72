package com.welmerex.interfaces.exception;

/** The call to the management server failed on the way (connection, timeout, ...). */
public class IceException extends RuntimeException {
    public IceException(String message, Throwable cause) {
        super(message, cause);
    }
}
