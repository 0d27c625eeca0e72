/*
 * Keeps the meter table's burst and peak cells in step with each row's meter type. Editability is
 * set on load and after a type edit. Before a send, the active burst size must not be below CBS
 * and PIR must not be below CIR. Once the superclass accepts the send, cells the chosen type does
 * not use are set to 0. Every value is read through getValue, so an empty value counts as 0.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

/**
 * 交换板-流量引擎的扩展。
 * 
 */
public class MeterConfigExtraHandle extends AbstractSwitchExtraHandle {
    /**
     * Child indexes within a row node of table 0, shared by the editability, validation and
     * clearing steps.
     */
    private static final int DELETE_COL = 1;
    private static final int CIR_COL = 3;
    private static final int CBS_COL = 4;
    private static final int METER_TYPE_COL = 5;
    private static final int EBS_COL = 6;
    private static final int PIR_COL = 7;
    private static final int PBS_COL = 8;
    /**
     * Meter type 1 enables EBS only and type 2 enables PIR and PBS. Any other value leaves all
     * three read-only and sets them to 0 before a send.
     */
    private static final int EBS_METER_TYPE = 1;
    private static final int PBS_METER_TYPE = 2;

    private final ResourceBundle resource = ResourceManager.getBundle(MeterConfigExtraHandle.class);

    @Override
    public int getConfigId() {
        return 17349;
    }

    @Override
    public boolean updateData() {
        // Refreshes editability for every row before the superclass update, so freshly loaded rows
        // open with cells matching their type.
        TableDataBean tableData = getPageData().getTableData(0);
        for (int row = 0; row < tableData.getRowCount(); row++) {
            updateColsEnable(row);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int row, int column) {
        // Only a meter type change can alter which cells are editable, so edits to other columns
        // skip the refresh.
        if (column == METER_TYPE_COL) {
            updateColsEnable(row);
        }
        return super.afterEdit(tableIndex, row, column);
    }

    /**
     * 更新列使能。
     */
    private void updateColsEnable(int row) {
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean rowNode = tableData.getNodeData(row);
        // A missing row is skipped, and each missing cell is skipped on its own. For example, type
        // 2 makes PIR and PBS editable and EBS read-only.
        if (rowNode != null) {
            long meterType = getValue(rowNode, METER_TYPE_COL);
            NodeDataBean ebsNode = rowNode.getChildAt(EBS_COL);
            NodeDataBean pirNode = rowNode.getChildAt(PIR_COL);
            NodeDataBean pbsNode = rowNode.getChildAt(PBS_COL);
            if (ebsNode != null) {
                ebsNode.setEditable(meterType == EBS_METER_TYPE);
            }
            if (pirNode != null) {
                pirNode.setEditable(meterType == PBS_METER_TYPE);
            }
            if (pbsNode != null) {
                pbsNode.setEditable(meterType == PBS_METER_TYPE);
            }
        }
    }

    @Override
    public boolean validateAllData(OperationType type, int[] rows) {
        TableDataBean tableData = getPageData().getTableData(0);
        // Every row of table 0 is checked, whatever the rows argument holds. The first failure
        // records one error for that row and returns false without calling the superclass.
        for (int row = 0; row < tableData.getRowCount(); row++) {
            NodeDataBean rowNode = tableData.getNodeData(row);
            long cir = getValue(rowNode, CIR_COL);
            long cbs = getValue(rowNode, CBS_COL);
            long meterType = getValue(rowNode, METER_TYPE_COL);
            if (meterType == EBS_METER_TYPE) {
                long ebs = getValue(rowNode, EBS_COL);
                // With type 1 only EBS is compared: CBS 2000 with EBS 1000 fails, while equal
                // values pass.
                if (ebs < cbs) {
                    //EBS不应小于CBS
                    ErrorInfo info = new ErrorInfo(0, row, null, resource.getString("ebsLessTip"));
                    getErrorCollector().add(info);
                    return false;
                }
            } else if (meterType == PBS_METER_TYPE) {
                long pbs = getValue(rowNode, PBS_COL);
                if (pbs < cbs) {
                    //PBS不应小于CBS
                    ErrorInfo info = new ErrorInfo(0, row, null, resource.getString("pbsLessTip"));
                    getErrorCollector().add(info);
                    return false;
                }

                // PIR is checked only after PBS passes, so a row with both faults reports only the
                // PBS message.
                long pir = getValue(rowNode, PIR_COL);
                if (pir < cir) {
                    //PIR不应小于CIR
                    ErrorInfo info = new ErrorInfo(0, row, null, resource.getString("pirLessTip"));
                    getErrorCollector().add(info);
                    return false;
                }
            }
        }
        return super.validateAllData(type, rows);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean result = super.beforeSend(sendToDevice, rows);
        if (result) {
            TableDataBean tableData = getPageData().getTableData(0);
            for (int row = 0; row < tableData.getRowCount(); row++) {
                NodeDataBean rowNode = tableData.getNodeData(row);
                long meterType = getValue(rowNode, METER_TYPE_COL);
                // Type 1 clears PBS and PIR, type 2 clears EBS, and any other type clears all
                // three.
                if (meterType != EBS_METER_TYPE) {
                    //将不支持的EBS置为0
                    NodeDataBean ebsNode = rowNode.getChildAt(EBS_COL);
                    if (ebsNode != null) {
                        ebsNode.setValue(0L);
                    }
                }
                if (meterType != PBS_METER_TYPE) {
                    //将不支持的PBS和PIR置为0
                    NodeDataBean pbsNode = rowNode.getChildAt(PBS_COL);
                    if (pbsNode != null) {
                        pbsNode.setValue(0L);
                    }
                    NodeDataBean pirNode = rowNode.getChildAt(PIR_COL);
                    if (pirNode != null) {
                        pirNode.setValue(0L);
                    }
                }
            }
        }
        return result;
    }

    private long getValue(NodeDataBean rowNode, int column) {
        // Maps a null from getLongValue to 0, so an empty PBS against a CBS of 500 fails
        // validation, while empty values on both sides pass.
        Long longValue = getLongValue(rowNode.getChildAt(column));
        return longValue != null ? longValue.longValue() : 0L;
    }
}
