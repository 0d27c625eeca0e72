/*
 * Before the data of config 1632 is shown, it replaces the byte-array slot cells of the multicast
 * table with readable slot names.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class McuMCAddrTableExtraHandle extends AbstractExtraHandle {

    private int mcTableIndex = 1;
    /**
     * Column of the multicast table that holds the slot bytes.
     */
    private int groupSlotNo = 2;

    @Override
    public int getConfigId() {
        return 1632;
    }

    @Override
    public boolean updateData() {

        // 组播地址表“槽位号”列，根据slot值设置显示名称
        TableDataBean tableData = getPageData().getTableData(mcTableIndex);
        int rowCount = tableData.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeBean = tableData.getNodeData(i, groupSlotNo);
            Object value = nodeBean != null ? nodeBean.getValue() : null;
            // Only byte-array cells are rewritten, so cells already turned into strings are left
            // alone on later calls.
            if ((nodeBean != null) && (value instanceof byte[])) {
                byte[] bytes = (byte[]) value;
                // 用第4个字节判断是哪个槽位
                byte group = bytes[3];
                String groupName = "";
                switch (group) {
                case 1:
                    groupName = "slot1";
                    break;
                case 2:
                    groupName = "slot2";
                    break;
                case 3:
                    groupName = "slot3";
                    break;
                case 4:
                    groupName = "slot4";
                    break;
                case 5:
                    groupName = "GE2";
                    break;
                case 6:
                    groupName = "GE1";
                    break;
                case 7:
                    groupName = "GE3";
                    break;
                default:
                    groupName = "";
                    break;
                }
                // The cell's value becomes a String before super.updateData runs.
                nodeBean.setValue(groupName);
            }
        }
        return super.updateData();
    }
}
