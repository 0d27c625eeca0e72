/*
 * Renders a boolean-like cell as a centred check box. The box is ticked from the cell value and
 * enabled only when the table reports the cell editable.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a boolean cell as a centred check box, greyed out where the cell cannot be edited.
 */
public class TableCellCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    public TableCellCheckBoxRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A Boolean TRUE ticks the box, and so does any value whose text is "true" in any case,
        // such as the String "TRUE". A null value gives "null" and stays unticked.
        setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
        // The table's own isCellEditable takes view indices, so no model conversion is needed
        // here.
        setEnabled(table.isCellEditable(row, column));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
