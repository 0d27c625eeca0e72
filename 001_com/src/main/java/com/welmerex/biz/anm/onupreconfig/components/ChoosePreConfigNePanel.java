/*
 * Single-choice picker built on a dual-tree chooser. The source tree keeps only NET nodes whose
 * type passes isAcceptNe and drops any node whose low id is 0, and getMaxLeafCount allows at most
 * one leaf. When selected ids are set, they are looked up in the config tree manager, and the
 * names of NET nodes are written into nameField, separated by "; ".
 */
package com.welmerex.biz.anm.onupreconfig.components;

import com.welmerex.component.select.TreeHelper;
import com.welmerex.component.choose.AbstractDualTreeMultiChoosePanel;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IPropertyBeanManager;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.openide.util.Lookup;

public class ChoosePreConfigNePanel extends AbstractDualTreeMultiChoosePanel<DefaultMutableTreeNode>
{
		public TreeModel createTreeModel()
		{
				// Passes no preselected ids and false for isNMIncluded, so the node with id 0 is
				// filtered out.
				JTree sourceTree = getSelectableSodnTree(null, false);
				return sourceTree.getModel();
		}
		
		protected Integer getMaxLeafCount()
		{
				return 1;
		}
		
		private static JTree getSelectableSodnTree(final long[] selectedNeIds, final boolean isNMIncluded)
		{
				INodeFilter nodeFilter = new INodeFilter()
				{
						public boolean filterNode(DefaultDualTreeNode node)
						{
								// Only the low 32 bits of the node id are used, both for the type
								// lookup and for the id-0 check.
								int id = MiscUtils.getLowIntFromLong(node.getId());
								// Nodes of other types skip the type check and are kept unless
								// their id is 0.
								if (node.getNodeType() == NodeType.NET)
								{
										if (isAcceptNe(id) == false)
										{
												return false;
										}
								}
								
								if ((isNMIncluded == false) && (id == 0))
								{
										return false;
								}
								
								return true;
						}
				};
				return TreeHelper.getSelectableTree(selectedNeIds, nodeFilter, false);
		}
		
		/**
		 * 只接受指定网元类型的网元。
		 */
		private static boolean isAcceptNe(int neId)
		{
				IPropertyBeanManager propertyBeanManager = Lookup.getDefault().lookup(
						IPropertyBeanManager.class);
				// An id that is missing from the map is rejected; the map is read a second time to
				// get the type.
				if (propertyBeanManager.getNeMap().get(neId) != null)
				{
						int neType = propertyBeanManager.getNeMap().get(neId).getNeType();
						if ((neType == 113) || (neType == 99) || (neType == 103)||(neType == 244)||(neType == 253) || (neType == 500)||(neType == 502)||(neType == 501)
								||(neType == 503)||(neType == 504)||(neType == 505))
						{
								return true;
						}
				}
				
				return false;
		}
		
		public String getDialogTitle()
		{
				return CommonBundle.getString("ne");
		}
		
		@Override
		public void setSelectIdArr(int[] objId)
		{
				super.setSelectIdArr(objId);
				StringBuilder sb = new StringBuilder();
				// Ids with no tree node and nodes that are not NET are skipped, so the text can
				// end up empty; each kept name is followed by "; ", including the last one.
				for (int id : neIdArr)
				{
						ConfigTreeNode node = CoreUtils.getIConfigTreeManager().find(id);
						if (node == null)
						{
								continue;
						}
						else
						{
								if (node.getType() == NodeType.NET)
								{
										sb.append(node.toString());
										sb.append("; ");
								}
						}
				}
				nameField.setText(sb.toString());
		}

		@Override
		public TreeModel getSelectTreeModel(int[] selectIdArr)
		{
			// The selected side is built directly from the given ids, without the source tree's
			// filter.
			return TreeHelper.getNeTreeByIds(selectIdArr).getModel();
		}
}
