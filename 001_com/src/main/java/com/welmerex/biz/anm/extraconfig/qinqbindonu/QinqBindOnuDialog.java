/*
 * Builds a checkbox tree for choosing parts of one network element's configuration hierarchy.
 * createSelectTree copies the element's configuration tree into dual-tree nodes through
 * addFiltedObjectTreeNode, which keeps only boards whose type is in the given list and drops
 * everything beneath a rejected board. clearRedundanceNode then removes every node whose subtree
 * holds no node of the requested type, using hasNodeTypeChild as the test. The tree manager is
 * released only after the whole copy is done, because the recursive copy looks up each child
 * through it.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.biz.core.swing.FHCheckBoxTree;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;

public class QinqBindOnuDialog {

	/**
	 * A null or empty boardTypes keeps every board; the returned tree shows the copied nodes under
	 * a hidden synthetic root.
	 */
	public static FHCheckBoxTree createSelectTree(int neId, NodeType nodeType,
			final List<Integer> boardTypes, BusinessBean business) {
		DefaultDualTreeNode root = new DefaultDualTreeNode("Root");
		IObjectTreeManager neTreeManager = ConfigTreeUtil
				.createNeTreeManager();
		// This is the element's top configuration node, from which the recursive copy starts.
		ConfigTreeNode configTreeNode = neTreeManager.findNeTree(neId);
		addFiltedObjectTreeNode(root, configTreeNode, boardTypes, nodeType,
				neTreeManager);
		// Must come after addFiltedObjectTreeNode returns, since each recursive step calls
		// neTreeManager.find for its children.
		neTreeManager.onFree();
		// 清除多余节点
		clearRedundanceNode(root, nodeType);

		// The JTree is built only to get a tree model for the checkbox tree.
		JTree tree = new JTree(root);
		FHCheckBoxTree checkBoxTree = new FHCheckBoxTree(tree.getModel());
		initialTree(checkBoxTree);
		return checkBoxTree;
	}

	private static void initialTree(JTree tree) {
		MiscUtils.setTreeHeight(tree);
		tree.setShowsRootHandles(true);
		// The root is the synthetic "Root" node, so only the copied nodes are shown.
		tree.setRootVisible(false);
		tree.setCellRenderer(new DualTreeRendder());
	}

	/**
	 * 加入过滤的ObjectTree节点
	 * 
	 * @param parentNode
	 *            父节点
	 * @param configNode
	 *            配置树节点
	 * @param colTypes
	 *            colTypes != null && colTypes.size() > 0时，只加入类型在其中的盘节点
	 * @param nType
	 *            节点类型
	 * @param neTreeManager
	 *            网元树管理器
	 */
	private static void addFiltedObjectTreeNode(DefaultDualTreeNode parentNode,
			ConfigTreeNode configNode, Collection<Integer> colTypes,
			NodeType nType, IObjectTreeManager neTreeManager) {
		// Stays null for node types not handled below and for rejected boards; a null node means
		// neither it nor any of its descendants is added.
		DefaultDualTreeNode currentNode = null;
		// 先创建节点
		NodeType nodeType = configNode.getType();
		ConfigBean configBean = null;
		// The type detail is read before dispatching on the node type, so every node must carry a
		// configuration bean.
		int typeId = configNode.getConfigBean().getTypeDetail();
		if (nodeType == NodeType.NET) {
			currentNode = new NENode(configNode.getUniId(), configNode
					.toString());
		} else if (nodeType == NodeType.SHELF) {
			currentNode = new ShelfNode(configNode.getUniId(), configNode
					.toString());
		} else if (nodeType == NodeType.BOARD) {
			configBean = configNode.getConfigBean();
			// A board node whose bean is not a BoardConfigBean also gets no node, so its whole
			// subtree is skipped.
			if (configBean instanceof BoardConfigBean) {
				int boardNo = ((BoardConfigBean) configBean).getBoardNo();
				// Example: with colTypes {5}, a board of type 7 fails both tests, so its ports and
				// ONTs are never visited.
				if (colTypes == null || colTypes.isEmpty()) {
					currentNode = new BoardNode(configNode.getUniId(),
							configNode.toString());
					((BoardNode) currentNode).setTypeId(typeId);
					((BoardNode) currentNode).setNo(boardNo);
				} else if (colTypes.contains(typeId)) {
					currentNode = new BoardNode(configNode.getUniId(),
							configNode.toString());
					((BoardNode) currentNode).setTypeId(typeId);
					((BoardNode) currentNode).setNo(boardNo);
				}
			}
		} else if (nodeType == NodeType.PORT) {
			// Ports and ONTs are never filtered by type; their number is set only when the bean is
			// the matching subclass.
			currentNode = new PortNode(configNode.getUniId(), configNode
					.toString());
			((PortNode) currentNode).setTypeId(typeId);
			configBean = configNode.getConfigBean();
			if (configBean instanceof PortConfigBean) {
				((PortNode) currentNode).setNo(((PortConfigBean) configBean)
						.getNo());
			}
		} else if (nodeType == NodeType.ONT) {
			currentNode = new OntNode(configNode.getUniId(), configNode
					.toString());
			((OntNode) currentNode).setType(typeId);
			configBean = configNode.getConfigBean();
			if (configBean instanceof OntConfigBean) {
				((OntNode) currentNode)
						.setNo(((OntConfigBean) configBean).getNo());
			}
		}

		// 添加要显示的节点
		if (currentNode != null) {

			// 设置类型
			currentNode.setType(configNode.getConfigBean().getTypeDetail());
			// Attached before recursing so that children are added under this node.
			parentNode.add(currentNode);

			// 再添加此子节点
			for (int i = 0; i < configNode.getChildCount(); i++) {
				// The children are beans, so each is resolved to its tree node by unique id
				// through the manager.
				configBean = configNode.getChildAt(i);
				ConfigTreeNode childConfigNode = neTreeManager
						.find(configBean.getUniId());
				addFiltedObjectTreeNode(currentNode, childConfigNode, colTypes,
						nType, neTreeManager);
			}
		}
	}

	/**
	 * 删除不包含指定类型节点的分支
	 * 
	 * @param root
	 * @param nodeType
	 */
	private static void clearRedundanceNode(DefaultDualTreeNode root,
			NodeType nodeType) {
		// 为了避免遍历的时候父节点删除子节点环境，单独统一遍历后统一删除多余节点
		List<DefaultDualTreeNode> clearNodes = new ArrayList();
		// The breadth-first enumeration yields the root itself and every descendant, and each one
		// is tested against its own subtree. Example: with nodeType ONT, a shelf whose boards hold
		// only ports is queued together with those boards and ports.
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en.nextElement();
			if (node != null) {
				if (!hasNodeTypeChild(node, nodeType, null)) {
					clearNodes.add(node);
				}
			}
		}
		for (DefaultDualTreeNode clearNode : clearNodes) {
			clearNode.removeFromParent();
		}
	}

	/**
	 * 当前业务是否由该类型的子节点
	 * 
	 * @param node
	 * @param nodeType
	 * @param colTypes
	 */
	private static boolean hasNodeTypeChild(DefaultDualTreeNode node,
			NodeType nodeType, Collection<Integer> colTypes) {
		// The enumeration starts with the node itself, so a node of the requested type counts as
		// having such a child.
		Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode childNode = en.nextElement();
			if (childNode.getNodeType() == nodeType) {
				// Only applies when colTypes is given; clearRedundanceNode passes null, so there
				// any node of the right type counts.
				if (colTypes != null && !colTypes.contains(childNode.getType())) {
					continue;
				}
				return true;
			}
		}
		return false;
	}
}
