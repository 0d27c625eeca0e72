/*
 * Pairs a slot number with the device configuration value used to authorise the board in that
 * slot.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A board authorisation: slot and device configuration. */
public class CardAuthorizeBean implements Serializable {
    /**
     * This is a raw int that the bean passes on without checking it.
     */
    private int deviceCfg;
    private int slotNo;

    public int getDeviceCfg() {
        return deviceCfg;
    }

    public void setDeviceCfg(int deviceCfg) {
        this.deviceCfg = deviceCfg;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }
}
