/*
 * Builds Swing trees of network elements for global templates, keeping only element nodes that
 * pass a type or id filter and the logic-field nodes that group them. Each create method gives
 * TreeHelper a node filter, then prunes logic fields left without elements and refreshes the tree.
 * getTree caches the pruned model per element type in treeMap and wraps it in a read-only checkbox
 * tree with the given ids checked. destory empties that cache.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.select.TreeHelper;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.tree.SimpleTreeRender;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.CheckBoxTreeCellRenderer;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.openide.util.Lookup;

public class GlobalNeTreeProxy {

	/**
	 * Created eagerly when the class loads, so getInstance only returns this one object.
	 */
	private static GlobalNeTreeProxy instance = new GlobalNeTreeProxy();

	// 存放不同的网元类型的树
	private Map<Integer, TreeModel> treeMap = new HashMap<Integer, TreeModel>();
	/**
	 * Looked up once, when the singleton is built.
	 */
	private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	/** 获取单例 */
	public synchronized static GlobalNeTreeProxy getInstance() {
		return instance;
	}

	/**
	 * Returns true when the node is an empty logic field or holds only such branches, and removes
	 * those branches along the way. Example: field A holding only leaf field B; B returns true and
	 * is removed, A is then all-empty and not root, so A removes itself and returns true.
	 */
	private boolean updateEmptyLogicField(DefaultDualTreeNode parentNode) {
		if (parentNode.isLeaf() && parentNode.getNodeType() == NodeType.LOGICFIELD) {
			return true;
		} else if (parentNode.getChildCount() > 0) {
			boolean isAllEmpty = true;
			for (int i = 0; i < parentNode.getChildCount(); i++) {
				DefaultDualTreeNode childNode = (DefaultDualTreeNode) parentNode.getChildAt(i);
				if (updateEmptyLogicField(childNode)) {
					childNode.removeFromParent();
					// Removing a child shifts later children down one index, so the index steps
					// back to visit the child now in this slot.
					i--;
				} else {
					isAllEmpty = false;
				}
			}
			// The root is kept even when every branch under it was pruned.
			if (isAllEmpty && !parentNode.isRoot()) {
				parentNode.removeFromParent();
			}
			return isAllEmpty;
		} else {
			// A leaf that is not a logic field, such as an element node, counts as content and is
			// kept.
			return false;
		}
	}

	/**
	 * Same as the two-argument form with no element types excluded.
	 */
	public JTree createTree(final int neType1) {
		return createTree(neType1, new ArrayList<Integer>());
	}

	/**
	 * 返回指定网元类型的普通树
	 * 
	 * @param neType1
	 *            网元类型
	 */
	public JTree createTree(final int neType1, final List<Integer> excludeNETypes) {
		JTree tree = TreeHelper.getSelectableTree(new long[0], new INodeFilter() {
			public boolean filterNode(DefaultDualTreeNode node) {
				// Element nodes pass on an exact type match; logic fields pass so the tree keeps
				// its grouping, and all other nodes are dropped.
				if (node.getNodeType() == NodeType.NET) {
					int neType = CmTreeHelper.getNeTypeByNeId((int) node.getId());
					if (neType == neType1) {
						return true;
					}
					// Type 113 also accepts any element that NeObjectUtil reports as AN5516
					// series, unless its type is in excludeNETypes.
					if (neType1 == 113) {
						if (NeObjectUtil.isAN5516Series(neType) && !excludeNETypes.contains(neType)) {
							return true;
						}
					}
				} 
				if(node.getNodeType() == NodeType.LOGICFIELD){
					return true;
				}

				return false;
			}
		}, true);
		// Pruning runs after filtering, because filtering alone leaves logic fields whose elements
		// were all dropped.
		GlobalNeTreeProxy.this.updateEmptyLogicField((DefaultDualTreeNode) tree.getModel().getRoot());
		tree.updateUI();
		return tree;
	}

	/**
	 * A null array contains nothing, so the method returns false.
	 */
	private boolean contains(int[] ids, int neId) {
		if (ids != null) {
			for (int id : ids) {
				if (id == neId) {
					return true;
				}
			}
		}
		return false;
	}

	public JTree createIncludeIdsTree(final int neType1, final int[] includeNeIds) {
		JTree tree = TreeHelper.getSelectableTree(new long[0], new INodeFilter() {
			public boolean filterNode(DefaultDualTreeNode node) {
				if (node.getNodeType() == NodeType.NET) {
					int neType = CmTreeHelper.getNeTypeByNeId((int) node.getId());
					// A matching or both-AN5516 element is kept only if its id is listed; with
					// includeNeIds null no element passes.
					if (neType == neType1 || (NeObjectUtil.isAN5516Series(neType) && NeObjectUtil.isAN5516Series(neType1))) {
						if (contains(includeNeIds, (int) node.getId())) {
							return true;
						} else {
							return false;
						}
					}
				} 
				if(node.getNodeType() == NodeType.LOGICFIELD){
					return true;
				}

				return false;
			}
		}, true);
		GlobalNeTreeProxy.this.updateEmptyLogicField((DefaultDualTreeNode) tree.getModel().getRoot());
		tree.updateUI();
		System.out.println(((DefaultDualTreeNode) tree.getModel().getRoot()).getChildCount());
		return tree;
	}

	private boolean isAN5516Series(int netType) {
		return netType == 113 || netType == 220 || netType == 119
				|| netType == 253 || netType == 503 || netType == 504
				|| netType == 500 || netType == 502 || netType == 501
				|| netType == 505;
	}

	/**
	 * 返回指定网元类型的树，排除指定的网元
	 * 
	 * @param neType1
	 *            网元类型
	 */
	public JTree createExcludeIdsTree(final int neType1, final List<Integer> excludeNETypes, final int[] excludeNeIds) {
		JTree tree = TreeHelper.getSelectableTree(new long[0], new INodeFilter() {
			public boolean filterNode(DefaultDualTreeNode node) {
				if (node.getNodeType() == NodeType.NET) {
					int neType = CmTreeHelper.getNeTypeByNeId((int) node.getId());
					// For types 113 and 253 the match is any non-excluded AN5516-series type,
					// minus the ids in excludeNeIds.
					if (neType1 == 113 || neType1 == 253) {
						// 允许的网元类型不包括excludeNETypes中的类型就返回true
						if (NeObjectUtil.isAN5516Series(neType) && !excludeNETypes.contains(neType)) {
							if (contains(excludeNeIds, (int) node.getId())) {
								return false;
							} else {
								return true;
							}
						} else {
							return false;
						}
					} else {
						if (neType == neType1) {
							if (contains(excludeNeIds, (int) node.getId())) {
								return false;
							} else {
								return true;
							}
						}
						if (neType1 == 253) {
							if (NeObjectUtil.isAN6000Series(neType) && !excludeNETypes.contains(neType)) {
								if (contains(excludeNeIds, (int) node.getId())) {
									return false;
								} else {
									return true;
								}
							}
						}
					}
				} 
				if(node.getNodeType() == NodeType.LOGICFIELD){
					return true;
				}

				return false;
			}
		}, true);
		GlobalNeTreeProxy.this.updateEmptyLogicField((DefaultDualTreeNode) tree.getModel().getRoot());
		tree.updateUI();
		return tree;
	}

	/**
	 * 获取树的一个实例
	 * 
	 * @param neType
	 *            网元类型
	 * @param selectedNeIds
	 *            选中的网元id
	 */
	public JTree getTree(int neType, List<Integer> excludeNETypes, long[] selectedNeIds) {
		// The tree is rebuilt on every call and replaces any cached model for this type; passing
		// null excludes no element ids.
		treeMap.put(neType, createExcludeIdsTree(neType, excludeNETypes, null).getModel());
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeMap.get(neType).getRoot();
		// The root's label becomes the localized "accessibleNE" message.
		node.setUserObject(ResourceManager.getMessage(GlobalNeTreeProxy.class, "accessibleNE"));
		CheckBoxTree tree = new CheckBoxTree(treeMap.get(neType));
		tree.setCellRenderer(new CheckBoxTreeCellRenderer(new SimpleTreeRender(null)));
		// Checkboxes are disabled, so the user can see the checked elements but not change them.
		tree.setAllCheckBoxEnabled(false);
		TreeHelper.setStatus(tree, selectedNeIds, true);
		return tree;
	}

	/**
	 * Only the cached models are dropped; trees already returned keep their own models.
	 */
	public void destory() {
		treeMap.clear();
	}
}
