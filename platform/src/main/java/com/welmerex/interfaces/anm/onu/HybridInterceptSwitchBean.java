/*
 * Holds one NE's hybrid intercept switch: its id, name, IP address, logic domain, whether it is
 * open and whether it has changed. toString returns only the NE name.
 */
package com.welmerex.interfaces.anm.onu;

public class HybridInterceptSwitchBean {
    private int neId;
    private String neName;
    private String neIp;
    private String logicDomain;
    private boolean isOpen;
    /**
     * Set independently of isOpen; calling setIsOpen does not change this flag.
     */
    private boolean isChanged;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    /** The NE name: the switch table shows the bean in its NE name column. */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return neName;
    }

    public String getNeIp() {
        return neIp;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public String getLogicDomain() {
        return logicDomain;
    }

    public void setLogicDomain(String logicDomain) {
        this.logicDomain = logicDomain;
    }

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isIsChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
