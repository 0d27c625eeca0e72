/*
 * Plain mutable holder with no checks in its setters, so a null prefix or a zero or negative step
 * is stored as given.
 */
package com.welmerex.biz.core.batchmodify;

/**
 * A text numbering rule: prefix + number + suffix, the number counting from startNo by step.
 */
public class BatchModifyRuleBean {

    private int startNo;

    /**
     * Starts at 1, so a rule whose step is never set counts up by one.
     */
    private int step = 1;

    private String prexStr = "";

    private String endStr = "";

    public int getStartNo() {
        return startNo;
    }

    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getPrexStr() {
        return prexStr;
    }

    public void setPrexStr(String prexStr) {
        this.prexStr = prexStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }
}
