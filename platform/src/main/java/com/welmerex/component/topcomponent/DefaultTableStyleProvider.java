package com.welmerex.component.topcomponent;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableStyleProvider;
import com.welmerex.interfaces.DefaultBean;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The cell styles of a table window: left-aligned plain text. Subclasses colour cells by the row's
 * bean, which {@link #defaultTableModel} gives.
 */
public class DefaultTableStyleProvider<T extends DefaultBean<K>, K> implements TableStyleProvider {

    protected DefaultTableTopComponent<T, K> topComponent;
    protected DefaultTableTCModel<T, K> defaultTableModel;
    private final CellStyle style = new CellStyle();

    public DefaultTableStyleProvider(DefaultTableTopComponent<T, K> topComponent) {
        this.topComponent = topComponent;
        this.defaultTableModel = topComponent.getTableModel();
        style.setHorizontalAlignment(SwingConstants.LEFT);
    }

    /** Forgets the former rows: takes the window's current model, which a reload may have replaced. */
    public void clear() {
        defaultTableModel = topComponent.getTableModel();
    }

    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        return style;
    }

    /** An icon that a style provider puts into cells of a given value. */
    public static class IconEntry {

        private final Icon icon;
        private final String toolTip;

        public IconEntry(Icon icon, String toolTip) {
            this.icon = icon;
            this.toolTip = toolTip;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getToolTip() {
            return toolTip;
        }
    }
}
