/*
 * Holds one ingress/egress policy pair as numeric ids plus display names. The dialog serialises
 * only the ids and fills in the names again by looking them up.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

public class PvcBindingFlowPolicyBean {
    /**
     * Serialised as one byte by the dialog, so only 0..255 survive a round trip.
     */
    private int ingressPolicyId;
    private int egressPolicyId;
    private String ingressPolicyName;
    private String egressPolicyName;

    public int getIngressPolicyId() {
        return ingressPolicyId;
    }

    public void setIngressPolicyId(int ingressPolicyId) {
        this.ingressPolicyId = ingressPolicyId;
    }

    public int getEgressPolicyId() {
        return egressPolicyId;
    }

    public void setEgressPolicyId(int egressPolicyId) {
        this.egressPolicyId = egressPolicyId;
    }

    public String getIngressPolicyName() {
        return ingressPolicyName;
    }

    public void setIngressPolicyName(String ingressPolicyName) {
        this.ingressPolicyName = ingressPolicyName;
    }

    public String getEgressPolicyName() {
        return egressPolicyName;
    }

    public void setEgressPolicyName(String egressPolicyName) {
        this.egressPolicyName = egressPolicyName;
    }
}
