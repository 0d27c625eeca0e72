package com.welmerex.component.treetopcomponent;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an {@link AbstractTreeTopComponent}'s tree: its id, icon, popup menu and the panel the
 * window shows when it is selected. The window is reached through the root ({@link AbstractRootNode}).
 */
public abstract class AbstractTreeNode extends DefaultMutableTreeNode {

    private int id;
    private boolean isEnabled = true;

    public AbstractTreeNode() {
        super();
    }

    public AbstractTreeNode(int id, String name) {
        super(name);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The node's icon; null for the tree's default icons. */
    public Icon getIcon() {
        return null;
    }

    /** The layer folder of the node's popup menu; null for none. */
    public String getPopupMenuPath() {
        return null;
    }

    /** What the window shows for the node: by default its name. */
    public JComponent getContentPanel() {
        return new JLabel(String.valueOf(getUserObject()));
    }

    /** The window that holds the tree. */
    public AbstractTreeTopComponent getTc() {
        return getRoot() instanceof AbstractRootNode ? ((AbstractRootNode) getRoot()).getTc() : null;
    }

    public AbstractDataProvider getDataProvider() {
        AbstractTreeTopComponent tc = getTc();
        return tc == null ? null : tc.getDataProvider();
    }

    public boolean isIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Disables the window's buttons and tree while the node works (remembering each button's
     * state in the map), or enables them again as they were.
     */
    protected void setUIEnabled(AbstractTreeTopComponent tc, boolean enabled, Map<Component, Boolean> states) {
        if (!enabled) {
            states.clear();
        }
        setButtons(tc, enabled, states);
        tc.getTree().setEnabled(enabled);
    }

    private static void setButtons(Container container, boolean enabled, Map<Component, Boolean> states) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton) {
                if (enabled) {
                    Boolean old = states.get(c);
                    c.setEnabled(old == null || old);
                } else {
                    states.put(c, c.isEnabled());
                    c.setEnabled(false);
                }
            } else if (c instanceof Container) {
                setButtons((Container) c, enabled, states);
            }
        }
    }
}
