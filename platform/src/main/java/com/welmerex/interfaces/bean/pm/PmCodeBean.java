package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/** A performance code: its id and name. */
public class PmCodeBean implements Serializable {
    private int codeId;
    private String name;

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
