package com.welmerex.component.controls;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the popup menu of a table or tree on right click (over it or its scroll pane), selecting
 * the row or node under the mouse first where asked. The menu is given, or built from a layer
 * folder on each click with the component as context.
 */
public class TreeTableMouseAdapter extends MouseAdapter {

    private final JComponent component;
    private final String menuPath;
    private final JPopupMenu menu;
    private final boolean selectOnClick;

    public TreeTableMouseAdapter(JTable table, String menuPath) {
        this(table, menuPath, true);
    }

    public TreeTableMouseAdapter(JComponent component, String menuPath, boolean selectOnClick) {
        this.component = component;
        this.menuPath = menuPath;
        this.menu = null;
        this.selectOnClick = selectOnClick;
    }

    public TreeTableMouseAdapter(JTable table, JPopupMenu menu) {
        this.component = table;
        this.menuPath = null;
        this.menu = menu;
        this.selectOnClick = true;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    /** Shows the menu of the folder for the table at the mouse, selecting the cell first where asked. */
    public static void showPopupMenu(MouseEvent e, int row, int column, JTable table, String menuPath,
            boolean selectOnClick) {
        if (selectOnClick && row >= 0 && column >= 0) {
            table.changeSelection(row, column, false, false);
        }
        show(PopMenuLoader.getPopupMenuByPath(menuPath, table), e.getComponent(), e.getX(), e.getY());
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (selectOnClick && e.getComponent() == component) {
            if (component instanceof JTable) {
                JTable table = (JTable) component;
                int row = table.rowAtPoint(e.getPoint());
                if (row >= 0 && !table.isRowSelected(row)) {
                    table.setRowSelectionInterval(row, row);
                }
            } else if (component instanceof JTree) {
                JTree tree = (JTree) component;
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && !tree.isPathSelected(path)) {
                    tree.setSelectionPath(path);
                }
            }
        }
        if (menu != null) {
            show(menu, e.getComponent(), e.getX(), e.getY());
        } else if (menuPath != null && !menuPath.isEmpty()) {
            show(PopMenuLoader.getPopupMenuByPath(menuPath, component), e.getComponent(), e.getX(), e.getY());
        }
    }

    private static void show(JPopupMenu popup, Component invoker, int x, int y) {
        if (popup.getComponentCount() > 0) {
            popup.show(invoker, x, y);
        }
    }
}
