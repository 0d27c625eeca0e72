package com.welmerex.component.dualtree;

import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A node of the object-choosing trees: an object with its id, node type, type (board type, port
 * type...), number and icon, and a check state.
 */
public class DefaultDualTreeNode extends TristateTreeNode {

    private NodeType nodeType;
    private int type;
    private int no;
    private Icon icon;
    private boolean enabled = true;

    public DefaultDualTreeNode() {
        super();
    }

    public DefaultDualTreeNode(Object userObject) {
        super(userObject);
    }

    public DefaultDualTreeNode(long id, Object userObject) {
        super(userObject);
        this.id = id;
    }

    /** A copy of this node without parent and children. */
    @Override
    public Object clone() {
        DefaultDualTreeNode copy = (DefaultDualTreeNode) super.clone();
        copy.setStatus(NodeStatus.NONE);
        return copy;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    /** The object's type: board type, port type, ONU type... */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public Icon getIcon() {
        return icon;
    }

    /** The node's own icon; null for the renderer's icon of its type. */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The icon for the node's state: gray when disabled, else by how much of it is chosen. */
    protected ImageIcon getIconByStatus(ImageIcon normal, ImageIcon gray, ImageIcon half, ImageIcon selected) {
        if (!enabled) {
            return gray;
        }
        return getStatus() == NodeStatus.ALL ? selected : getStatus() == NodeStatus.HALF ? half : normal;
    }

    /** The icon with a check mark in its lower right corner. */
    protected static ImageIcon createSelectedIcon(ImageIcon icon) {
        return overlay(icon, true);
    }

    /** The icon with a small square in its lower right corner. */
    protected static ImageIcon createHalfSelectedIcon(ImageIcon icon) {
        return overlay(icon, false);
    }

    /** The icon grayed out. */
    protected static ImageIcon createGrayIcon(ImageIcon icon) {
        return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }

    private static ImageIcon overlay(ImageIcon icon, boolean check) {
        int w = Math.max(icon.getIconWidth(), 8);
        int h = Math.max(icon.getIconHeight(), 8);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.setColor(new Color(0, 128, 0));
        if (check) {
            g.setStroke(new BasicStroke(2f));
            g.drawLine(w - 7, h - 4, w - 5, h - 2);
            g.drawLine(w - 5, h - 2, w - 1, h - 7);
        } else {
            g.fillRect(w - 5, h - 5, 4, 4);
        }
        g.dispose();
        return new ImageIcon(image);
    }
}
