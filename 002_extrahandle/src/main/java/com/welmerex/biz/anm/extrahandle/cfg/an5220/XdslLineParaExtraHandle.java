/*
 * Replaces the downstream and upstream power values of configuration 5627 with "--" when they
 * equal a sentinel, before the superclass updateData runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class XdslLineParaExtraHandle extends AbstractExtraHandle {

    /**
     * These are fixed indexes into table 0 for the downstream (29) and upstream (30) power
     * columns.
     */
    private int downStreamCol = 29;
    private int upStreamCol = 30;

    @Override
    public int getConfigId() {
        return 5627;
    }

    @Override
    public boolean updateData() {
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean downStreamPowerBean = getNodeDataBean(0, i,
                    downStreamCol);
            NodeDataBean upStreamPowerBean = getNodeDataBean(0, i, upStreamCol);
            // 无效功率值显示为 "--"
            if (downStreamPowerBean.getValue() != null) {
                // The cast assumes the stored value is a Double. Any other type throws a
                // ClassCastException.
                double downStreamPower = (Double) (downStreamPowerBean
                        .getValue());
                // This is an exact double comparison, so only the value 214748364.7 itself is
                // treated as invalid.
                if (downStreamPower == 214748364.7) {
                    downStreamPowerBean.setValue("--");
                }
            }

            if (upStreamPowerBean.getValue() != null) {
                double upStreamPower = (Double) (upStreamPowerBean.getValue());
                if (upStreamPower == 214748364.7) {
                    upStreamPowerBean.setValue("--");
                }
            }

        }

        return super.updateData();

    }
}
