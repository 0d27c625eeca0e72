/*
 * Guards edits to table 0 of configuration 10074. When a row's slot (column 0) or port (column 1)
 * changes, checkValueSame runs on that row over both columns. A non-empty result is shown through
 * handErrorMag and the edit is refused; all other edits go to the base afterEdit.
 */
package com.welmerex.biz.anm.extrahandle.cmcc;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

import java.util.List;

/**
 * PTP端口配置 扩展处理类
 */
public class BasicConfigOfPTPPortExtraHandle extends AbstractExtraHandle{
    
    /**
     * PTP端口配置业务的配置ID
     */
    private static final int CONFIG_ID = 10074;

    /**
     * 表格中槽位序号的index
     */
    private static final int SLOT_ID = 0;

    /**
     * 表格中端口序号的index
     */
    private static final int PORT_ID = 1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && (curCol == SLOT_ID || curCol == PORT_ID)) {
            List<String> checkValueSame = this.checkValueSame(tableIndex, curRow, new int[] {SLOT_ID, PORT_ID});
            if (!checkValueSame.isEmpty()) {
                this.handErrorMag(checkValueSame);
                return false;
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

}
