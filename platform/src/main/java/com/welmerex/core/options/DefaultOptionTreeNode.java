package com.welmerex.core.options;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.openide.util.HelpCtx;

/**
 * The root of the options tree (id 0): holds the top-level pages and shows only its title.
 */
public class DefaultOptionTreeNode extends AbstractOptionTreeNode {

    private static final long serialVersionUID = 1L;

    private final String name;

    public DefaultOptionTreeNode(String name) {
        this.name = name;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public int getParentId() {
        return -1;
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
