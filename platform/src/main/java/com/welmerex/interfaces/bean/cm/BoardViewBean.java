package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;
import java.util.List;

/** The front view of a board: its ports. */
public class BoardViewBean implements Serializable {
    private List<PortBean> portBeans;

    public List<PortBean> getPortBeans() {
        return portBeans;
    }

    public void setPortBeans(List<PortBean> portBeans) {
        this.portBeans = portBeans;
    }
}
