package com.welmerex.interfaces.anm.nm;

/** A row of a board's info panel: name, value and query status (1 done, 3 failed). */
public class BoardInfoDataBean {
    private String name;
    private int value;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
