/*
 * Names an NE by its object id, name and type code. Its accessors getiNEType and setiNEType follow
 * the field name iNEType as it stands.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An NE by id, name and type. */
public class NESimpleBean implements Serializable {
    /**
     * This is an int, so it starts at 0 until set.
     */
    private int iNEType;
    private int objId;
    private String name;

    public int getiNEType() {
        return iNEType;
    }

    public void setiNEType(int iNEType) {
        this.iNEType = iNEType;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
