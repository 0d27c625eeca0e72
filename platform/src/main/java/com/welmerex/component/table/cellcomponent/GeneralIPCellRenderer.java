package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.GeneralIPCellModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an IP address cell as it holds it: with the mask or prefix it holds, with a mask box or without (an IPv4 address
 * of a cell of either family is typed with its mask).
 */
public class GeneralIPCellRenderer extends DefaultTableCellRenderer {

    private GeneralIPCellModel cellModel;

    public void setCellModel(GeneralIPCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : value.toString());
    }
}
