package com.welmerex.pm;

import com.welmerex.core.options.DefaultOptionTreeNode;
import com.welmerex.interfaces.biz.IONUPerformcePanel;
import com.welmerex.tool.ftp.BusiRootNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The options page "ONU performance collection" (under the business heading): shows the registered
 * {@link IONUPerformcePanel}, set to the current setting each time the page opens; Apply saves the
 * panel's choice, Restore Default chooses the default again.
 */
public class OnuPmCollectionNode extends DefaultOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 531;

    private final transient IONUPerformcePanel panel = Lookup.getDefault().lookup(IONUPerformcePanel.class);

    public OnuPmCollectionNode() {
        super(ID, BusiRootNode.ID, NbBundle.getMessage(OnuPmCollectionNode.class, "onuPmCollection"));
    }

    @Override
    public boolean isEnabled() {
        return panel != null;
    }

    @Override
    protected JComponent createContent() {
        return panel.getONUPerformcePanel();
    }

    @Override
    public JComponent getContent() {
        JComponent content = super.getContent();
        panel.setSelectRadio();
        return content;
    }

    @Override
    public AbstractAction getApplyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.setPanelValue();
            }
        };
    }

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.restoreDefaultSelectRadio();
            }
        };
    }
}
