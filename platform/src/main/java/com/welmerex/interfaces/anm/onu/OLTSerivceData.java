/*
 * Holds one OLT service record: a name and type, a VLAN range with a count, and uplink data in two
 * forms. It is the input list that IOntBizHelper.queryServiceVisualizationData reads when it
 * builds ONU service data. Each field is plain mutable state, and the accessors do no checks.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.AbstractServiceVisualizationData;
import com.welmerex.interfaces.bean.NameValue;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A service of the OLT: its VLAN range and the uplinks it uses. */
public class OLTSerivceData extends AbstractServiceVisualizationData {
    private String serviceName;
    private String serviceType;
    /**
     * startVlanId and endVlanId are stored separately; nothing here makes start no greater than
     * end, or ties vlanNO to their difference.
     */
    private long startVlanId;
    private long endVlanId;
    private long vlanNO;
    /**
     * A Set, so equal values collapse to one, unlike the List that OnuServiceVisualizationData
     * uses for the same purpose.
     */
    private Set<Long> uplinkValues;
    /**
     * Groups NameValue lists under Integer keys; the getter returns the stored map itself, so a
     * caller who modifies it changes this object.
     */
    private Map<Integer, List<NameValue>> uplinks;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public long getStartVlanId() {
        return startVlanId;
    }

    public void setStartVlanId(long startVlanId) {
        this.startVlanId = startVlanId;
    }

    public long getEndVlanId() {
        return endVlanId;
    }

    public void setEndVlanId(long endVlanId) {
        this.endVlanId = endVlanId;
    }

    public long getVlanNO() {
        return vlanNO;
    }

    public void setVlanNO(long vlanNO) {
        this.vlanNO = vlanNO;
    }

    public Set<Long> getUplinkValues() {
        return uplinkValues;
    }

    public void setUplinkValues(Set<Long> uplinkValues) {
        this.uplinkValues = uplinkValues;
    }

    public Map<Integer, List<NameValue>> getUplinks() {
        return uplinks;
    }

    public void setUplinks(Map<Integer, List<NameValue>> uplinks) {
        this.uplinks = uplinks;
    }
}
