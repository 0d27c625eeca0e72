/*
 * Bundles one NE's upload settings and switch settings under its id as a serializable value that
 * callers fill field by field.
 */
package com.welmerex.interfaces.bean.pm;

import java.io.Serializable;

/** An NE's PON statistics settings: where the files go and what is collected. */
public class PmPonFlowStatisticsBean implements Serializable {
    /**
     * The NE id is a long, unlike the int neId in the other beans, so casting it to an int keeps
     * only its low 32 bits.
     */
    private long neID;
    /**
     * Both settings beans are null until set; callers must check them before reading.
     */
    private PmPonFlowUploadBean pmPonFlowUploadBean;
    private PmPonFlowSwitchBean pmPonFlowSwitchBean;

    public long getNeID() {
        return neID;
    }

    public void setNeID(long neID) {
        this.neID = neID;
    }

    public PmPonFlowUploadBean getPmPonFlowUploadBean() {
        return pmPonFlowUploadBean;
    }

    public void setPmPonFlowUploadBean(PmPonFlowUploadBean pmPonFlowUploadBean) {
        this.pmPonFlowUploadBean = pmPonFlowUploadBean;
    }

    public PmPonFlowSwitchBean getPmPonFlowSwitchBean() {
        return pmPonFlowSwitchBean;
    }

    public void setPmPonFlowSwitchBean(PmPonFlowSwitchBean pmPonFlowSwitchBean) {
        this.pmPonFlowSwitchBean = pmPonFlowSwitchBean;
    }
}
