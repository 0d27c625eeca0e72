package com.welmerex.component.tree.checkboxtree;

import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.welmerex.component.select.AbstractNodeSelectListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A check-box tree (JIDE's, whose check selection digs into the children) that keeps the state of
 * its {@link TristateTreeNode}s in step: a node is wholly chosen when its path is checked, partly
 * when some of its children are. Nodes without a box or not valid cannot be clicked.
 */
public class CheckBoxTree extends com.jidesoft.swing.CheckBoxTree {

    private final List<AbstractNodeSelectListener> treeSelectListeners = new ArrayList<AbstractNodeSelectListener>();
    private boolean allCheckBoxEnabled = true;
    private boolean pressedInCheckBox;

    public CheckBoxTree(TreeModel model) {
        super(model);
        install();
    }

    public CheckBoxTree(TreeNode root) {
        super(root);
        install();
    }

    /**
     * @param digIn whether checking a node checks everything below it
     * @param asksAllowsChildren whether a node is a leaf when it does not allow children
     */
    public CheckBoxTree(TreeNode root, boolean digIn, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        setDigIn(digIn);
        install();
    }

    private void install() {
        getCheckBoxTreeSelectionModel().addTreeSelectionListener(e -> syncNodes());
        // ahead of the look and feel's listener, which selects the row: selection listeners ask about this press
        java.awt.event.MouseListener[] others = getMouseListeners();
        for (java.awt.event.MouseListener other : others) {
            removeMouseListener(other);
        }
        addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                java.awt.Rectangle bounds = path == null ? null : getPathBounds(path);
                pressedInCheckBox = bounds != null && isCheckBoxVisible(path)
                        && e.getX() < bounds.x + new javax.swing.JCheckBox().getPreferredSize().width;
            }
        });
        for (java.awt.event.MouseListener other : others) {
            addMouseListener(other);
        }
        syncNodes();
    }

    /** Whether the last mouse press was on a check box. */
    public boolean isPressedInCheckBox() {
        return pressedInCheckBox;
    }

    /** Sets each node's state again from the checked paths and redraws. */
    public void refreshTreeState() {
        syncNodes();
        repaint();
    }

    /** A check selection that asks the select listeners before a user change and tells them after. */
    @Override
    protected CheckBoxTreeSelectionModel createCheckBoxTreeSelectionModel(TreeModel model) {
        return new CheckBoxTreeSelectionModel(model) {

            private boolean inChange;

            @Override
            public void addSelectionPaths(TreePath[] paths) {
                change(paths, true, () -> super.addSelectionPaths(paths));
            }

            @Override
            public void removeSelectionPaths(TreePath[] paths) {
                change(paths, false, () -> super.removeSelectionPaths(paths));
            }

            private void change(TreePath[] paths, boolean select, Runnable doChange) {
                if (inChange || paths == null) {
                    doChange.run();
                    return;
                }
                for (TreePath p : paths) {
                    Object node = p.getLastPathComponent();
                    for (AbstractNodeSelectListener l : treeSelectListeners) {
                        if (node instanceof TristateTreeNode && !l.nodeSelectValidate((TristateTreeNode) node, select)) {
                            return;
                        }
                    }
                }
                inChange = true;
                try {
                    doChange.run();
                } finally {
                    inChange = false;
                }
                syncNodes();
                for (TreePath p : paths) {
                    Object node = p.getLastPathComponent();
                    for (AbstractNodeSelectListener l : new ArrayList<AbstractNodeSelectListener>(treeSelectListeners)) {
                        if (node instanceof TristateTreeNode) {
                            l.nodeSelect((TristateTreeNode) node, select);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected com.jidesoft.swing.CheckBoxTreeCellRenderer createCellRenderer(TreeCellRenderer renderer) {
        return new CheckBoxTreeCellRenderer(renderer);
    }

    @Override
    public boolean isCheckBoxEnabled(TreePath path) {
        Object node = path.getLastPathComponent();
        return super.isCheckBoxEnabled(path) && allCheckBoxEnabled
                && (!(node instanceof TristateTreeNode) || ((TristateTreeNode) node).isValid());
    }

    @Override
    public boolean isCheckBoxVisible(TreePath path) {
        Object node = path.getLastPathComponent();
        return !(node instanceof TristateTreeNode) || ((TristateTreeNode) node).isHasCheckBox();
    }

    /** Sets each node's state from the checked paths. */
    private void syncNodes() {
        if (!(getModel() != null && getModel().getRoot() instanceof DefaultMutableTreeNode)) {
            return;
        }
        CheckBoxTreeSelectionModel selection = getCheckBoxTreeSelectionModel();
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateTreeNode) {
                TreePath path = new TreePath(((DefaultMutableTreeNode) n).getPath());
                ((TristateTreeNode) n).setStatus(selection.isPathSelected(path, true) ? NodeStatus.ALL
                        : selection.isPartiallySelected(path) ? NodeStatus.HALF : NodeStatus.NONE);
            }
        }
    }

    /** The listeners told when the user chooses or clears a node. */
    public List<AbstractNodeSelectListener> getTreeSelectListeners() {
        return treeSelectListeners;
    }

    public boolean isAllCheckBoxEnabled() {
        return allCheckBoxEnabled;
    }

    /** With false, no check box can be clicked. */
    public void setAllCheckBoxEnabled(boolean enabled) {
        this.allCheckBoxEnabled = enabled;
        repaint();
    }

    public DefaultTreeModel getTreeModel() {
        return (DefaultTreeModel) getModel();
    }

    /** Chooses or clears the node with everything below it; the nodes above follow. */
    public void setStatus(TristateTreeNode node, boolean checked) {
        setStateToNode(node, checked);
    }

    /** Chooses or clears the node with everything below it; the nodes above follow. */
    public void setStateToNode(TristateTreeNode node, boolean checked) {
        TreePath path = new TreePath(node.getPath());
        if (checked) {
            getCheckBoxTreeSelectionModel().addSelectionPath(path);
        } else {
            getCheckBoxTreeSelectionModel().removeSelectionPath(path);
        }
        syncNodes();
        repaint();
    }

    /** Chooses or clears every node. */
    public void setAllNodeSelected(boolean selected) {
        Object root = getModel().getRoot();
        if (selected) {
            getCheckBoxTreeSelectionModel().setSelectionPath(new TreePath(root));
        } else {
            getCheckBoxTreeSelectionModel().clearSelection();
        }
        syncNodes();
        repaint();
    }

    /** Expands the path to the node. */
    public void expandNode(DefaultMutableTreeNode node) {
        expandPath(new TreePath(node.getPath()));
    }
}
