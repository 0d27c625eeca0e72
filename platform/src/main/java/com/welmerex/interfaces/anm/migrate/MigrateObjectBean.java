/*
 * Names one migration source as OLT id, slot, PON and a list of ONU numbers, plus extra text; the
 * boxed fields let any level be left null.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;

public class MigrateObjectBean {
    private Integer srcOltID;
    private Integer srcSlotNo;
    private Integer srcPonNo;
    private List<Integer> srcOnuNo;
    private String additionInfo;

    public MigrateObjectBean() {
    }

    /**
     * Passes a null PON on to the three-argument constructor; for example, new
     * MigrateObjectBean(3, 1) gives OLT 3, slot 1, PON null.
     */
    public MigrateObjectBean(Integer srcOltID, Integer srcSlotNo) {
        this(srcOltID, srcSlotNo, null);
    }

    /**
     * Leaves srcOnuNo and additionInfo null, so getSrcOnuNo returns null until setSrcOnuNo is
     * called.
     */
    public MigrateObjectBean(Integer srcOltID, Integer srcSlotNo, Integer srcPonNo) {
        this.srcOltID = srcOltID;
        this.srcSlotNo = srcSlotNo;
        this.srcPonNo = srcPonNo;
    }

    public Integer getSrcOltID() {
        return srcOltID;
    }

    public void setSrcOltID(Integer srcOltID) {
        this.srcOltID = srcOltID;
    }

    public Integer getSrcSlotNo() {
        return srcSlotNo;
    }

    public void setSrcSlotNo(Integer srcSlotNo) {
        this.srcSlotNo = srcSlotNo;
    }

    public Integer getSrcPonNo() {
        return srcPonNo;
    }

    public void setSrcPonNo(Integer srcPonNo) {
        this.srcPonNo = srcPonNo;
    }

    public List<Integer> getSrcOnuNo() {
        return srcOnuNo;
    }

    public void setSrcOnuNo(List<Integer> srcOnuNo) {
        this.srcOnuNo = srcOnuNo;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }
}
