/*
 * Carries two times as strings, serverTime and sysTime, in the bean that
 * IExtraBusinessHelper.getTime takes for its result.
 */
package com.welmerex.interfaces.anm.bizextra;

public class SysTimeBean {
    private String serverTime;
    private String sysTime;

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }
}
