package com.welmerex.component.cellrender;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a centred check box, enabled where the cell is editable.
 */
public class CheckBoxTableRender implements TableCellRenderer {

    /** The check box shown; subclasses may replace it (null shows nothing). */
    protected JCheckBox usedCheckBox = new JCheckBox();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (usedCheckBox == null) {
            usedCheckBox = new JCheckBox();
        }
        usedCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
        usedCheckBox.setOpaque(true);
        usedCheckBox.setSelected(Boolean.TRUE.equals(value));
        usedCheckBox.setEnabled(table.isCellEditable(row, column));
        usedCheckBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return usedCheckBox;
    }
}
