/*
 * Groups one rms value, one CapabilityBean and a list of BatchCfgCapabilityBean entries.
 */
package com.welmerex.interfaces.anm.devicecapability;

import java.util.List;

/** What an NE supports: its capability flags and the batch-config capabilities. */
public class DeviceCapabilityBean {
    /**
     * A plain int kept apart from the CapabilityBean fields.
     */
    private int rms;
    /**
     * Null until set, so callers that read version fields through it must check it first.
     */
    private CapabilityBean capability;
    private List<BatchCfgCapabilityBean> batchConfigCaps;

    public int getRms() {
        return rms;
    }

    public void setRms(int rms) {
        this.rms = rms;
    }

    public CapabilityBean getCapability() {
        return capability;
    }

    public void setCapability(CapabilityBean capability) {
        this.capability = capability;
    }

    public List<BatchCfgCapabilityBean> getBatchConfigCaps() {
        return batchConfigCaps;
    }

    public void setBatchConfigCaps(List<BatchCfgCapabilityBean> batchConfigCaps) {
        this.batchConfigCaps = batchConfigCaps;
    }
}
