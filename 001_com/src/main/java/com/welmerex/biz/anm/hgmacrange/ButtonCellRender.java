/*
 * Paints the resend button in a table cell, taking its enabled state and colour from the row's
 * ReSentCmdBean and the event callback. A new button is built for each paint; it only draws and
 * has no listener.
 */
package com.welmerex.biz.anm.hgmacrange;

import com.welmerex.biz.anm.hgmacrange.actions.IHgMacRangeEvent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ButtonCellRender extends DefaultTableCellRenderer {

    private IHgMacRangeEvent callback;

    public ButtonCellRender(IHgMacRangeEvent callback) {
        this.callback = callback;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        final JButton button = new JButton(ResourceManager.getMessage(getClass(), "button.reSentErrCmd"));
        final DefaultTableModel tableModel = (DefaultTableModel)table.getModel();
        
        final NameValue neNameValue = (NameValue)tableModel.getValueAt(row, 0);
        final long neId = Long.valueOf(neNameValue.value);
        // The state is read from column 3 of the model, not from value; a successful result
        // disables the button.
        Object obj = tableModel.getValueAt(row, 3);
        if(obj instanceof ReSentCmdBean){
        	ReSentCmdBean resent = (ReSentCmdBean)obj;
        	if(resent.result){
        		button.setEnabled(false);
        	}else{
        		// An unsuccessful result shows in red and is enabled only if the callback allows
        		// it for this NE; a value that is not a ReSentCmdBean leaves the button enabled
        		// with default colours.
        		button.setEnabled(callback.isReSentErrCmdEnable(neId));
            	button.setForeground(Color.red);
        	}
        }
        final JTextField component = new CellButtonComponent(button);
        final Color background = table.getBackground();
        final Color selectBackground = table.getSelectionBackground();
        // Uses the row's selection colour so the cell blends with its row.
        if (isSelected) {
            component.setBackground(selectBackground);
        } else {
            component.setBackground(background);
        }
        return component;
    }

}
