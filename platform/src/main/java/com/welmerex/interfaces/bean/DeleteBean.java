package com.welmerex.interfaces.bean;


/** A deleted object, by id. */
public class DeleteBean extends AbstractBean {
    private int objId;

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }
}
