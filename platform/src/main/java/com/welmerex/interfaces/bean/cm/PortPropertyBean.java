/*
 * Lists a port's properties: its NE, object id, port number, port class and the NE's type code.
 * All of these are ints and start at 0 until set.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A port's properties: NE, object, number, class and NE type. */
public class PortPropertyBean implements Serializable {
    private int neId;
    /**
     * The object id is an int here, while PortBean's objID is a long.
     */
    private int objectId;
    /**
     * The port class is a number and is not checked.
     */
    private int portClass;
    private int neType;
    private int portNo;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getPortClass() {
        return portClass;
    }

    public void setPortClass(int portClass) {
        this.portClass = portClass;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }
}
