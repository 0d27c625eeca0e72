/*
 * Sets up the OSPF area table (config 3912) so that the transit column follows the area type.
 * preHandle gives column 1 an IP model without a mask. afterEdit reacts to area-type edits in
 * column 2 by clearing and locking column 4 for type 1, or setting it to 2 and unlocking it
 * otherwise. beforeSend writes -1 into column 4 for every type-1 row before sending.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

/**
 * OSPF区域配置
 */
public class OSPFAreaExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 3912;
    }

    /**
     * 预处理
     * 
     * 第1列使用不带掩码的IP地址
     */
    @Override
    public boolean preHandle() {
        GeneralIPCellModel model = new GeneralIPCellModel();
        model.setUseMask(false);
        FieldElement fieldElement = getFieldElement(0, 1);
        fieldElement.setCellModel(model);
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        return AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(0),
                new AnmTableExtraHandleUtil.ISingleRowValidator() {
                    // Never rejects a row; it only rewrites column 4 as a side effect of the
                    // per-row check.
                    public boolean isValid(int row) {
                        Long areaType = getTableLongValue(0, row, 2);
                        if (areaType.toString().equals("1")) {
                            setTableCellValue(0, row, 4, -1);
                        }
                        return true;
                    }
                });
    }

    /**
     * 设置单元格改变后
     * 
     * 当区域类型为1时，传输类型为空，且不允许修改
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Reacts to column 2 in any table; the base afterEdit is not called, and the result is
        // always true.
        if (curCol == 2) {
            Long areaType = getTableLongValue(tableIndex, curRow, 2);
            boolean isEditable = true;
            Object transRole;
            if (areaType.toString().equals("1")) {
                transRole = "";
                isEditable = false;
            } else {
                // Any area type other than 1 resets column 4 to 2 and makes it editable again.
                transRole = 2;
            }
            setColEditable(tableIndex, curRow, 4,isEditable);
            setTableCellValue(tableIndex, curRow, 4, transRole);
        }
        return true;
    }

}
