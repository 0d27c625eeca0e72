package com.welmerex.component.controls;

import com.welmerex.interfaces.bean.cm.NEBean;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import org.openide.util.lookup.Lookups;

/**
 * Shows a table's popup menu on right click: the actions of a layer folder, each made for a
 * context holding the table, the NE and the selected bean.
 */
public class TablePopupMenuAdapter extends MouseAdapter {

    private final JTable table;
    private final String menuPath;
    private final NEBean ne;
    private final boolean flag;
    private Object selectedBean;

    public TablePopupMenuAdapter(JTable table, String menuPath) {
        this(table, menuPath, null, null, false);
    }

    public TablePopupMenuAdapter(JTable table, String menuPath, NEBean ne, Object selectedBean, boolean flag) {
        this.table = table;
        this.menuPath = menuPath;
        this.ne = ne;
        this.selectedBean = selectedBean;
        this.flag = flag;
    }

    /** The bean the menu's actions work on. */
    public void setSelectedBean(Object selectedBean) {
        this.selectedBean = selectedBean;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        show(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        show(e);
    }

    /** Runs before the menu shows: selects the row at the point; false keeps the menu hidden. */
    protected boolean onMenuShow(Point point) {
        int row = table.rowAtPoint(point);
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        return true;
    }

    private void show(MouseEvent e) {
        if (e.isPopupTrigger() && onMenuShow(e.getPoint())) {
            JPopupMenu menu = getPopupMenu(menuPath, ne, selectedBean, table, flag);
            if (menu.getComponentCount() > 0) {
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /** The menu of the folder's actions, each made for a context of the non-null arguments. */
    public static JPopupMenu getPopupMenu(String menuPath, NEBean ne, Object selectedBean, JTable table,
            boolean flag) {
        List<Object> context = new ArrayList<Object>();
        for (Object o : new Object[] { table, ne, selectedBean, Boolean.valueOf(flag) }) {
            if (o != null) {
                context.add(o);
            }
        }
        return PopMenuLoader.build(menuPath, Lookups.fixed(context.toArray()));
    }
}
