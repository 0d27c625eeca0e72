/*
 * Checks the text of a cell as an IPv4 address when editing stops, using Guava's InetAddresses.
 * Any text with a colon is refused, so IPv6 forms fail. A refused edit stays open and its field
 * gets a red border.
 */
package com.welmerex.component.cellrender;

import com.google.common.net.InetAddresses;
import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits an IPv4 address cell; an edit ends only with a valid address (or an empty cell).
 */
public class IpCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public IpCellEditor() {
        super(new JTextField());
    }

    @Override
    public boolean stopCellEditing() {
        JTextField field = (JTextField) getComponent();
        String text = field.getText().trim();
        if (!text.isEmpty() && !(text.indexOf(':') < 0 && InetAddresses.isInetAddress(text))) {
            field.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        // The trimmed text is stored, which is the same text that was checked.
        return ((JTextField) getComponent()).getText().trim();
    }
}
