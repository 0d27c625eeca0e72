/*
 * For configuration 10129, marks each table 0 row whose profile ID is 0 as not editable, then
 * hands over to the superclass updateData.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class xDSLalarmProfileExtraHandle extends AbstractExtraHandle {
    
    private static final int CONFIG_ID = 10129;
    
    private static final int PROFILE_ID_COL = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        for (int curRow = 0; curRow < getTableRowCount(0); curRow++) {
            NodeDataBean profileId = getNodeDataBean(0, curRow, PROFILE_ID_COL);
            Long profileIdValue = getLongValue(profileId);
            // Only an ID equal to the Long 0 locks the row. Null or non-zero IDs leave it
            // editable.
            if (profileIdValue != null && profileIdValue.equals(0l)) {
                this.setRowEditable(0, curRow, false, this.getSelectMainRow());
            } 
        }
        
        return super.updateData();
    }
}
