/*
 * Describes one collectable object as a serializable value with plain accessors, three int codes,
 * an object number and a name, with no checks on any field.
 */
package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/** An object found for performance collection: id, number, name, class and type. */
public class CollectObjectBean implements Serializable {
    private String objectName;
    private int objectNo;
    /**
     * The class defines no equals or hashCode, so two beans with the same objectId are still
     * distinct entries in a set or map key.
     */
    private int objectId;
    /**
     * Type and class are separate ints, and the bean does not check one against the other.
     */
    private int objectType;
    private int objectClass;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectNo() {
        return objectNo;
    }

    public void setObjectNo(int objectNo) {
        this.objectNo = objectNo;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(int objectClass) {
        this.objectClass = objectClass;
    }
}
