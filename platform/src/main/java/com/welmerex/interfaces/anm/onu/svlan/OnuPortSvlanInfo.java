/*
 * One port-level SVLAN row of an ONU, listed in OnuSvlanInfo's subItems. It holds port numbers,
 * names and types as text, the SVLAN and CVLAN ids, the business kind, and the outcome of a
 * change.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public class OnuPortSvlanInfo {
    /**
     * Each of these is a single String, not a list; any splitting into several ports is left to
     * the code that fills and reads them.
     */
    private String portNos;
    private String portNames;
    private String portTypes;
    /**
     * Both ids read 0 when never set, and neither is range-checked here.
     */
    private int svlanId;
    private int cvlanId;
    private SvlanBizType bizType;

    /**
     * A boxed Boolean gives three states: TRUE, FALSE or null. Unboxing isSuccess() into a boolean
     * when it is null throws a NullPointerException.
     */
    private Boolean success;

    /** Whether the port's SVLAN change worked; null when not run. */
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getPortNos() {
        return portNos;
    }

    public void setPortNos(String portNos) {
        this.portNos = portNos;
    }

    public String getPortNames() {
        return portNames;
    }

    public void setPortNames(String portNames) {
        this.portNames = portNames;
    }

    public String getPortTypes() {
        return portTypes;
    }

    public void setPortTypes(String portTypes) {
        this.portTypes = portTypes;
    }

    public int getSvlanId() {
        return svlanId;
    }

    public void setSvlanId(int svlanId) {
        this.svlanId = svlanId;
    }

    public int getCvlanId() {
        return cvlanId;
    }

    public void setCvlanId(int cvlanId) {
        this.cvlanId = cvlanId;
    }

    public SvlanBizType getBizType() {
        return bizType;
    }

    public void setBizType(SvlanBizType bizType) {
        this.bizType = bizType;
    }
}
