package com.welmerex.interfaces.anm.configmanager;

public class CfgDetailBean {
    private int commandId;

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }
}
