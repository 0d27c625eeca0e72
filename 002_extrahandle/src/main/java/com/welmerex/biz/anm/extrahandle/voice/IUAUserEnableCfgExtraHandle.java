/*
 * Handles the IUA enable pages 5385, 5387 and 5752. On board type 1447, preHandle replaces the
 * port column's choices with 1 through 8 before the base setup runs. On board type 9613,
 * beforeSend refuses to send when more than two rows are enabled and shows the enableMaxPort
 * message.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class IUAUserEnableCfgExtraHandle extends AbstractExtraHandle {
    private static final int PORT_NO_COL = 1;
    @Override
    public int[] getConfigIds() {
        return new int[] {
               5385,
               5387,
               5752};
    }
    @Override
    public boolean preHandle() {
        if (1447 == business.getBoardType()) {
            FieldElement portNo = getFieldElement(0, PORT_NO_COL);
            AbstractCellModel cellModel = portNo.getAttribute().getCellModel();
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Each item uses the number as both its label text and its value, for example label
            // "3" with value 3. A cell model that is not a select model is left unchanged.
            for (int i = 1; i < 9; i++) {
                items.add(new SelectItem(i + "", i));
            }
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
        return super.preHandle();
    }
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        //此板卡最多只能开启2路IUA
        if (9613 == business.getBoardType()) {
            TableDataBean tableData =  getPageData().getTableData(0);
            int count = 0;
            for (int i = 0; i < tableData.getRowCount(); i++) {
                // Column 6 is read as the enable flag; an empty cell counts as disabled. Only a value of
                // exactly 1 is counted.
                Object cellValue = tableData.getNodeData(i).getChildAt(6).getValue();
                String text = cellValue == null ? "" : cellValue.toString().trim();
                // Surrounding spaces are trimmed, so " 1 " counts as enabled. A value of 2 or 0 is
                // not counted.
                int value = text.isEmpty() ? 0 : Integer.parseInt(text);
                if (value == 1) {
                    count++;
                }
            }
            // Two enabled rows are allowed. A third makes the send fail before super.beforeSend
            // runs.
            if (count > 2) {
                handErrorMag(ResourceManager.getMessage(IUAUserEnableCfgExtraHandle.class,
                        "enableMaxPort"));
                return false;
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
}
