/*
 * Holds one remote MEP entry, an integer id and a MAC string; the dialog's table model and its
 * byte encoding both use it.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

public class RemoteMepItemsBean {

    private int remoteMepId;

    private String remoteMepMac;

    public int getRemoteMepId() {
        return remoteMepId;
    }

    public void setRemoteMepId(int remoteMepId) {
        this.remoteMepId = remoteMepId;
    }

    public String getRemoteMepMac() {
        return remoteMepMac;
    }

    public void setRemoteMepMac(String remoteMepMac) {
        this.remoteMepMac = remoteMepMac;
    }
}
