package com.welmerex.biz.anm.extrahandle.cfg.an5220;

/**
 * One VLAN id of a VLAN list.
 */
public class VlanIDConfigBean {

    private int vlanId;

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }
}
