package com.welmerex.tool.ftp;

import com.welmerex.core.options.AbstractOptionTreeNode;

import java.awt.BorderLayout;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The "business" heading of the options tree (id {@link #ID}, top level): the access-network
 * settings (FTP servers, ONU number limits, export file split, ...) are its pages.
 */
public class BusiRootNode extends AbstractOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 500;

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(BusiRootNode.class, "busiRoot");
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
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(NbBundle.getMessage(BusiRootNode.class, "busiRootDesc"), SwingConstants.LEFT),
                BorderLayout.NORTH);
        return panel;
    }
}
