package com.welmerex.interfaces.help;

/**
 * A window or dialog with a help topic, opened by the help key.
 */
public interface IHelperAction {

    /** The help topic id. */
    String getHelp();
}
