/*
 * Before the parent's preHandle runs, sets the choice list of the port column, column 4 of table 0
 * of config 5728, according to the board type. Board types 8100, 8108 and 10279 each get a fixed
 * label-to-number list. Any other board type leaves the column with an empty list.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class OptModuleParaInformationExtraHandler extends AbstractExtraHandle {

    // 配置ID
    private static final int CONFIGID = 5728;

    // 端口
    private static final int COL_PORTNO = 4;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {

        // Works on the column's field element, not on a row's cell, so the model is set once
        // before any data is shown.
        FieldElement fieldElement = getFieldElement(0, COL_PORTNO);
        SelectCellModel cellModel = new SelectCellModel();
        // 可设置的主板上的光口类型
        int boardType = business.getBoardType();

        List<SelectItem> items = new ArrayList<SelectItem>();
        // Values are port numbers, not consecutive indexes: for 8100, GE3 is 5 and GE4 is 6, with
        // 3 and 4 skipped.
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
        // The list is set even when empty, which replaces whatever choices the column had.
        cellModel.setItems(items);
        fieldElement.setCellModel(cellModel);
        return super.preHandle();
    }
}
