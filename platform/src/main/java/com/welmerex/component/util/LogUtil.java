/*
 * Static shortcuts into log4j: errors and debug text go to this class's logger, info to the logger
 * of the class passed in.
 */
package com.welmerex.component.util;

import org.apache.log4j.Logger;

/**
 * Static logging shortcuts.
 */
public class LogUtil {

    private static final Logger LOG = Logger.getLogger(LogUtil.class);

    public static void error(Throwable t) {
        LOG.error(t.getMessage(), t);
    }

    public static void log(Class<?> clazz, String message) {
        Logger.getLogger(clazz).info(message);
    }

    public static void debug(String message) {
        LOG.debug(message);
    }

    public static void debugln(String message) {
        // Adds a line separator after the message.
        LOG.debug(message + System.lineSeparator());
    }
}
