/*
 * Runs the scheduling algorithm table, whose queue cell is editable only while a row's algorithm
 * is SP+WRR (value 8). Editability is refreshed on load and after each algorithm edit. When
 * sending to the device with row 0 set to SP+WRR, beforeSend first writes row 0's queue value as a
 * separate queue group configuration through IBusinessHelper. If that write fails, it records two
 * error lines and stops, so the superclass send follows only a successful write. The flow mirrors
 * the weight write in QueueSchedulerConfigExtraHandle, but with a single cell.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

import org.openide.util.Lookup;

/**
 * 交换板-QoS-调度算法配置的扩展。
 * 
 */
public class SchedulingAlgorithmConfigExtraHandle extends AbstractSwitchExtraHandle {
    private static final int ALGORITHM_COL = 0;
    private static final int QUEUE_COL = 1;
    /**
     * Only ALGORITHM_SP_WRR (8) changes behaviour here; other algorithm values lock the queue cell
     * and skip the extra write.
     */
    private static final int ALGORITHM_SP = 1;
    private static final int ALGORITHM_WRR = 3;
    private static final int ALGORITHM_SP_WRR = 8;
    /**
     * Configuration id for the separate queue group write in writeQueueGroup.
     */
    private static final int QUEUE_GROUP_CONFIG_ID = 17027;

    private final ResourceBundle resource = ResourceManager.getBundle(SchedulingAlgorithmConfigExtraHandle.class);

    @Override
    public int getConfigId() {
        return 17420;
    }

    @Override
    public boolean updateData() {
        TableDataBean tableData = getPageData().getTableData(0);
        for (int row = 0; row < tableData.getRowCount(); row++) {
            updateColsEditable(row);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int row, int column) {
        // Only algorithm edits can change the queue cell's editability.
        if (column == ALGORITHM_COL) {
            updateColsEditable(row);
        }
        return super.afterEdit(tableIndex, row, column);
    }

    /**
     * 更新列的可编辑状态。
     */
    private void updateColsEditable(int row) {
        NodeDataBean rowNode = getPageData().getTableData(0).getNodeData(row);
        if (rowNode != null) {
            // Algorithm 3 makes the queue cell read-only and 8 makes it editable; a missing row or
            // cell is skipped.
            int algorithm = SwitchHandleUtils.getIntValue(rowNode, ALGORITHM_COL);
            NodeDataBean queueNode = rowNode.getChildAt(QUEUE_COL);
            if (queueNode != null) {
                //调度算法下拉框选择“SP+WRR”项。此时，队列下拉框列变为可选。
                queueNode.setEditable(algorithm == ALGORITHM_SP_WRR);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        //先写入队列组，确保能成功
        if (sendToDevice) {
            // Only row 0's algorithm decides whether the queue group is written, whatever the rows
            // argument holds.
            Long algorithm = getTableLongValue(0, 0, ALGORITHM_COL, new int[0]);
            if (algorithm != null && algorithm.intValue() == ALGORITHM_SP_WRR) {
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = writeQueueGroup(errorMessage);
                // A failed write adds the resource message and the error text, then returns false
                // so the superclass send does not run.
                if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
                    getErrorInfo().add(resource.getString("writeQueueGroupFailed"));
                    getErrorInfo().add(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 下发队列组的配置。
     */
    private ErrorCode writeQueueGroup(ConfigErrorMessage errorMessage) {
        // Builds a page with one table and one row holding a single new cell that carries row 0's
        // queue value and data type, aimed at the same element as this page.
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setConfigID(QUEUE_GROUP_CONFIG_ID);
        bean.setIncrementalType(IncrementalType.UNAVAILABLE);
        bean.setNeID(business.getNeID());
        bean.setNeType(business.getNeType());
        bean.setObjectID(business.getNeID());
        bean.setOperType(256);

        PageDataBean weightPageData = new PageDataBean();
        TableDataBean weightTableData = new TableDataBean();
        weightTableData.setNodeData(new NodeDataBean());
        weightTableData.setIndex(0);
        weightTableData.setItemNode(new NodeDataBean(0, 2));
        weightPageData.addTableData(weightTableData);

        try {
            // A null cell or any failure in the write is caught, logged and turned into the fixed
            // error code below.
            NodeDataBean queueCellNode = getNodeDataBean(0, 0, QUEUE_COL, new int[0]);
            NodeDataBean newRowNode = new NodeDataBean();
            newRowNode.addNode(new NodeDataBean(queueCellNode.getValue(), queueCellNode.getDataType()));
            weightTableData.getNodeData().addNode(newRowNode);
            // errorMessage is filled by the write and checked together with the returned code in
            // beforeSend.
            return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), bean, weightPageData,
                    errorMessage);
        } catch (Exception ex) {
            LogUtil.error(ex);
            return new ErrorCode(120, 99999L);
        }
    }
}
