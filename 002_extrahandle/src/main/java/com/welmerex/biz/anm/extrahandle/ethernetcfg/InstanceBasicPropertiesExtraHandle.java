/*
 * Sets up the page for config 3524. preHandle returns the result of dealRelatedData, which fills
 * the select cell at table 0, column bridgeNo, with the column 0 values of the configuration read
 * for bridgeBasicPropertiesPage. initConfigData then sizes table 1 and bounds its first field
 * according to the device's VLAN version capability. createRelevanceBeans registers one relevance
 * bean on this NE, built from the same page id.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 实例基本属性的扩展处理：桥号下拉列表取自桥基本属性配置
 */
public class InstanceBasicPropertiesExtraHandle extends
        RelevanceAbstractExtraHandle {

    /**
     * Config id read for the bridge-number choices and also used in the relevance bean.
     */
    private int bridgeBasicPropertiesPage = 3516;

    /**
     * Table index of the cell that receives the bridge-number items.
     */
    private int tableIndex1 = 0;

    private int bridgeNo = 0;

    @Override
    public int getConfigId() {
        return 3524;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // get the instanceNo column field element
        TableElement tableElement = getPageElement().getTableElement(
                this.tableIndex1);
        FieldElement fieldElement = tableElement.getFieldElements()
                .get(bridgeNo);
        AbstractCellModel cellModel = fieldElement.getCellModel();

        // 第一步：构建业务bean
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // On a failed read the message is shown and false is returned, leaving the cell model
        // unchanged.
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(bridgeBasicPropertiesPage,
                        business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
        // 设置下拉列表
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        // Non-null column 0 values become items labelled by toString; an empty source table leaves
        // an empty select.
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            Object o = nodeBean.getValue();
            if (o != null) {
                SelectItem item = new SelectItem(o.toString(), o);
                bridgeNoItems.add(item);
            }
        }
        // Cell models that are not selects are left untouched.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(bridgeNoItems);
            fieldElement.setCellModel(selectCellModel);
        }

        return super.dealRelatedData();
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        // The base setup runs first, and the table 1 limits below are applied on top of it.
        super.initConfigData(pageData, pageElement, bean);

        TableElement tableElement2 = getPageElement().getTableElement(1);
        FieldElement element = tableElement2.getFieldElement(0);

        // 设备的VLAN版本能力
        int hasCapability = 0;

        // The capability comes from the object service of the NE's window frame; a missing bean or
        // missing capability keeps hasCapability at 0.
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
        DeviceCapabilityBean cap = objectService
                .getData(DeviceCapabilityBean.class);

        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getVlanVersion();
        }

        // Version 0 allows at most 32 rows and values 1 to 4085; any other version allows 0xFFE,
        // that is 4094, rows and values 1 to 4094, with the range text and the NumberCellModel
        // bounds set to the same limits.
        if (hasCapability == 0) {
            tableElement2.setMaxrows(32);
            element.getAttribute().setRangeStr("1~4085");
            NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1),
                    Integer.valueOf(4085));
            element.setCellModel(cellModel);
        } else {
            tableElement2.setMaxrows(0x00000FFE);
            element.getAttribute().setRangeStr("1~4094");
            NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1),
                    Integer.valueOf(4094));
            element.setCellModel(cellModel);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // A single relevance bean on this NE, built from the same page id used for the
        // bridge-number read.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 0x15b6,
                bridgeBasicPropertiesPage));
        return relevances;
    }

}
