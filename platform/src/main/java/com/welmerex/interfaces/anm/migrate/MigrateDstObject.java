/*
 * Names where a migration group goes, as an OLT id, a slot and a PON number, using boxed Integers
 * so that any of them can be left null.
 */
package com.welmerex.interfaces.anm.migrate;

/** Destination of a migration group: OLT, slot and PON. */
public class MigrateDstObject {
    private Integer dstOltID;
    private Integer dstSlotNo;
    private Integer dstPonNo;

    public MigrateDstObject() {
    }

    /**
     * Delegates to the three-argument constructor with a null PON; for example, new
     * MigrateDstObject(5, 2) gives OLT 5, slot 2, PON null.
     */
    public MigrateDstObject(Integer dstOltID, Integer dstSlotNo) {
        this(dstOltID, dstSlotNo, null);
    }

    public MigrateDstObject(Integer dstOltID, Integer dstSlotNo, Integer dstPonNo) {
        this.dstOltID = dstOltID;
        this.dstSlotNo = dstSlotNo;
        this.dstPonNo = dstPonNo;
    }

    public Integer getDstOltID() {
        return dstOltID;
    }

    public void setDstOltID(Integer dstOltID) {
        this.dstOltID = dstOltID;
    }

    public Integer getDstSlotNo() {
        return dstSlotNo;
    }

    public void setDstSlotNo(Integer dstSlotNo) {
        this.dstSlotNo = dstSlotNo;
    }

    public Integer getDstPonNo() {
        return dstPonNo;
    }

    public void setDstPonNo(Integer dstPonNo) {
        this.dstPonNo = dstPonNo;
    }
}
