/*
 * Links the four link columns that start at column 4: a switch at 4, a maximum at 5, a minimum at
 * 6 and a delay at 7. updateData does this for every row, and afterEdit does it when the switch
 * column is edited. When the switch is 1, max and min become editable and delay becomes read-only;
 * when it is 0, the reverse holds. beforeSend refuses the send if any row with the switch on has a
 * maximum below its minimum.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 额外的处理类
 *
 */
public class BtuLinkCfgHandle extends AbstractExtraHandle {

    /**
     * All four column positions are derived as offsets from this value, so changing it moves the
     * whole group.
     */
    private int acmswichcol = 4;// 开关、最大、最小、时间的位置编号

    @Override
    public int getConfigId() {
        return 8008;
    }

    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 获取表格数据
        TableDataBean tableDataBean = getPageData().getTableData(0);
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            // 获取行数据
            NodeDataBean bean = tableDataBean.getNodeData(i);
            if (bean == null) {
                continue;
            }

            // 获取开关

            NodeDataBean acmbean = bean.getChildAt(acmswichcol);
            // 最大值
            NodeDataBean maxbean = bean.getChildAt(acmswichcol + 1);
            // 最小值
            NodeDataBean minbean = bean.getChildAt(acmswichcol + 2);
            Object acmSwitch = acmbean.getValue();

            // 开关开启时 判断最大值>=最小值
            int iacmSwitch = 0;
            // The switch may be stored as an Integer or a Long; any other type, including null, is
            // treated as 0, meaning off.
            if (acmSwitch instanceof Integer) {
                iacmSwitch = (int) acmSwitch;

            } else if (acmSwitch instanceof Long) {
                iacmSwitch = ((Long) acmSwitch).intValue();
            }
            if (iacmSwitch == 1) {

                // With the switch on, both bounds are cast to Long.
                long max = (Long) maxbean.getValue();
                long min = (Long) minbean.getValue();

                // For example, max 10 and min 20 report "ROFmore" and stop the send at that row;
                // equal values are allowed.
                if (max < min) {
                    List<String> errorList = new ArrayList<>();
                    errorList.add(ResourceManager.getMessage(
                            BtuLinkCfgHandle.class, "ROFmore"));
                    handErrorMag(errorList);
                    return false;
                }
            }
        }
        // The parent's send check runs only after every row has passed.
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 编辑后的额外处理
     */
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == acmswichcol) {
            updateAcmSwitchEditable(curRow);
        }
        return true;
    }

    private void updateAcmSwitchEditable(int curRow) {
        // 判断是开关开启还是关闭，开启需将最大最小值改为可编辑，关闭反之
        // 开关位置
        NodeDataBean aBeanswitch = this.getNodeDataBean(0, curRow, acmswichcol);
        // 无效值时直接返回
        if (aBeanswitch == null || aBeanswitch.getValue() == null) {
            return;
        }
        Object acmSwitch = aBeanswitch.getValue();
        // 开关开启
        int iacmSwitch = 0;
        if (acmSwitch instanceof Integer) {
            iacmSwitch = (int) acmSwitch;

        } else if (acmSwitch instanceof Long) {
            iacmSwitch = ((Long) acmSwitch).intValue();
        }
        // Values other than 0 and 1 leave all three editable states as they were.
        if (iacmSwitch == 1) {

            // 时延位置
            this.getNodeDataBean(0, curRow, acmswichcol + 3).setEditable(false);

            // 最大值
            this.getNodeDataBean(0, curRow, acmswichcol + 1).setEditable(true);

            // 最小值
            this.getNodeDataBean(0, curRow, acmswichcol + 2).setEditable(true);
        }

        else if (iacmSwitch == 0) {

            // 最大值
            this.getNodeDataBean(0, curRow, acmswichcol + 1)
                    .setEditable(false);

            // 最小值
            this.getNodeDataBean(0, curRow, acmswichcol + 2)
                    .setEditable(false);

            // 时延位置
            this.getNodeDataBean(0, curRow, acmswichcol + 3).setEditable(true);
        }
    }

    @Override
    public boolean updateData() {

        TableDataBean tableDataBean = getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            // Runs the switch logic on every row, so loaded rows get the same editable states that
            // afterEdit would set.
            updateAcmSwitchEditable(row);
        }

        return true;
    }
}
