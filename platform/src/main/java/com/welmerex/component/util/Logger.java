/*
 * Wraps a log4j logger per class; each getLogger call makes a new wrapper, and error(Object) logs
 * a Throwable with its message and stack trace, other objects as plain messages.
 */
package com.welmerex.component.util;

/**
 * The platform's logger: a thin wrapper of log4j.
 */
public class Logger {

    private final org.apache.log4j.Logger logger;

    private Logger(Class<?> clazz) {
        logger = org.apache.log4j.Logger.getLogger(clazz);
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void error(Object message) {
        if (message instanceof Throwable) {
            logger.error(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            logger.error(message);
        }
    }

    /**
     * The message and the throwable go to log4j as given.
     */
    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }

    public void info(Object message) {
        logger.info(message);
    }
}
