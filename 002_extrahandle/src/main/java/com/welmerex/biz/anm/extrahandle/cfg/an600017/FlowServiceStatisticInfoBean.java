package com.welmerex.biz.anm.extrahandle.cfg.an600017;

/**
 * Holds one record decoded by FlowServiceStatisticInfoDialog.changeByteDataToBean. perfResv and
 * paraNum come from single signed bytes (-128..127) and perfCode from a signed short. Only
 * perfCode and perfValue reach the table.
 */
public class FlowServiceStatisticInfoBean {

    /**
     *  perf code
     */
    private int perfCode;
    /**
     *  perf resv
     */
    private int perfResv;
    /** 
     *  perf number
     */
    private int paraNum;
    /**
     * perf value
     */
    private double perfValue;
    /**
     * @return the perfResv
     */
    public int getPerfResv() {
        return perfResv;
    }
    /**
     * @param perfResv the perfResv to set
     */
    public void setPerfResv(int perfResv) {
        this.perfResv = perfResv;
    }

    /**
     * @return the perfCode
     */
    public int getPerfCode() {
        return perfCode;
    }
    /**
     * @param perfCode the perfCode to set
     */
    public void setPerfCode(int perfCode) {
        this.perfCode = perfCode;
    }
    /**
     * @return the paraNum
     */
    public int getParaNum() {
        return paraNum;
    }
    /**
     * @param paraNum the paraNum to set
     */
    public void setParaNum(int paraNum) {
        this.paraNum = paraNum;
    }
    /**
     * @return the perfValue
     */
    public double getPerfValue() {
        return perfValue;
    }
    /**
     * @param perfValue the perfValue to set
     */
    public void setPerfValue(double perfValue) {
        this.perfValue = perfValue;
    }

}
