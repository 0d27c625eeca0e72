package com.welmerex.biz.anm.cfm;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

/**
 * Holds the settings of one CFM maintenance end point for the parameter panels, which read it once
 * when they are built. Fields start at Java defaults: ints 0, strings and beans null.
 */
public class CfmConfigurationBean {
    private int instanceId;
    private String mdMaName;
    private int mepId;
    private String remoteMepMethod;
    private int remoteMepId;
    private int itemIndex;
    private int mdIndex;
    private int maIndex;
    /**
     * CcTestParameterPanel uses this directly as a combo box index, where 0 selects multicast and
     * 1 unicast.
     */
    private int ccmMacType;
    private String ccmMacAddress;
    private BusinessBean mepBusiness;
    private PageDataBean mepPageDataBean;

    /**
     * @return the instanceId
     */
    public int getInstanceId() {
        return this.instanceId;
    }

    /**
     *
     * @param instanceId
     *            the instanceId to set
     */
    public void setInstanceId(final int instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * @return the mdMaName
     */
    public String getMdMaName() {
        return this.mdMaName;
    }

    /**
     *
     * @param mdMaName
     *            the mdMaName to set
     */
    public void setMdMaName(final String mdMaName) {
        this.mdMaName = mdMaName;
    }

    /**
     * @return the mepId
     */
    public int getMepId() {
        return this.mepId;
    }

    /**
     *
     * @param mepId
     *            the mepId to set
     */
    public void setMepId(final int mepId) {
        this.mepId = mepId;
    }

    /**
     * @return the remoteMepMethod
     */
    public String getRemoteMepMethod() {
        return this.remoteMepMethod;
    }

    /**
     *
     * @param remoteMepMethod
     *            the remoteMepMethod to set
     */
    public void setRemoteMepMethod(final String remoteMepMethod) {
        this.remoteMepMethod = remoteMepMethod;
    }

    /**
     * @param remoteMepMethodValue
     *            1 for "rmep-id", 2 for "remote-mep-mac"; other values are ignored
     */
    public void setRemoteMepMethod(final int remoteMepMethodValue) {
        // Only 1 and 2 change the method. Any other value leaves the current string as it was,
        // which may still be null. The two checks are independent and at most one can match.
        if (remoteMepMethodValue == 1) {
            this.setRemoteMepMethod("rmep-id");
        }
        if (remoteMepMethodValue == 2) {
            this.setRemoteMepMethod("remote-mep-mac");
        }
    }

    /**
     * @return the remoteMepId
     */
    public int getRemoteMepId() {
        return this.remoteMepId;
    }

    /**
     *
     * @param remoteMepId
     *            the remoteMepId to set
     */
    public void setRemoteMepId(final int remoteMepId) {
        this.remoteMepId = remoteMepId;
    }

    /**
     * @return the ccmMacType
     */
    public int getCcmMacType() {
        return this.ccmMacType;
    }

    /**
     * @param ccmMacType
     *            the ccmMacType to set
     */
    public void setCcmMacType(final int ccmMacType) {
        this.ccmMacType = ccmMacType;
    }

    /**
     * @return the ccmMacAddress
     */
    public String getCcmMacAddress() {
        return this.ccmMacAddress;
    }

    /**
     *
     * @param ccmMacAddress
     *            the ccmMacAddress to set
     */
    public void setCcmMacAddress(final String ccmMacAddress) {
        this.ccmMacAddress = ccmMacAddress;
    }

    /**
     *
     * @return the mepBusiness
     */
    public BusinessBean getMepBusiness() {
        return this.mepBusiness;
    }

    /**
     *
     * @param mepBusiness
     *            the mepBusiness to set
     */
    public void setMepBusiness(final BusinessBean mepBusiness) {
        this.mepBusiness = mepBusiness;
    }

    /**
     * @return the mepPageDataBean
     */
    public PageDataBean getMepPageDataBean() {
        return this.mepPageDataBean;
    }

    /**
     *
     * @param mepPageDataBean
     *            the mepPageDataBean to set
     */
    public void setMepPageDataBean(final PageDataBean mepPageDataBean) {
        this.mepPageDataBean = mepPageDataBean;
    }

    /**
     * @return the itemIndex
     */
    public int getItemIndex() {
        return this.itemIndex;
    }

    /**
     * @param itemIndex
     *            the itemIndex to set
     */
    public void setItemIndex(final int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * @return the mdIndex
     */
    public int getMdIndex() {
        return this.mdIndex;
    }

    /**
     * @param mdIndex
     *            the mdIndex to set
     */
    public void setMdIndex(final int mdIndex) {
        this.mdIndex = mdIndex;
    }

    /**
     * @return the maIndex
     */
    public int getMaIndex() {
        return this.maIndex;
    }

    /**
     * @param maIndex
     *            the maIndex to set
     */
    public void setMaIndex(final int maIndex) {
        this.maIndex = maIndex;
    }
}
