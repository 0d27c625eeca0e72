/*
 * Sets the choice list of the port column (column 4 of table 0 of config 5729) by board type, and
 * keeps cell editability tied to the electrical-port management column 6. preHandle builds the
 * same board-type lists as the optical module handler: 8100, 8108 and 10279 get fixed items, and
 * other types get none. updateData refreshes every row through the inherited
 * updateCellEditableStatus, and afterEdit repeats that for an edited row when column 6 changes.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class OpticalElectricModuleInformationExtraHandler extends AbstractExtraHandle {

    // 配置ID
    private static final int CONFIGID = 5729;

    // 端口
    private static final int COL_PORTNO = 4;

    // 电口管理功能是否使能
    private static final int COL_ALIVE = 6;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {

        FieldElement fieldElement = getFieldElement(0, COL_PORTNO);
        SelectCellModel cellModel = new SelectCellModel();
        // 可设置的主板上的光口类型
        int boardType = business.getBoardType();

        List<SelectItem> items = new ArrayList<SelectItem>();
        // Values are port numbers, not list positions: on 8100, GE3 maps to 5 and GE4 to 6.
        if (8100 == boardType) {
            items.add(new SelectItem("PONA", 1));
            items.add(new SelectItem("PONB", 2));
            items.add(new SelectItem("GE3", 5));
            items.add(new SelectItem("GE4", 6));
        } else if (8108 == boardType) {
            items.add(new SelectItem("XE1", 1));
            items.add(new SelectItem("XE2", 2));
        } else if (10279 == boardType) {
            items.add(new SelectItem("GE1", 1));
            items.add(new SelectItem("GE2", 2));
            items.add(new SelectItem("GE3", 3));
            items.add(new SelectItem("GE4", 4));
            items.add(new SelectItem("GE5", 5));
            items.add(new SelectItem("GE6", 6));
            items.add(new SelectItem("GE7", 7));
            items.add(new SelectItem("GE8", 8));
        }
        // An unmatched board type still gets a model, with an empty list.
        cellModel.setItems(items);
        fieldElement.setCellModel(cellModel);
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        int rows = getTableRowCount(0);
        for (int i = 0; i < rows; ++i) {
            // 电口状态信息表
            updateCellEditableStatus(0, i, COL_ALIVE, 0L, 7, 17);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only the column number is checked; the refresh always targets table 0 at the edited row.
        if (curCol == COL_ALIVE) {
            // 电口状态信息表
            updateCellEditableStatus(0, curRow, COL_ALIVE, 0L, 7, 17);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
