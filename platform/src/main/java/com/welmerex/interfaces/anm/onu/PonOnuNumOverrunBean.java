/*
 * One entry per PON in getOnuNumOverrunInfo results: slot and PON locate it, and its counts and
 * flag are stored as given.
 */
package com.welmerex.interfaces.anm.onu;

/** Whether adding ONUs to a PON would pass its ONU limit. */
public class PonOnuNumOverrunBean {
    private int slotNo;
    private int ponNo;
    private int currentNum;
    private int addNum;
    private int maxNum;
    /**
     * Stored as set and not computed here from currentNum, addNum and maxNum, so it can disagree
     * with them if a producer sets them inconsistently.
     */
    private boolean isOverrun;

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isIsOverrun() {
        return isOverrun;
    }

    public void setIsOverrun(boolean isOverrun) {
        this.isOverrun = isOverrun;
    }
}
