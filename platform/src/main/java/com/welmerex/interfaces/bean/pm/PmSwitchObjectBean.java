/*
 * Describes one object of the performance switch tree: its kind, its location (NE, shelf, slot,
 * PON, ONU), names, a parent id and a toAdd flag, together with its PmSwitchConfigInfoBean.
 * Identity rests only on kind, NE id and object id, which equals and hashCode both use. Beans that
 * differ in location, names, switches or flag still match.
 */
package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;
import java.util.Objects;

/**
 * An object of the performance switch tree: NE, shelf, slot, PON, ONU, kind and its switches. Two beans of the same
 * kind, NE and object id are the same object (an answer of the server matches the node that asked).
 */
public class PmSwitchObjectBean implements Serializable {
    private PmSwitchObjectType eObjectType;
    private PmSwitchConfigInfoBean pmSwitchConfigInfoBean;
    private int iNeID;
    private int iSlotNo;
    private int iObjectId;
    /**
     * A String despite its i prefix; iObjectName and fullName are kept separately, and neither is
     * derived from the other here.
     */
    private String iObjectName;
    private String fullName;
    private int iOnuNo;
    private int parentBeanId;
    private int iShelfID;
    private int iPonNo;
    /**
     * Read with hasToAdd rather than isToAdd; false in a new bean.
     */
    private boolean toAdd;

    public PmSwitchObjectType geteObjectType() {
        return eObjectType;
    }

    public void seteObjectType(PmSwitchObjectType eObjectType) {
        this.eObjectType = eObjectType;
    }

    public PmSwitchConfigInfoBean getPmSwitchConfigInfoBean() {
        return pmSwitchConfigInfoBean;
    }

    public void setPmSwitchConfigInfoBean(PmSwitchConfigInfoBean pmSwitchConfigInfoBean) {
        this.pmSwitchConfigInfoBean = pmSwitchConfigInfoBean;
    }

    public int getiNeID() {
        return iNeID;
    }

    public void setiNeID(int iNeID) {
        this.iNeID = iNeID;
    }

    public int getiSlotNo() {
        return iSlotNo;
    }

    public void setiSlotNo(int iSlotNo) {
        this.iSlotNo = iSlotNo;
    }

    public int getiObjectId() {
        return iObjectId;
    }

    public void setiObjectId(int iObjectId) {
        this.iObjectId = iObjectId;
    }

    public String getiObjectName() {
        return iObjectName;
    }

    public void setiObjectName(String iObjectName) {
        this.iObjectName = iObjectName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getiOnuNo() {
        return iOnuNo;
    }

    public void setiOnuNo(int iOnuNo) {
        this.iOnuNo = iOnuNo;
    }

    public int getParentBeanId() {
        return parentBeanId;
    }

    public void setParentBeanId(int parentBeanId) {
        this.parentBeanId = parentBeanId;
    }

    public int getiShelfID() {
        return iShelfID;
    }

    public void setiShelfID(int iShelfID) {
        this.iShelfID = iShelfID;
    }

    public int getiPonNo() {
        return iPonNo;
    }

    public void setiPonNo(int iPonNo) {
        this.iPonNo = iPonNo;
    }

    public boolean hasToAdd() {
        return toAdd;
    }

    public void setToAdd(boolean toAdd) {
        this.toAdd = toAdd;
    }

    @Override
    public boolean equals(Object o) {
        // Kinds are enum constants, so == compares them exactly, and two null kinds count as
        // equal. For example, two ONU beans on NE 5 with object id 12 but different slots are
        // equal.
        return o instanceof PmSwitchObjectBean && eObjectType == ((PmSwitchObjectBean) o).eObjectType
                && iNeID == ((PmSwitchObjectBean) o).iNeID && iObjectId == ((PmSwitchObjectBean) o).iObjectId;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans hash alike; Objects.hash accepts a
        // null kind. Changing the kind, NE id or object id of a bean already in a HashSet or
        // HashMap leaves it in the wrong bucket, and it can no longer be found there.
        return Objects.hash(eObjectType, iNeID, iObjectId);
    }
}
