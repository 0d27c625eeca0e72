/*
 * Holds one service of an ONU port for the service view: the service type, the customer VLAN mode
 * and ids, the service VLAN, the port, the uplinks and optional VoIP detail.
 * IOntBizHelper.queryServiceVisualizationData fills lists of these from OLT service data and VLAN
 * configuration. It shares a base class with OLTSerivceData, but it keeps its uplink values in a
 * List, so their order and any duplicates are kept.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.anm.onu.svlan.SvlanBizType;
import com.welmerex.interfaces.bean.AbstractServiceVisualizationData;
import com.welmerex.interfaces.bean.NameValue;
import java.util.List;
import java.util.Map;

/** One service of an ONU port as the service view shows it. */
public class OnuServiceVisualizationData extends AbstractServiceVisualizationData {
    private SvlanBizType serviceType;
    private VlanMode cvlanMode;
    /**
     * cvlanId and transCvlanId are independent ints; no accessor relates them, and both default to
     * 0.
     */
    private int cvlanId;
    private int transCvlanId;
    private int svlanId;
    /**
     * servicePortNo is numeric while portName is text; both are set on their own and are not
     * checked against each other.
     */
    private int servicePortNo;
    private String portName;
    private List<Long> uplinkValues;
    /**
     * The getter returns the stored map itself, so a caller who modifies it changes this entry.
     */
    private Map<Integer, List<NameValue>> uplinks;
    /**
     * Null unless set; OnuVoipServiceInfoBean declares no fields.
     */
    private OnuVoipServiceInfoBean voipServiceInfo;

    public SvlanBizType getServiceType() {
        return serviceType;
    }

    public void setServiceType(SvlanBizType serviceType) {
        this.serviceType = serviceType;
    }

    public VlanMode getCvlanMode() {
        return cvlanMode;
    }

    public void setCvlanMode(VlanMode cvlanMode) {
        this.cvlanMode = cvlanMode;
    }

    public int getCvlanId() {
        return cvlanId;
    }

    public void setCvlanId(int cvlanId) {
        this.cvlanId = cvlanId;
    }

    public int getTransCvlanId() {
        return transCvlanId;
    }

    public void setTransCvlanId(int transCvlanId) {
        this.transCvlanId = transCvlanId;
    }

    public int getSvlanId() {
        return svlanId;
    }

    public void setSvlanId(int svlanId) {
        this.svlanId = svlanId;
    }

    public int getServicePortNo() {
        return servicePortNo;
    }

    public void setServicePortNo(int servicePortNo) {
        this.servicePortNo = servicePortNo;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public List<Long> getUplinkValues() {
        return uplinkValues;
    }

    public void setUplinkValues(List<Long> uplinkValues) {
        this.uplinkValues = uplinkValues;
    }

    public Map<Integer, List<NameValue>> getUplinks() {
        return uplinks;
    }

    public void setUplinks(Map<Integer, List<NameValue>> uplinks) {
        this.uplinks = uplinks;
    }

    public OnuVoipServiceInfoBean getVoipServiceInfo() {
        return voipServiceInfo;
    }

    public void setVoipServiceInfo(OnuVoipServiceInfoBean voipServiceInfo) {
        this.voipServiceInfo = voipServiceInfo;
    }
}
