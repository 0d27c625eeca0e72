/*
 * Tree cell renderer for configuration trees that draws CfgObjectNode values with icons chosen by
 * node type. Before delegating, it reports NET nodes that are not yet loaded as non-leaf. After
 * DefaultTreeCellRenderer builds the label, it replaces the icon: a fixed configuration icon for
 * RESERVE1, and CmObjectIcons for everything else. Values that are not CfgObjectNode are rendered
 * unchanged.
 */
package com.welmerex.biz.anm.configmanager.component;

import com.welmerex.biz.anm.configmanager.CfgObjectNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.tree.CmObjectIcons;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <b>ConfigTreeRenderer</b> <br/>
 * <p>配置树单元格渲染</p>
 */
public class ConfigTreeRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 658038046116165632L;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
	        int row, boolean hasFocus)
	{
		if (value instanceof CfgObjectNode)
		{
			CfgObjectNode tmp = (CfgObjectNode) value;
			// The leaf flag is overridden only for NET nodes whose isLoad is false. Loaded NET
			// nodes and other types pass the caller's flag through.
			if (NodeType.NET.equals(tmp.getNodeType())) { // 网络类型树形加载逻辑
				if (!tmp.isLoad()) { leaf = false; }
			}
		}
		Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (comp instanceof JLabel && value instanceof CfgObjectNode)
		{
			JLabel label = (JLabel) comp;
			CfgObjectNode node = (CfgObjectNode) value;
			NodeType nodeType = node.getNodeType();
			node.getObjectType();
			ImageIcon image = null;
			// The constant is on the left, so a null node type does not throw. Null then goes to
			// CmObjectIcons.
			if (NodeType.RESERVE1.equals(nodeType)) {
				image = IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/config.png");
			} else {
				image = CmObjectIcons.getIconByNodeType(nodeType);
			}
			// The icon is always replaced for CfgObjectNode values. A null image leaves the label
			// with no icon.
			label.setIcon(image);
		}
		return comp;
	}
	
}
