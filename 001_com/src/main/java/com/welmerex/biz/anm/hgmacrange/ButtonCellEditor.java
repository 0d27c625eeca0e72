/*
 * Table cell editor that puts a resend button in a cell, so that clicking it asks the event
 * handler to resend the failed command for that row's NE and operation. Each call builds a fresh
 * button wired to its row, and the edited value is never changed.
 */
package com.welmerex.biz.anm.hgmacrange;

import com.welmerex.biz.anm.hgmacrange.actions.IHgMacRangeEvent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ButtonCellEditor extends DefaultCellEditor {

    private Object currentValue;
    private IHgMacRangeEvent action;

    public ButtonCellEditor(IHgMacRangeEvent action) {
        super(new JTextField());
        this.action = action;
    }

    /**
     * Column 0 must hold a NameValue whose value parses as a long NE id, or Long.valueOf throws;
     * column 1 holds a NameValue with the operation.
     */
    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, final int column) {
        currentValue = value;
        final JButton button = new JButton(ResourceManager.getMessage(getClass(), "button.reSentErrCmd"));
        final DefaultTableModel tableModel = (DefaultTableModel)table.getModel();
        
        final NameValue neNameValue = (NameValue)tableModel.getValueAt(row, 0);
        final long neId = Long.valueOf(neNameValue.value);
        final NameValue operNameValue = (NameValue)tableModel.getValueAt(row, 1);
        final String oper = operNameValue.value;
        if(value instanceof ReSentCmdBean){
        	ReSentCmdBean bean = (ReSentCmdBean)value;
        	// The button is disabled once the row's ReSentCmdBean reports success; any other value
        	// leaves it enabled.
        	button.setEnabled(!bean.result);
        }
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	// Editing ends with the click, so the cell shows its renderer's state again.
            	fireEditingStopped();
            	// The handler receives a one-entry map from this row's NE id to its operation.
            	Map<Long, String> neOperMap = new HashMap<Long, String>();
            	neOperMap.put(neId, oper);
                action.reSentErrCmd(neOperMap);
            }
        });
        final JTextField component = new CellButtonComponent(button);

        final Color background = table.getBackground();
        final Color selectBackground = table.getSelectionBackground();
        if (isSelected) {
            component.setBackground(selectBackground);
        } else {
            component.setBackground(background);
        }
        return component;
    }

    /**
     * A single click starts editing, so the button appears on the first click.
     */
    @Override
    public int getClickCountToStart() {
        return 1;
    }

    /**
     * Returns the value given when editing began, so clicking never alters the table model.
     */
    @Override
    public Object getCellEditorValue() {
        return currentValue;
    }

}
