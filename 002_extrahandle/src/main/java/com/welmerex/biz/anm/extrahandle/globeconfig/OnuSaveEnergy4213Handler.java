/*
 * Controls editability in the ONU group energy-saving tables for config 4213. Table 1's first
 * three columns are made read-only once at load, and in table 0 each interval cell follows its
 * row's switch.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * ONU 群组节能模式配置
 */
public class OnuSaveEnergy4213Handler extends DefaultHandler
{
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 2;
    private static final int DATA_SWITCH = 5;
    private static final int DATA_INTERVAL = 6;
    private static final int VOICE_SWITCH = 7;
    private static final int VOICE_INTERVAL = 8;
    private static final int SN = 0;
    private static final int PORT_TYPE = 1;
    private static final int PORT_NO = 2;

    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        4213
                };
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();

        // This three-argument form locks the column for every row of table 1, unlike the per-row
        // form used in afterEdit.
        setColEditable(1, SN, false);
        setColEditable(1, PORT_TYPE, false);
        setColEditable(1, PORT_NO, false);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        if (tableIndex == 0)
        {
            if (curCol == DATA_SWITCH)
            {
                long dataEnable = getTableLongValue(tableIndex, curRow, DATA_SWITCH);
                // The interval cell becomes editable only when the switch reads 1; any other
                // value, such as 0, locks it. This runs only after a switch edit, so rows as
                // loaded are not changed here.
                setColEditable(0, curRow, DATA_INTERVAL, dataEnable == 1);
            }

            if (curCol == VOICE_SWITCH)
            {
                long voiceEnable = getTableLongValue(tableIndex, curRow, VOICE_SWITCH);
                setColEditable(0, curRow, VOICE_INTERVAL, voiceEnable == 1);
            }
        }
        return true;
    }
}
