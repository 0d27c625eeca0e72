/*
 * Runs the queue scheduling table, whose four weight cells are editable only while a row's mode is
 * WRR. Editability is refreshed on load and after each mode edit. When sending to the device with
 * row 0 in WRR mode, beforeSend first writes row 0's weights as a separate configuration through
 * IBusinessHelper. If that write fails, it records two error lines and stops, so the superclass
 * send runs only after the weights are in place. Sends that do not go to the device, or whose mode
 * is not WRR, skip the extra write.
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
 * 交换板-QoS-队列调度的扩展。
 * 
 */
public class QueueSchedulerConfigExtraHandle extends AbstractSwitchExtraHandle {
    private static final int MODE_COL = 0;
    private static final int WEIGHT_1_COL = 1;
    private static final int WEIGHT_2_COL = 2;
    private static final int WEIGHT_3_COL = 3;
    private static final int WEIGHT_4_COL = 4;
    /**
     * Only MODE_WRR (2) changes behaviour here; any other mode locks the weights and skips the
     * weight write.
     */
    private static final int MODE_SP = 1;
    private static final int MODE_WRR = 2;
    private static final int MODE_DISABLE = 4;
    /**
     * Configuration id used by writeWeight for the separate weight write, distinct from
     * getConfigId.
     */
    private static final int WEIGHT_CONFIG_ID = 17021;

    private final ResourceBundle resource = ResourceManager.getBundle(QueueSchedulerConfigExtraHandle.class);

    @Override
    public int getConfigId() {
        return 17525;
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
        // Editability depends on the mode alone, so only mode edits trigger a refresh.
        if (column == MODE_COL) {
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
            int modeValue = SwitchHandleUtils.getIntValue(rowNode, MODE_COL);
            // One flag drives all four weight cells, so mode 1 makes all of them read-only. A
            // missing row or cell is skipped.
            boolean editable = modeValue == MODE_WRR;
            NodeDataBean weight1Node = rowNode.getChildAt(WEIGHT_1_COL);
            if (weight1Node != null) {
                weight1Node.setEditable(editable);
            }
            NodeDataBean weight2Node = rowNode.getChildAt(WEIGHT_2_COL);
            if (weight2Node != null) {
                weight2Node.setEditable(editable);
            }
            NodeDataBean weight3Node = rowNode.getChildAt(WEIGHT_3_COL);
            if (weight3Node != null) {
                weight3Node.setEditable(editable);
            }
            NodeDataBean weight4Node = rowNode.getChildAt(WEIGHT_4_COL);
            if (weight4Node != null) {
                weight4Node.setEditable(editable);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        //先写入队列的权重，确保能成功
        if (sendToDevice) {
            // Only row 0's mode is read, so the weight write follows the first row whatever the
            // rows argument holds.
            Long modeValue = getTableLongValue(0, 0, MODE_COL, new int[0]);
            if (modeValue != null && modeValue.intValue() == MODE_WRR) {
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = writeWeight(errorMessage);
                // On failure, the resource message and then the text built from the code and
                // message go to the error info. Returning false keeps the superclass send from
                // running.
                if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
                    getErrorInfo().add(resource.getString("writeQueueWeightFailed"));
                    getErrorInfo().add(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 下发队列权重的配置。
     */
    private ErrorCode writeWeight(ConfigErrorMessage errorMessage) {
        // Builds a page with one table and one row of new cells carrying row 0's weight values and
        // data types. It is written with a bean aimed at the same element as this page.
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setConfigID(WEIGHT_CONFIG_ID);
        bean.setIncrementalType(IncrementalType.UNAVAILABLE);
        // Element id and type come from this page's business bean, and the element id also serves
        // as the object id.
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
            // Any exception while reading cells or writing, including one from a null cell, is
            // caught below instead of propagating.
            NodeDataBean weight1CellNode = getNodeDataBean(0, 0, WEIGHT_1_COL, new int[0]);
            NodeDataBean weight2CellNode = getNodeDataBean(0, 0, WEIGHT_2_COL, new int[0]);
            NodeDataBean weight3CellNode = getNodeDataBean(0, 0, WEIGHT_3_COL, new int[0]);
            NodeDataBean weight4CellNode = getNodeDataBean(0, 0, WEIGHT_4_COL, new int[0]);
            NodeDataBean newRowNode = new NodeDataBean();
            newRowNode.addNode(new NodeDataBean(weight1CellNode.getValue(), weight1CellNode.getDataType()));
            newRowNode.addNode(new NodeDataBean(weight2CellNode.getValue(), weight2CellNode.getDataType()));
            newRowNode.addNode(new NodeDataBean(weight3CellNode.getValue(), weight3CellNode.getDataType()));
            newRowNode.addNode(new NodeDataBean(weight4CellNode.getValue(), weight4CellNode.getDataType()));
            weightTableData.getNodeData().addNode(newRowNode);
            // The write fills errorMessage, which beforeSend checks together with the returned
            // code.
            return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), bean, weightPageData,
                    errorMessage);
        } catch (Exception ex) {
            LogUtil.error(ex);
            // Exceptions are logged and replaced by this fixed error code, which beforeSend hands
            // to ErrorCodeUtil like any other result.
            return new ErrorCode(120, 99999L);
        }
    }
}
