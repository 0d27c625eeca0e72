/*
 * Builds tab-separated text from the selected cells of the popup's table and puts it on the system
 * clipboard; without a table or a selected row it does nothing.
 */
package com.welmerex.core.action.tabletemplate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.openide.util.actions.Presenter;

/**
 * Copies the text of the table's selected cells (tab between columns, a line per row) to the
 * clipboard; the table is the one whose popup menu holds the entry.
 */
public class FieldCopyAction extends AbstractAction implements Presenter.Popup {

    private static final long serialVersionUID = 1L;

    public FieldCopyAction() {
        super(ResourceManager.getMessage(FieldCopyAction.class, "fieldCopy"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTable table = TableUtil.getTableByActionEvent(e);
        if (table == null || table.getSelectedRowCount() == 0) {
            return;
        }
        int[] cols = table.getSelectedColumns();
        // With row selection only, no column counts as selected, so every column is copied in view
        // order.
        if (cols.length == 0) {
            cols = new int[table.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                cols[i] = i;
            }
        }
        StringBuilder text = new StringBuilder();
        // Rows and columns are view indices, which JTable.getValueAt takes directly: rows 1 and 3
        // with columns 0 and 2 give a1 tab c1 newline a3 tab c3 newline.
        for (int row : table.getSelectedRows()) {
            for (int i = 0; i < cols.length; i++) {
                Object value = table.getValueAt(row, cols[i]);
                // A null cell becomes an empty field so the columns stay aligned.
                text.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            text.append('\n');
        }
        // With a null owner, nothing is told when other content later replaces this text.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    @Override
    public JMenuItem getPopupPresenter() {
        return new JMenuItem(this);
    }
}
