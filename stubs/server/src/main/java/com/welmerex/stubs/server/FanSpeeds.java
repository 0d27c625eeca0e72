/*
 * Stand-in for the speed a device reports for its fans on the fan speed page of the AN5006-20 types (1538): a fan
 * turns at the rate of its speed level (Low, Middle, High) as written in the manual mode; in the automatic and
 * temperature modes the device keeps it at the middle level.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/** The speeds (rpm) of the fans of a fan speed page as read. */
final class FanSpeeds {

    static final int PAGE = 1538;
    private static final long MANUAL = 2;
    private static final long MIDDLE = 1;
    private static final long[] RPM = {2000, 3000, 4000};

    private FanSpeeds() {
    }

    /** Sets each fan's speed (column 1 of table 1) from the work mode (table 0) and its speed level (column 2). */
    static void worked(PageDataBean data) {
        if (data.getTableSize() < 2 || data.getTableData(0).getRowCount() == 0) {
            return;
        }
        Object mode = data.getTableData(0).getNodeData(0, 0).getValue();
        TableDataBean fans = data.getTableData(1);
        for (int row = 0; row < fans.getRowCount(); row++) {
            NodeDataBean level = fans.getNodeData(row, 2);
            long chosen = mode instanceof Number && ((Number) mode).longValue() == MANUAL
                    && level.getValue() instanceof Number ? ((Number) level.getValue()).longValue() : MIDDLE;
            fans.getNodeData(row, 1).setValue(chosen >= 0 && chosen < RPM.length ? RPM[(int) chosen] : null);
        }
    }
}
