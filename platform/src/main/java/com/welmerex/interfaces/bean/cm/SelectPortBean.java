/*
 * Names a port chosen in a port panel by its NE and its port number, with an optional device
 * position giving frame, board and port.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A port chosen in a port panel: its NE, number and device position. */
public class SelectPortBean implements Serializable {
    private PortNoBean devicePortBean;
    private int portNo;
    private int neId;

    public PortNoBean getDevicePortBean() {
        return devicePortBean;
    }

    public void setDevicePortBean(PortNoBean devicePortBean) {
        this.devicePortBean = devicePortBean;
    }

    public int getPortNo() {
        // The device position wins when it is present. Example: after setDevicePortBean(new
        // PortNoBean(0, 3, 5)) and setPortNo(9), this returns 5, and it returns 9 only while
        // devicePortBean is null.
        return devicePortBean != null ? devicePortBean.getPortNo() : portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }
}
