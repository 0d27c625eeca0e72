/*
 * Shows the shelves, boards, PON ports and ONUs of one network element in a check-box tree, and
 * converts between checked nodes and a map of board id to port number to ONU ids.
 * createCenterPanel builds the tree: the element's config tree is walked recursively, each node is
 * passed through a TreeFilter, nodes whose map entries match are remembered as initial checks, and
 * branches holding no ONU are pruned. getSelectedObjects reads the checked paths back into the
 * same map shape. An empty outer map stands for the whole element, an empty inner map for a whole
 * board, and an empty set for a whole port.
 */
package com.welmerex.biz.anm.onu.svlan;

import com.welmerex.biz.core.swing.FHCheckBoxTree;
import com.welmerex.biz.core.swing.SimpleConfirmDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

public class OnuSelectionDialog extends SimpleConfirmDialog {
	private ResourceBundle resource = ResourceManager.getBundle(OnuSelectionDialog.class);
	private CheckBoxTree selectionTree;
	protected NEBean neBean;
	/**
	 * Board uid to PON port number to ONU uids; null disables pre-checking entirely.
	 */
	protected Map<Integer, Map<Integer, Set<Integer>>> initialSelectedObjects;
	/**
	 * Filled during the recursive walk and applied to the check model only after the whole tree is
	 * built.
	 */
	protected List<TreePath> initialCheckedPaths;
	
	/**
	 * Created lazily in createSelectionTree when nothing was set through setFilter.
	 */
	private TreeFilter filter;
	

	/**
	 * Only stores the inputs; the tree and filter are not built here.
	 */
	public OnuSelectionDialog(Window window, NEBean ne, 
			Map<Integer, Map<Integer, Set<Integer>>> selectedObjects) {
		super(window);
		this.neBean = ne;
		setTitle(resource.getString("selectObjectTitle"));
		setPreferredSize(new Dimension(370, 500));
		setMinimumSize(new Dimension(300, 400));
		initialSelectedObjects = selectedObjects;		
	}	
	
	protected JPanel createCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.selectionTree = createSelectionTree();
		// Needs selectionTree already assigned, since expandTree reads its model.
		expandTree();

