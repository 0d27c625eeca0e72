/*
 * Tree cell renderer that shows each AbstractTreeNode with its own icon, or a greyed copy of it
 * when the node is disabled. It first sets the leaf, open and closed icons from the node. It then
 * delegates to DefaultTreeCellRenderer and finally overrides the icon on the returned component
 * according to the node's enabled flag.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.component.treetopcomponent.AbstractTreeNode;

import java.awt.Component;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ONUPortBizTreeCellRender extends DefaultTreeCellRenderer{

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                if (value instanceof AbstractTreeNode) {
                        AbstractTreeNode currentNode = (AbstractTreeNode) value;
                        // These defaults must be set before the super call, which picks among them
                        // by the leaf and expanded flags; the later setIcon replaces whichever it
                        // chose.
                        if (currentNode.isLeaf()) {
                                setLeafIcon(currentNode
                                                .getIcon());
                        } else {
                                setOpenIcon(currentNode
                                                .getIcon());

                                setClosedIcon(currentNode
                                                .getIcon());
                        }
                        // The superclass returns this renderer itself, which is why the cast
                        // holds.
                        ONUPortBizTreeCellRender cellRender = (ONUPortBizTreeCellRender) super
                                        .getTreeCellRendererComponent(tree,
                                                        currentNode, selected,
                                                        expanded, leaf, row, hasFocus);
                        if (currentNode
                                        .isIsEnabled()) {
                                cellRender.setIcon(currentNode
                                                .getIcon());
                        } else {
                                // A disabled node's icon must be an ImageIcon, since it is cast to
                                // get the image that GrayFilter turns grey; a new ImageIcon is
                                // built on every paint.
                                cellRender
                                                .setIcon(new ImageIcon(
                                                                GrayFilter
                                                                                .createDisabledImage(((ImageIcon) currentNode
                                                                                                .getIcon())
                                                                                                .getImage())));
                        }
                        return cellRender;

                } else {
                        // Values of other types are not configured, and the renderer is returned
                        // with whatever state it last had.
                        return this;
                }
        }
}
