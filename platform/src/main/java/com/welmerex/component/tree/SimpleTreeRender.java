package com.welmerex.component.tree;

import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders each node as its text with the given icon; with none, the look and feel's folder and leaf
 * icons.
 */
public class SimpleTreeRender extends DefaultTreeCellRenderer {

    private final Icon icon;

    public SimpleTreeRender(Icon icon) {
        this.icon = icon;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (icon != null) {
            setIcon(icon);
        }
        return this;
    }
}
