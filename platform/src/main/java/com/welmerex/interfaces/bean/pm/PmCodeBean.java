package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/** A performance code: its id, name and class (the module it belongs to, e.g. "anm"). */
public class PmCodeBean implements Serializable {
    private int codeId;
    private String name;
    private String pmCodeClass;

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

    public String getPmCodeClass() {
        return pmCodeClass;
    }

    public void setPmCodeClass(String pmCodeClass) {
        this.pmCodeClass = pmCodeClass;
    }
}
