/*
 * Whenever the preview time or preview reset time column is edited, checks that the row's preview
 * time stays below the reset time multiplied by 60. If it does not, reports a localized error.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

/**
 * 配置3015的扩展处理
 */
public class DefaultPreviewParametersExtraHandler extends AbstractExtraHandle
{
    public static final int CONFIG_ID = 3015;
    public static final int COL_PREVIEW_TIME = 1;
    public static final int COL_PREVIEW_RESET_TIME = 3;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol)
    {
        boolean rtnValue = true;

        if (COL_PREVIEW_TIME == curCol || COL_PREVIEW_RESET_TIME == curCol)
        {
            // Both cells are read as Long and unboxed, so each must hold a non-null Long.
            long previewTime = (Long)this.getNodeDataBean(tableIndex, curRow,
                    COL_PREVIEW_TIME).getValue();
            long previewResetTime = (Long)this.getNodeDataBean(tableIndex, curRow,
                    COL_PREVIEW_RESET_TIME).getValue();
            // Equal values also fail: a reset time of 2 allows preview times up to 119, while 120
            // or more returns false.
            if (previewTime >= previewResetTime * 60)
            {
                rtnValue = false;
                handErrorMag(ResourceManager.getMessage(getClass(),
                        "DefaultPreviewParametersExtraHandler.valueError"));
            }
        }

        return rtnValue;
    }

}
