/*
 * For configuration 5733, locks each table 0 row whose profile ID is 0 before the superclass
 * updateData runs. The ID column shifts by two for global templates.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class xDSLinpDelayProfileExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5733;

    private static final int PROFILE_ID_COL = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        int colItem = 0;
        // In a global template the profile ID is read from column 2 instead of column 0.
        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            colItem = 2;
        }
        for (int curRow = 0; curRow < getTableRowCount(0); curRow++) {
            NodeDataBean profileId = getNodeDataBean(0, curRow, PROFILE_ID_COL
                    + colItem);
            Long profileIdValue = getLongValue(profileId);
            // Rows whose profile ID is null stay editable.
            if (profileIdValue != null && profileIdValue.equals(0l)) {
                this.setRowEditable(0, curRow, false, this.getSelectMainRow());
            }
        }
        return super.updateData();
    }
}
