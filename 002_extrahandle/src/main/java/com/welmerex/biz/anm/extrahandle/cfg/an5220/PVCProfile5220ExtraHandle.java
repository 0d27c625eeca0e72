/*
 * Handles config 5620, where table 0 lists PVC profiles and table 1 shows the nested PVC rows of
 * the selected profile. The nested rows are read through each profile row's first loop node. New
 * profiles get a default first PVC of VPI 8 / VCI 35. Table 1 VPI/VCI pairs must be unique unless
 * both are 0. The profile with id 0 is locked, and its VPI/VCI columns become read-only when it is
 * selected in general configuration. validateAllData swaps each profile's nested node into table 1
 * in turn before validating, and on writes requires exactly 8 PVCs that are not all 0/0.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.util.ArrayList;
import java.util.List;

public class PVCProfile5220ExtraHandle extends AbstractExtraHandle {

    private final static int DEFAULT_ROW = 0;
    private final static int VPI_COL = 1;
    private final static int VCI_COL = 2;
    private final static int PVC_COUNT = 8;
    private final static int PROFILE_ID_COL = 0;

    /**
     * 设置配置ID集合
     *
     * @return
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 5620 };
    }

    @Override
    public boolean preHandle() {
        // Returns true directly, so super.preHandle is not called.
        business.setIsSubTableAutoInit(true);
        return true;
    }

    /**
     * 新增Profile行后，为新行的第一个PVC设置默认的VPI/VCI
     * 
     * @param tableIndex：
     *            表索引
     * @param row：新增的行数
     * @return boolean： 操作结果
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int row) {
        // DEFAULT_ROW is 0, so this test only holds for the profile table.
        if (tableIndex == DEFAULT_ROW) {
            // 第一级表格对应的所有行，增加行后设置默认的VPI
            NodeDataBean rootBean = getNodeDataBean(tableIndex);
            // 已存在行
            int rows = rootBean.getChildCount();
            for (int i = 0; i < row; i++) {
                // For example, with 5 children and row = 2, children 4 and 3 get the defaults on
                // their first nested PVC.
                NodeDataBean firstLoopNode = rootBean.getChildAt(rows - 1 - i).getFirstLoopNode();
                // 默认第一个PVC的VPI为8、VCI为35
                firstLoopNode.getChildAt(0).getChildAt(VPI_COL).setValue(8L);
                firstLoopNode.getChildAt(0).getChildAt(VCI_COL).setValue(35L);
            }
        }

        return super.afterAddNewRows(tableIndex, row);
    }

    /**
     * 校验数据
     */
    @Override
    public boolean validateData(int tableIndex, int row, int col) {
        // VPI/VCI不全为0时，vpi/vci组合不能重复
        if (tableIndex == 1 && (col == VPI_COL || col == VCI_COL)) {
            NodeDataBean vpiBean = getNodeDataBean(tableIndex, row, VPI_COL);
            NodeDataBean vciBean = getNodeDataBean(tableIndex, row, VCI_COL);
            // A missing cell or value passes, so partly filled rows are not rejected here.
            if (vpiBean == null || vpiBean.getValue() == null || vciBean == null
                    || vciBean.getValue() == null) {
                return true;
            }
            // Both zero skips the duplicate check: two 0/0 rows pass, but two 8/35 rows fail.
            if (Long.valueOf(0).equals(vpiBean.getValue()) && Long.valueOf(0).equals(vciBean.getValue())) {
                return true;
            } else {
                // VPI and VCI are checked together as one key for this row.
                List<String> checkSameError = checkValueSame(tableIndex, row, new int[] { VPI_COL ,VCI_COL});
                if (checkSameError.isEmpty()) {
                    return true;
                }
                // Reports the duplicate messages and rejects the edit.
                handErrorMag(checkSameError);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // The parent runs first, and its result is passed through unchanged.
        boolean result = super.afterSwitchTable(tableIndex, row);
        // Editability is only switched in general configuration; other types keep what the parent
        // set.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return result;
        }
        // Selecting profile row 0 locks columns 1 and 2 of table 1 (VPI_COL and VCI_COL), and any
        // other row unlocks them.
        if (tableIndex == 0 && row == DEFAULT_ROW) {
            // 默认Profile不允许修改Vpi和Vci
            setColsEditable(1, 1, 2, false);
        } else if (tableIndex == 0 && row != DEFAULT_ROW) {
            // 其他Profile允许修改Vpi和Vci
            setColsEditable(1, 1, 2, true);
        }
        return result;
    }

    @Override
    public boolean updateData() {
        // 遍历Profile列表，默认Profile不允许增加某些参数
        for (int curRow = 0; curRow < getTableRowCount(0); curRow++) {
            NodeDataBean profileId = getNodeDataBean(0, curRow, PROFILE_ID_COL);
            Long profileIdValue = getLongValue(profileId);
            // Only the profile whose id is 0 is locked; rows with a null id stay editable.
            if (profileIdValue != null && profileIdValue.equals(0l)) {
                // 使能默认Profile不允许增删改
                setRowEditable(0, curRow, false, getSelectMainRow());
            }
        }
        return super.updateData();
    }

    @Override
    public boolean validateAllData(OperationType type, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        NodeDataBean tableNode = getNodeDataBean(0);
        for (int index = 0; index < tableNode.getChildCount(); index++) {
            NodeDataBean nestTableNode = tableNode.getChildAt(index).getFirstLoopNode();
            if (nestTableNode != null) {
                // 获取当前嵌套表格的节点，并赋值当前表格中，方便从表格当中获取值
                getPageData().getTableData(1).setNodeData(nestTableNode);
                // The count and all-zero checks apply only to database and device writes.
                if(type == OperationType.WRITE_DATABASE || type == OperationType.WRITE_DEVICE){
                    if (!validataNotAllZero(nestTableNode)) {
                        return false;
                    }
                }
                // Stops at the first profile that fails, so true is returned only when every
                // profile passes.
                if (!validateTableDataValue(1, nestTableNode, null, type, errorList)) {
                    return false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * VPI/VCI不能都为0
     * 
     * @param nestTableNode
     * @return
     */
    private boolean validataNotAllZero(NodeDataBean nestTableNode) {

        // Exactly eight PVC rows are required, whether there are fewer or more.
        if (nestTableNode.getChildCount() != 8) {
            handErrorMag(ResourceManager.getMessage(getClass(), "PVCCountMsg"));
            return false;
        }
        for (int i = 0; i < nestTableNode.getChildCount(); i++) {
            NodeDataBean vpiBean = getNodeDataBean(1, i, VPI_COL);
            NodeDataBean vciBean = getNodeDataBean(1, i, VCI_COL);

            // Passes at the first row with a nonzero VPI or VCI; for example, seven 0/0 rows plus
            // one 0/32 pass.
            if (!Long.valueOf(0).equals(vpiBean.getValue()) || !Long.valueOf(0).equals(vciBean.getValue())) {
                return true;
            }
        }
        // 提示信息
        handErrorMag(ResourceManager.getMessage(getClass(), "vpiVciCantAllZeroMsg"));
        return false;
    }
}
