/*
 * Backs the WAN binding page (configuration 2610), where table 1 pairs a WAN name column with a
 * LAN port column. dealRelatedData installs a LANPortSelectDialog as the dialog editor for the LAN
 * port column. It then reads the WAN list from page 3884, or from page 19002 when the device
 * capability reports WAN/LAN service version 1. The index/name pairs it finds fill wans, which
 * updateData installs as the choices of the WAN name column. Before a LAN port cell is edited, and
 * again on update, the shared dialog receives the cell's current value. After a successful device
 * write, a tip message is shown.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 外网连接配置
 */
public class WANBindExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Static, so every instance uses table 1 through the same field.
     */
    private static int tableIndex = 1;
    /**
     * Set to 19002 by the capability check. No code sets it back, so once switched it stays 19002
     * for this instance.
     */
    private int wanPage = 3884;
    private static final int WANNNAME = 0;
    private static final int LANPORT = 1;

    private List<SelectItem> wans = new ArrayList<>();

    @Override
    public int getConfigId() {
        return 2610;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

    /**
     * 对相关的增强数据进行处理
     */
    @Override
    public boolean dealRelatedData() {
        wans.clear();

        // The dialog is installed before the query, so it is in place even when the query below
        // fails and the method returns false.
        FieldElement field1 = getFieldElement(tableIndex, LANPORT);
        field1.setStyle(FieldStyle.DIALOG);
        field1.setCellModel(new LANPortSelectDialog());

        int hasCapability = 0;
        DeviceCapabilityBean cap;
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
        cap = objectService.getData(DeviceCapabilityBean.class);
        // Missing capability data leaves the version at 0, which keeps page 3884.
        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getWanAndlanServiceVersion();
        }
        if (hasCapability == 1) {
            wanPage = 19002;
        }
        ConfigurationBean resultBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(wanPage, business.getNeID(), business.getObjectID(), -1, -1),
                resultBean);
        // On failure the error message is shown and false is returned, leaving wans empty.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        PageDataBean pageDataBean = resultBean.getPageData();
        if (pageDataBean == null || !pageDataBean.hasTableData() || pageDataBean.getTableSize() == 0) {
            return false;
        }
        NodeDataBean rootNode = pageDataBean.getTableData(0).getNodeData();
        if (rootNode != null && rootNode.getNodes() != null) {
            for (NodeDataBean rowDataBean : rootNode.getNodes()) {
                // WAN rows are nested. Each top row's loop node holds sub-rows that carry the WAN
                // index at 0 and the name at 1.
                if (rowDataBean == null || rowDataBean.getFirstLoopNode() == null) {
                    continue;
                }
                NodeDataBean subRootNode = rowDataBean.getFirstLoopNode();
                for (NodeDataBean subRowBean : subRootNode.getNodes()) {
                    if (subRowBean == null || subRowBean.getChildCount() < 2) {
                        continue;
                    }
                    Object wanindex = subRowBean.getChildAt(0).getValue();
                    Object wanname = subRowBean.getChildAt(1).getValue();

                    // The name becomes the label and the index the value. For example, a sub-row
                    // {2, "INTERNET"} gives a choice labelled "INTERNET" with value 2.
                    if (wanindex != null && wanname != null && wanname instanceof String) {
                        wans.add(new SelectItem(wanname.toString(), wanindex));
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean startEdit(int tbIndex, int curRow, int curCol) {
        // A single dialog model serves every row of the column. It is loaded with the edited
        // cell's value just before editing begins.
        if (tbIndex == tableIndex && curCol == LANPORT) {
            NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
            FieldElement field1 = getFieldElement(tableIndex, curCol);

            if (nodeDataBean != null && field1.getCellModel() != null && field1.getCellModel() instanceof LANPortSelectDialog) {
                ((LANPortSelectDialog) field1.getCellModel()).setPorts(nodeDataBean.getValue());
            }
        }
        return true;
    }

    @Override
    public boolean updateData() {
        FieldElement fieldElement1 = getFieldElement(tableIndex, WANNNAME);
        AbstractCellModel cellModel = fieldElement1.getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            fieldElement1.setCellModel(cellModel);
        }
        ((SelectCellModel) cellModel).setItems(wans);

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        if (tableDataBean == null) {
            return true;
        }
        int rowCount = tableDataBean.getRowCount();
        // Each byte-array value replaces the dialog's previous ports. After the loop, the dialog
        // holds the value of the last such row.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            NodeDataBean obj = getNodeDataBean(tableIndex, rowIndex, LANPORT);
            if (obj != null && obj.getValue() instanceof byte[]) {
                FieldElement field1 = getFieldElement(tableIndex, LANPORT);
                if (field1.getCellModel() != null && field1.getCellModel() instanceof LANPortSelectDialog) {
                    ((LANPortSelectDialog) field1.getCellModel()).setPorts(obj.getValue());
                }
            }
        }

        return true;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // Only a successful write to the device shows the tip. Other operations and failures show
        // nothing.
        if (isSendSuccess && type == OperationType.WRITE_DEVICE) {
            String msg = ResourceManager.getMessage(this.getClass(), "WANLinkSendSuccessTip");
            handErrorMag(msg);
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        int hasCapability = 0;
        DeviceCapabilityBean cap;

        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
        cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getWanAndlanServiceVersion();
        }

        // This repeats the capability rule from dealRelatedData, so the relevance points at the
        // same WAN page that the data was read from.
        if (hasCapability == 1) {
            wanPage = 19002;
        }
        relevances.add(createRelevanceBean(business.getNeID(), business.getObjectID(), wanPage, wanPage, true));
        return relevances;
    }
}
