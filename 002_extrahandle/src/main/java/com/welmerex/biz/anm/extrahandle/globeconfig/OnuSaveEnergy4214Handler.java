/*
 * Uses the same switch-driven editability as the group energy-saving handler, for config 4214
 * only, and locks no table-1 columns at load; preHandle just delegates.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * ONU 单个节能模式配置
 */
public class OnuSaveEnergy4214Handler extends DefaultHandler
{
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 2;
    private static final int DATA_SWITCH = 5;
    private static final int DATA_INTERVAL = 6;
    private static final int VOICE_SWITCH = 7;
    private static final int VOICE_INTERVAL = 8;
    private static final int PORT_TYPE = 0;
    private static final int PORT_NO = 1;

    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        4214
                };
    }

    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        if (tableIndex == 0)
        {
            if (curCol == DATA_SWITCH)
            {
                long dataEnable = getTableLongValue(tableIndex, curRow, DATA_SWITCH);
                // Editing the data switch in table 0 makes that row's data interval editable when
                // the value is 1 and read-only otherwise; the voice pair below works the same way.
                setColEditable(0, curRow, DATA_INTERVAL, dataEnable == 1);
            }

            if (curCol == VOICE_SWITCH)
            {
                long voiceEnable = getTableLongValue(tableIndex, curRow, VOICE_SWITCH);
                setColEditable(0, curRow, VOICE_INTERVAL, voiceEnable == 1);
            }
        }
        // Returns true in every case, including edits to other tables or columns.
        return true;
    }
}
