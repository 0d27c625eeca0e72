package com.welmerex.tool.ftp;

import com.welmerex.core.options.DefaultOptionTreeNode;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.NbBundle;

/**
 * The "business" heading of the options tree (id {@link #ID}, top level): the access-network
 * settings (FTP servers, ONU number limits, export file split, ...) are its pages.
 */
public class BusiRootNode extends DefaultOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 500;

    public BusiRootNode() {
        super(ID, 0, NbBundle.getMessage(BusiRootNode.class, "busiRoot"));
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(NbBundle.getMessage(BusiRootNode.class, "busiRootDesc"), SwingConstants.LEFT),
                BorderLayout.NORTH);
        return panel;
    }
}
