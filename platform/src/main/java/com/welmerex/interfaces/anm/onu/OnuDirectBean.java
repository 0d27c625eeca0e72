package com.welmerex.interfaces.anm.onu;

/** Where an ONU sits: its NE and ONU ids. */
public class OnuDirectBean {
    private int neID;
    private int onuID;

    public int getNeID() {
        return neID;
    }

    public void setNeID(int neID) {
        this.neID = neID;
    }

    public int getOnuID() {
        return onuID;
    }

    public void setOnuID(int onuID) {
        this.onuID = onuID;
    }
}
