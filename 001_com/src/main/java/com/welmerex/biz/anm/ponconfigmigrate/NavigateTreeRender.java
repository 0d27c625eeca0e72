/*
 * Tree cell renderer that keeps the default label and, for nodes holding a PonTransStatusBean,
 * sets the icon from the bean's state. The success flag chooses between the success and error
 * icons. When isIsAlready is false, grey text and the wait icon override that choice.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.anm.northinterface.PonTransStatusBean;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NavigateTreeRender extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private String sucIcon = "com/welmerex/biz/anm/ponconfigmigrate/icons/success.png";

	private String errIcon = "com/welmerex/biz/anm/ponconfigmigrate/icons/error.png";

	private String waitIcon = "com/welmerex/biz/anm/ponconfigmigrate/icons/wait.png";

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row,
				hasFocus);
		// Nodes that are not DefaultMutableTreeNode, or that hold other user objects, keep the
		// default rendering.
		if (value != null && value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			if (obj instanceof PonTransStatusBean) {
				PonTransStatusBean bean = (PonTransStatusBean) obj;
				boolean isSucess = bean.isIsSuccess();
				if (isSucess) {
					label.setIcon(IconFactory.getImageIcon(sucIcon));
				} else {
					label.setIcon(IconFactory.getImageIcon(errIcon));
				}
				boolean isAlready = bean.isIsAlready();
                // Checked after the success and error icon is set, so the waiting state always
                // takes precedence over it.
                if (!isAlready) {
                    label.setForeground(Color.LIGHT_GRAY);
                    label.setIcon(IconFactory.getImageIcon(waitIcon));
                }
			}
		}
		return label;
	}
}
