/*
 * Validates configuration 4453 by rejecting a row whose PTP mode (column 2) is 2 while its
 * time-source column (column 3) is 0, and reports the message stored under the key ptpModeError.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class SyncParameterConfigExtraHandle extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 4453;

    public static final int PTP_MODE = 2;

    public static final int SELECT_TIME_SRC = 3;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol)
    {
        // Only an edit to one of these two columns triggers the check, and both values are read
        // from table 0 whatever tableIndex was passed.
        if (curCol == PTP_MODE || curCol == SELECT_TIME_SRC)
        {
            // Values are parsed from their text form, so a missing cell, a null value or a
            // non-integer value throws instead of passing validation.
            int ptpModeValue =
                Integer.valueOf(getNodeDataBean(0, curRow, PTP_MODE).getValue()
                    .toString());
            int selTimeSrcValue =
                Integer.valueOf(getNodeDataBean(0, curRow, SELECT_TIME_SRC)
                    .getValue().toString());

            if (ptpModeValue == 2 && selTimeSrcValue == 0)
            {
                List<String> errors = new ArrayList<String>();
                errors.add(ResourceManager.getMessage(this.getClass(),
                    "ptpModeError"));
                handErrorMag(errors);
                return false;
            }
        }

        return true;
    }

}
