/*
 * Draws pre-configuration tree nodes with the default look, adding a tooltip from the node's user
 * object and an icon chosen by whether the node has children.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.component.factory.IconFactory;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PreConfigTreeCellRender extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // DefaultTreeCellRenderer returns itself, and it is a JLabel, so the cast holds.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof PreConfigTreeNode) {
            PreConfigTreeNode treeNode = (PreConfigTreeNode) value;
            PreConfigTreeNodeUserObject userObject = treeNode.getUserObject();
            // Uses the tooltip if set, otherwise the node name; a node with no user object gets a
            // null tooltip.
            String toolTip = null == userObject ? null : userObject.getToolTip();
            if (null == toolTip && null != userObject) {
                toolTip = userObject.getNodeName();
            }
            label.setToolTipText(toolTip);
            label.setIcon(getIcon(treeNode));
        }
        return label;
    }

    private Icon getIcon(PreConfigTreeNode treeNode) {
        Icon icon = null;
        // isLeaf is true for any node without children, so a group node that has no children yet
        // still shows the single-operation icon.
        if (treeNode.isLeaf()) {
            icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/operation.png");
        } else {
            icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/newonupreconfig/icons/operation_multi_obj.png");
        }
        return icon;
    }

}
