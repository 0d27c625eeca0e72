package com.welmerex.component.selectobj;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A modal dialog to pick one node of a tree; {@link #checkSelectedNode} decides whether the pick
 * is taken (a double click picks too).
 */
public class SelectInTreeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTree tree;
    private DefaultMutableTreeNode selected;
    private boolean confirmed;

    public SelectInTreeDialog(String title, DefaultMutableTreeNode root) {
        super(WindowUtil.getCurrentComponent(), title, ModalityType.APPLICATION_MODAL);
        tree = new JTree(root);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && tree.getPathForLocation(e.getX(), e.getY()) != null) {
                    confirm();
                }
            }
        });
        JButton ok = JButtonFactory.createButton(CommonBundle.getString("ok"));
        ok.addActionListener(e -> confirm());
        JButton cancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        cancel.addActionListener(e -> dispose());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(JPanelFactory.createButtonPanel(this, ok, cancel), BorderLayout.SOUTH);
        setSize(320, 420);
        setLocationRelativeTo(getOwner());
    }

    /** True where the node may be picked; the default takes any node. */
    protected boolean checkSelectedNode(Object node) {
        return node != null;
    }

    /** Expands (or collapses) the whole tree. */
    public void setTreeExpand(boolean expand) {
        TreeUtil.expandAll(tree, expand);
    }

    /** Shows the dialog until it closes; true where a node was picked. */
    public boolean showDialog() {
        confirmed = false;
        setVisible(true);
        return confirmed;
    }

    /** The node picked, or null. */
    public DefaultMutableTreeNode getSelectedTreeNode() {
        return selected;
    }

    private void confirm() {
        Object node = TreeUtil.getSelectedNode(tree);
        if (node != null && checkSelectedNode(node)) {
            selected = (DefaultMutableTreeNode) node;
            confirmed = true;
            dispose();
        }
    }
}
