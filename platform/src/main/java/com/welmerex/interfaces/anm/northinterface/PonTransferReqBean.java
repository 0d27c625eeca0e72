/*
 * Request to move ONUs from a source NE to a slot and PON on a host NE, passed to both
 * doPonTransfer and queryPonTransferProgress. It also carries the source ONU config beans, an NGN
 * flag and a detail string.
 */
package com.welmerex.interfaces.anm.northinterface;

import com.welmerex.interfaces.core.OntConfigBean;
import java.util.List;

public class PonTransferReqBean {
    /**
     * souNeId is an int that reads 0 until set, while hostNeId below is a boxed Integer that stays
     * null until set.
     */
    private int souNeId;
    private int hostSlotNo;
    private int hostPonNo;
    private Integer hostNeId;
    /**
     * The list is held by reference, not copied.
     */
    private List<OntConfigBean> souOntBeans;
    private boolean isNgn;
    private String reqDetail;

    public int getSouNeId() {
        return souNeId;
    }

    public void setSouNeId(int souNeId) {
        this.souNeId = souNeId;
    }

    public int getHostSlotNo() {
        return hostSlotNo;
    }

    public void setHostSlotNo(int hostSlotNo) {
        this.hostSlotNo = hostSlotNo;
    }

    public int getHostPonNo() {
        return hostPonNo;
    }

    public void setHostPonNo(int hostPonNo) {
        this.hostPonNo = hostPonNo;
    }

    public Integer getHostNeId() {
        return hostNeId;
    }

    public void setHostNeId(Integer hostNeId) {
        this.hostNeId = hostNeId;
    }

    public List<OntConfigBean> getSouOntBeans() {
        return souOntBeans;
    }

    public void setSouOntBeans(List<OntConfigBean> souOntBeans) {
        this.souOntBeans = souOntBeans;
    }

    public boolean isIsNgn() {
        return isNgn;
    }

    public void setIsNgn(boolean isNgn) {
        this.isNgn = isNgn;
    }

    public String getReqDetail() {
        return reqDetail;
    }

    public void setReqDetail(String reqDetail) {
        this.reqDetail = reqDetail;
    }
}
