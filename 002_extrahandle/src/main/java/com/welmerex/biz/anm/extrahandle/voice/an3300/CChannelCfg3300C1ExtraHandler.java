/*
 * For the channel table of config 858, editing the channel type column switches the next two
 * columns of that row between editable and read-only: a type of 0 locks them and any other value
 * unlocks them.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class CChannelCfg3300C1ExtraHandler extends AbstractExtraHandle {

    public static final int CFG_ID_CCHANNEL = 858;
    public static final int COL_CHANNEL_TYPE = 2;
    

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
     */
    @Override
    public int getConfigId() { 
        return CFG_ID_CCHANNEL; 
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int,
     * int)
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(tableIndex == 0 && curCol == COL_CHANNEL_TYPE ) {
            Long channelType = getTableLongValue(tableIndex, curRow, curCol);
            // The range is derived from the type column (3 to 4), so both ends move with it if the
            // type column changes.
            setColsEditable(tableIndex, curRow, COL_CHANNEL_TYPE + 1, COL_CHANNEL_TYPE + 2, channelType != 0);
            
        }
        
        return super.afterEdit(tableIndex, curRow, curCol);
    }

}
