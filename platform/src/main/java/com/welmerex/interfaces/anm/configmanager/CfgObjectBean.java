package com.welmerex.interfaces.anm.configmanager;

import java.util.List;
import java.util.Map;

/** An object of a config-manager operation and the commands to run on it (command id to sub ids). */
public class CfgObjectBean {
    private int neId;
    private int neType;
    private Map<Integer, List<Integer>> commandMap;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public Map<Integer, List<Integer>> getCommandMap() {
        return commandMap;
    }

    public void setCommandMap(Map<Integer, List<Integer>> commandMap) {
        this.commandMap = commandMap;
    }
}
