/*
 * Describes one ONU in SVLAN results. IOnuSvlanHelper.querySvlanData fills its list with these,
 * and dataReceived passes them during a sync or batch change. Its slot, PON and ONU numbers
 * correspond to the keys of the selection map the call was given. It also carries the ONU's names,
 * its overall result, its port rows and any command errors.
 */
package com.welmerex.interfaces.anm.onu.svlan;

import com.welmerex.interfaces.bean.cm.ont.OntBean;
import java.util.List;

public class OnuSvlanInfo {
    /**
     * The full ONT bean from the cm package, kept beside the plain numbers and names copied into
     * this row.
     */
    private OntBean ontBean;
    private int slotNo;
    private int ponNo;
    private int onuNo;
    private String onuName;
    private String onuTypeName;
    /**
     * The ONU-level result (SUCCESS, FAILURE or NOT_CONFIG); the per-port outcomes are in the
     * subItems rows.
     */
    private SvlanResultType executionResult;
    /**
     * Stored by reference and null until set; no empty list is created by default.
     */
    private List<OnuPortSvlanInfo> subItems;
    /**
     * Errors of the commands run for this ONU, each with its command, send type and messages; null
     * until set.
     */
    private List<SvlanConfigError> configErrors;

    public OntBean getOntBean() {
        return ontBean;
    }

    public void setOntBean(OntBean ontBean) {
        this.ontBean = ontBean;
    }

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

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public String getOnuName() {
        return onuName;
    }

    public void setOnuName(String onuName) {
        this.onuName = onuName;
    }

    public String getOnuTypeName() {
        return onuTypeName;
    }

    public void setOnuTypeName(String onuTypeName) {
        this.onuTypeName = onuTypeName;
    }

    public SvlanResultType getExecutionResult() {
        return executionResult;
    }

    public void setExecutionResult(SvlanResultType executionResult) {
        this.executionResult = executionResult;
    }

    public List<OnuPortSvlanInfo> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<OnuPortSvlanInfo> subItems) {
        this.subItems = subItems;
    }

    public List<SvlanConfigError> getConfigErrors() {
        return configErrors;
    }

    public void setConfigErrors(List<SvlanConfigError> configErrors) {
        this.configErrors = configErrors;
    }
}
