package com.welmerex.nm.faced;

import com.welmerex.core.options.DefaultOptionTreeNode;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * The "NE window" heading of the options tree (id {@link #ID}, top level): the settings of the NE
 * frames (e.g. what opens with an NE) are its pages.
 */
public class NeSettingRootNode extends DefaultOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 702;

    public NeSettingRootNode() {
        super(ID, 0, NbBundle.getMessage(NeSettingRootNode.class, "neSetting"));
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(NbBundle.getMessage(NeSettingRootNode.class, "neSettingDesc")), BorderLayout.NORTH);
        return panel;
    }
}
