/*
 * Limits the slot column (column 1 of table 0) of static binding entries to the slots allowed for
 * the device type. It sets a range hint and, for some types, a numeric cell model.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.NumberCellModel;

public class DHCPSnoopingStaticBindingTableExtraHandler extends AbstractExtraHandle {
    private static final int CONFIGID = 8121;
    private static final int COL_SLOT = 1;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {
        FieldElement field = getFieldElement(0, COL_SLOT);
        String range = "";
        // Types 113 and 502 get only the hint text. Unlisted types get an empty range string and
        // keep their existing cell model.
        if (business.getNeType() == 113 || business.getNeType() == 502) {
            range = "1~8,11~18";
        } else if (business.getNeType() == 220 || business.getNeType() == 501) {
            NumberCellModel cellModel = new NumberCellModel(1, 2);
            field.setCellModel(cellModel);
            range = "1~2";
        } else if (business.getNeType() == 119) {
            NumberCellModel cellModel = new NumberCellModel(11, 16);
            field.setCellModel(cellModel);
            range = "11~16";
        }
        field.getAttribute().setRangeStr(range);
        return super.preHandle();
    }

}
