/*
 * Renders nodes of the global template tree, replacing the default icon and tooltip for
 * GlobalTemplateTreeNode values; other values keep what DefaultTreeCellRenderer set. The tooltip
 * comes from the node's user object. getNodeIcon picks the icon from the node's place in the tree
 * and from user-object fields. The four template and config icons are loaded once in the
 * constructor and reused for every cell.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.tree.CmObjectIcons;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GlobalTemplateTreeCellRender extends DefaultTreeCellRenderer {

	private Icon iconTemplate;

	private Icon iconTemplateLeaf;

	private Icon iconConfig;

	private Icon iconConfigLeaf;

	public GlobalTemplateTreeCellRender() {
		super();

		iconTemplate = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/global_template.png");
		iconTemplateLeaf = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/global_template_leaf.png");
		iconConfig = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/global_config.png");
		iconConfigLeaf = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/global_config_leaf.png");
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value != null && value instanceof GlobalTemplateTreeNode) {
			GlobalTemplateTreeNode treeNode = (GlobalTemplateTreeNode) value;
			GlobalTemplateTreeNodeUserObject userObject = treeNode.getUserObject();
			// Prefers the explicit tooltip description and falls back to the node name; with no
			// user object the tooltip is cleared to null.
			String toolTip = null == userObject ? null : userObject.getNodeTooltipDes();
			if(null == toolTip && null != userObject){
				toolTip = userObject.getNodeName();
			}
			label.setToolTipText(toolTip);
			label.setIcon(getNodeIcon(treeNode));
		}
		return label;
	}

	private Icon getNodeIcon(GlobalTemplateTreeNode node) {

		if(node.isRoot())
			return CmObjectIcons.getIconByNodeType(NodeType.NET);

		GlobalTemplateTreeNodeUserObject userObject = node.getUserObject();
		if (null != userObject) {

			GlobalTemplateType templateType = userObject.getTemplateType();

			Icon nodeIcon = null;
			if(!userObject.isActualNode()){
				// A non-actual node with page index -1, which is what the one- and two-argument
				// user-object constructors produce, gets the icon for its NE type and never
				// reaches the template-type switch.
				if(userObject.getNodePageIndex() == -1){
					int neType = userObject.getNodeNeType();
					return CmObjectIcons.getIconByNeType(neType);
				}else{
					// Non-actual nodes that have a page get the non-leaf template or config icon;
					// templateType must be non-null here, because a switch on a null enum throws
					// NullPointerException.
					switch (templateType) {
					case GlobalTemplateType_profile:
						nodeIcon = iconTemplate;
						break;
					case GlobalTemplateType_config:
						nodeIcon = iconConfig;
						break;
					default:
						break;
					}
				}
			}else{
				switch (templateType) {
				case GlobalTemplateType_profile:
					nodeIcon = iconTemplateLeaf;
					break;
				case GlobalTemplateType_config:
					nodeIcon = iconConfigLeaf;
					break;
				default:
					break;
				}
			}
			return nodeIcon;
		}
		// Without a user object the label's icon is set to null, so the node is drawn without one.
		return null;
	}

}
