/*
 * Holds one ONU row of a batch query result: the OntBean, an online status code, the OLT and
 * public IP strings, and an optional nested record of the ONU's port and VLANs.
 * IOnuBatchQueryResultCallBack receives these rows in Vectors. The nested class is static, so it
 * can be built and set without an outer instance.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.cm.ont.OntBean;

public class OnuBatchQueryResultBean {
    /**
     * Stored by reference; the getter returns the same OntBean, so changes to it show in this row.
     */
    private OntBean ontBean;
    /**
     * An int code that defaults to 0 when the producer never sets it.
     */
    private int onlineStatus;
    private String oltIp;
    private String publicIp;
    /**
     * Null until set; readers must check for null before using the nested VLAN details.
     */
    private OnuBusinessInfoBean onuBusinessInfoBean;

    /** The services an ONU carries: its port and VLANs. */
    public static class OnuBusinessInfoBean {
        /**
         * portName names the port that the VLANs below belong to.
         */
        private String portName;
        /**
         * VLAN ids are held as strings, so a caller must parse them before any numeric use; data
         * has C, T and S fields.
         */
        private String dataCvlan;
        private String dataTvlan;
        private String dataSvlan;
        /**
         * Voice has only C and S VLAN fields, with no T counterpart as data has.
         */
        private String voiceCvlan;
        private String voiceSvlan;

        public String getPortName() {
            return portName;
        }

        public void setPortName(String portName) {
            this.portName = portName;
        }

        public String getDataCvlan() {
            return dataCvlan;
        }

        public void setDataCvlan(String dataCvlan) {
            this.dataCvlan = dataCvlan;
        }

        public String getDataTvlan() {
            return dataTvlan;
        }

        public void setDataTvlan(String dataTvlan) {
            this.dataTvlan = dataTvlan;
        }

        public String getDataSvlan() {
            return dataSvlan;
        }

        public void setDataSvlan(String dataSvlan) {
            this.dataSvlan = dataSvlan;
        }

        public String getVoiceCvlan() {
            return voiceCvlan;
        }

        public void setVoiceCvlan(String voiceCvlan) {
            this.voiceCvlan = voiceCvlan;
        }

        public String getVoiceSvlan() {
            return voiceSvlan;
        }

        public void setVoiceSvlan(String voiceSvlan) {
            this.voiceSvlan = voiceSvlan;
        }
    }

    public OntBean getOntBean() {
        return ontBean;
    }

    public void setOntBean(OntBean ontBean) {
        this.ontBean = ontBean;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOltIp() {
        return oltIp;
    }

    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public OnuBusinessInfoBean getOnuBusinessInfoBean() {
        return onuBusinessInfoBean;
    }

    public void setOnuBusinessInfoBean(OnuBusinessInfoBean onuBusinessInfoBean) {
        this.onuBusinessInfoBean = onuBusinessInfoBean;
    }
}
