package com.welmerex.core.options;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.openide.util.HelpCtx;

/**
 * The root of the options tree (id 0): holds the top-level pages and shows only its title. Headings
 * and read-only pages of the platform extend it with their own id, parent and content.
 */
public class DefaultOptionTreeNode extends AbstractOptionTreeNode {

    private static final long serialVersionUID = 1L;

    private final int id;

    private final int parentId;

    private final String name;

    public DefaultOptionTreeNode(String name) {
        this(0, -1, name);
    }

    protected DefaultOptionTreeNode(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getParentId() {
        return parentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public AbstractAction getApplyAction() {
        return null;
    }

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        return null;
    }

    @Override
    protected JComponent createContent() {
        return new JLabel(name);
    }
}
