package com.welmerex.nm.faced;

import com.welmerex.core.options.AbstractOptionTreeNode;

import java.awt.BorderLayout;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The "NE window" heading of the options tree (id {@link #ID}, top level): the settings of the NE
 * frames (e.g. what opens with an NE) are its pages.
 */
public class NeSettingRootNode extends AbstractOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 702;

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
        return NbBundle.getMessage(NeSettingRootNode.class, "neSetting");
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
        panel.add(new JLabel(NbBundle.getMessage(NeSettingRootNode.class, "neSettingDesc")), BorderLayout.NORTH);
        return panel;
    }
}
