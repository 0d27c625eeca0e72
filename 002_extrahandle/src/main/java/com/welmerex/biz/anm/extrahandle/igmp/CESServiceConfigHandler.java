/*
 * Limits the slot-number column of table 0 in config 6932 to the range string "(1~8,11~18)", on
 * both the field element and its numeric cell model, creating that model when it is absent.
 * preHandle returns true without calling the base preHandle.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

public class CESServiceConfigHandler extends DefaultHandler {
    // configId:6932
    private static final int SLOT_NO_COL = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] {6932};
    }

    @Override
    public boolean preHandle() {
        setRange(0, SLOT_NO_COL, "(1~8,11~18)");
        return true;
    }

    /**
     * Does nothing when the column has no field element. An existing cell model must be a
     * NumberCellModel, because it is cast without a check.
     */
    private void setRange(final int tableIndex, final int col, final String range) {
        FieldElement slotNoField = this.getTableElement(tableIndex).getFieldElement(col);
        if (slotNoField != null) {
            // 设置fieldElement 的范围
            slotNoField.setRangeStr(range);
            // 设置cellModel 的范围
            AbstractCellModel cellModel = slotNoField.getCellModel();
            if (cellModel != null) {
                ((NumberCellModel) cellModel).setRange(range);
            } else {
                NumberCellModel numberCellModel = new NumberCellModel();
                numberCellModel.setRange(range);
                slotNoField.setCellModel(numberCellModel);
            }
        }
    }
}
