package com.welmerex.interfaces.anm.onu;

public class HybridInterceptSwitchBean {
    private int neId;
    private String neIp;
    private String logicDomain;
    private boolean isOpen;
    private boolean isChanged;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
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
