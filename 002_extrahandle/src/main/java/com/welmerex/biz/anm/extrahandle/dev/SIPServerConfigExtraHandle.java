/*
 * Controls editability of the heartbeat columns on SIP server config pages for IDs 3506, 4433,
 * 6314 and 5854. For 5854, any edit makes the interval and times columns (12 and 13) of the edited
 * row editable only when column 11 is non-zero. The other configs react only to edits of column
 * 12, using the superclass helper with value 0 and columns 13 to 15.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SIPServerConfigExtraHandle extends AbstractExtraHandle{
    
    /**
     * keep-alive保持心跳列
     */
    private static final int KEEP_ALIVE_COL = 12;
    
    /**
     * KEEP HEARTBEAT列
     */
    private int keepHeartBeatCol = 11;
    
    /**
     * HEARTBEAT INTERVAL
     */
    private int heartBeatIntervalCol = 12;
    
    /**
     * HEARTBEAT TIMES
     */
    private int herartBeatTimesCol = 13;
    
    /**
     * 表下标
     */
    private int tableIndex = 0;

    /**
     * MG接口的ID列
     */
    private int mgInterfaceIdCol = 1;
    
    @Override
    public int[] getConfigIds() {
        return new int[] { 3506, 4433, 6314,5854 };
    }

    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	if (business.getConfigID() == 5854) {
            Long keepHeartBeatData = getTableLongValue(tableIndex, curRow, keepHeartBeatCol);
            // Column 11 must hold a value here. A value of 0 locks both heartbeat columns, and any
            // other value unlocks them.
            if(keepHeartBeatData.equals(0L)){
                setColsEditable(tableIndex, curRow, heartBeatIntervalCol, herartBeatTimesCol, false);
            } else {
                setColsEditable(tableIndex, curRow, heartBeatIntervalCol, herartBeatTimesCol, true);
            }
		}else if(curCol == KEEP_ALIVE_COL){
            updateCellEditableStatus(tableIndex, curRow, curCol, 0L, 13, 15);
        }
    	return true;
    }
}
