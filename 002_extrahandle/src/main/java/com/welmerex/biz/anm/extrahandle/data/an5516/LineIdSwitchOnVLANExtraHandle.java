/*
 * Offers circuit-ID and remote-ID profile picklists in columns 1 and 2 of table 1, with choices
 * read from profile configurations 8021 and 8022 of the same device. The lists are rebuilt in
 * preHandle and again in every updateData. createRelevanceBeans links the page to both profile
 * configurations.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LineIdSwitchOnVLANExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int CONFIG_ID = 10033;
    private static final int CIRCUIT_ID_PROFILE_PAGEID = 8021;
    private static final int REMOTE_ID_PROFILE_PAGEID = 8022;
    private static final int CIRCUIT_COL = 1;
    private static final int REMOTE_COL = 2;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        setProfileData();
        // Related data is handled before the base preHandle, and the base call is skipped if that
        // handling fails.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean updateData() {
        setProfileData();
        return super.updateData();
    }

    private void setProfileData() {
        List<SelectItem> circuitItems = getCircuitAndRemoteProfiles(CIRCUIT_ID_PROFILE_PAGEID);
        List<SelectItem> remoteItems = getCircuitAndRemoteProfiles(REMOTE_ID_PROFILE_PAGEID);
        // 电路id配置文件
        AbstractCellModel cellModel = getFieldElement(1, CIRCUIT_COL).getCellModel();
        // Either reuses the existing select model or installs a new one, so the column always ends
        // up with the fresh list.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(circuitItems);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(circuitItems);
            getFieldElement(1, CIRCUIT_COL).setCellModel(selectCellModel);
        }
        // 远端id配置文件
        AbstractCellModel cellModel1 = getFieldElement(1, REMOTE_COL).getCellModel();
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(remoteItems);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(remoteItems);
            getFieldElement(1, REMOTE_COL).setCellModel(selectCellModel);
        }
    }

    private List<SelectItem> getCircuitAndRemoteProfiles(int configId) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        // 设置空数据
        items.add(new SelectItem("0", 0));
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(configId, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // A type of 0 counts as success. Any other result leaves the list with only its first
        // entry and shows no message.
        if (error.getType() == 0) {
            PageDataBean pageDataBean = cfgBean.getPageData();
            int rowCount = pageDataBean.getTableData(0).getRowCount();
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean node1 = pageDataBean.getTableData(0).getNodeData(row).getChildAt(0);
                NodeDataBean node2 = pageDataBean.getTableData(0).getNodeData(row).getChildAt(1);
                // Reading stops at the first row that lacks an ID or a name, and keeps the rows
                // before it. For example, rows (5, "p1"), (7, "") and (9, "p3") yield "0" and then
                // "p1" with value 5.
                if ((node1.getValue() == null) || (node2.getValue() == null) || "".equals(node2.getValue())) {
                    return items;
                }
                // Column 1 gives the label, and column 0 parsed as an int gives the value.
                items.add(new SelectItem(node2.getValue() + "", Integer.parseInt(node1.getValue() + "")));
            }
        }
        return items;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), CIRCUIT_ID_PROFILE_PAGEID, CIRCUIT_ID_PROFILE_PAGEID));
        relevances.add(createRelevanceBean(business.getNeID(), REMOTE_ID_PROFILE_PAGEID, REMOTE_ID_PROFILE_PAGEID));
        return relevances;
    }
}
