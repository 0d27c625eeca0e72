package com.welmerex.component.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a table's popup menu on right click (over the table or its scroll pane), selecting the
 * row under the mouse first. The menu is given, or built from a layer folder on each click.
 */
public class TreeTableMouseAdapter extends MouseAdapter {

    private final JTable table;
    private final String menuPath;
    private final JPopupMenu menu;

    public TreeTableMouseAdapter(JTable table, String menuPath) {
        this.table = table;
        this.menuPath = menuPath;
        this.menu = null;
    }

    public TreeTableMouseAdapter(JTable table, JPopupMenu menu) {
        this.table = table;
        this.menuPath = null;
        this.menu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (e.getComponent() == table) {
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        JPopupMenu popup = menu != null ? menu : PopMenuLoader.getPopupMenuByPath(menuPath, table);
        if (popup.getComponentCount() > 0) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
