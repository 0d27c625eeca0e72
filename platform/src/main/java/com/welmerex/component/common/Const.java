/*
 * Holds the line separator of the system the program runs on.
 */
package com.welmerex.component.common;

public class Const {

    /**
     * Read once, when the class loads, from the JVM's "line.separator" property.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
