/*
 * Validates the start and end VLAN columns of BPDU protocol tunnel table 0 and rejects overlapping
 * VLAN ranges before sending. validateData and afterEdit check one row as it is edited, while
 * beforeSend compares every pair of complete rows. Error text comes from the class resource
 * bundle, and per-cell messages get the one-based row number filled in.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * BPDU协议通道：校验VLAN起止值及VLAN段是否重叠
 */
public class BPDUProtocolTunnelExtraHandler extends AbstractExtraHandle {
    private final ResourceBundle bundle = ResourceManager.getBundle(BPDUProtocolTunnelExtraHandler.class);
    private static final int CONFIG_ID = 1308;// BPDU协议通道

    private final int colStartVlan = 0;
    private final int colEndVlan = 1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        int startVlan = 0;
        // Local column indices that match colStartVlan and colEndVlan.
        int endValn = 1;
        if (0 == tableIndex) {
            if (curCol == startVlan) {
                // A negative result from comparing this row's start column with its end column
                // rejects the edit; the message names the row as curRow + 1.
                if (handleVLanCompare(tableIndex, curRow, curCol, curRow, endValn, getSelectMainRow()) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "startVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            } else if (curCol == endValn) {
                if (handleVLanCompare(tableIndex, curRow, startVlan, curRow, curCol, getSelectMainRow()) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "endVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            }
        }

        // Called even when no error was collected.
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && (curCol == 0 || curCol == 1)) {

            NodeDataBean cellBean = getNodeDataBean(0, curRow, 0, new int[0]);
            Long lStartVlan = getLongValue(cellBean);
            cellBean = getNodeDataBean(0, curRow, 1, new int[0]);
            Long lEndValn = getLongValue(cellBean);
            // An end VLAN without a start VLAN is rejected, while a start without an end is
            // allowed; for example, start 100 with end 50 fails the second check.
            if (lStartVlan == null && lEndValn != null) {
                handErrorMag(bundle.getString("noStartVlan"));
                return false;
            } else if (lStartVlan != null && lEndValn != null && lStartVlan > lEndValn) {
                handErrorMag(bundle.getString("endVlanGreaterStartVlan"));
                return false;
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }


    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int iCount = getTableRowCount(0, new int[0]);
        // Starts at row 1 because each row is compared only with the rows before it, so each pair
        // is checked once; a row missing either bound is skipped.
        for (int nRow = 1; nRow < iCount; nRow++) {
            Long lstart = getTableLongValue(0, nRow, 0, new int[0]);
            Long lend = getTableLongValue(0, nRow, 1, new int[0]);
            if(null == lstart || null == lend) {
                continue;
            }
            for(int n = 0; n < nRow; n++) {
                Long lstartComp = getTableLongValue(0, n, 0, new int[0]);
                Long lendComp = getTableLongValue(0, n, 1, new int[0]);
                if(null == lstartComp || null == lendComp) {
                    continue;
                }

                //校验vlan段是否重复
                if(lstart <= lendComp && lstart >= lstartComp
                   || lend >= lstartComp && lend <= lendComp
                   || lstart <= lstartComp && lend >= lendComp) {
                    // Reached when any of three tests holds: the new start lies inside the earlier
                    // range, the new end lies inside it, or the new range covers it. For example,
                    // 10–20 against an earlier 15–30 matches the second test, since 20 lies in
                    // 15–30.
                    String tipMsg = bundle.getString("vlanRangeOverlap");
                    handleErrorMsg(0, nRow, 0, tipMsg);
                    String tipMsgNew = bundle.getString("vlanRangeOverlapNew");
                    handleErrorMsg(0,  n, 0, tipMsgNew);
                    // Both rows get a message, and sending stops at the first overlapping pair
                    // found.
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
}