		JScrollPane scrollPane = JScrollPaneFactory
				.createScrollPane(selectionTree);
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}

	protected void onConfirmClicked() {
		this.setVisible(false);
	}
	
	protected void onCancelClicked() {
		this.setVisible(false);
	}
	
	private CheckBoxTree createSelectionTree() {
		DefaultDualTreeNode root = new DefaultDualTreeNode("Root");		
		IObjectTreeManager neTreeManager = ConfigTreeUtil.createNeTreeManager();
		ConfigTreeNode configTreeNode = neTreeManager.findNeTree(neBean.getObjId());
		
		initialCheckedPaths = Lists.newArrayList();
		// A filter given to setFilter before this point is kept; otherwise a default one is made,
		// which queries VOLT info once.
		if (this.filter == null) {
			this.filter = new TreeFilter();
		}
		addFiltedObjectTreeNode(root, configTreeNode, neTreeManager, filter);
		// The manager is released only after the walk, because the recursion resolves every child
		// through it.
		neTreeManager.onFree();
		
		// Runs after filtering, so ports, boards and shelves left without any ONU are dropped too.
		clearRedundanceNode(root, NodeType.ONT);
		
		FHCheckBoxTree checkBoxTree = new FHCheckBoxTree(new DefaultTreeModel(root));
		MiscUtils.setTreeHeight(checkBoxTree);
		checkBoxTree.setShowsRootHandles(true);
		checkBoxTree.setRootVisible(false);
		checkBoxTree.setCellRenderer(new DualTreeRendder());
		
		// Confirm is enabled only while at least one node is checked, and it is re-evaluated on
		// every change to the check model.
		checkBoxTree.getCheckBoxTreeSelectionModel().addSelectionPaths(initialCheckedPaths.toArray(new TreePath[0]));
		checkBoxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateButtons();
			}
		});
		
		return checkBoxTree;
	}

	/**
	 * The walk starts from a single element, so the root's first child is that element; expanding
	 * each shelf makes its boards visible.
	 */
	private void expandTree() {
		TreeNode root = (TreeNode) selectionTree.getModel().getRoot();
		if (root.getChildCount() < 1) {
			return;
		}
		TreeNode neNode = root.getChildAt(0);
		int shelfCount = neNode.getChildCount();
		for (int i = 0; i < shelfCount; i++) {
			TreeNode shelfNode = neNode.getChildAt(i);
			selectionTree.expandPath(TreeUtil.getPath(shelfNode));
		}
	}
	
	@Override
	public void updateComponents() {
		super.updateComponents();
		updateButtons();
	}
	
	private void updateButtons() {
		// Guards against calls made before the button exists or before createCenterPanel has
		// assigned the tree.
		if (confirmButton != null && selectionTree != null) {
			confirmButton.setEnabled(selectionTree.getCheckBoxTreeSelectionModel().getSelectionCount() > 0);
		}
	}
	
	/**
	 * Depth-first copy of one config node and its subtree into display nodes. Nodes of other
	 * types, or whose config bean is not of the expected class, leave treeNode null, so their
	 * whole subtree is skipped.
	 */
	private void addFiltedObjectTreeNode(DefaultDualTreeNode parentNode, ConfigTreeNode 
			configNode, IObjectTreeManager neTreeManager, TreeFilter filter) {

		NodeType nodeType = configNode.getType();
		Object treeNode = null;
		int typeId = configNode.getConfigBean().getTypeDetail();
		if (nodeType == NodeType.NET) {
			treeNode = new NENode(configNode.getUniId(), configNode
					.toString());
		} else if (nodeType == NodeType.SHELF) {
			treeNode = new ShelfNode(configNode.getUniId(), configNode
					.toString());
		} else if (nodeType == NodeType.BOARD) {
			ConfigBean configBean = configNode.getConfigBean();
			if (configBean instanceof BoardConfigBean) {
				treeNode = new BoardNode(configNode.getUniId(), configNode
						.toString());
				((BoardNode) treeNode).setTypeId(typeId);
				((BoardNode) treeNode).setNo(((BoardConfigBean) configBean)
						.getBoardNo());
			}
		} else if (nodeType == NodeType.PORT) {
			ConfigBean configBean = configNode.getConfigBean();
			if (configBean instanceof PortConfigBean) {
				treeNode = new PortNode(configNode.getUniId(), configNode
						.toString());
				((PortNode) treeNode).setTypeId(typeId);
				((PortNode) treeNode).setNo(((PortConfigBean) configBean)
						.getNo());
			}
		} else if (nodeType == NodeType.ONT) {
			ConfigBean configBean = configNode.getConfigBean();
			if (configBean instanceof OntConfigBean) {
				treeNode = new OntNode(configNode.getUniId(), configNode
						.toString());
				((OntNode) treeNode).setType(typeId);
				((OntNode) treeNode).setNo(((OntConfigBean) configBean).getNo());
			}
		}

		if (treeNode != null) {
			((DefaultDualTreeNode) treeNode).setType(configNode.getConfigBean()
					.getTypeDetail());
			// The node is attached before the filter runs, so the filter sees a node already
			// linked under its parent; a filtered node is detached again and its children are
			// never visited.
			parentNode.add((MutableTreeNode) treeNode);
			if (filter != null && filter.shouldFilter((DefaultDualTreeNode) treeNode)) {
				parentNode.remove((MutableTreeNode) treeNode);
				return;
			}
						
			// Example: with {3:{}} board uid 3 is checked. With {3:{1:{}}} port 1 of board 3 is
			// checked. With {3:{1:{7}}} only the ONU with uid 7 under that port is checked. An
			// empty outer map checks the element node itself.
			if (this.initialSelectedObjects != null && initialCheckedPaths != null) {
				if (treeNode instanceof NENode) {
					if (initialSelectedObjects.isEmpty()) {
						initialCheckedPaths.add(new TreePath(((DefaultDualTreeNode) treeNode).getPath()));
					}
				} else if (treeNode instanceof BoardNode) {
					BoardNode boardNode = (BoardNode)treeNode;
					int boardId = (int)boardNode.getUid();
					Map<Integer, Set<Integer>> portToOnuMap  = initialSelectedObjects.get(boardId);
					if (portToOnuMap != null && portToOnuMap.isEmpty()) {
						initialCheckedPaths.add(new TreePath(((DefaultDualTreeNode) treeNode).getPath()));
					}
				} else if (treeNode instanceof PortNode) {					
					PortNode ponNode = (PortNode)treeNode;
					// Assumes a port sits directly under a board node; any other parent would fail
					// the cast.
					int boardId = (int)((BoardNode) ponNode.getParent()).getUid();
					int ponNo = ponNode.getNo();
					Map<Integer, Set<Integer>> portToOnuMap  = initialSelectedObjects.get(boardId);
					if (portToOnuMap != null) {
						Set<Integer> onuIds = portToOnuMap.get(ponNo);
						if (onuIds != null && onuIds.isEmpty()) {
							initialCheckedPaths.add(new TreePath(((DefaultDualTreeNode) treeNode).getPath()));
						}						
					}
				} else if (treeNode instanceof OntNode) {					
					OntNode onuNode = (OntNode)treeNode;
					// The ONU's grandparent is cast to a board and its parent to a port, matching
					// the board, port, ONU nesting.
					int boardId = (int) ((BoardNode) onuNode.getParent().getParent()).getUid();
					int ponNo = ((PortNode) onuNode.getParent()).getNo();
					Map<Integer, Set<Integer>> portToOnuMap  = initialSelectedObjects.get(boardId);
					if (portToOnuMap != null) {
						Set<Integer> onuIds = portToOnuMap.get(ponNo);
						if (onuIds != null && onuIds.contains((int)onuNode.getUid())) {
							initialCheckedPaths.add(new TreePath(((DefaultDualTreeNode) treeNode).getPath()));
						}
					}					
				}				
			}				

			// Children are listed as beans, and each is resolved to its tree node by unique id
			// before recursing.
			for (int i = 0; i < configNode.getChildCount(); i++) {
				ConfigBean configBean = configNode.getChildAt(i);
				ConfigTreeNode childConfigNode = neTreeManager
						.find(configBean.getUniId());
				addFiltedObjectTreeNode((DefaultDualTreeNode) treeNode, childConfigNode,
						neTreeManager, filter);
			}
		}
	}
	
	/**
	 * Removes every node whose subtree, the node included, has no node of the given type. Nodes
	 * are collected first and removed afterwards, so the breadth-first enumeration is not altered
	 * while it runs.
	 */
	protected void clearRedundanceNode(DefaultDualTreeNode root, NodeType nodeType) {
		List<DefaultDualTreeNode> clearNodes = new ArrayList<DefaultDualTreeNode>();
		for (Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration(); en.hasMoreElements();) {
			DefaultDualTreeNode node = en.nextElement();
			if (node != null) {
				if (!hasNodeTypeChild(node, nodeType)) {
					clearNodes.add(node);
				}
			}
		}
		
		for(DefaultDualTreeNode clearNode : clearNodes) {
			clearNode.removeFromParent();
		}
	}
	
	/**
	 * breadthFirstEnumeration starts with the node itself, so a node of the given type counts as
	 * having one.
	 */
	protected boolean hasNodeTypeChild(DefaultDualTreeNode node, NodeType nodeType) {
		for (Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration(); en.hasMoreElements();) {
			DefaultDualTreeNode childNode = en.nextElement();
			if (childNode.getNodeType() == nodeType) {
				return true;
			}
		}
		
		return false; 
	}
	
	/**
	 * Returns null when the tree has not been built or the model reports no selection paths. A
	 * checked root or element node returns the map as built so far, which is empty, meaning
	 * everything, when that path is the first one read.
	 */
	public Map<Integer, Map<Integer, Set<Integer>>> getSelectedObjects() {
		if (selectionTree == null) {
			return null;
		}
		
		TreePath[] paths = this.selectionTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		if (paths == null) {
			return null;
		}

		Map<Integer, Map<Integer, Set<Integer>>> boardToPortMap = Maps
				.newHashMap();
		
		for (TreePath treePath : paths) {
			TreeNode node = (TreeNode)treePath.getLastPathComponent();
			
			if (node == selectionTree.getModel().getRoot()) {
				return boardToPortMap;
			}			
			
			if (node instanceof NENode) {
				return boardToPortMap;
			} else if (node instanceof ShelfNode) {
				// A checked shelf becomes an empty port map for each of its children, each of
				// which is cast to a board.
				for(Enumeration enumeration = node.children(); enumeration.hasMoreElements(); ) {
					BoardNode boardNode = (BoardNode) enumeration.nextElement();
					Map<Integer, Set<Integer>> portToOnuMap = Maps.newHashMap();
					boardToPortMap.put((int)boardNode.getUid(), portToOnuMap);
				}
			} else if (node instanceof BoardNode) {
				BoardNode boardNode = (BoardNode)node;
				Map<Integer, Set<Integer>> portToOnuMap = Maps.newHashMap();
				// put replaces any port map already stored for this board by an earlier path.
				boardToPortMap.put((int)boardNode.getUid(), portToOnuMap);
			} else if (node instanceof PortNode) {
				PortNode portNode = (PortNode)node;
				int boardId = (int) ((BoardNode) portNode.getParent()).getUid();
				int portNo = portNode.getNo();
				Map<Integer, Set<Integer>> portToOnuMap = boardToPortMap.get(boardId);
				if (portToOnuMap == null) {
					portToOnuMap = Maps.newHashMap();
					boardToPortMap.put(boardId, portToOnuMap);
				}
				
				// Replaces any ONU set gathered earlier for this port with an empty one, which
				// means the whole port.
				Set<Integer> onuIds = Sets.newLinkedHashSet();
				portToOnuMap.put(portNo, onuIds);
			} else if (node instanceof OntNode) {
				// ONU paths add to existing entries instead of replacing them, creating the board
				// and port levels only when missing.
				OntNode onuNode = (OntNode)node;
				int boardId = (int) ((BoardNode) node.getParent().getParent()).getUid();
				int portNo = ((PortNode) node.getParent()).getNo();
				int onuId = (int)onuNode.getUid();

				Map<Integer, Set<Integer>> portToOnuMap = boardToPortMap.get(boardId);
				if (portToOnuMap == null) {
					portToOnuMap = Maps.newHashMap();
					boardToPortMap.put(boardId, portToOnuMap);
				}
				Set<Integer> onuIds = portToOnuMap.get(portNo);
				if (onuIds == null) {
					// Insertion order keeps ONU ids in the order their paths were read.
					onuIds = Sets.newLinkedHashSet();
					portToOnuMap.put(portNo, onuIds);
				}
				onuIds.add(onuId);
			}
		}
		return boardToPortMap;
	}

	/**
	 * Reads the outer dialog's neBean, so it must be built after the constructor has set it; the
	 * VOLT info bean is fetched once here and reused for every node.
	 */
	protected class TreeFilter {

		private IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
		private VOLTInfoBean voltBean;
		
		public TreeFilter() {
			if (neBean != null && voltHelper.isSupportVolt(neBean.getNeType())) {
				voltBean = voltHelper.getCurrentVOLTInfo(neBean);
			}
		}
		
		protected boolean shouldFilter(DefaultDualTreeNode node){
			// Without VOLT support for the element's type, no node is filtered.
			if (neBean != null && voltHelper.isSupportVolt(neBean.getNeType())) {
				return voltHelper.shouldFilterTreeNode(neBean, voltBean, node);
			}
			return false;
		}
	}

	public TreeFilter getFilter() {
		return filter;
	}

	/**
	 * Has an effect only before createSelectionTree runs, since the filter is used only while the
	 * tree is built.
	 */
	public void setFilter(TreeFilter filter) {
		this.filter = filter;
	}
}
