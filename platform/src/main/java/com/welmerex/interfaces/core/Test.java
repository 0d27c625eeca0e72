package com.welmerex.interfaces.core;

/** Whether the client runs in test mode: the system property "welmerex.test" is true. */
public final class Test {
    private Test() {
    }

    public static boolean value() {
        return Boolean.getBoolean("welmerex.test");
    }
}
