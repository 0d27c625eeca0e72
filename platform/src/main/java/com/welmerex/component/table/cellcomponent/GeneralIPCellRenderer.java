package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.GeneralIPCellModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an IP address cell; without a mask in its cell model, only the address part (an IPv6 address with its prefix).
 */
public class GeneralIPCellRenderer extends DefaultTableCellRenderer {

    private GeneralIPCellModel cellModel;

    public void setCellModel(GeneralIPCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    protected void setValue(Object value) {
        String text = value == null ? "" : value.toString();
        if (cellModel != null && !cellModel.isUseMask() && text.indexOf('/') >= 0 && text.indexOf(':') < 0) {
            text = text.substring(0, text.indexOf('/'));
        }
        setText(text);
    }
}
