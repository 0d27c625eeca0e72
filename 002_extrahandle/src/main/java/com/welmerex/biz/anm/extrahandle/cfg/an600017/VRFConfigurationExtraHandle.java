/*
 * Rejects the reserved names "all" and "pvr" in the first column of the VRF table for
 * configuration 6804. The check runs when that cell is edited and before sending. preHandle picks
 * the table to check: table 0 for general configuration, table 1 otherwise. Every later check
 * reads that choice, so preHandle must run first. Rows are read under the selected main row, and
 * all bad rows are reported together.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * VRF配置
 * configid:6804
 */
public class VRFConfigurationExtraHandle extends AbstractExtraHandle {

    
    private final static int CONFIG_ID = 6804;
    
    /**
     * VRFNAME_INDEX
     */
    private static final int VRFNAME_INDEX = 0;
    /**
     * tableIndexForValidate
     */
    private int tableIndexForValidate = 0;

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        
        boolean rtnValue = true;
        if (tableIndex == tableIndexForValidate && curCol == VRFNAME_INDEX) {
            // Only the edited row is checked; the parent's afterEdit runs only if it passes.
            rtnValue = validateVrfName(new int[] {curRow});

        }
        return rtnValue && super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public int getConfigId() {
        
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        if (!business.isGeneralConfig()) {
            tableIndexForValidate = 1;
        }
        return super.preHandle();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        // With no rows given, every row under the selected main row is checked; for example, 3
        // rows check 0, 1 and 2.
        if (rows == null || rows.length == 0) {
            int rowCount = getTableRowCount(tableIndexForValidate, getSelectMainRow());
            int[] row = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                row[i] = i;
            }
            rtnValue = validateVrfName(row);
        } else {
            rtnValue = validateVrfName(rows);
        }
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }
    
    /**
     * 校验VRF名称不是系统预留名称
     * @param rows 待校验的行
     * @return 校验是否通过
     */
    private boolean validateVrfName(int[] rows) {
        boolean rtnVlaue = true;
        List<String> errMsg = new ArrayList<String>();
        for (int row : rows) {
            String vrfName = getTableStrValue(tableIndexForValidate, row, VRFNAME_INDEX, 
                    getSelectMainRow());
            // The match is case-sensitive, so "ALL" passes.
            if ("all".equals(vrfName) || "pvr".equals(vrfName)) {
                errMsg.add(getErrorString(row));
            }
        }
        if (!errMsg.isEmpty()) {
            handErrorMag(errMsg);
            rtnVlaue = false;
        }
        return rtnVlaue;
    }
    /**
     * @param row 出错的行
     * @return 错误信息
     */
    private String getErrorString(int row) {
        // The row number in the message is one-based.
        return ResourceManager.getMessage(this.getClass(), "vrfNameErr").replace("{rowIndex}",
                (row + 1) + "");
    }
    

}
