package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import java.util.List;

/**
 * One default MD level record. The five int fields are serialized as 16-bit signed shorts, so a
 * value above 32767 comes back negative after a round trip. For example, mdIndex 65535 returns as
 * -1. A null items list is written with a VLAN count of 0.
 */
public class DefaultMdLevelConfigBean {
    private int mdIndex;//缺省MD索引

    private int vlanId;//主VLANID

    private int level;//级别

    private int mhfCreation;//MHF规则

    private int sendId;//发送ID

    /**
     * Management VLAN IDs, in the same order as the rows of the dialog's sub-table.
     */
    private List<Short> items;

    /**
     * @return the mdIndex
     */
    public int getMdIndex() {
        return mdIndex;
    }

    /**
     * @param mdIndex the mdIndex to set
     */
    public void setMdIndex(int mdIndex) {
        this.mdIndex = mdIndex;
    }

    /**
     * @return the vlanId
     */
    public int getVlanId() {
        return vlanId;
    }

    /**
     * @param vlanId the vlanId to set
     */
    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return the mhfCreation
     */
    public int getMhfCreation() {
        return mhfCreation;
    }

    /**
     * @param mhfCreation the mhfCreation to set
     */
    public void setMhfCreation(int mhfCreation) {
        this.mhfCreation = mhfCreation;
    }

    /**
     * @return the sendId
     */
    public int getSendId() {
        return sendId;
    }

    /**
     * @param sendId the sendId to set
     */
    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    /**
     * @return the items
     */
    public List<Short> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<Short> items) {
        this.items = items;
    }


}
