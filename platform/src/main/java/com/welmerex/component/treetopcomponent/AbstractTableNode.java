package com.welmerex.component.treetopcomponent;

import com.welmerex.component.abstractcomponent.TableUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node that shows a table of its children; a double click on a row selects the child node.
 */
public abstract class AbstractTableNode extends AbstractTreeNode {

    public AbstractTableNode() {
        super();
    }

    public AbstractTableNode(int id, String name) {
        super(id, name);
    }

    /** The table: by default one row per child node with its name. */
    public AbstractTreeTcTableModel getTableModel() {
        Object[][] rows = new Object[getChildCount()][1];
        final int[] ids = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i][0] = getChildAt(i).toString();
            ids[i] = getChildAt(i) instanceof AbstractTreeNode ? ((AbstractTreeNode) getChildAt(i)).getId() : i;
        }
        return new AbstractTreeTcTableModel(rows, new Object[]{toString()}) {

            @Override
            public int getObjectIdByRow(int row) {
                return ids[row];
            }
        };
    }

    /** The preferred width of each column; none set by default. */
    public int[] getColumnWidth() {
        return new int[0];
    }

    /** The buttons under the table; none by default. */
    public JButton[] getButtons() {
        return new JButton[0];
    }

    /** The layer folder of the table's popup menu; null for none. */
    public String getTableMenuPath() {
        return null;
    }

    @Override
    public JComponent getContentPanel() {
        final AbstractTreeTcTableModel model = getTableModel();
        final JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        int[] widths = getColumnWidth();
        for (int i = 0; widths != null && i < widths.length && i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    selectChild(model.getObjectIdByRow(table.convertRowIndexToModel(row)));
                }
            }
        });
        String menuPath = getTableMenuPath();
        JComponent center = menuPath == null || menuPath.isEmpty() ? new JScrollPane(table)
                : TableUtil.getTablePanelWithoutLabel(table, menuPath);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(center, BorderLayout.CENTER);
        JButton[] buttons = getButtons();
        if (buttons != null && buttons.length > 0) {
            JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (JButton b : buttons) {
                south.add(b);
            }
            panel.add(south, BorderLayout.SOUTH);
        }
        return panel;
    }

    /** Selects the child node with this id in the window's tree. */
    protected void selectChild(int id) {
        AbstractTreeTopComponent tc = getTc();
        for (int i = 0; i < getChildCount() && tc != null; i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof AbstractTreeNode && ((AbstractTreeNode) child).getId() == id) {
                TreePath path = new TreePath(((AbstractTreeNode) child).getPath());
                tc.getTree().setSelectionPath(path);
                tc.getTree().scrollPathToVisible(path);
                return;
            }
        }
    }
}
