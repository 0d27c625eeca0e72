/*
 * For configuration 5751, when the board type is 1447, limits the port-number choices of table 0
 * to 1 through 8, then runs the base setup.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  E1端口关联槽位配置
 */
public class E1PortLinkSlotConfigExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5751;
    // 端口号所在的表格列索引
    private static final int PORT_NO_COL = 1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        if (1447 == business.getBoardType()) {
            FieldElement portNo = getFieldElement(0, PORT_NO_COL);
            AbstractCellModel cellModel = portNo.getAttribute().getCellModel();
            List<SelectItem> items = new ArrayList<>();
            // Items are labelled "1" to "8" with matching integer values; the loop stops before 9.
            for (int i = 1; i < 9; i++) {
                items.add(new SelectItem(i + "", i));
            }
            // If the column does not use a select model, the items are dropped and the column
            // keeps its current choices.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
        return super.preHandle();
    }
}
