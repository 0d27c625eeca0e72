/*
 * Checks a timeslot cross-connect table after every edit: for each row, the A-side and B-side
 * start timeslots plus the timeslot count must not exceed 32. Each offending side adds a localized
 * message to errorInfo, and the edit is then rejected.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class ConfigE1SlotCrossData extends DefaultHandler {

    /**
     * Column indexes in table 0; the two E1 columns are not read by the check.
     */
    private static final int E1_A = 0;
    private static final int TS_A = 1;
    private static final int E1_B = 2;
    private static final int TS_B = 3;
    private static final int TS_NUM = 4;
    
    private ResourceBundle bundle = ResourceManager.getBundle(ConfigE1SlotCrossData.class);
    
    @Override
    public int[] getConfigIds() {
        return new int[]{1463, 874};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {
            NodeDataBean tsaBean = getNodeDataBean(0, firstRow, TS_A);
            NodeDataBean tsbBean = getNodeDataBean(0, firstRow, TS_B);
            NodeDataBean numBean = getNodeDataBean(0, firstRow, TS_NUM);
            long tsa = getNodeLongValue(tsaBean);
            long tsb = getNodeLongValue(tsbBean);
            long tsNum = getNodeLongValue(numBean);
            // For example, start 30 with count 3 gives 33 and is reported, while start 29 with
            // count 3 gives exactly 32 and passes.
            if ((tsa + tsNum) > 32) {
                errorInfo.add(getColStr(0, TS_A) + "  " + tsa + ", " + getColStr(0, TS_NUM) + "  " + tsNum + bundle.getString("sumMoreThan") + "32");
            }
            if ((tsb + tsNum) > 32) {
                errorInfo.add(getColStr(0, TS_B) + "  " + tsb + ", " + getColStr(0, TS_NUM) + "  " + tsNum + bundle.getString("sumMoreThan") + "32");
            }
        }
        // errorInfo is not cleared here, so messages already in it also reject the edit.
        if (!errorInfo.isEmpty()) {
            return false;
        }
        return true;
    }
}
