/*
 * For config 10022, shows the bandwidth columns 2 and 3 of table 1 multiplied by 8, and divides
 * them back by 8 before sending. Reads use the column fields while writes use the literals 2 and
 * 3, so the two must stay equal.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class HqosRuleConfigExtraHandle extends AbstractExtraHandle {

    private int assureBandwidthCol = 2;
    private int maxBandwidthCol = 3;

    @Override
    public int getConfigId() {
        return 10022;
    }

    /**
     * Scales each row's two bandwidth values by 8; for example, 12 becomes 96.
     */
    @Override
    public boolean updateData() {
        TableDataBean tableData = this.getPageData().getTableData(1);
        int rowCnt = tableData.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            tableData.getNodeData(i, 2).setValue(getTableLongValue(1, i, assureBandwidthCol) * 8);
            tableData.getNodeData(i, 3).setValue(getTableLongValue(1, i, maxBandwidthCol) * 8);
        }
        return true;
    }

    /**
     * Divides by 8 and rounds up only when the remainder is above 4: 100 gives 12 (remainder 4),
     * and 101 gives 13 (remainder 5).
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableData = this.getPageData().getTableData(1);
        int rowCnt = tableData.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            Long assureBandwidValue = (getTableLongValue(1, i, assureBandwidthCol) % 8) <= 4 ? getTableLongValue(1, i,
                assureBandwidthCol) / 8 : getTableLongValue(1, i, assureBandwidthCol) / 8 + 1;
            Long maxBandwidValue = (getTableLongValue(1, i, maxBandwidthCol) % 8) <= 4 ? getTableLongValue(1, i,
                maxBandwidthCol) / 8 : getTableLongValue(1, i, maxBandwidthCol) / 8 + 1;
            tableData.getNodeData(i, 2).setValue(assureBandwidValue);
            tableData.getNodeData(i, 3).setValue(maxBandwidValue);
        }
        return true;
    }
}
