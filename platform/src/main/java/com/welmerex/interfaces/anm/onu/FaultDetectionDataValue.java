/*
 * One cell of a FaultDetectionData row: the text shown and whether that value is flagged as a
 * fault.
 */
package com.welmerex.interfaces.anm.onu;

public class FaultDetectionDataValue {
    private String value;
    private boolean isFault;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIsFault() {
        return isFault;
    }

    public void setIsFault(boolean isFault) {
        this.isFault = isFault;
    }
}
