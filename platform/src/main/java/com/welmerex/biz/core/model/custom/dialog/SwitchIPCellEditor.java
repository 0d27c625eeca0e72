package com.welmerex.biz.core.model.custom.dialog;

import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a switch IP address as text. The text must be an address of the cell model's kind
 * (IPv4 for type 0, else IPv6), followed by "/prefix" when the model uses a mask; an invalid
 * text keeps the editor open.
 */
public class SwitchIPCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    private GeneralIPCellModel cellModel = new GeneralIPCellModel();

    public SwitchIPCellEditor() {
        super(new JTextField());
    }

    public void setCellModel(GeneralIPCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    public boolean stopCellEditing() {
        if (!isValid(String.valueOf(getCellEditorValue()).trim())) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return super.stopCellEditing();
    }

    private boolean isValid(String text) {
        if (text.isEmpty()) {
            return cellModel.isAllowEmpty();
        }
        String address = text;
        if (cellModel.isUseMask()) {
            int slash = text.indexOf('/');
            if (slash < 0) {
                return false;
            }
            address = text.substring(0, slash);
            try {
                int prefix = Integer.parseInt(text.substring(slash + 1));
                if (prefix < 0 || prefix > (cellModel.getIpType() == 0 ? 32 : 128)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        try {
            byte[] bytes = cellModel.getIpType() == 0 ? IPUtil.ipv4ToBytes(address) : IPUtil.ipv6ToBytes(address);
            return bytes != null && bytes.length == (cellModel.getIpType() == 0 ? 4 : 16);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
