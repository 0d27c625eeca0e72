/*
 * Renders the PVC enable tree, writing a port node's text from the slot and port of its
 * PvcEnableBean.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.interfaces.anm.bizextra.PvcEnableBean;
import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import org.openide.util.NbBundle;

/**
 * Shows the ports of the PVC enable tree as "slot-port".
 */
class TreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // Called first for selection colours, icon and default text; other nodes keep that text.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
        if (userObject instanceof PvcEnableBean) {
            PvcEnableBean bean = (PvcEnableBean) userObject;
            // Fills the "tree.port" bundle pattern with the slot and port numbers.
            setText(NbBundle.getMessage(TreeCellRenderer.class, "tree.port", bean.getSlotNo(), bean.getPortNo()));
        }
        return this;
    }
}
