/*
 * Renders a LAN port row's boolean cell as a centred check box and greys it out when that row's
 * bean is not editable. The bean is fetched from the owning top component's table model on every
 * paint, so the enabled state follows the model's current data.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the "bound" flag of a LAN port row as a check box, greyed out where the port cannot be
 * changed.
 */
public class LanPortCellRenderer extends JCheckBox implements TableCellRenderer {

    private final LanPortTopcomponent topComponent;

    public LanPortCellRenderer(LanPortTopcomponent topComponent) {
        this.topComponent = topComponent;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        // The table hands over a view row, which differs from the model row once the table is
        // sorted or filtered; without the conversion, another port's editability would be shown.
        int modelRow = table.convertRowIndexToModel(row);
        LanPortBean bean = topComponent.getTableModel().getObjectByRow(modelRow);
        // A row with no bean is drawn enabled rather than greyed out.
        setEnabled(bean == null || bean.isEditable());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
