/*
 * Handles configuration 3338. preHandle sets the time cell model of field (0, 1) to type 2, and
 * afterEdit locks or unlocks the save-cycle column according to the save-frequency value.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.TimeCellModel;

public class SaveCfgSetExtraHandle extends AbstractExtraHandle
{
    private static final int SAVEFREQCOL = 0;

    private static final int SAVECYCLECOL = 1;

    @Override
    public int getConfigId()
    {
        return 3338;
    }

    @Override
    public boolean preHandle()
    {
        boolean retValue = super.preHandle();
        AbstractCellModel timeCellModel = getFieldElement(SAVEFREQCOL, SAVECYCLECOL).getCellModel();
        // This step is skipped when the field has no cell model.
        if (null != timeCellModel)
        {
            ((TimeCellModel) timeCellModel).setType(2);
        }
        return retValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        if (curCol == SAVEFREQCOL)
        {
            Long saveFreq = getTableLongValue(tableIndex, curRow, curCol);
            // A frequency of 1 locks the next column in the same row; any other value, including
            // an empty cell, unlocks it.
            if ((saveFreq != null) && (saveFreq == 1))
            {
                setColEditable(tableIndex, curRow, curCol + 1, false);
            }
            else
            {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        }
        return true;
    }

}
