package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.interfaces.DefaultBean;

/**
 * One IP address of the SNMP trap filter list.
 */
public class IPBean extends DefaultBean<Integer> {

    private String ip = "";

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
