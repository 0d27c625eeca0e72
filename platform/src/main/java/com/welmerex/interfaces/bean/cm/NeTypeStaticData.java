package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An NE type of the catalog: id and class name. */
public class NeTypeStaticData implements Serializable {
    private int typeId;
    private String className;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
