/*
 * Prepares the RSTP uplink port table for config 807 and checks it before sending. preHandle
 * rebuilds table 0 with one row per uplink port allowed for the board type and numbers them.
 * beforeSend stops at the first table 1 row whose priority or path cost bean is null.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public class PortRstpParamHandler extends DefaultHandler {

    private static final int UPLINK_PORT_NO = 0;

    private static final int PORT_PRIORITY = 1;

    private static final int PORT_PATH_COST = 2;

    private ResourceBundle bundle = ResourceManager.getBundle(PortRstpParamHandler.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{807};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        int row = getUplinkPortLimit(business.getBoardType());

        // Existing rows are cleared before the new ones are added so old rows do not remain beside
        // them. A limit of 4 gives port numbers 1 to 4 in rows 0 to 3.
        deleteAllRows(0);

        addInitRows(0, row);

        for (int firstRow = 0; firstRow < row; firstRow++) {
            getNodeDataBean(0, firstRow, UPLINK_PORT_NO).setValue(firstRow + 1);
        }

        // Column 0 holds the generated port numbers, and it is set not editable.
        setEditable(0, 0, false);

        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);
        for (int row = 0; row < getTableRowCount(1); row++) {
            if (getNodeDataBean(1, row, PORT_PRIORITY) == null) {
                errorInfo.add(bundle.getString("portPriorityIsNull"));
                return false;
            }

            if (getNodeDataBean(1, row, PORT_PATH_COST) == null) {
                errorInfo.add(bundle.getString("portCostIsNull"));
                return false;
            }
        }

        return true;
    }
}
