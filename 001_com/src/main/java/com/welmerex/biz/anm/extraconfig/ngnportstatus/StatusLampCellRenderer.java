/*
 * Draws each cell of the port grid. The slot column's String value keeps the default text look, a
 * null cell is blank, and a PortStatusBean becomes a centered lamp icon with no text and a tooltip
 * from NgnPortStatusTopComponent.getPortStatusTip. The icon is picked by status code from
 * statusList, whose nine paths follow the same 0 to 8 order as the status names in
 * NgnPortStatusTopComponent and the legend in StatusTipPanel.
 */
package com.welmerex.biz.anm.extraconfig.ngnportstatus;

import com.welmerex.component.factory.IconFactory;
import com.google.common.collect.Lists;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class StatusLampCellRenderer extends DefaultTableCellRenderer {

    /**
     * The index equals the status code; getPortStatusIcon rejects codes outside 0 to 8 before
     * indexing.
     */
    private List<String> statusList = Lists.newArrayList("com/welmerex/biz/anm/icons/status_idle.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_offhook.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_ringing.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_activated.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_deactive.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_locked.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_testing.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_notConfigured.png", //$NON-NLS-1$
            "com/welmerex/biz/anm/icons/status_faulty.png");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // DefaultTableCellRenderer returns itself, set up with the value's text and selection
        // colors. The label below is therefore this renderer, and setToolTipText applies to it.
        Component component = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        if (value instanceof String) {
            return component;
        }

        JLabel label = null;

        if (component instanceof JLabel) {
            label = (JLabel) component;

            // Text, icon and tooltip are cleared because one renderer instance draws every cell
            // and would otherwise keep the previous cell's lamp.
            if (value == null) {
                label.setText(""); //$NON-NLS-1$
                label.setIcon(null);
                setToolTipText(null);
            } else if (value instanceof PortStatusBean) {
                PortStatusBean portStatusBean = (PortStatusBean) value;
                label.setText(""); //$NON-NLS-1$
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setIcon(getPortStatusIcon(portStatusBean.getStatus()));
                setToolTipText(NgnPortStatusTopComponent
                        .getPortStatusTip(portStatusBean));
            }
        }

        return label;
    }

    /**
     * Lamp icon for a port status: 0 idle, 1 offhook, 2 ringing, 3 activated,
     * 4 deactive, 5 locked, 6 testing, 7 notConfigured, 8 faulty; null for
     * any other value.
     */
    private Icon getPortStatusIcon(int status) {
        if (status < 0 || status > 8) {
            return null;
        }
        return IconFactory.getImageIcon(statusList.get(status));
    }
}
