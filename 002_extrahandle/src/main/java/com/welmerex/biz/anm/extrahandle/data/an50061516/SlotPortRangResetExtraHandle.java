/*
 * Shared by all configuration ids returned from getConfigIds. preHandle picks the slot column for
 * the current id, then limits the choices of that column in table 0 and sets its default.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 将若干表格中槽位列的可选值范围设为11-14，默认值为11。
 */

public class SlotPortRangResetExtraHandle extends AbstractExtraHandle
{
    private int slotCol = 0;

    @Override
    public int[] getConfigIds()
    {
        // 受槽位范围影响的业务
        return new int[] {
                713, 659, 573, 574, 575, 576, 579, 580, 570, 571, 572, 509, 719, 720, 721, 660,
                581 };
    }

    @Override
    public boolean preHandle()
    {
        // 509 uses column 1 and 713 uses column 3; other ids leave slotCol unchanged, and it
        // starts at 0.
        int pageIndex = business.getConfigID();
        switch (pageIndex)
        {
        // 不同的tab页中具有槽位列的索引不同
            case 509:
                slotCol = 1;
                break;
            case 713:
                slotCol = 3;
                break;
            default:
                break;
        }
        // 槽位可选范围11-14
        List<Integer> slotList = new ArrayList<Integer>();
        for (int i = 11; i <= 14; i++)
        {
            slotList.add(i);
        }
        // 槽位列的字段
        FieldElement fieldElement = getFieldElement(0, slotCol);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Choices are set only for a select cell model, while the default of 11 is set regardless.
        if (cellModel instanceof SelectCellModel)
        {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(slotList);
        }
        fieldElement.setDefaultValue(11);
        return true;
    }
}
