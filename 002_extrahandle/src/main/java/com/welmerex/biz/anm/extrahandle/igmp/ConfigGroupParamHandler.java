/*
 * Validates configs 791 and 3022 by checking every row of table 0. On each row, the preview value
 * in column 2 must be less than the reset time in column 4 multiplied by 60. The first row that
 * fails shows a localized message built from both columns' field names and ends validation with
 * false.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class ConfigGroupParamHandler extends AbstractExtraHandle {
    private static ResourceBundle bundle = ResourceManager.getBundle(ConfigGroupParamHandler.class);

    private static final int PREVIEW = 2;

    private static final int PREVIEW_RESET_TIME = 4;

    @Override
    public int[] getConfigIds() {
        return new int[] {791, 3022};
    }

    @Override
    public boolean validateData(final int tableIndex, final int curRow, final int curCol) {
        // The base validation's result is discarded; only the row check below decides what is
        // returned.
        super.validateData(tableIndex, curRow, curCol);
        for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {
            NodeDataBean previewBean = this.getNodeDataBean(0, firstRow, PREVIEW);
            NodeDataBean resetBean = this.getNodeDataBean(0, firstRow, PREVIEW_RESET_TIME);

            // Both cells must hold Long values, since they are cast and then unboxed in the
            // comparison.
            Long preview = (Long) previewBean.getValue();
            Long reset = (Long) resetBean.getValue();
            // Example: a reset value of 2 gives a limit of 120, so a preview of 119 passes and 120
            // fails.
            if (preview >= reset * 60) {
                this.handErrorMag(
                        getFieldElement(0, PREVIEW).getName() + bundle.getString("mustLessThan") + getFieldElement(0, PREVIEW_RESET_TIME).getName());
                return false;
            }
        }

        return true;
    }
}
