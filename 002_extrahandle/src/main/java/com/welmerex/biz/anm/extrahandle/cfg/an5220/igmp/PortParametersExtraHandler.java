/*
 * Before configuration 10111's page is handled, appends the value 65535 to the drop-down of column
 * 4 in table 0, then continues with the normal preHandle.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.SelectCellModel;

public class PortParametersExtraHandler extends AbstractExtraHandle {
    private static final int COL_PORT = 4;
    @Override
    public int getConfigId() {
        return 10111;
    }

    @Override
    public boolean preHandle() {
        // The cast requires the port field's cell model to be a SelectCellModel, otherwise
        // ClassCastException.
        SelectCellModel portCellModel = (SelectCellModel)getPageElement().getFieldElement(0,COL_PORT).getCellModel();
        portCellModel.getItems().add(new NameValue("65535","65535"));
        return super.preHandle();
    }
}
