/*
 * Display and send handling for configuration 17230, the same ID the loop-check action uses.
 * Column 2 holds hex-encoded bytes that are shown as a VLAN list string. Before each send, every
 * chosen row gets column 3 set to 1 ahead of the base send logic.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.loopback;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.dialog.LoopCheckConfigDialog;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class LoopCheckConfigExtraHadnler extends AbstractSwitchExtraHandle {

    @Override
    public int getConfigId() {
        return 17230;
    }

    @Override
    public int[] getConvertColumns() {
        return new int[] { 2 };
    }

    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (column == 2) {
            return toCustomString(orginalValue.toString());
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }

    @Override
    public DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component) {
        return new LoopCheckConfigDialog(component);
    }

    public String toCustomString(String value) {
        // Hex text becomes bytes, and all data.length bytes are rendered by vlanListToVlanStr2; an
        // empty value is returned unchanged.
        byte[] data = HexUtils.hexStringToBytes(value);
        if ("".equals(value)) {
            return value;
        }
        return GreenNetConfigUtil.vlanListToVlanStr2(data, data.length);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean table = getPageData().getTableData(0);

        for (int i = 0; i < rows.length; i++) {
            // Rows index into the first table; column 3 is forced to 1 on each one before the base
            // class sends.
            table.getNodeData(rows[i], 3).setValue(1);
        }
        return super.beforeSend(sendToDevice, rows);
    }
}
