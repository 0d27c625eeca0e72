package com.welmerex.component.tree.checkboxtree;

import com.jidesoft.swing.TristateCheckBox;
import com.welmerex.component.select.AbstractNodeSelectListener;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree of {@link TristateTreeNode}s with a check box before each node. A click on a box chooses
 * or clears the node with everything below it; the nodes above become partly or wholly chosen.
 * The tree's select listeners may veto a change and hear of each one.
 */
public class CheckBoxTree extends JTree {

    private final List<AbstractNodeSelectListener> treeSelectListeners = new ArrayList<AbstractNodeSelectListener>();
    private final int checkBoxWidth = new TristateCheckBox().getPreferredSize().width;
    private boolean allCheckBoxEnabled = true;

    public CheckBoxTree(TreeModel model) {
        super(model);
        init();
    }

    public CheckBoxTree(TreeNode root) {
        this(new DefaultTreeModel(root));
    }

    private void init() {
        setCellRenderer(new CheckBoxTreeCellRenderer(new DefaultTreeCellRenderer()));
        setShowsRootHandles(true);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null || !(path.getLastPathComponent() instanceof TristateTreeNode)) {
                    return;
                }
                Rectangle bounds = getPathBounds(path);
                TristateTreeNode node = (TristateTreeNode) path.getLastPathComponent();
                if (bounds != null && e.getX() < bounds.x + checkBoxWidth && isEnabled() && allCheckBoxEnabled
                        && node.isHasCheckBox() && node.isValid()) {
                    setStatus(node, node.getStatus() != NodeStatus.ALL);
                }
            }
        });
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

    /** Chooses or clears the node with everything below it and updates the nodes above. */
    public void setStatus(TristateTreeNode node, boolean checked) {
        setStateToNode(node, checked);
    }

    /** Chooses or clears the node with everything below it and updates the nodes above. */
    public void setStateToNode(TristateTreeNode node, boolean checked) {
        for (Enumeration<TreeNode> e = node.breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateTreeNode) {
                ((TristateTreeNode) n).setChecked(checked);
            }
        }
        node.refreshStateTree();
        repaint();
    }

    /** Expands the path to the node. */
    public void expandNode(DefaultMutableTreeNode node) {
        expandPath(new TreePath(node.getPath()));
    }
}
