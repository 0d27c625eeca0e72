package com.welmerex.biz.anm;

import com.welmerex.platform.Login;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.Timeout;

/** The set-up the tests of the jobs share: windows may open, and the user admin is logged in. */
public abstract class AdminSession {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done here, before any window, it cannot
        // deadlock with the X event thread that a pointer over a new window starts
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    /** A class whose steps wait on a question that nobody answers fails, and its process ends, within five minutes. */
    @ClassRule
    public static final Timeout STALLED = Timeout.seconds(300);

    @BeforeClass
    public static void logIn() {
        Login.login("admin");
    }
}
