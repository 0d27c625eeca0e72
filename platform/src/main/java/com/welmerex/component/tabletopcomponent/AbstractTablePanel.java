package com.welmerex.component.tabletopcomponent;

import com.welmerex.component.abstractcomponent.TableUtil;
import java.awt.BorderLayout;
import java.util.prefs.Preferences;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

/**
 * The table of an {@link AbstractTableTC} in a scroll pane, with the popup menu of a layer folder.
 * The column widths that the user sets are kept in the preferences under the settings name and
 * given back when the model is set again.
 */
public abstract class AbstractTablePanel extends JPanel {

    private final String tblSettingFile;
    private final JTable table = new JTable();
    private boolean restoring;

    public AbstractTablePanel(String tblSettingFile, String menuPath) {
        super(new BorderLayout());
        this.tblSettingFile = tblSettingFile;
        table.setAutoCreateRowSorter(true);
        if (menuPath != null) {
            add(TableUtil.getTablePanelWithoutLabel(table, menuPath), BorderLayout.CENTER);
        } else {
            add(new JScrollPane(table), BorderLayout.CENTER);
        }
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnMarginChanged(ChangeEvent e) {
                saveWidths();
            }

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
    }

    public JTable getTable() {
        return table;
    }

    private Preferences prefs() {
        return Preferences.userNodeForPackage(AbstractTablePanel.class).node(Integer.toHexString(tblSettingFile.hashCode()));
    }

    /** Shows the model; hidden model columns are left out and stored widths are restored. */
    public void setModel(TableModel model, int[] hiddenColumns) {
        table.setModel(model);
        for (int i = hiddenColumns.length - 1; i >= 0; i--) {
            int view = table.convertColumnIndexToView(hiddenColumns[i]);
            if (view >= 0) {
                table.removeColumn(table.getColumnModel().getColumn(view));
            }
        }
        if (tblSettingFile != null) {
            restoring = true;
            try {
                for (int i = 0; i < table.getColumnCount(); i++) {
                    int width = prefs().getInt(table.getColumnName(i), -1);
                    if (width > 0) {
                        table.getColumnModel().getColumn(i).setPreferredWidth(width);
                    }
                }
            } finally {
                restoring = false;
            }
        }
    }

    private void saveWidths() {
        if (tblSettingFile == null || restoring) {
            return;
        }
        for (int i = 0; i < table.getColumnCount(); i++) {
            prefs().putInt(table.getColumnName(i), table.getColumnModel().getColumn(i).getWidth());
        }
    }
}
