/*
 * Pairs a command id with the template types it supports in batch config.
 */
package com.welmerex.interfaces.anm.devicecapability;

import java.util.List;

public class BatchCfgCapabilityBean {
    private int cmdId;
    /**
     * A list of Integer types, null until set.
     */
    private List<Integer> templateTypes;

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public List<Integer> getTemplateTypes() {
        return templateTypes;
    }

    public void setTemplateTypes(List<Integer> templateTypes) {
        this.templateTypes = templateTypes;
    }
}
