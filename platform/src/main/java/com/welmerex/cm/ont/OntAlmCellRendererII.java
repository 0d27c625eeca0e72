package com.welmerex.cm.ont;

import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the ONU column of ONU tables: the ONU's name (its authorisation place when it has none),
 * with the ONU's serial number as tooltip.
 */
public class OntAlmCellRendererII extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object shown = value;
        String tip = null;
        if (value instanceof OntBean) {
            shown = OntListTopComponent.getOntText((OntBean) value);
            tip = ((OntBean) value).getPhySN();
        }
        super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
        setToolTipText(tip);
        return this;
    }
}
