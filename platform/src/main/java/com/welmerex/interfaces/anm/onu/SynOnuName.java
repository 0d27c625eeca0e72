/*
 * Holds one ONU's location on an NE (iNeID, slot, PON and ONU numbers), its node type and the name
 * to synchronise. The fields are plain mutable state with no checks. An int that was never set
 * reads 0, the same as slot, PON or ONU number 0.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.NodeType;

/** An ONU whose name is synchronised. */
public class SynOnuName {
    private int iNeID;
    private int iSlotNo;
    private int iPonNo;
    private int iOnuNo;
    /**
     * Uses NodeType from the bean package; for an ONU this would normally be ONT, but nothing here
     * enforces it.
     */
    private NodeType eObjectType;
    /**
     * Stored as given, so it may be null or empty.
     */
    private String strOnuName;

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

    public int getiPonNo() {
        return iPonNo;
    }

    public void setiPonNo(int iPonNo) {
        this.iPonNo = iPonNo;
    }

    public int getiOnuNo() {
        return iOnuNo;
    }

    public void setiOnuNo(int iOnuNo) {
        this.iOnuNo = iOnuNo;
    }

    public NodeType geteObjectType() {
        return eObjectType;
    }

    public void seteObjectType(NodeType eObjectType) {
        this.eObjectType = eObjectType;
    }

    public String getStrOnuName() {
        return strOnuName;
    }

    public void setStrOnuName(String strOnuName) {
        this.strOnuName = strOnuName;
    }
}
