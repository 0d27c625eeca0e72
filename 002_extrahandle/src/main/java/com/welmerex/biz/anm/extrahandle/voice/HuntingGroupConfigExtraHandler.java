/*
 * Guards the hunting-group master table for configuration 10211. It blocks deletes of table 0 from
 * the device. Before sending, it checks that no protocol type and ID pair repeats and that the
 * checked rows hold no more than ten rows of type 0 or of type 1. getIntVal turns cell values into
 * integers for these comparisons.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

/**
 * 号群组配置总表扩展处理类
 */
public class HuntingGroupConfigExtraHandler extends AbstractExtraHandle {

    // 协议类型所在的表格列
    private static final int PROTOCAL_TYPE_COL_INDEX = 0;
    // 协议ID所在的表格列
    private static final int ID_COL_INDEX = 1;
    // 加载资源文件
    protected final ResourceBundle res = ResourceManager.getBundle(HuntingGroupConfigExtraHandler.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{10211};
    }

    /**
     * 删除总表不允许删除设备数据
     *
     * @return true 可以删除 false 不可删除
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Local deletes, and deletes from other tables, are allowed.
        if (tableIndex == 0 && deleteFromDevice) {
            this.handErrorMag(res.getString("deleteMainTableError"));
            return false;
        }
        return true;
    }

    /**
     * 下发之前，检查：保证已引用的协议不重复；保证同种类型的协议个数不能超过10个
     *
     * @return true 符合要求 false 不符合要求
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The base result is kept and ANDed with the checks below, so they still run and report
        // even when the base check fails.
        boolean rtnVal = super.beforeSend(sendToDevice, rows);
        final TableDataBean mainTableData = getPageData().getTableData(0);
        int sipTypeCount = 0;
        int h248TypeCount = 0;
        if (mainTableData != null && mainTableData.getRowCount() > 0) {
            // A null or empty selection means every row is checked.
            if (rows == null || rows.length == 0) {
                int[] tempRows = new int[mainTableData.getRowCount()];
                for (int i = 0; i < mainTableData.getRowCount(); i++) {
                    tempRows[i] = i;
                }
                rows = tempRows;
            }
            // Each checked row is compared with every later row of the whole table, not only later
            // selected rows. Each matching pair adds an error and checking continues, so several
            // messages can appear.
            for (int i : rows) {
                // 获取当前行的协议类型
                Integer protType = getIntVal(mainTableData.getNodeData(i, PROTOCAL_TYPE_COL_INDEX));
                if (protType != null) {
                    // 同种类型的协议个数不能超过10个
                    if (protType == 0) {
                        sipTypeCount++;
                    } else if (protType == 1) {
                        h248TypeCount++;
                    }
                }
                Integer id = getIntVal(mainTableData.getNodeData(i, ID_COL_INDEX));
                // 保证已引用的协议不重复
                for (int j = i + 1; j < mainTableData.getRowCount(); j++) {
                    Integer compProtType = getIntVal(mainTableData.getNodeData(j, PROTOCAL_TYPE_COL_INDEX));
                    Integer compId = getIntVal(mainTableData.getNodeData(j, ID_COL_INDEX));
                    if (protType != null && protType.equals(compProtType)
                            && id != null && id.equals(compId)) {
                        rtnVal &= false;
                        this.handErrorMag(res.getString("protoRepeatError"));
                    }
                }
            }
            // Eleven type-0 rows, for example, fail the send; ten pass.
            if (sipTypeCount > 10 || h248TypeCount > 10) {
                rtnVal &= false;
                this.handErrorMag(res.getString("maxProtoNumError"));
            }
        }
        return rtnVal;
    }

    /**
     * Converts Long, Integer and Boolean (true as 1, false as 0) directly, and parses anything
     * else from its text, which throws NumberFormatException for non-numeric text. A null value
     * stays null, so it never matches in the repeat check.
     */
    private Integer getIntVal(NodeDataBean bean) {
        Object value = bean.getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else {
            return Integer.valueOf(value.toString());
        }
    }
}
