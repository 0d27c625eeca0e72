/*
 * Adds checks and data to the bridge-priority configuration pages with ids 5701, 5702, 5704, 5705
 * and 5706. Before the page is handled, preHandle fills the bridge-number drop-down from the
 * bridge basic properties page (5700) of the same NE. beforeSend then requires every region cell
 * to be filled for 5704, and for 5705 requires each sub-table VLAN range to be ordered and
 * non-negative. Each hook stops with false on a failed check and otherwise defers to the parent
 * class.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class BridgePriority5220ExtraHandle extends RelevanceAbstractExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(BridgePriority5220ExtraHandle.class);
    private static final int START_VLAN_COL = 0;
    private static final int END_VLAN_COL = 1;
    /**
     * The page whose table 0, column 0 supplies the bridge numbers; it is also the related page in
     * createRelevanceBeans.
     */
    private int bridgeBasicPropertiesPage = 5700;
    /**
     * tableIndex and bridgeNo select table 0 and its field 0 as the drop-down that receives those
     * numbers.
     */
    private int tableIndex = 0;
    private int bridgeNo = 0;
    private static final int REGION_COL = 2;

    @Override
    public int[] getConfigIds() {
        return new int[]{5701, 5702, 5704, 5705, 5706};
    }


    @Override
    public boolean preHandle() {
        // dealRelatedData runs first; if it returns false, && skips super.preHandle.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        FieldElement fieldElement = tableElement.getFieldElements().get(bridgeNo);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // 查询网桥基础配置的表格的网桥编号
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Queries the 5700 page of this NE into newConfiguration; on failure the error message is
        // shown and preHandle returns false.
        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                buildOtherBusinessBean(bridgeBasicPropertiesPage, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        List<SelectItem> bridgeNoItems = new ArrayList<>();
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            Object o = nodeBean.getValue();
            // Each row's first-column value becomes an item labelled by its toString and holding
            // the raw value; for example, value 2 gives the label "2".
            SelectItem item = new SelectItem(o.toString(), o);
            bridgeNoItems.add(item);
        }
        // The items are set only when the field uses a select cell model; otherwise the fetched
        // list goes unused.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(bridgeNoItems);
            fieldElement.setCellModel(selectCellModel);
        }
        return super.dealRelatedData();
    }


    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Links configuration 5558 of this NE with the bridge basic properties page.
        relevances.add(createRelevanceBean(this.business.getNeID(), 5558,
                bridgeBasicPropertiesPage));
        return relevances;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        if (this.business.getConfigID() == 5704) {
            // For 5704, any row whose region column is null or blank blocks the send, and no
            // message is shown here.
            int rowCount = this.getTableRowCount(0, new int[0]);
            for (int row = 0; row < rowCount; row++) {
                String region = this.getPageData().getTableStrValue(0, row, REGION_COL);
                if (null == region || "".equals(region.trim())) {
                    return false;
                }
            }
        } else if (this.business.getConfigID() == 5705) {
            int mainTableRowCount = this.getTableRowCount(0, new int[0]);
            for (int mainRow = 0; mainRow < mainTableRowCount; mainRow++) {
                int subTableRowCount = this.getTableRowCount(1, new int[]{mainRow});
                for (int subRow = 0; subRow < subTableRowCount; subRow++) {
                    // Reads the start and end values from sub-table 1 under the current main row.
                    Long startVLanID = this.getTableLongValue(1, subRow, START_VLAN_COL, new int[]{mainRow});
                    Long endVLanID = this.getTableLongValue(1, subRow, END_VLAN_COL, new int[]{mainRow});
                    if (startVLanID != null && endVLanID != null) {
                        // Row numbers in the message are 1-based; for example, start 100 and end
                        // 50 at mainRow 0, subRow 2 give {mainrow}=1 and {subrow}=3.
                        if (startVLanID > endVLanID) {
                            handErrorMag(resource.getString("startVLanGreaterThanEndVLanSub").replace("{mainrow}",
                                    (mainRow + 1) + "").replace("{subrow}", (subRow + 1) + ""));
                            return false;
                        } else if (startVLanID < 0) {
                            handErrorMag(resource.getString("startVLanLessZeroSub").replace("{mainrow}",
                                    (mainRow + 1) + "").replace("{subrow}", (subRow + 1) + ""));
                            return false;
                        }
                    }
                    // An end without a start is rejected, while a start without an end, or two
                    // empty cells, pass.
                    if (startVLanID == null && endVLanID != null) {
                        handErrorMag(resource.getString("startVLanNullSub").replace("{mainrow}", (mainRow + 1) + "")
                                .replace("{subrow}", (subRow + 1) + ""));
                        return false;
                    }
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
}
