/*
 * Adds broadcast storm suppression handling (config 5534) on top of its parent's port handling,
 * with column 4 as the port column. Each main row owns a sub-table. When that sub-table starts
 * with its maximum row count, updateData creates the missing rows, and beforeSend refuses to send
 * unless every main row has exactly that many.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;
import java.util.ResourceBundle;

/**
 * 配置项id:5534 广播风暴抑制
 *
 */
public class BroadcastStormSuppression5220ExtraHandle extends InitMCXAPortsExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(BroadcastStormSuppression5220ExtraHandle.class);

    @Override
    public int getConfigId() {
        return 5534;
    }

    @Override
    protected int getPortCol() {
        // The main-table column that the parent class uses as the port column.
        return 4;
    }

    @Override
    protected boolean supportPonPort() {
        return true;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
        super.initConfigData(pageData, pageElement, bizBean);
    }

    @Override
    public boolean updateData() {
        int mainRowsCount = this.getTableRowCount(0, new int[0]);
        for (int mainRow = 0; mainRow < mainRowsCount; mainRow++) {
            int subRowsCount = this.getTableRowCount(1, new int[]{mainRow});
            TableElement subTableElement = this.getTableElement(1);
            // Only empty sub-tables in MAXROWCOUNT mode are filled; a partly filled one is left as
            // it is, and beforeSend then rejects it.
            if (subTableElement.getInitRowsWay() == InitRowsType.MAXROWCOUNT && subRowsCount == 0) {
                int maxSubRow = subTableElement.getMaxrows();
                NodeDataBean mainRowNode = this.getPageData().getTableData(0).getNodeData(mainRow);
                // Builds maxrows new sub-rows and attaches them under the main row's first loop
                // node; for example, maxrows 8 gives 8 rows.
                List<NodeDataBean> subRowDataBeans = ConfigUtils.createNewRowDataBean(subTableElement, null, maxSubRow, business);
                mainRowNode.getFirstLoopNode().setNodes(subRowDataBeans);
            }
        }
        return super.updateData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int mainRowsCount = this.getTableRowCount(0, new int[0]);
        TableElement subTableElement = getTableElementByGeneralIndex(1);
        int maxSubRow = subTableElement.getMaxrows();
        for (int mainRow = 0; mainRow < mainRowsCount; ++mainRow) {
            int subRowsCount = this.getTableRowCount(1, new int[]{mainRow});
            // For example, with maxrows 8 and 7 sub-rows under mainRow 0, the validateSubRows
            // message is shown with {row}=1 and the send stops.
            if (subTableElement.getInitRowsWay() == InitRowsType.MAXROWCOUNT && subRowsCount != maxSubRow) {
                this.handErrorMag(resource.getString("validateSubRows").replace("{row}", (mainRow + 1) + ""));
                return false;
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

}
