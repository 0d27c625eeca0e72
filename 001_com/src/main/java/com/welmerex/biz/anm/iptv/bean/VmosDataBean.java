/*
 * Holds one time point of VMOS readings at three positions, uplink, PON and ONU, all as display
 * strings.
 */
package com.welmerex.biz.anm.iptv.bean;

public class VmosDataBean {
    private String time;
    /**
     * The value fields start as placeholder text instead of null, so a missing reading still shows
     * a mark; time has no default and stays null until set.
     */
    private String upLinkValue = "-";
    private String ponValue = "_";
    private String onuValue = "-";

    public String getOnuValue() {
        return onuValue;
    }

    public void setOnuValue(String onuValue) {
        this.onuValue = onuValue;
    }

    public String getPonValue() {
        return ponValue;
    }

    public void setPonValue(String ponValue) {
        this.ponValue = ponValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpLinkValue() {
        return upLinkValue;
    }

    public void setUpLinkValue(String upLinkValue) {
        this.upLinkValue = upLinkValue;
    }
}
