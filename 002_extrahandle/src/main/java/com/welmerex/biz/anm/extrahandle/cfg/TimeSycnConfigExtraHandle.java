/*
 * For configurations 4459, 4460, 4461 and 4468, removes the fifth and sixth clock-source options
 * when the network-element type is 113 or 119. For the three configurations other than 4468, it
 * also lowers the row limit of table 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;

/**
 * 时间同步配置
 * 
 */
public class TimeSycnConfigExtraHandle extends AbstractExtraHandle
{
    public static final int COL_CLOCK_SOURCE_NAME = 0;

    public static final int TABLEINDEX = 1;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 4459, 4460, 4461, 4468 };
    }

    /**
     * 特定网元类型下去掉时钟源下拉框中的第5、6项
     */
    @Override
    public boolean preHandle()
    {
        // Configuration 4468 keeps its clock-source list in table 0, column 1; the others use
        // table 1, column 0.
        if (business.getConfigID() == 4468)
        {
            FieldElement field = this.getFieldElement(0, 1);
            if (field != null && field.getCellModel() instanceof SelectCellModel)
            {
                // Having more than five items guarantees that index 5 exists. Index 5 is removed
                // before index 4 so the second removal still hits the original fifth item.
                // Example: A B C D E F G becomes A B C D G.
                if ((business.getNeType() == 113
                    || business.getNeType() == 119)
                    && ((SelectCellModel) field.getCellModel()).getItems().size() > 5)
                {
                    ((SelectCellModel) field.getCellModel()).getItems().remove(5);
                    ((SelectCellModel) field.getCellModel()).getItems().remove(4);
                }
            }
        }
        else
        {
            FieldElement field = this.getFieldElement(TABLEINDEX, COL_CLOCK_SOURCE_NAME);
            if (field != null && field.getCellModel() instanceof SelectCellModel)
            {
                if ((business.getNeType() == 113
                    || business.getNeType() == 119)
                    && ((SelectCellModel) field.getCellModel()).getItems().size() > 5)
                {
                    ((SelectCellModel) field.getCellModel()).getItems().remove(5);
                    ((SelectCellModel) field.getCellModel()).getItems().remove(4);
            	
                    // 更换配置项的最大配置行数
                    if (business.getConfigID() == 4460) {
                        // Configuration 4460 allows 5 rows; 4459 and 4461 allow 4.
                        this.getTableElement(1).setMaxrows(5);
                    } else {
                        this.getTableElement(1).setMaxrows(4);
                    }
                }
            }
        }
        return true;
    }
}
