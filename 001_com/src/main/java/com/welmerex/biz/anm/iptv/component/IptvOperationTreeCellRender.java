package com.welmerex.biz.anm.iptv.component;

import java.awt.Component;
import java.awt.Font;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Draws the tree of video quality operations: the root in bold with a folder icon, each operation
 * with the leaf icon.
 */
public class IptvOperationTreeCellRender extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        boolean root = value instanceof TreeNode && ((TreeNode) value).getParent() == null;
        setFont(getFont().deriveFont(root ? Font.BOLD : Font.PLAIN));
        setIcon(root ? getOpenIcon() : getLeafIcon());
        return this;
    }
}
