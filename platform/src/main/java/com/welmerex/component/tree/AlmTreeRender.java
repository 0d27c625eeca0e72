package com.welmerex.component.tree;

import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the network trees: each object with the icon of its type, optionally
 * followed by its id.
 */
public class AlmTreeRender extends DefaultTreeCellRenderer {

    private final boolean showId;

    /** @param showId whether each object's id follows its name */
    public AlmTreeRender(boolean showId) {
        this.showId = showId;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) value).getUzerObject() != null) {
            TristateMutableTreeNode node = (TristateMutableTreeNode) value;
            setIcon(CmObjectIcons.getIconByNodeType(node.getType()));
            if (showId) {
                setText(node + " (" + node.getId() + ")");
            }
        }
        return this;
    }
}
