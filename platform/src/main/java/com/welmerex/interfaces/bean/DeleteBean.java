package com.welmerex.interfaces.bean;

import java.io.Serializable;

public class DeleteBean implements Serializable {
    private int objId;

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }
}
