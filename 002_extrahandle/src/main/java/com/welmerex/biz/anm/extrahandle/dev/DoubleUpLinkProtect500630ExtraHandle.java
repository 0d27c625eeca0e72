/*
 * Configures a main/backup uplink protection table. dealRelatedData, also run by preHandle, fills
 * the main and backup port columns with uplink ports including trunks, kept by a filter that
 * passes only port types 2096 and 1069, and stops at the first failure. validateData rejects an
 * edit of either port column when the row's two ports match or when the edited port is already
 * used in another row. A relevance bean is declared only for NE type 219.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoubleUpLinkProtect500630ExtraHandle extends RelevanceAbstractExtraHandle {
    private static final int GROUP_NO = 0; // 主备链路组列表项中保护组列,即第一列
    private static final int MAIN_PORT = 2; // 主链路循环项
    private static final int BACK_PORT = 3;// 备链路循环项

    @Override
    public int getConfigId() {
        return 2312;
    }

    @Override
    public boolean preHandle() {
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        // One error list serves both calls; a failure in the first returns before the second runs.
        List<String> errorList = new ArrayList<String>();
        // 主机端口设置下拉选项
        rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(this.business.getNeID(), this.getFieldElement(0, MAIN_PORT), new PortFilter(), errorList);
        if (rtnValue == false) {
            this.handErrorMag(errorList);
            return false;
        }
        // 备机端口设置下拉选项
        rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(this.business.getNeID(), this.getFieldElement(0, BACK_PORT), new PortFilter(), errorList);
        if (rtnValue == false) {
            this.handErrorMag(errorList);
            return false;
        }

        return super.dealRelatedData();
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        
        // Only edits to the two port columns are checked; any other column is accepted.
        if (curCol == MAIN_PORT || curCol == BACK_PORT) {

                NodeDataBean mainportNode = this.getNodeDataBean(tableIndex, curRow, MAIN_PORT);
                NodeDataBean backportNode = this.getNodeDataBean(tableIndex, curRow, BACK_PORT);
                // Both values must be set to compare. Example: main 5 and backup 5 in one row is
                // rejected.
                if (mainportNode.getValue() != null && backportNode.getValue() != null && mainportNode.getValue().equals(backportNode.getValue())) {
                    // 同一行的主机口和备机口不能相同
                    this.handErrorMag(ResourceManager.getMessage(DoubleUpLinkProtect500630ExtraHandle.class, "doubleUpLinkProtectValidate1"));
                    return false;
                }

                // The edited cell's value is checked against both port columns of every other row.
                // Example: row 0 has main 5, so setting row 1's backup to 5 is rejected.
                NodeDataBean portNode = this.getNodeDataBean(tableIndex, curRow, curCol);
                NodeDataBean mainportUsedNode = null;
                NodeDataBean backportUsedNode = null;

                for (int row = 0; row < this.getTableRowCount(tableIndex); row++) {
                    if (row != curRow) {
                        mainportUsedNode = this.getNodeDataBean(tableIndex, row, MAIN_PORT);
                        backportUsedNode = this.getNodeDataBean(tableIndex, row, BACK_PORT);
                        if (portNode.getValue() != null && (portNode.getValue().equals(mainportUsedNode.getValue()) || portNode.getValue().equals(backportUsedNode.getValue()))) {
                            // 端口不能已被其他行的主机口或备机口使用
                            this.handErrorMag(ResourceManager.getMessage(DoubleUpLinkProtect500630ExtraHandle.class, "doubleUpLinkProtectValidate2"));
                            return false;
                        }
                    }
                }
        }
        return true;
    }

    /**
     * PortBean过滤器,只保留端口类型为2096和1069的端口
     * 
     */
    private class PortFilter implements IPortFilter{
        @Override
        public boolean shouldFilter(PortBean bean) {
            // Returns false, so the port is kept, for types 2096 and 1069; returns true for every
            // other type, including a null type id.
            Integer portType = bean.getPortTypeId();
            if (Arrays.asList(new Integer[] { 2096, 1069 }).contains(portType)) {
                return false;
            }

            return true;
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Other NE types get an empty relevance list.
        if (this.business.getNeType()==219) {
            relevances.add(createRelevanceBean(this.business.getNeID(), 3172, 2276));
        }
        return relevances;
    }
}
