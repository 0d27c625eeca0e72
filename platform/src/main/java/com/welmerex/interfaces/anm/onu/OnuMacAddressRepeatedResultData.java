/*
 * Holds the NE name reported for a repeated MAC address; null until set.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuMacAddressRepeatedResultData {
    private String neName;

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }
}
