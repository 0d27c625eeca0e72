/*
 * For ADSL port MAC limit configuration 1251, locks a row's maximum MAC count cell when its enable
 * cell is set to 0. During validation it requires that count cell in table 0 to be non-empty.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:  ADSL端口MAC地址数限制配置扩展处理</p>
 */

public class MACAddressCountLimitExtraHandle extends AbstractExtraHandle {
    /**
     * 启用状态列列索引
     */
    private static final int COLUMN_LIMITENABLE_INDEX = 5;
    /**
     * 最大MAC地址数列列索引
     */
    private static final int COLUMN_LIMITNUM_INDEX = 6;

    @Override
    public int getConfigId() {
        return 1251;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        /*
         * 数据变化列为启用状态列，且修改为未启用时，最大MAC地址数列置灰，不可编辑，只允许显示数据；其他情况位可编辑
         */

        if (curCol == COLUMN_LIMITENABLE_INDEX) {
            Long limitEnab = getTableLongValue(tableIndex, curRow, curCol);
            if (limitEnab != null && limitEnab == 0) {
                // curCol is 5 in this branch, so curCol + 1 is the count column 6. A null or
                // non-zero enable value makes the cell editable again.
                setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        }

        // Returns true directly, without calling the base afterEdit.
        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {

        // 1251 ADSL端口MAC地址数限制配置
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        
        if (0 == tableIndex) {
            // 最大MAC地址数列不能为空
            if (COLUMN_LIMITNUM_INDEX == curCol) {
                // Only the count column of table 0 is checked; edits to any other cell validate as
                // true.
                rtnValue = validateTableCellNotEmpty(tableIndex, curRow, curCol, errorList);
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

}
