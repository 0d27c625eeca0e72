package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A flag of a port: its identifier and port number. */
public class FlagBean implements Serializable {
    private String identifier;
    private Integer portNo;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Integer getPortNo() {
        return portNo;
    }

    public void setPortNo(Integer portNo) {
        this.portNo = portNo;
    }
}
