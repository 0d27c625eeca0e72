package com.welmerex.component.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The tree column of a {@link TreeTable}: a tree that paints, for each table row, the tree row
 * behind it, so the first column shows the hierarchy with its handles and icons.
 */
public class HierarchicalTree extends JTree implements TableCellRenderer {

    private JTable table;
    private int visibleRow;

    public HierarchicalTree(ITreeTableModel model) {
        super(model);
        if (model instanceof DefaultTreeTableModel) {
            ((DefaultTreeTableModel) model).setTree(this);
        }
        // the model's root is no row: its children are the top rows, shown as soon as they are added
        setRootVisible(false);
        model.addTreeModelListener(new javax.swing.event.TreeModelListener() {
            public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
                if (e.getTreePath().getPathCount() == 1) {
                    javax.swing.SwingUtilities.invokeLater(() -> expandPath(e.getTreePath()));
                }
            }
            public void treeNodesChanged(javax.swing.event.TreeModelEvent e) { }
            public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) { }
            public void treeStructureChanged(javax.swing.event.TreeModelEvent e) { }
        });
        setShowsRootHandles(true);
        setCellRenderer(createTreeCellRenderer());
    }

    /** The renderer of the tree's nodes; subclasses give their own icons. */
    protected DefaultTreeCellRenderer createTreeCellRenderer() {
        return new ClippedTreeCellRenderer(this);
    }

    void setTable(JTable table) {
        this.table = table;
        setRowHeight(table.getRowHeight());
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, 0, w, table == null ? h : table.getHeight());
    }

    @Override
    public void paint(Graphics g) {
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        visibleRow = table.convertRowIndexToModel(row);
        return this;
    }

    /** A node renderer whose text is cut to the width left in the tree column. */
    public static class ClippedTreeCellRenderer extends DefaultTreeCellRenderer {

        private final HierarchicalTree tree;
        private int depth;

        public ClippedTreeCellRenderer(HierarchicalTree tree) {
            this.tree = tree;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            TreePath path = tree.getPathForRow(row);
            depth = path == null ? 0 : path.getPathCount() - (tree.isRootVisible() ? 1 : 2);
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            if (d != null && tree.getWidth() > 0 && tree.getUI() instanceof BasicTreeUI) {
                BasicTreeUI ui = (BasicTreeUI) tree.getUI();
                int indent = (depth + 1) * (ui.getLeftChildIndent() + ui.getRightChildIndent());
                d = new Dimension(Math.max(0, Math.min(d.width, tree.getWidth() - indent)), d.height);
            }
            return d;
        }
    }
}
