/*
 * One fault reason of a detection item, with an int index, reason text and advice text.
 * FaultDetectionItemInfo keeps a vector of these.
 */
package com.welmerex.interfaces.anm.onu;

public class FaultInfoBean {
    /**
     * An int, so it reads 0 until set.
     */
    private int faultReasonIndex;
    private String faultReasonInfo;
    private String faultAdviceInfo;

    public int getFaultReasonIndex() {
        return faultReasonIndex;
    }

    public void setFaultReasonIndex(int faultReasonIndex) {
        this.faultReasonIndex = faultReasonIndex;
    }

    public String getFaultReasonInfo() {
        return faultReasonInfo;
    }

    public void setFaultReasonInfo(String faultReasonInfo) {
        this.faultReasonInfo = faultReasonInfo;
    }

    public String getFaultAdviceInfo() {
        return faultAdviceInfo;
    }

    public void setFaultAdviceInfo(String faultAdviceInfo) {
        this.faultAdviceInfo = faultAdviceInfo;
    }
}
