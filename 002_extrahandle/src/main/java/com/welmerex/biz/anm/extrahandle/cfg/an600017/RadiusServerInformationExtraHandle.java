/*
 * Adapts the form of config 8112 to the device type read from business. On AN6000-series devices
 * the VRF name column becomes a drop-down: a blank entry followed by the first cell of every row
 * in table 0 of config 6804 on the same device. On other devices the VRF name and interface IP
 * columns are hidden. preHandle installs an empty select model and calls dealRelatedData to fill
 * it, and createRelevanceBeans lists config 6804 as related only for AN6000-series devices.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * VRF name and interface IP columns are only shown for AN6000 series devices.
 */
public class RadiusServerInformationExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int VRFCONFIG_ID = 6804;
    private static final int RELATE_VRFNAME_COL = 0;
    private static final int VRFNAME_COL = 6;
    private static final int INTERFACE_IP_COL = 7;

    @Override
    public int getConfigId() {
        return 8112;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        FieldElement interfaceIpElement = getPageElement().getFieldElement(0, INTERFACE_IP_COL);

        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            SelectCellModel cellModel = new SelectCellModel();
            fieldElement.setStyle(FieldStyle.SELECT);
            fieldElement.setCellModel(cellModel);
            // The result of loading the VRF list becomes preHandle's result; on other devices
            // preHandle returns true.
            rtnValue = dealRelatedData();
        } else {
            fieldElement.setHide(true);
            interfaceIpElement.setHide(true);
        }

        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        // The device check is repeated so that a direct call on a non-AN6000 device loads nothing
        // and reports success.
        if (!NeObjectUtil.isAN6000Series(business.getNeType())) {
            return true;
        }

        // This base result is returned even if the VRF query below fails; that failure is only
        // reported through handErrorMag.
        boolean rtnValue = super.dealRelatedData();

        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<>();
        // The blank first item lets the column be left empty; with no VRF rows it is the only
        // choice.
        items.add(new SelectItem("", ""));
        // Config 6804 is read for the whole device: the NE ID is passed in both ID arguments and
        // both trailing arguments are -1.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(VRFCONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData = newConfiguration.getPageData();
            if (pageData != null) {
                TableDataBean dataBean = pageData.getTableData(RELATE_VRFNAME_COL);
                getVrfName(dataBean, items);
            }
        } else {
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }

        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();

        // A select model installed earlier is refilled in place; any other cell model is replaced
        // by a new select model so the items still take effect.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel(items);
            fieldElement.setCellModel(selectCellModel);
        }

        return rtnValue;
    }

    private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
        if (dataBean != null) {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean rowData = dataBean.getNodeData(row);
                // The VRF name is the first child of each row, converted with toString, and serves
                // as both label and value.
                String name = rowData.getChildAt(0).getValue().toString();
                items.add(new SelectItem(name, name));
            }
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
        }
        return relevances;
    }

}
