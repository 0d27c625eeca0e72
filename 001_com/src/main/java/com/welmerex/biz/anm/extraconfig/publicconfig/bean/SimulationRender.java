/*
 * Renders table cells so that cells the owning view's table reports as editable use the table's
 * normal colours, while read-only cells get a light grey background, or the selection colour when
 * selected.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.MyDefaultTableCellRender;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class SimulationRender extends MyDefaultTableCellRender
{
    private DefaultAddTopComponent topComponent;
    private Color color = new Color(50, 50, 50);

    public SimulationRender(DefaultAddTopComponent topComponent)
    {
        this.topComponent = topComponent;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus,
            int selectRow, int column)
    {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, object, isSelected, hasFocus, selectRow,
                column);
        // Editability is asked of the owning component's table, not the table passed in, with the
        // same row and column.
        if (topComponent.getTable().isCellEditable(selectRow, column))
        {
            label.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }
        else
        {
            if (isSelected)
            {
                // In this branch only the background is set; the foreground stays as the parent
                // renderer left it.
                label.setBackground(table.getSelectionBackground());
            }
            else
            {
                label.setBackground(Color.LIGHT_GRAY);
            }
        }

        return label;
    }

	public DefaultAddTopComponent getTopComponent() {
		return topComponent;
	}

	public void setTopComponent(DefaultAddTopComponent topComponent) {
		this.topComponent = topComponent;
	}

}
