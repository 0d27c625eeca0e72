/*
 * For board type 2125 only, replaces the port column's cell model with a number model built from 1
 * and 32 and sets a tooltip from resources; for other board types the column stays as configured.
 * preHandle always returns true.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.NumberCellModel;

    public class Csca112TestExtraHandle extends AbstractExtraHandle
    {
        private static final int PORT_COL = 1;

        @Override
        public int[] getConfigIds()
        {
            return new int[]{2660};
        }

        @Override
        public boolean preHandle()
        {
            if ((this.business.getBoardType()) == 2125)
            {
                // Column index 1 of table 0 is the port column.
                FieldElement field = this.getFieldElement(0, PORT_COL);

                NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(32));
                field.setCellModel(cellModel);

                String toolTip = ResourceManager.getMessage(this.getClass(), "srcCASAPortRANGETip");
                field.getAttribute().setTooltip(toolTip);
            }
            return true;
        }
    }
