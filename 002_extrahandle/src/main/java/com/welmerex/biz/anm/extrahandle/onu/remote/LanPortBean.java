package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.interfaces.DefaultBean;

/**
 * A LAN port or SSID of an ONU that a WAN connection can be bound to: its name, index, whether
 * it is an SSID, whether it is bound and whether the user may change that.
 */
public class LanPortBean extends DefaultBean<Integer> {

    private String name;
    private int index;
    private boolean ssid;
    private boolean used;
    private boolean editable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSsid(boolean ssid) {
        this.ssid = ssid;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
