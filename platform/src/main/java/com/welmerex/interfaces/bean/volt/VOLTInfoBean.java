/*
 * A virtual OLT's id and name as plain get/set pairs; the id is 0 and the name null until set.
 */
package com.welmerex.interfaces.bean.volt;

import java.io.Serializable;

/** A virtual OLT: id and name. */
public class VOLTInfoBean implements Serializable {
    private int voltID;
    private String voltName;

    public int getVoltID() {
        return voltID;
    }

    public void setVoltID(int voltID) {
        this.voltID = voltID;
    }

    public String getVoltName() {
        return voltName;
    }

    public void setVoltName(String voltName) {
        this.voltName = voltName;
    }
}
