package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

public class SelectPortBean implements Serializable {
    private PortNoBean devicePortBean;
    private long portNo;
    private int neId;

    public PortNoBean getDevicePortBean() {
        return devicePortBean;
    }

    public void setDevicePortBean(PortNoBean devicePortBean) {
        this.devicePortBean = devicePortBean;
    }

    public long getPortNo() {
        return portNo;
    }

    public void setPortNo(long portNo) {
        this.portNo = portNo;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }
}
