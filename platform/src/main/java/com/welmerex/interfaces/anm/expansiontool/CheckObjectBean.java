/*
 * Names one object that an inspection row was checked on, by an id, a number and a display name.
 * SingleRowResultBean holds one of these as its row object.
 */
package com.welmerex.interfaces.anm.expansiontool;

public class CheckObjectBean {
    /**
     * objectID and objectNo are separate ints, and nothing here relates one to the other.
     */
    private int objectID;
    private int objectNo;
    private String objectName;

    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public int getObjectNo() {
        return objectNo;
    }

    public void setObjectNo(int objectNo) {
        this.objectNo = objectNo;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
