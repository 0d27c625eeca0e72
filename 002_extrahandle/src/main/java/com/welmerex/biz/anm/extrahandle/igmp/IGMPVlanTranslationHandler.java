/*
 * Builds the VLAN drop-down for column 2 of table 0 from two device queries. preHandle sets the
 * row limit, reads the device's multicast-control capability to choose which group-parameter query
 * and column to use, then calls dealRelatedData. dealRelatedData refills the shared vlanSet from
 * query 3018 and from the group-parameter table, filtered by IP family, and installs it as a
 * SelectCellModel. createRelevanceBeans lists the related configurations.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类<code>IGMPVlanTranslationHandler</code></p>
 */
public class IGMPVlanTranslationHandler extends RelevanceAbstractExtraHandle {
    /**
     * Column in table 0 whose cell gets the VLAN selection list built from vlanSet.
     */
    private int downLineVlanCol = 2;
    /**
     * Shared item list that getAllCfgVLan clears and refills on each call, so repeated refreshes
     * do not pile up entries.
     */
    private List<SelectItem> vlanSet = new ArrayList<>();
    private int vlanCmdId = 3018;
    /**
     * Assigned only in preHandle, so preHandle must run before dealRelatedData; otherwise both
     * this and vlanIdCol are still 0.
     */
    private int iGroupParameCmdId;
    private int vlanIdCol;
    /**
     * Column of the group-parameter table whose text is checked for "IPv4" or "IPv6" to decide
     * whether that row's VLAN is offered.
     */
    private int ipAddrCol = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1701, 8045, 6908 };
    }

    @Override
    public boolean preHandle() {
        // The row limit is changed only for configuration 6908: 16 rows when isAN5000Series holds,
        // otherwise 8 for isAN6000Series or NE type 500; other types keep the default.
        if (business.getConfigID() == 6908) {
            if (NeObjectUtil.isAN5000Series(business.getNeType())) {
                getPageElement().getTableElement(0).setMaxrows(16);
            } else if (NeObjectUtil.isAN6000Series(business.getNeType()) || business.getNeType() == 500) {
                getPageElement().getTableElement(0).setMaxrows(8);
            }
        }
        int hasCapability = 0;
        // If the capability bean or its capability is missing, hasCapability stays 0 and the
        // non-capability defaults below apply.
        DeviceCapabilityBean cap = NmWindowManager.getDefault().getNmFrame(business.getNeID())
                .getObjectService().getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getCtrlMulticast();
        }
        // Example: getCtrlMulticast() of 1 selects query 2699 with VLAN column 8; any other value
        // keeps query 3022 with column 7.
        iGroupParameCmdId = 3022;
        vlanIdCol = 7;
        if (1 == hasCapability) {
            iGroupParameCmdId = 2699;
            vlanIdCol = 8;
        }
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<>();
        getAllCfgVLan(errorList);
        // The result of getAllCfgVLan is not checked, so the list is installed even if one query
        // failed and contributed no items.
        FieldElement fieldElement = getFieldElement(0, downLineVlanCol);
        SelectCellModel scm = new SelectCellModel();
        scm.setItems(vlanSet);
        fieldElement.getAttribute().setCellModel(scm);
        return super.dealRelatedData();
    }

    private boolean getAllCfgVLan(List<String> errorList) {
        if (!vlanSet.isEmpty()) {
            vlanSet.clear();
        }
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                this.buildOtherBusinessBean(vlanCmdId, business.getNeID(), business.getNeID(), business.getBoardType(),
                        -1),
                newConfiguration);
        // The VLAN table from 3018 has no IP-family filter, so every non-null value in its column
        // 1 becomes an item.
        boolean vlanTrnValue =  parseVlan(errorCode, newConfiguration, 1, errorList);
        errorCode = this.getOtherCfgByConfigId(true,
                this.buildOtherBusinessBean(iGroupParameCmdId, business.getNeID(), business.getNeID(),
                        business.getBoardType(), -1),
                newConfiguration);
        boolean groupParamTrnValue =  parseVlan(errorCode, newConfiguration, vlanIdCol, ipAddrCol, errorList);
        return vlanTrnValue && groupParamTrnValue;
    }

    /**
     * A query succeeds only when errorCode.getType() is 0. A failure appends its text to errorList
     * and returns false; rows with a null VLAN value are skipped.
     */
    private boolean parseVlan(ErrorCode errorCode, ConfigurationBean newConfiguration, int vlanValueCol,
            List<String> errorList) {
        boolean rtnValue = true;
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            int rowCount = pageDataBean.getTableData(0).getRowCount();
            for (int row = 0; row < rowCount; row++) {
                Long valnValue = pageDataBean.getTableLongValue(0, row, vlanValueCol);
                if (valnValue != null) {
                    vlanSet.add(new SelectItem(valnValue + "", valnValue));
                }
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue = rtnValue & false;
        }
        return rtnValue;
    }

    private boolean parseVlan(ErrorCode errorCode, ConfigurationBean newConfiguration, int vlanValueCol, int ipTypeCol,
            List<String> errorList) {
        boolean rtnValue = true;
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            int rowCount = pageDataBean.getTableData(0).getRowCount();
            for (int row = 0; row < rowCount; row++) {
                Long valnValue = pageDataBean.getTableLongValue(0, row, vlanValueCol);
                Object ipTypeObj = pageDataBean.getTableData(0).getNodeData(row, ipTypeCol);
                if (ipTypeObj != null) {
                    String ipTypeStr = ipTypeObj.toString();
                    // Configuration 6908 keeps only rows whose IP-type text contains "IPv6", and
                    // every other configuration keeps only "IPv4" rows. Rows with a null type cell
                    // or VLAN value are dropped.
                    if (business.getConfigID() == 6908) {
                        if (ipTypeStr.contains("IPv6") && valnValue != null) {
                            vlanSet.add(new SelectItem(valnValue + "", valnValue));
                        }
                    } else if (ipTypeStr.contains("IPv4") && valnValue != null) {
                        vlanSet.add(new SelectItem(valnValue + "", valnValue));
                    }
                }
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue = rtnValue & false;
        }
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // The related configuration IDs 2699 and 3018 match two of the queries this handler reads.
        relevances.add(this.createRelevanceBean(business.getNeID(), 581, 2699));
        relevances.add(this.createRelevanceBean(business.getNeID(), 253, 3018));
        return relevances;
    }
}
