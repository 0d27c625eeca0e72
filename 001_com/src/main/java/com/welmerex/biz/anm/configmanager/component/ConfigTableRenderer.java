/*
 * Hierarchical tree-table for the configuration view. It plugs in an inner tree cell renderer that
 * replaces each node's icon based on its node type. The table hands its model to HierarchicalTree
 * and overrides createTreeCellRenderer. The inner renderer first lets the clipped superclass
 * renderer draw the text, then swaps the icon when the value is a CfgObjectNode.
 */
package com.welmerex.biz.anm.configmanager.component;

import com.welmerex.biz.anm.configmanager.CfgObjectNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.table.HierarchicalTree;
import com.welmerex.component.table.ITreeTableModel;
import com.welmerex.component.tree.CmObjectIcons;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <b>ConfigTableRenderer</b> <br/>
 * <p>配置视图树形表格</p>
 */
public class ConfigTableRenderer extends HierarchicalTree
{
	
	/**serialVersionUID*/
	private static final long serialVersionUID = -2782028485241427693L;
	
	/**
	 * 树形表格构造
	 */
	public ConfigTableRenderer(ITreeTableModel model)
	{
		super(model);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected DefaultTreeCellRenderer createTreeCellRenderer()
	{
		// HierarchicalTree calls this factory to get the tree column's renderer, so this is where
		// the custom icons get wired in.
		return new ConfigTreeRenderer();
	}
	
	/**
	 * 配置树形单元格渲染
	 */
	class ConfigTreeRenderer extends HierarchicalTree.ClippedTreeCellRenderer
	{
		
		private static final long serialVersionUID = 9205595449413737417L;

		ConfigTreeRenderer()
		{
			// The enclosing table instance goes to ClippedTreeCellRenderer, so clipping follows
			// this table.
			super(ConfigTableRenderer.this);
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets up the text and default icon first. Only the icon is changed
			// after that.
			Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (comp instanceof JLabel && value instanceof CfgObjectNode)
			{
				JLabel label = (JLabel) comp;
				CfgObjectNode node = (CfgObjectNode) value;
				NodeType nodeType = node.getNodeType();
				// A null node type keeps the superclass icon and prints a placeholder line to
				// standard output.
				if (nodeType != null) {
					ImageIcon image = null;
					// RESERVE1 nodes get a fixed configuration icon. Every other type uses the
					// shared icon table in CmObjectIcons.
					if (nodeType.equals(NodeType.RESERVE1)) {
						image = IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/config.png");
					} else {
						image = CmObjectIcons.getIconByNodeType(nodeType);
					}
					label.setIcon(image);
				}
                else
				{
	                 System.out.println(".......");
                }
			}
			return comp;
		}
		
		
	}
}
