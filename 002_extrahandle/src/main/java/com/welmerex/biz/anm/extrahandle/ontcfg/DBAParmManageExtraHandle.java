/*
 * Handles the DBA parameter tables for configs 801 and 1344. For config 801, the first row of
 * table 0 is filled from the chosen board, port and ONU. Other tables require each row's value to
 * be strictly greater than the one above it in the same column, and beforeSend re-applies that
 * rule to all of table 1.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import javax.swing.JOptionPane;

public class DBAParmManageExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 801, 1344 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        if (rtnValue && business.getConfigID() == 801) {
            // Runs only after the parent's preHandle succeeds. Columns 0, 1 and 2 of row 0 receive
            // the board, port and ONU numbers.
            NodeDataBean nodeDataBean = getNodeDataBean(0, 0, 0, new int[] {});
            nodeDataBean.setValue(business.getBoardNo());
            nodeDataBean = getNodeDataBean(0, 0, 1, new int[] {});
            nodeDataBean.setValue(business.getPortNO());
            nodeDataBean = getNodeDataBean(0, 0, 2, new int[] {});
            nodeDataBean.setValue(business.getOnuNo());
        }

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 || curRow == 0) {
            return true;
        }

        // Rows below the first are compared with the row above, and both values must be set, since
        // compareTo is called on them.
        Long curRowVal = this.getTableLongValue(tableIndex, curRow, curCol, new int[] {});
        Long priRowVal = this.getTableLongValue(tableIndex, curRow - 1, curCol, new int[] {});

        if (curRowVal.compareTo(priRowVal) <= 0) { // 当前行小于或等于上一行,修改不成功
            // Message placeholders: {1} is the current row 1-based, {3} the row above 1-based, and
            // {2} the column index. For example, row index 2 and column 1 give 3, 2 and 1.
            JOptionPane.showMessageDialog(
                    NmWindowManager.getDefault().getNmFrame(business.getNeID()),
                    ResourceManager.getMessage(DBAParmManageExtraHandle.class, "DBAParmNoLessThanPriRow")
                            .replace("{1}", (curRow + 1) + "").replace("{3}", curRow + "") // 第3个占位符
                            .replace("{2}", curCol + "")); // 第2个占位符
            return false;
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableData = this.getPageData().getTableData(1);
        // Starts at row 1 because row 0 has no row above it. The first failing cell stops the
        // send, and success returns true without calling the parent's beforeSend.
        for (int i = 1; i < tableData.getRowCount(); i++) {
            for (int j = 0; j < tableData.getNodeData(i).getChildCount(); j++) {
                boolean isValid = this.afterEdit(1, i, j);
                if (!isValid) {
                    return false;
                }
            }
        }
        return true;
    }
}
