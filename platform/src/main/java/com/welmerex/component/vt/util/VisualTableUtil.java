/*
 * Adds a popup to a visual table's header that lists its columns as check boxes; unticking hides a
 * column and ticking brings it back, since hidden columns stay in the captured list.
 */
package com.welmerex.component.vt.util;

import com.welmerex.component.vt.VisualTable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

/**
 * Helpers for visual tables.
 */
public class VisualTableUtil {

    /** A right click on the header offers a menu that shows or hides each column. */
    public static void registerTableHeadPopupMenu(final VisualTable table) {
        // Captured once at registration, so columns added to the table later never appear in the
        // menu.
        final List<TableColumn> all = new ArrayList<TableColumn>();
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            all.add(table.getColumnModel().getColumn(i));
        }
        table.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Both press and release are handled because the popup trigger comes on press on
                // some platforms and on release on others.
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                JPopupMenu menu = new JPopupMenu();
                for (final TableColumn column : all) {
                    // convertColumnIndexToView gives -1 for a column removed from the view; the
                    // state is read when the menu opens.
                    final boolean shown = table.convertColumnIndexToView(column.getModelIndex()) >= 0;
                    JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), shown);
                    item.addActionListener(a -> {
                        // The last visible column is never removed, so one column always remains.
                        if (shown && table.getColumnCount() > 1) {
                            table.removeColumn(column);
                        } else if (!shown) {
                            table.addColumn(column);
                        }
                    });
                    menu.add(item);
                }
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }
}
