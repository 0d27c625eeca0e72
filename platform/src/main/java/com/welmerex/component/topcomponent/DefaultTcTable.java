/*
 * A sortable Swing table that lays the cell styles of an optional style provider over each
 * renderer's component. Setting a provider repaints the table so that shown cells take the new
 * styles. View rows are mapped to model rows through the sorter.
 */
package com.welmerex.component.topcomponent;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableStyleProvider;
import java.awt.Component;
import java.awt.Font;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a table window: shows its {@link DefaultTableTCModel} sorted by a row sorter, and
 * gives each cell the style of the window's style provider.
 */
public class DefaultTcTable<T, K> extends JTable implements IDefaultTcTable<T, K> {

    private TableStyleProvider styleProvider;

    /** @param model the table's model, a {@link DefaultTableTCModel} */
    public DefaultTcTable(IDefaultTableModel model) {
        super((javax.swing.table.TableModel) model);
        // With the sorter on, view rows can differ from model rows, so callers map them through
        // getActualRowAt.
        setAutoCreateRowSorter(true);
    }

    @SuppressWarnings("unchecked")
    public DefaultTableTCModel getTableModel() {
        return (DefaultTableTCModel) getModel();
    }

    public void setTableModel(IDefaultTableModel model) {
        setModel((javax.swing.table.TableModel) model);
    }

    /** The model row of a view row. */
    public int getActualRowAt(int row) {
        // Negative rows, such as -1 when nothing is selected, pass through unchanged instead of
        // going to the sorter, which throws on out-of-range indexes.
        return row < 0 ? row : convertRowIndexToModel(row);
    }

    public void setTableStyleProvider(TableStyleProvider styleProvider) {
        this.styleProvider = styleProvider;
        // Repaint so the shown cells are rendered again with the new provider's styles.
        repaint();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // The provider gets the view row and column, as the renderer does.
        CellStyle style = styleProvider == null ? null : styleProvider.getCellStyleAt(this, row, column);
        if (style != null) {
            // Selected cells keep the table's selection colors.
            if (style.getForeground() != null && !isCellSelected(row, column)) {
                c.setForeground(style.getForeground());
            }
            if (style.getBackground() != null && !isCellSelected(row, column)) {
                c.setBackground(style.getBackground());
            }
            // A negative font style leaves the renderer's font as it is.
            if (style.getFontStyle() >= 0) {
                c.setFont(c.getFont().deriveFont(style.getFontStyle()));
            }
            if (c instanceof JLabel) {
                if (style.getHorizontalAlignment() >= 0) {
                    ((JLabel) c).setHorizontalAlignment(style.getHorizontalAlignment());
                }
                // Renderer components are reused across cells, so the icon is cleared when the
                // style has none; otherwise it would carry over.
                if (style.getIcon() != null) {
                    ((JLabel) c).setIcon(style.getIcon());
                } else {
                    ((JLabel) c).setIcon(null);
                }
            }
            if (c instanceof JComponent && style.getToolTipText() != null) {
                ((JComponent) c).setToolTipText(style.getToolTipText());
            }
        } else if (c instanceof JLabel) {
            ((JLabel) c).setIcon(null);
            // With no style, the font goes back to the table's plain font so a bold from an
            // earlier cell does not stay.
            c.setFont(getFont().deriveFont(Font.PLAIN));
        }
        return c;
    }
}
