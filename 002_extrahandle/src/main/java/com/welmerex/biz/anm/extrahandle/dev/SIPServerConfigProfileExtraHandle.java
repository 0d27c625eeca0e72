/*
 * Handles the SIP server profile page for configs 10055 and 5671. For 5671 outside a general
 * config, preHandle shifts every column index by colOff and hides the profile name field. Then
 * updateData, for each row, and afterEdit of the keep-heartbeat column make the interval and times
 * columns editable only when keep-heartbeat is non-zero. preHandle must run first so the offset is
 * in place.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;

public class SIPServerConfigProfileExtraHandle extends AbstractExtraHandle{
    /**
     * SIP CONFIG PROFILE NAME
     */
    private static final int SIP_PROFILE_NAME = 2;
    /**
     * 保活属性列的号 内嵌与非内嵌往后移2列
     */
    private static final int KEEP_HEARTBEAT_COL_INDEX = 14;
    /**
     * 保活属性间隔列的下标 内嵌与非内嵌往后移2列
     */
    private static final int HEARTBEAT_INTERVAL_COL_INDEX = 15;
    /**
     * 保活属性次数列的下标 内嵌与非内嵌往后移2列
     */
    private static final int HEARTBEAT_TIMES_COL_INDEX = 16;
    /**
     * 由于内嵌与非内嵌 列数目不同带来的列偏移
     */
    private int colOff = 0;
    
    @Override
    public int[] getConfigIds() {
        return new int[] { 10055,5671 };
    }
    
    

    @Override
    public boolean preHandle() {
        // 如果是内嵌，隐藏SIP CONFIG PROFILE NAME字段
        if (business.getConfigID() == 5671 && business.getConfigType() != ConfigType.GENERAL_CONFIG ) {
        	// Example: with the offset, keep-heartbeat moves from column 14 to 16, interval to 17,
        	// times to 18, and the profile name from 2 to 4.
        	colOff = 2;
        	FieldElement profileIdElement = getFieldElement(0, SIP_PROFILE_NAME+colOff);
            profileIdElement.setInputFixed(0);
            // Allowing empty lets the hidden field stay without a value.
            profileIdElement.setAllowEmpty(true);
            profileIdElement.setHide(true);
        }
        return super.preHandle();
    }



    @Override
    public boolean updateData() {
        // 设置第1张表保活属性间隔与次数列的可编辑属性
        for (int row = 0; row < getTableRowCount(0); row++) {
            updateHeartbeatEditable(row);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 保活属性修改后，更新保活属性间隔与次数列的可编辑属性
        if (tableIndex == 0 && curCol == KEEP_HEARTBEAT_COL_INDEX+colOff) {
            updateHeartbeatEditable(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 根据保活属性设置保活属性间隔与保活属性次数是否可编辑
     */
    private void updateHeartbeatEditable(int row) {
        // Keep-heartbeat must hold a value, since longValue is called on the returned Long.
        boolean editable = this.getPageData().getTableLongValue(0, row, KEEP_HEARTBEAT_COL_INDEX+colOff).longValue() != 0L;
        getNodeDataBean(0, row, HEARTBEAT_INTERVAL_COL_INDEX+colOff).getAtrribute().setEditable(editable);
        getNodeDataBean(0, row, HEARTBEAT_TIMES_COL_INDEX+colOff).getAtrribute().setEditable(editable);
    }
    
    
}
