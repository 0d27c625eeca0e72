package com.welmerex.interfaces.help;

/**
 * A window or dialog with a help topic, opened by the help key.
 */
public interface IHelperAction {

    /** The help topic id. */
    String getHelp();

    /** The class of the root node of the object tree the help window shows beside the topic; none by default. */
    default Class getObjectRootNodeClass() {
        return null;
    }
}
