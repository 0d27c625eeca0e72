/*
 * Holds the PVC settings of one port, which is named by slotNo and portNo.
 */
package com.welmerex.interfaces.anm.bizextra;

import java.util.Map;

/** PVC enable states of one port: PVC index to enable flag. */
public class PvcEnableBean {
    private int slotNo;
    private int portNo;
    /**
     * Keys and values are both Integer; the map is null until set, and the setter stores the
     * caller's map without copying it.
     */
    private Map<Integer, Integer> pvcMap;

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public Map<Integer, Integer> getPvcMap() {
        return pvcMap;
    }

    public void setPvcMap(Map<Integer, Integer> pvcMap) {
        this.pvcMap = pvcMap;
    }
}
