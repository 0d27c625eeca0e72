/*
 * Pairs a config command id with its name.
 */
package com.welmerex.interfaces.anm.configmanager;

public class CfgDetailBean {
    private int commandId;
    private String commandName;

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /** The command's name, which the config trees and logs show. */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return commandName;
    }
}
