/*
 * Holds whether an ONU is online, as returned by queryOnuOnlineStatus; false until set.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuStateBean {
    private boolean isOnline;

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
