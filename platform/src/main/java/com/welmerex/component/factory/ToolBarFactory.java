package com.welmerex.component.factory;

import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.util.TreeUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import org.openide.util.NbBundle;

/**
 * Tool bars: plain ones, the bar of a tree (expand all, collapse all) and the search bar of a
 * table.
 */
public class ToolBarFactory {

    public static JToolBar createToolBar() {
        return createToolBar("");
    }

    /** A floatless, rollover tool bar with the given name. */
    public static JToolBar createToolBar(String name) {
        JToolBar bar = new JToolBar(name);
        bar.setFloatable(false);
        bar.setRollover(true);
        return bar;
    }

    /** The bar of a tree in a window: "expand all" and "collapse all". */
    public static JToolBar createToolBar(JTree tree, Component owner) {
        JToolBar bar = createToolBar("");
        JButton expand = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/component/plus.png"),
                NbBundle.getMessage(ToolBarFactory.class, "expand"));
        expand.addActionListener(e -> TreeUtil.expandAll(tree, true));
        JButton collapse = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/component/minus.png"),
                NbBundle.getMessage(ToolBarFactory.class, "collapse"));
        collapse.addActionListener(e -> TreeUtil.expandAll(tree, false));
        bar.add(expand);
        bar.add(collapse);
        return bar;
    }

    /** The bar of a check tree of network objects: "expand all" and "collapse all". */
    public static JToolBar createToolBar(ChoosedAllTree tree, Window owner) {
        return createToolBar(tree.getTree(), owner);
    }

    /**
     * A panel with the tree's bar (where a tree is given) and a search field for the table
     * (where one is given): Enter selects the next row that contains the text.
     */
    public static JPanel createToolBar(JTree tree, JTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        if (tree != null) {
            panel.add(createToolBar(tree, (Component) null), BorderLayout.WEST);
        }
        if (table != null) {
            JTextField field = new JTextField(14);
            field.addActionListener(e -> findNext(table, field.getText()));
            JPanel search = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
            search.add(new JLabel(NbBundle.getMessage(ToolBarFactory.class, "search")));
            search.add(field);
            panel.add(search, BorderLayout.EAST);
        }
        return panel;
    }

    /** Selects the first row after the selected one (wrapping) with a cell containing the text. */
    private static void findNext(JTable table, String text) {
        if (text == null || text.isEmpty() || table.getRowCount() == 0) {
            return;
        }
        String key = text.toLowerCase();
        int start = table.getSelectedRow();
        for (int i = 1; i <= table.getRowCount(); i++) {
            int row = (start + i) % table.getRowCount();
            for (int col = 0; col < table.getColumnCount(); col++) {
                if (table.getModel() instanceof NormalTableModel
                        && ((NormalTableModel) table.getModel()).isUnsearchCol(table.getColumnName(col))) {
                    continue;
                }
                Object value = table.getValueAt(row, col);
                if (value != null && value.toString().toLowerCase().contains(key)) {
                    table.setRowSelectionInterval(row, row);
                    table.scrollRectToVisible(table.getCellRect(row, col, true));
                    return;
                }
            }
        }
    }
}
