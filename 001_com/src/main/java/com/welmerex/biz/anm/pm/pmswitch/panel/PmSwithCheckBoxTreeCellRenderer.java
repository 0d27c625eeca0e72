/*
 * A JIDE checkbox tree renderer that always shows the checkbox for board, ONT and port nodes;
 * other nodes show it only when the show-all flag is set, and it defaults to false.
 */
package com.welmerex.biz.anm.pm.pmswitch.panel;

import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.jidesoft.swing.CheckBoxTreeCellRenderer;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class PmSwithCheckBoxTreeCellRenderer extends CheckBoxTreeCellRenderer {

    private boolean isShowAllCheckBox;

    public PmSwithCheckBoxTreeCellRenderer(TreeCellRenderer parm, TristateCheckBox cbx) {
        super(parm, cbx);
        isShowAllCheckBox = false;
    }

    public PmSwithCheckBoxTreeCellRenderer(TreeCellRenderer parm, TristateCheckBox cbx, boolean isShowAllCheckBox) {
        super(parm, cbx);
        this.isShowAllCheckBox = isShowAllCheckBox;
    }

    @Override
    public java.awt.Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        Component com = super.getTreeCellRendererComponent(tree,
                value,
                selected,
                expanded,
                leaf,
                row,
                hasFocus);

        // The node type alone decides visibility, so other nodes follow isShowAllCheckBox, which
        // setShowAllCheckBox can change between paints.
        if ((value instanceof BoardNode) || (value instanceof OntNode) || (value instanceof PortNode)) {
            _checkBox.setVisible(true);
        } else {
            _checkBox.setVisible(isShowAllCheckBox);
        }
        return com;
    }

    public void setShowAllCheckBox(boolean flag) {
        this.isShowAllCheckBox = flag;
    }
}
