package com.welmerex.component.tree.checkboxtree;

import com.jidesoft.swing.TristateCheckBox;
import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a check box before each node's own rendering. For a {@link TristateTreeNode} the box shows
 * the node's state (a mixed box for a partly chosen node) and is hidden for nodes without a box;
 * other trees keep the check state of their selection model.
 */
public class CheckBoxTreeCellRenderer extends com.jidesoft.swing.CheckBoxTreeCellRenderer {

    public CheckBoxTreeCellRenderer(TreeCellRenderer renderer) {
        super(renderer);
    }

    public CheckBoxTreeCellRenderer(TreeCellRenderer renderer, TristateCheckBox checkBox) {
        super(renderer, checkBox);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof TristateTreeNode) {
            TristateTreeNode node = (TristateTreeNode) value;
            NodeStatus status = node.getStatus();
            _checkBox.setState(status == NodeStatus.ALL ? TristateCheckBox.STATE_SELECTED
                    : status == NodeStatus.HALF ? TristateCheckBox.STATE_MIXED : TristateCheckBox.STATE_UNSELECTED);
            _checkBox.setVisible(node.isHasCheckBox());
            boolean enabled = tree.isEnabled() && node.isValid()
                    && (!(tree instanceof CheckBoxTree) || ((CheckBoxTree) tree).isAllCheckBoxEnabled());
            _checkBox.setEnabled(enabled);
        }
        return c;
    }
}
