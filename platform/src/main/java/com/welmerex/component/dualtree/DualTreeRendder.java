package com.welmerex.component.dualtree;

import com.welmerex.component.tree.CmObjectIcons;
import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the object-choosing trees: a node's own icon, else the icon of its node
 * type; a disabled node is drawn disabled.
 */
public class DualTreeRendder extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultDualTreeNode) {
            DefaultDualTreeNode node = (DefaultDualTreeNode) value;
            if (node.getIcon() != null) {
                setIcon(node.getIcon());
            } else if (node.getNodeType() != null) {
                setIcon(CmObjectIcons.getIconByNodeType(node.getNodeType()));
            }
            setEnabled(tree.isEnabled() && node.isEnabled());
        }
        return this;
    }
}
