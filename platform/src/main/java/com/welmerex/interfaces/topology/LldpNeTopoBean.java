package com.welmerex.interfaces.topology;

/**
 * The LLDP topology discovery setting: on or off, and the polling interval in minutes.
 */
public class LldpNeTopoBean {

    private boolean enable;

    private int minutes;

    public LldpNeTopoBean(boolean enable, int minutes) {
        this.enable = enable;
        this.minutes = minutes;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getMinutes() {
        return minutes;
    }
}
