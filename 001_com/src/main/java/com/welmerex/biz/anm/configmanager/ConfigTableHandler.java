/*
 * Mirrors nodes picked from a configuration tree into a Swing tree table with object, support,
 * command and status columns, and tracks a configuration operation run against them. addItems
 * copies selected tree paths, creating missing ancestors, into the table model and into the id
 * cache mapNode; deleteItems takes them out again. createSelectObjectMap turns the table selection
 * into a per-NE map of CfgObjectBean and marks the chosen nodes PREPARE; updateExcuteStatus and
 * updateObjectExcuteStatus later fold result codes back into node and command statuses and roll
 * them up to the NET node. Config child nodes of type RESERVE1 are inserted lazily, on first
 * expansion of a BOARD or ONT or once its supported commands arrive. getTable must run before most
 * other methods, since they read the table field it builds.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.biz.anm.configmanager.action.Actions;
import com.welmerex.biz.anm.configmanager.action.ConfigAction;
import com.welmerex.biz.anm.configmanager.component.CommandCellRenderer;
import com.welmerex.biz.anm.configmanager.component.ConfigTableRenderer;
import com.welmerex.biz.anm.configmanager.component.StatusCellRenderer;
import com.welmerex.biz.anm.configmanager.component.SupportCellRenderer;
import com.welmerex.component.table.DefaultTreeTableModel;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.table.TreeTableNode;
import com.welmerex.interfaces.anm.configmanager.CfgDetailBean;
import com.welmerex.interfaces.anm.configmanager.CfgErrorCode;
import com.welmerex.interfaces.anm.configmanager.CfgErrorInfor;
import com.welmerex.interfaces.anm.configmanager.CfgObjectBean;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.anm.configmanager.CfgSupportType;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.cfgsync.CfgSyncErrCode;

public class ConfigTableHandler {
	private Logger logger = Logger.getLogger(ConfigTableHandler.class);
	/**
	 * Supplies the four column headers through the keys object, support, command and status.
	 */
	private ResourceBundle resource = NbBundle.getBundle(ConfigTableHandler.class);
	/**
	 * Built lazily by getTable and null until then; getRootNode, getDataModel, refreshTable and
	 * the status updates all dereference it.
	 */
	private TreeTable table;
	/**
	 * Looked up once through the global Lookup; only canLoadConfig and getNeConfigData are used
	 * from it.
	 */
	private ICfgMgrStaticDataProvider dataProvider;
	/**
	 * Cache from node id to table node, filled by addCacheNode and createConfigNode and emptied by
	 * removeCacheNode. Config node ids come from Common.createConfigNodeId(objId, cmdId) and share
	 * this map with object ids; every getNode overload checks it before walking the tree.
	 */
	private Map<Long, CfgObjectNode> mapNode = new HashMap<Long, CfgObjectNode>();
	
	public ConfigTableHandler() {
		dataProvider = Lookup.getDefault().lookup(ICfgMgrStaticDataProvider.class);
	}
	
	public void initObjectData() {
	}
	
	public void destroyObjectData() {

	}
	
	/**
	 * The transfer handler goes on the scroll pane, not on the table; the matte border draws only
	 * the left and bottom edges (top 0, left 1, bottom 1, right 0).
	 */
	public JScrollPane createTablePane(TransferHandler handler) {
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setTransferHandler(handler);
		scrollPane.setViewportView(getTable());
		scrollPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Color.GRAY));
		return scrollPane;
	}
	
	/**
	 * Column order 0..3 here must match the four-slot data arrays built in createTableNode and
	 * createConfigNode, where slot 0 holds the node name.
	 */
	public TreeTable getTable() {
		if (table == null) {
			// The table root is local to the table and not copied from the tree, which is why the
			// path walks below start at component 1 to skip the tree's own root.
			CfgObjectNode rootNode = new CfgObjectNode("tableRoot");
			DefaultTreeTableModel model = new DefaultTreeTableModel(rootNode);
			List<String> columns = new ArrayList<String>();
			columns.add(resource.getString("object"));
			columns.add(resource.getString("support"));
			columns.add(resource.getString("command"));
			columns.add(resource.getString("status"));
			model.addColumns(columns);
			ConfigTableRenderer renderer = new ConfigTableRenderer(model);
			table = new TreeTable(renderer, model);
			TableColumnModel columnModel = table.getColumnModel();
			// Setting max, min and preferred width to 0 hides the support column while keeping it
			// in the model with its renderer.
			TableColumn supportColumn = columnModel.getColumn(1);
			//隐藏支持列
			supportColumn.setMaxWidth(0);
			supportColumn.setMinWidth(0);
			supportColumn.setPreferredWidth(0);
			supportColumn.setCellRenderer(new SupportCellRenderer());
			
			TableColumn commandColumn = columnModel.getColumn(2);
			commandColumn.setPreferredWidth(200);
			commandColumn.setCellRenderer(new CommandCellRenderer());
			TableColumn statusColumn = columnModel.getColumn(3);
			statusColumn.setCellRenderer(new StatusCellRenderer());
			// Sorting stays off because reordering rows would break the tree order of the
			// hierarchy.
			table.setAutoCreateRowSorter(false);
			table.addMouseListener(new PopupMenuListener());
			table.setAutoResizeMode(TreeTable.AUTO_RESIZE_LAST_COLUMN);
			table.setRowHeight(18);
			// The expand listener is what loads config children of a BOARD or ONT on first
			// expansion.
			table.addTreeWillExpandListener(new ExpandListener());
		}
		return table;
	}
	
	/**
	 * Returns null when the model root is not a CfgObjectNode; requires the table to exist, since
	 * getDataModel reads it.
	 */
	public CfgObjectNode getRootNode() {
		TreeTableNode node = this.getDataModel().getRoot();
		if (!(node instanceof CfgObjectNode)) {
			return null;
		}
		return (CfgObjectNode) node;
	}
	
	/**
	 * Per path, the tree's NE subtree is loaded and the table ancestors are found or created at
	 * once on the calling thread, while the copy itself is queued with invokeLater. Because
	 * invokeLater runs tasks in order, the refresh and the default selection queued after the loop
	 * run after every addNode.
	 */
	public void addItems(final ConfigTreeHandler treeHandler, TreePath[] paths) {
		if (paths == null || paths.length == 0) {
			return;
		}
		for (int i = 0; i < paths.length; i++) {
			TreePath path = paths[i];
			// Every path component is cast to CfgObjectNode, so the paths must come from a tree
			// built of those nodes.
			final CfgObjectNode treeNode = (CfgObjectNode) path.getLastPathComponent();
			this.loadNeTree(treeNode, treeHandler);
			// Captured as final so the queued task sees the ancestor resolved now, not one
			// resolved for a later path.
			final CfgObjectNode parentNode = this.getParentNode(path);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addNode(parentNode, treeNode);	
				}			
			});
		}
		this.refreshTable();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Selects the first row only when nothing is selected yet, so an existing user
				// selection is kept.
				if (table.getSelectedRows().length == 0) {
					table.getSelectionModel().setSelectionInterval(0, 0);
				}				
			}
		});
	}
	
	/**
	 * A NET not yet loaded asks the tree handler to load it; a LOGICFIELD recurses into its
	 * children; any other type is left alone, so only NEs reached through a chain of LOGICFIELD
	 * nodes get loaded.
	 */
	private void loadNeTree (CfgObjectNode treeNode, ConfigTreeHandler treeHandler) {
		NodeType nodeType = treeNode.getNodeType();
		if (NodeType.NET.equals(nodeType) && !treeNode.isLoad()) {
			treeHandler.loadNeTree(treeNode);
			logger.debug("加载网元树，nodeId=" + treeNode.getNodeId());
		} else if (NodeType.LOGICFIELD.equals(nodeType)) {
			int count = treeNode.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) treeNode.getChildAt(i);
				this.loadNeTree(child, treeHandler);
			}
		}
	}
	
	/**
	 * Walks path components 1 to count-2, skipping the tree root and the leaf, and matches each
	 * against the table children by node id, creating a bare copy where none exists. Example: for
	 * [root, A, B, C] it ensures table A under the table root and B under A, then returns B; a
	 * two-element path returns the table root. Created ancestors are added with add, not through
	 * the model, and are not put into mapNode.
	 */
	private CfgObjectNode getParentNode(TreePath path) {
		int pathCount = path.getPathCount();
		CfgObjectNode parentNode = this.getRootNode();
		for (int i = 1; i < pathCount - 1; i ++) {
			CfgObjectNode treeNode = (CfgObjectNode) path.getPathComponent(i);
			CfgObjectNode tempNode = null;
			int count = parentNode.getChildCount();
			for (int j = 0; j < count; j ++) {
				CfgObjectNode tableNode = (CfgObjectNode) parentNode.getChildAt(j);
				if (tableNode.getNodeId() == treeNode.getNodeId()) {
					tempNode = tableNode;
					break;
				}
			}
			if (tempNode == null) {
				tempNode = this.createTableNode(treeNode);
				parentNode.add(tempNode);
			}
			parentNode = tempNode;
		}
		return parentNode;
	}
	
	/**
	 * Same walk as getParentNode but creates nothing; as soon as one ancestor is missing,
	 * parentNode becomes null and null is returned, including when only the last ancestor is
	 * missing.
	 */
	private CfgObjectNode getParentNodeWithoutCreate(TreePath path) {
		int pathCount = path.getPathCount();
		CfgObjectNode parentNode = this.getRootNode();
		for (int i = 1; i < pathCount - 1; i ++) {
			CfgObjectNode treeNode = (CfgObjectNode) path.getPathComponent(i);
			CfgObjectNode tempNode = null;
			if (parentNode == null) {
				return null;
			}
			int count = parentNode.getChildCount();
			for (int j = 0; j < count; j ++) {
				CfgObjectNode tableNode = (CfgObjectNode) parentNode.getChildAt(j);
				if (tableNode.getNodeId() == treeNode.getNodeId()) {
					tempNode = tableNode;
					break;
				}
			}
			parentNode = tempNode;
		}
		return parentNode;
	}
	
	/**
	 * If the table parent has no child with this id, the whole tree subtree is copied and added
	 * through the model, then cached. Otherwise the existing table node is kept and the tree
	 * node's children are merged into it recursively, so adding an already shown node only adds
	 * its missing descendants.
	 */
	private void addNode(CfgObjectNode parentTableNode, CfgObjectNode treeNode) {
		long nodeId = treeNode.getNodeId();
		CfgObjectNode node = Common.containChild(parentTableNode, nodeId);
		if (node == null) {
			CfgObjectNode newNode = this.cloneTreeNode(treeNode);
			this.getDataModel().addRow(newNode, parentTableNode);
			this.addCacheNode(newNode);
		} else {
			int count = treeNode.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode childTreeNode = (CfgObjectNode) treeNode.getChildAt(i);
				this.addNode(node, childTreeNode);
			}
		}
	}
	
	/**
	 * Caches the node and, recursively, its subtree. BOARD and ONT copies report isLeaf false even
	 * with no children, which only means a loop over zero children.
	 */
	private void addCacheNode(CfgObjectNode node) {
		mapNode.put(node.getNodeId(), node);
		if (!node.isLeaf()) {
			int count = node.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
				addCacheNode(child);
			}
		}
	}
	
	/**
	 * Produces new table nodes for the whole subtree, so the table never shares node objects with
	 * the tree. Only the fields copied in createTableNode carry over; status, support and
	 * operation start unset.
	 */
	private CfgObjectNode cloneTreeNode(CfgObjectNode treeNode) {
		CfgObjectNode tableNode = this.createTableNode(treeNode);
		this.cloneChildNode(tableNode, treeNode);
		return tableNode;
	}
	
	private void cloneChildNode(CfgObjectNode parentTableNode, CfgObjectNode parentTreeNode) {
		int count = parentTreeNode.getChildCount();
		for (int i = 0; i < count; i ++) {
			CfgObjectNode childTreeNode = (CfgObjectNode) parentTreeNode.getChildAt(i);
			CfgObjectNode childTableNode = this.createTableNode(childTreeNode);
			parentTableNode.add(childTableNode);
			this.cloneChildNode(childTableNode, childTreeNode);
		}
	}
	
	/**
	 * Copies id, type, object type, display name, command id and supported commands from the tree
	 * node; the data array fills slot 0 with the name and leaves the other three columns empty.
	 */
	private CfgObjectNode createTableNode(CfgObjectNode treeNode) {
		long nodeId = treeNode.getNodeId();
		NodeType type = treeNode.getNodeType();
		int objType = treeNode.getObjectType();
		String nodeName = treeNode.toString();
		int cmdId = treeNode.getCommandId();
		SupportedCommandItem[] supprtedCommands = treeNode.getSupportedCommands();
		Object[] data = {nodeName, null, null, null};
		CfgObjectNode node = null;
		// BOARD and ONT copies override isLeaf to false so the table shows an expand handle before
		// any config child exists; that first expansion is what triggers ExpandListener to insert
		// the config nodes.
		if (NodeType.BOARD.equals(type) || NodeType.ONT.equals(type)) {
			node = new CfgObjectNode(data) {
				public boolean isLeaf() {
					return false;
				}
			};
		} else {
			node = new CfgObjectNode(data);
		}
		node.setCommandId(cmdId);
		node.setSupportedCommands(supprtedCommands);
		node.setNodeId(nodeId);
		node.setNodeType(type);
		node.setObjectType(objType);
		
		return node;
	}
	
	/**
	 * Paths whose table ancestors are gone are skipped. After the node and its cached subtree are
	 * removed, a BOARD or ONT parent that has no children left is removed as well, but only the
	 * parent's own cache entry is dropped.
	 */
	public void deleteItems(TreePath[] paths) {
		if (paths == null) {
			return;
		}
		for (int i = 0; i < paths.length; i++) {
			TreePath path = paths[i];
			// A null result means an ancestor is no longer in the table, as when an earlier path
			// in the same call removed it, so the path is skipped.
			CfgObjectNode temp = this.getParentNodeWithoutCreate(path);
			if (temp == null) {//父节点被删除了
				continue;
			}
			CfgObjectNode node = (CfgObjectNode) path.getLastPathComponent();
			// Removal goes through the hierarchical tree's model so the row disappears from the
			// view.
			DefaultTreeTableModel treeMode = (DefaultTreeTableModel) this.table.getHierarchicalTree().getModel();
			// The parent is read before removeRow so the emptiness check below still has it.
			CfgObjectNode parentNode = (CfgObjectNode) node.getParent();
			treeMode.removeRow(node);
			// The subtree is still attached to the node after removeRow, so the recursive cache
			// removal still reaches every descendant.
			this.removeCacheNode(node);
			if (parentNode.getChildCount() == 0 && this.isConfigParentNode(parentNode)) {
				treeMode.removeRow(parentNode);
				this.removeSingleCacheNode(parentNode);
			}
		}
		this.refreshTable();
	}

	/**
	 * Recursive counterpart of addCacheNode; BOARD and ONT nodes always recurse because their
	 * isLeaf is false.
	 */
	private void removeCacheNode(CfgObjectNode node) {
		long nodeId = node.getNodeId();
		mapNode.remove(nodeId);
		if (!node.isLeaf()) {
			int count = node.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
				removeCacheNode(child);
			}
		}
	}
	
	/**
	 * Drops only this node's id, used for an emptied BOARD or ONT parent whose children were
	 * already taken out of the cache.
	 */
	private void removeSingleCacheNode(CfgObjectNode node) {
		long nodeId = node.getNodeId();
		mapNode.remove(nodeId);
	}
	
	/**
	 * Dispatches on the type of each selected node and finds its NE by fixed depth: SHELF's
	 * parent, BOARD's grandparent, PORT three levels up, ONT four levels up. RESERVE1 config nodes
	 * are collected one by one, and nodes of any other type add nothing. Keys of the result are NE
	 * ids cast to int.
	 */
	public Map<Integer, CfgObjectBean> createSelectedObjectMap(TreePath[] treePaths, CfgOperationType type) {
		Map<Integer, CfgObjectBean> objectMap = new HashMap<Integer, CfgObjectBean>();
		if (treePaths == null) {
			return objectMap;
		}
		for (int i = 0; i < treePaths.length; i++) {
			TreePath treePath = treePaths[i];
			CfgObjectNode node = (CfgObjectNode) treePath.getLastPathComponent();
			NodeType nodeType = node.getNodeType();
			if (nodeType.equals(NodeType.LOGICFIELD)) {
				this.collectLogicFieldNode(objectMap, node, type);
			} else if (nodeType.equals(NodeType.NET)) {
				this.collectNeNode(objectMap, node, type);
			} else if (nodeType.equals(NodeType.SHELF)) {
				CfgObjectNode neNode = (CfgObjectNode) node.getParent();
				this.collectConfigChlidNode(objectMap, neNode, node, type);
			} else if (nodeType.equals(NodeType.BOARD)) {
				CfgObjectNode neNode = (CfgObjectNode) node.getParent().getParent();
				this.collectConfigChlidNode(objectMap, neNode, node, type);
			} else if (nodeType.equals(NodeType.PORT)) {
				CfgObjectNode neNode = (CfgObjectNode) node.getParent().getParent().getParent();
				this.collectConfigChlidNode(objectMap, neNode, node, type);
			} else if (nodeType.equals(NodeType.ONT)) {
				CfgObjectNode neNode = (CfgObjectNode) node.getParent().getParent().getParent().getParent();
				this.collectConfigChlidNode(objectMap, neNode, node, type);
			} else if (nodeType.equals(NodeType.RESERVE1)) {
				this.collectConfigNode(objectMap, node, type);
			}
		}
		
		return objectMap;
	}
	
	/**
	 * Reads the selection from the table's own hierarchical tree. If nothing in it yields a
	 * command entry, the selected nodes and their subtrees are reset to empty status; otherwise
	 * each selected node's chain of ancestors is marked PREPARE so the roll-up has a starting
	 * state.
	 */
	public Map<Integer, CfgObjectBean> createSelectObjectMap(CfgOperationType type) {
		Map<Integer, CfgObjectBean> objectMap = new HashMap<Integer, CfgObjectBean>();
		TreePath[] treePaths = table.getHierarchicalTree().getSelectionPaths();
		if (treePaths == null) {
			return objectMap;
		}
		//收集需要执行配置操作的网元树
		Map<Integer, CfgObjectBean> selectedTreepath = this.createSelectedObjectMap(treePaths, type);
		objectMap.putAll(selectedTreepath);
		if (objectMap.isEmpty()) {
			for (int i = 0; i < treePaths.length; i++) {
				TreePath treePath = treePaths[i];
				CfgObjectNode node = (CfgObjectNode) treePath.getLastPathComponent();
				//重置节点及其子节点的状态
				this.reduceNode(node, type);
			}
		} else {
			for (int i = 0; i < treePaths.length; i ++) {
				TreePath treePath = treePaths[i];
				CfgObjectNode node = (CfgObjectNode) treePath.getLastPathComponent();
				//从最底层往上遍历，更新父节点状态
				this.updateParentPrepareStatus(node);
			}
		}
		this.refreshTable();
		return objectMap;
	}
	
	/**
	 * Climbs from the node upward and marks PREPARE on every node that has a type except
	 * LOGICFIELD. Recursion continues only while the current node has a type, so the climb stops
	 * right after the first node with no type.
	 */
	private void updateParentPrepareStatus(CfgObjectNode node) {
		if (node.getNodeType()!= null && !node.getNodeType().equals(NodeType.LOGICFIELD)) {
			node.setStatus(CfgStatusType.PREPARE);
		}
		CfgObjectNode parentNode = (CfgObjectNode) node.getParent();
		if (node.getNodeType() != null) {
			this.updateParentPrepareStatus(parentNode);
		}
	}
	
	/**
	 * Descends through nested non-NET children until it reaches NET nodes, each of which is handed
	 * to collectNeNode.
	 */
	private void collectLogicFieldNode(Map<Integer, CfgObjectBean> objectMap, CfgObjectNode parentNode, CfgOperationType type) {
		int count = parentNode.getChildCount();
		for (int i = 0; i < count; i ++) {
			CfgObjectNode child = (CfgObjectNode) parentNode.getChildAt(i);
			if (child.getNodeType().equals(NodeType.NET)) {
				this.collectNeNode(objectMap, child, type);
			} else {
				this.collectLogicFieldNode(objectMap, child, type);
			}
		}
	}
	
	/**
	 * True when at least one direct child of the NE, its shelf level, is not a leaf. The loop does
	 * not stop early, but the result is the same.
	 */
	private boolean hasBoard(CfgObjectNode neNode) {
		int shelfCount = neNode.getChildCount();
		if (shelfCount == 0) {	
			return false;
		}
		boolean state = false;
		for (int i = 0; i < shelfCount; i ++) {
			CfgObjectNode shelfNode = (CfgObjectNode) neNode.getChildAt(i);
			if (!shelfNode.isLeaf()) {
				state = true;
			}
		}
		return state;
	}
	
	private void collectNeNode(Map<Integer, CfgObjectBean> objectMap, CfgObjectNode neNode, CfgOperationType type) {
		int neId = (int) neNode.getNodeId();
		int neType = neNode.getObjectType();	
		CfgObjectBean objectBean = new CfgObjectBean();
		objectBean.setNeId(neId);
		objectBean.setNeType(neType);
		objectBean.setCommandMap(new HashMap<Integer, List<Integer>>());
		// The NE is passed both as the NE and as the starting node, so its whole subtree is
		// walked, and the NE itself is then marked PREPARE.
		this.collectConfigChlidNode(objectMap, neNode, neNode, type);
		this.prepareNode(neNode, type);
	}
	
	/**
	 * Marks the node PREPARE, then, for a BOARD or ONT, records objId to the list of its RESERVE1
	 * children's command ids in the NE's bean, and finally recurses into all children. Example: NE
	 * 5 whose board 12 has config children 3 and 7, with canLoadConfig true, gives {5: commandMap
	 * {12: [3, 7]}}; with canLoadConfig false it gives {12: []}.
	 */
	private void collectConfigChlidNode(Map<Integer, CfgObjectBean> objectMap, CfgObjectNode neNode, CfgObjectNode node, CfgOperationType operType) {
		this.prepareNode(node, operType);//整个树结构更新准备状态
		int neId = (int) neNode.getNodeId();
		int neType = neNode.getObjectType();
		NodeType nodeType = node.getNodeType();
		if (nodeType.equals(NodeType.BOARD) || nodeType.equals(NodeType.ONT)) {
			int objId = (int) node.getNodeId();
			CfgObjectBean objectBean = objectMap.get(neId);
			if (objectBean == null) {
				objectBean = new CfgObjectBean();
				objectBean.setNeId(neId);
				objectBean.setNeType(neType);
				Map<Integer, List<Integer>> commandMap = new HashMap<Integer, List<Integer>>();
				objectBean.setCommandMap(commandMap);
				// With no board under the NE, the bean is never stored and the method returns
				// before recursing, so the rest of this subtree is not visited.
				if (!this.hasBoard(neNode)) {
					return;//如果网元下没单板，不管其他情况，则直接返回
				}
				objectMap.put(neId, objectBean);
				
				//网元设备不可进行配置导入则无需遍历配置项
				if (dataProvider.canLoadConfig(neNode.getObjectType())) {
					List<Integer> cmdIdList = new ArrayList<Integer>();
					commandMap.put(objId, cmdIdList);
					int count = node.getChildCount();
					for (int i = 0; i < count; i ++) {
						CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
						if (child.getNodeType().equals(NodeType.RESERVE1)) {
							cmdIdList.add(child.getCommandId());
						}
					}
				} else {
					commandMap.put(objId, new ArrayList<Integer>());
				}
			} else {
				Map<Integer, List<Integer>> commandMap = objectBean.getCommandMap();
				// An existing bean with an empty command map stops the walk here, before the node
				// gets an entry and before its children are visited.
				if (commandMap.isEmpty()) {
					return;
				}
				//网元设备不可进行配置导入则无需遍历配置项
				if (dataProvider.canLoadConfig(neNode.getObjectType())) {
					List<Integer> cmdIdList = new ArrayList<Integer>();
					commandMap.put(objId, cmdIdList);
					int count = node.getChildCount();
					for (int i = 0; i < count; i ++) {
						CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
						if (child.getNodeType().equals(NodeType.RESERVE1)) {
							cmdIdList.add(child.getCommandId());
						}
					}
				} else {
					commandMap.put(objId, new ArrayList<Integer>());
				}
			}
		}
		int count = node.getChildCount();
		for (int i = 0; i < count; i ++) {
			CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
			this.collectConfigChlidNode(objectMap, neNode, child, operType);
		}		
	}
	
	/**
	 * Handles one selected RESERVE1 node: a BOARD parent puts the NE two levels above the parent,
	 * any other parent is taken as an ONT with the NE four levels above. The command id is
	 * appended to the list for the parent's objId; the list keeps repeated ids if the same command
	 * is added twice.
	 */
	private void collectConfigNode(Map<Integer, CfgObjectBean> objectMap, CfgObjectNode configNode, CfgOperationType type) {
		this.prepareNode(configNode, type);
		CfgObjectNode parentNode = (CfgObjectNode) configNode.getParent();
		NodeType nodeType = parentNode.getNodeType();
		CfgObjectNode neNode = null;
		if (nodeType.equals(NodeType.BOARD)) {
			neNode = (CfgObjectNode) parentNode.getParent().getParent();
		} else {
			neNode = (CfgObjectNode) parentNode.getParent().getParent().getParent().getParent();
		}
		int neId = (int) neNode.getNodeId();
		int neType = neNode.getObjectType();
		int objId = (int) parentNode.getNodeId();
		CfgObjectBean objectBean = objectMap.get(neId);
		if (objectBean == null) {
			objectBean = new CfgObjectBean();
			objectBean.setNeId(neId);
			objectBean.setNeType(neType);
			Map<Integer, List<Integer>> commandMap = new HashMap<Integer, List<Integer>>();
			objectBean.setCommandMap(commandMap);
			List<Integer> cmdIds = new ArrayList<Integer>();
			cmdIds.add(configNode.getCommandId());
			commandMap.put(objId, cmdIds);
			objectMap.put(neId, objectBean);
		} else {
			Map<Integer, List<Integer>> commandMap = objectBean.getCommandMap();
			List<Integer> cmdIds = commandMap.get(objId);
			if (cmdIds == null) {
				cmdIds = new ArrayList<Integer>();
				cmdIds.add(configNode.getCommandId());
				commandMap.put(objId, cmdIds);	
			} else {
				cmdIds.add(configNode.getCommandId());
			}
		}		
	}
	
	/**
	 * 重置节点及其子节点的状态和支持选项
	 */
	private void reduceNode(CfgObjectNode parentNode, CfgOperationType type) {
		parentNode.setOperation(null);
		parentNode.setStatus(null);
		parentNode.setSupport(null);
		// BOARD and ONT nodes report isLeaf false and so are always descended into.
		if (!parentNode.isLeaf()) {
			int count = parentNode.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) parentNode.getChildAt(i);
				this.reduceNode(child, type);
			}
		}
	}
	
	/**
	 * Sets the operation and PREPARE status; RESERVE1 nodes also get support PREPARE, which
	 * isPrepare later accepts as a sign the node belongs to the running operation.
	 */
	private void prepareNode(CfgObjectNode node, CfgOperationType type) {
		NodeType nodeType = node.getNodeType();
		// A PORT with no children has no config items, so it stays out of the operation entirely.
		if (nodeType.equals(NodeType.PORT) && node.isLeaf()) {//端口下面没有配置项
			return;
		}	
		node.setOperation(type);
		node.setStatus(CfgStatusType.PREPARE);
		if (node.getNodeType().equals(NodeType.RESERVE1)) {
			node.setSupport(CfgSupportType.PREPARE);
		}
	}
	
	/**
	 * True only for ONT and BOARD, the node types that carry config children; a null type gives
	 * false.
	 */
	private boolean isConfigParentNode(CfgObjectNode node) {
		NodeType type = node.getNodeType();
		if (type != null && (type.equals(NodeType.ONT) || type.equals(NodeType.BOARD))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 根据网元ID，获取网元的执行状态
	 */
	private CfgErrorCode getNeCfgErrorCode(int neId, Map<Integer, Map<Integer, CfgErrorCode>> statusMap) {
		Iterator<Entry<Integer, Map<Integer, CfgErrorCode>>> iterator = statusMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Map<Integer, CfgErrorCode>> entry = iterator.next();
			Map<Integer, CfgErrorCode> itemMap = entry.getValue();
			Iterator<Entry<Integer, CfgErrorCode>> iteratorItem = itemMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				if (objId == neId) {
					return itemEntry.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * For each NE, every object result is applied and rolled up. When cacheMap is given, objects
	 * held in the cache for that NE but missing from the current result are applied again with
	 * their cached codes. cacheMap must then hold an entry for every NE key of statusMap. A single
	 * refresh is queued at the end.
	 */
	public void updateObjectExcuteStatus(Map<Integer, Map<Integer, CfgErrorCode>> statusMap, Map<Integer, Map<Integer, CfgErrorCode>> cacheMap, CfgOperationType type, boolean stop) {
		Iterator<Entry<Integer, Map<Integer, CfgErrorCode>>> iterator = statusMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Map<Integer, CfgErrorCode>> entry = iterator.next();
			int neId = entry.getKey();
			CfgErrorCode neErrorCode = this.getNeCfgErrorCode(neId, statusMap);
			Map<Integer, CfgErrorCode> itemMap = entry.getValue();
			Iterator<Entry<Integer, CfgErrorCode>> iteratorItem = itemMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				CfgErrorCode objectErrorCode = itemEntry.getValue();
				CfgErrorInfor mainErrorInfor = objectErrorCode.getErrorInfor();
				CfgObjectNode objectNode = this.getNode(neId, objId);
				updateObjectNodeExcuteStatus(objectNode, objId, neErrorCode, objectErrorCode, mainErrorInfor, type, stop);
			}
			
			if (cacheMap == null) {
				continue;
			}
			// The cached-only objects are gathered first and applied in a second loop, so the
			// result map is not changed while it is being iterated.
			Map<Integer, CfgErrorCode> tempMap = new HashMap<Integer, CfgErrorCode>();
			Map<Integer, CfgErrorCode> cacheItemMap = cacheMap.get(neId);
			iteratorItem = cacheItemMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				if (!itemMap.containsKey(objId)) {
					tempMap.put(objId, cacheItemMap.get(objId));
				}
			}
			
			iteratorItem = tempMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				CfgErrorCode errorCode = itemEntry.getValue();
				CfgErrorInfor mainErrorInfor = errorCode.getErrorInfor();
				CfgObjectNode objectNode = this.getNode(neId, objId);
				updateObjectNodeExcuteStatus(objectNode, objId, neErrorCode, errorCode, mainErrorInfor, type, stop);
			}
		}
		this.refreshTable();
	}
	
	/**
	 * First sets the object's own status: STOP when stopped, DONE when its main code and type are
	 * zero, otherwise decided by the NE-level code, and without one DONE for BOARD or ONT and FAIL
	 * for others. errorInfor must be non-null unless stop is set. Per-command results then
	 * override that status through success and failure counts; without them the main result is
	 * copied to every command. Direct children are then settled and the status is rolled up toward
	 * the NET node.
	 */
	private void updateObjectNodeExcuteStatus(CfgObjectNode node, int objId, CfgErrorCode neErrorCode, CfgErrorCode objectErrorCode, CfgErrorInfor errorInfor, CfgOperationType cfgOperationType,boolean stop){
		if (node == null) {
			return;
		}
		if (stop) {
			node.setStatus(CfgStatusType.STOP);
		} else if (errorInfor.getErrCode() == 0 
				&& errorInfor.getErrType() == 0) {
			node.setStatus(CfgStatusType.DONE);
		} else if (neErrorCode != null) {
			if (neErrorCode.getErrorInfor().getErrCode() == 0 
					&& neErrorCode.getErrorInfor().getErrType() == 0) {
				node.setStatus(CfgStatusType.DONE);
			} else {
				node.setStatus(CfgStatusType.FAIL);
			}
		} else {
			NodeType nodeType = node.getNodeType();
			if (!nodeType.equals(NodeType.BOARD) && !nodeType.equals(NodeType.ONT)) {
				node.setStatus(CfgStatusType.FAIL);
			} else {
				node.setStatus(CfgStatusType.DONE);
			}
		}
		
		List<CfgErrorInfor> objectErrorInfors = objectErrorCode.getErrorInforItems();
		if (null != objectErrorInfors && !objectErrorInfors.isEmpty()) {
			// A loaded node has RESERVE1 child nodes, found in mapNode by
			// createConfigNodeId(objId, cmdId); results with no matching config node are skipped
			// and not counted.
			if (node.isLoad()) {
				int succeedCount = 0;
				int failedCount = 0;
				for (CfgErrorInfor cfgErrorInfor : objectErrorInfors) {
					int cmdId = cfgErrorInfor.getCmdCode();
					long nodeId = Common.createConfigNodeId(objId, cmdId);
					CfgObjectNode configNode = mapNode.get(nodeId);
					if (null == configNode) {
						continue;
					}
					updateObjectConfigExacuteState(configNode, cfgErrorInfor, cfgOperationType, stop);
					boolean succeed = isCommandExacuteSucceed(cfgErrorInfor, cfgOperationType);
					if (succeed) {
						succeedCount++;
					} else {
						failedCount++;
					}
				}
				if (stop) {
					node.setStatus(CfgStatusType.STOP);
				} else if (0 == failedCount) {
					node.setStatus(CfgStatusType.DONE);
				} else if (0 == succeedCount) {
					node.setStatus(CfgStatusType.FAIL);
				} else {
					node.setStatus(CfgStatusType.PARTSUCCESS);
				}
			} else {
				// A node never expanded has no config children, so results are written into its
				// SupportedCommandItem array instead; insertObjectSuppertedCommand later copies
				// each item's status onto the new config node.
				SupportedCommandItem[] nodeSupportedCommandItems = node.getSupportedCommands();
				int succeedCount = 0;
				int failedCount = 0;
				for (CfgErrorInfor cfgErrorInfor : objectErrorInfors ) {
					int cmdId = cfgErrorInfor.getCmdCode();
					SupportedCommandItem item = getSupportedCommandItem(nodeSupportedCommandItems, cmdId);
					if (null == item) {
						continue;
					}
					updateObjectConfigExacuteState(item, cfgErrorInfor, cfgOperationType, stop);
					boolean succeed = isCommandExacuteSucceed(cfgErrorInfor, cfgOperationType);
					if (succeed) {
						succeedCount++;
					} else {
						failedCount++;
					}
				}
				if (stop) {
					node.setStatus(CfgStatusType.STOP);
				} else if (0 == failedCount) {
					node.setStatus(CfgStatusType.DONE);
				} else if (0 == succeedCount) {
					node.setStatus(CfgStatusType.FAIL);
				} else {
					node.setStatus(CfgStatusType.PARTSUCCESS);
				}
			} 
		} else {
			// With no per-command list, the object's main result is applied to each direct child
			// or to each supported item.
			if (node.isLoad()) {
				int nodeChildrenCount = node.getChildCount();
				for (int i = 0; i < nodeChildrenCount; i++) {
					CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
					updateObjectConfigExacuteState(child, errorInfor, cfgOperationType, stop);
				}	
			} else {
				SupportedCommandItem[] nodeSupportedCommandItems = node.getSupportedCommands();
				if (nodeSupportedCommandItems != null) {
					for (SupportedCommandItem supportedCommandItem : nodeSupportedCommandItems ) {
						updateObjectConfigExacuteState(supportedCommandItem, errorInfor, cfgOperationType, stop);
					}	
				}
			}
		}
		
		// iterable is false, so only direct children are settled before the status is rolled up to
		// the parents.
		this.updateChildrenExcuteStatus(node, cfgOperationType, errorInfor, stop, false);
		this.updateParentExcuteStatus(node);
	}
	
	/**
	 * For COMPARE, success means error type 24 with a code equal to the ordinal of
	 * ANM_CFG_CRC_IDENTICAL or ANM_CFG_CRC_UNIDENTICAL, so a difference still counts as a
	 * completed compare. For any other operation, success needs both type and code to be zero; a
	 * null result is a failure.
	 */
	private boolean isCommandExacuteSucceed(CfgErrorInfor cfgErrorInfor, CfgOperationType cfgOperationType) {
		if (null == cfgErrorInfor) {
			return false;
		}
		
		if (CfgOperationType.COMPARE.equals(cfgOperationType)) {
			int errorType = cfgErrorInfor.getErrType();
			int errorCode = cfgErrorInfor.getErrCode();
			int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
			int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
			if (errorType == 24 && (errorCode == sameCode 
					|| errorCode==diffCode)) {
				return true;
			}
			return false;
		} else {
			return 0 == cfgErrorInfor.getErrType()
					&& 0 == cfgErrorInfor.getErrCode();
		}
	}
	
	/**
	 * Scans from the end, so with duplicate command ids the last matching item wins; a null array
	 * gives null.
	 */
	private SupportedCommandItem getSupportedCommandItem(SupportedCommandItem[] nodeSupportedCommandItems, int cmdId){
		if (nodeSupportedCommandItems == null) {
			return null;
		}
		int supportedCommandCount = nodeSupportedCommandItems.length;
		for (int cmdIndex = supportedCommandCount - 1; cmdIndex >= 0; cmdIndex--) {
			SupportedCommandItem itme = nodeSupportedCommandItems[cmdIndex];
			if (cmdId == itme.getCommandId()) {
				return itme;
			}
		}
		return null;
	}
	
	/**
	 * Maps one result onto a supported item: stop gives STOP; COMPARE gives SAME, DIFFERENT or
	 * FAIL; other operations give DONE for zero codes or either CRC code under type 24, else FAIL.
	 * cfgErrInfor must be non-null unless stop is set.
	 */
	private void updateObjectConfigExacuteState(SupportedCommandItem supportedCommandItem, CfgErrorInfor cfgErrInfor, CfgOperationType type, boolean stop){
		if (supportedCommandItem == null) {
			return;
		}
		if (stop) {
			supportedCommandItem.setCommandStatus(CfgStatusType.STOP);
		} else if (type.equals(CfgOperationType.COMPARE)) {
			int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
			int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
			if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == sameCode) {
				supportedCommandItem.setCommandStatus(CfgStatusType.SAME);
			} else if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == diffCode) {
				supportedCommandItem.setCommandStatus(CfgStatusType.DIFFERENT);
			} else {
				supportedCommandItem.setCommandStatus(CfgStatusType.FAIL);
			}
		} else {
			if (cfgErrInfor.getErrType() == 0 && cfgErrInfor.getErrCode() == 0) {
				supportedCommandItem.setCommandStatus(CfgStatusType.DONE);
			} else {
				int errorType = cfgErrInfor.getErrType();
				int errorCode = cfgErrInfor.getErrCode();
				int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
				int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
				if (errorType == 24 && (errorCode == sameCode|| errorCode==diffCode)) {
					supportedCommandItem.setCommandStatus(CfgStatusType.DONE);
				} else {
					supportedCommandItem.setCommandStatus(CfgStatusType.FAIL);
				}
			}
		}
	}
	
	/**
	 * Only RESERVE1 nodes still prepared are updated, so a config node settled earlier is not
	 * overwritten. In every outcome except stop, support becomes SUPPORT, even on FAIL.
	 */
	private void updateObjectConfigExacuteState(CfgObjectNode configNode, CfgErrorInfor cfgErrInfor, CfgOperationType type, boolean stop) {
		if (configNode != null && NodeType.RESERVE1.equals(configNode.getNodeType())) {
			if (this.isPrepare(configNode)) {
				if (stop) {
					configNode.setStatus(CfgStatusType.STOP);
				} else if (type.equals(CfgOperationType.COMPARE)) {
					int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
					int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
					if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == sameCode) {
						// An identical result turns only a PREPARE status into SAME; a node
						// prepared only through its support flag keeps its current status.
						CfgStatusType status = configNode.getStatus();
						if (status != null && status.equals(CfgStatusType.PREPARE)) {
							configNode.setStatus(CfgStatusType.SAME);
						}
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == diffCode) {
						configNode.setStatus(CfgStatusType.DIFFERENT);
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else {
						configNode.setStatus(CfgStatusType.FAIL);
						configNode.setSupport(CfgSupportType.SUPPORT);
					}
				} else {				 
					if (cfgErrInfor.getErrType() == 0 && cfgErrInfor.getErrCode() == 0) {
						configNode.getStatus();
						configNode.setStatus(CfgStatusType.DONE);
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else {
						int errorType = cfgErrInfor.getErrType();
						int errorCode = cfgErrInfor.getErrCode();
						int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
						int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
						if (errorType == 24 && (errorCode == sameCode|| errorCode==diffCode)) {
							configNode.setStatus(CfgStatusType.DONE);
							configNode.setSupport(CfgSupportType.SUPPORT);
						} else {
							configNode.setStatus(CfgStatusType.FAIL);
							configNode.setSupport(CfgSupportType.SUPPORT);
						}
					}
				}
			} else {
				// Reached when the config node is already settled, so the late result is only
				// logged.
				logger.debug("It does not update the config node status : " + cfgErrInfor.getCmdCode()  + "/" + configNode.toString());
			}
		} else {
			// Reached for a null node or a node that is not RESERVE1, for example an id found
			// nowhere.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("No config node matches : ");
			if (null != cfgErrInfor) {
				logMsg.append(cfgErrInfor.getCmdCode());
			}
			if (null != configNode) {
				logMsg.append("/").append(configNode.toString());
			}
			logger.debug(logMsg.toString());
		}
	}
	
	/**
	 * 更新配置操作的执行状态
	 * @param type CfgOperationType
	 * @param statusMap Map<Integer, Map<Integer, CfgErrorCode>>
	 * @param stop 停止命令
	 */
	public void updateExcuteStatus(Map<Integer, Map<Integer, CfgErrorCode>> statusMap, Map<Integer, Map<Integer, CfgErrorCode>> cacheMap, CfgOperationType type, boolean stop) {
		// Same two passes as updateObjectExcuteStatus, including the need for a cacheMap entry per
		// NE, but each object goes through updateNodeExcuteStatu, which does not recount the
		// object's status from its command results.
		Iterator<Entry<Integer, Map<Integer, CfgErrorCode>>> iterator = statusMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Map<Integer, CfgErrorCode>> entry = iterator.next();
			int neId = entry.getKey();
			CfgErrorCode neErrorCode = this.getNeCfgErrorCode(neId, statusMap);
			Map<Integer, CfgErrorCode> itemMap = entry.getValue();
			Iterator<Entry<Integer, CfgErrorCode>> iteratorItem = itemMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				CfgErrorCode errorCode = itemEntry.getValue();
				CfgErrorInfor mainErrorInfor = errorCode.getErrorInfor();
				CfgObjectNode objectNode = this.getNode(neId, objId);
				updateNodeExcuteStatu(objectNode, objId, neErrorCode, errorCode, mainErrorInfor, type, stop);
			}
			
			if (cacheMap == null) {
				continue;
			}
			Map<Integer, CfgErrorCode> tempMap = new HashMap<Integer, CfgErrorCode>();
			Map<Integer, CfgErrorCode> cacheItemMap = cacheMap.get(neId);
			iteratorItem = cacheItemMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				if (!itemMap.containsKey(objId)) {
					tempMap.put(objId, cacheItemMap.get(objId));
				}
			}
			
			iteratorItem = tempMap.entrySet().iterator();
			while (iteratorItem.hasNext()) {
				Map.Entry<Integer, CfgErrorCode> itemEntry = iteratorItem.next();
				int objId = itemEntry.getKey();
				CfgErrorCode errorCode = itemEntry.getValue();
				CfgErrorInfor mainErrorInfor = errorCode.getErrorInfor();
				CfgObjectNode objectNode = this.getNode(neId, objId);
				updateNodeExcuteStatu(objectNode, objId, neErrorCode, errorCode, mainErrorInfor, type, stop);
			}
		}
		this.refreshTable();
	}
	
	/**
	 * Sets the object's own status by the same rules as updateObjectNodeExcuteStatus. Per-command
	 * results are then applied to config nodes found by getNode(node, nodeId), which falls back to
	 * a subtree search; unmatched ids reach updateConfigExcuteState as null and are ignored. The
	 * object's status is not recomputed from these results.
	 */
	private void updateNodeExcuteStatu(CfgObjectNode node, int objId, CfgErrorCode neErrorCode, CfgErrorCode errorCode, CfgErrorInfor errorInfor, CfgOperationType type, boolean stop) {
		if (node == null) {
			return;
		}
		if (stop) {
			node.setStatus(CfgStatusType.STOP);
		} else if (errorInfor.getErrCode() == 0 
				&& errorInfor.getErrType() == 0) {
			node.setStatus(CfgStatusType.DONE);
		} else if (neErrorCode != null) {
			if (neErrorCode.getErrorInfor().getErrCode() == 0 
					&& neErrorCode.getErrorInfor().getErrType() == 0) {
				node.setStatus(CfgStatusType.DONE);
			} else {
				node.setStatus(CfgStatusType.FAIL);
			}
		} else {
			NodeType nodeType = node.getNodeType();
			if (!nodeType.equals(NodeType.BOARD) && !nodeType.equals(NodeType.ONT)) {
				node.setStatus(CfgStatusType.FAIL);
			} else {
				node.setStatus(CfgStatusType.DONE);
			}
		}
		List<CfgErrorInfor> errorInfors = errorCode.getErrorInforItems();
		if (errorInfors == null || errorInfors.isEmpty()) {
			int count = node.getChildCount();
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
				this.updateConfigExcuteState(child, errorInfor, type, stop);
			}
		} else {
			for (CfgErrorInfor cfgErrInfor : errorInfors) {
				int cmdId = cfgErrInfor.getCmdCode();
				long nodeId = Common.createConfigNodeId(objId, cmdId);
				CfgObjectNode configNode = this.getNode(node, nodeId);
				updateConfigExcuteState(configNode, cfgErrInfor, type, stop);
			}
		}
		this.updateChildrenExcuteStatus(node, type, errorInfor, stop, false);
		this.updateParentExcuteStatus(node);
	}
	
	/**
	 * Unlike the other overload, stop also clears support and a failure sets support UNKOWN. Null
	 * nodes, nodes that are not RESERVE1 and nodes no longer prepared are skipped without logging;
	 * the node type must be non-null.
	 */
	private void updateConfigExcuteState(CfgObjectNode configNode, CfgErrorInfor cfgErrInfor, CfgOperationType type, boolean stop) {
		if (configNode != null && configNode.getNodeType().equals(NodeType.RESERVE1)) {
			if (this.isPrepare(configNode)) {
				if (stop) {
					configNode.setStatus(CfgStatusType.STOP);
					configNode.setSupport(null);
				} else if (type.equals(CfgOperationType.COMPARE)) {
					int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
					int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
					if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == sameCode) {
						CfgStatusType status = configNode.getStatus();
						if (status != null && status.equals(CfgStatusType.PREPARE)) {
							configNode.setStatus(CfgStatusType.SAME);
						}
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else if (cfgErrInfor.getErrType() == 24 && cfgErrInfor.getErrCode() == diffCode) {
						configNode.setStatus(CfgStatusType.DIFFERENT);
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else {
						configNode.setStatus(CfgStatusType.FAIL);
						configNode.setSupport(CfgSupportType.UNKOWN);
					}
				} else {				 
					if (cfgErrInfor.getErrType() == 0 && cfgErrInfor.getErrCode() == 0) {
						configNode.getStatus();
						configNode.setStatus(CfgStatusType.DONE);
						configNode.setSupport(CfgSupportType.SUPPORT);
					} else {
						int errorType = cfgErrInfor.getErrType();
						int errorCode = cfgErrInfor.getErrCode();
						int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
						int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
						if (errorType == 24 && (errorCode == sameCode|| errorCode==diffCode)) {
							configNode.setStatus(CfgStatusType.DONE);
							configNode.setSupport(CfgSupportType.SUPPORT);
						} else {
							configNode.setStatus(CfgStatusType.FAIL);
							configNode.setSupport(CfgSupportType.UNKOWN);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Either flag counts: prepareNode sets both on RESERVE1 nodes, while createConfigNode sets
	 * support SUPPORT, so a newly created node is prepared only if its status is PREPARE.
	 */
	private boolean isPrepare(CfgObjectNode configNode) {
		if (configNode == null) {
			return false;
		}
		boolean status = CfgStatusType.PREPARE.equals(configNode.getStatus());
		boolean support = CfgSupportType.PREPARE.equals(configNode.getSupport());
		return status || support;
	}
	
	/**
	 * Settles the direct children. A RESERVE1 child still in PREPARE takes STOP, DONE or FAIL from
	 * the object's main result; other children with a status become STOP on stop or move from
	 * PREPARE to DONE. Both callers pass iterable as false, so deeper levels are not touched here.
	 */
	private void updateChildrenExcuteStatus(CfgObjectNode node, CfgOperationType type, CfgErrorInfor errInfor, boolean stop, boolean iterable) {
		int count = node.getChildCount();
		for (int i = 0; i < count; i ++) {
			CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
			if (child.getNodeType().equals(NodeType.RESERVE1)) {
				if (CfgStatusType.PREPARE.equals(child.getStatus())) {
					if (stop) {
						child.setStatus(CfgStatusType.STOP);
					} else if (errInfor != null 
							&& errInfor.getErrCode() == 0
							&& errInfor.getErrType() == 0) {
						child.setStatus(CfgStatusType.DONE);
						child.setSupport(CfgSupportType.SUPPORT);
					} else {
						child.setStatus(CfgStatusType.FAIL);
						child.setSupport(CfgSupportType.UNKOWN);
					}
				} 
				// This runs after the block above, so any RESERVE1 child left with a non-PREPARE
				// status ends with support SUPPORT, replacing an UNKOWN set just before.
				if (child.getStatus() != null && !CfgStatusType.PREPARE.equals(child.getStatus())) {
					child.setSupport(CfgSupportType.SUPPORT);
				} 
			} else {
				if (child.getStatus() != null) {
					if (stop) {
						child.setStatus(CfgStatusType.STOP);
					} else if (child.getStatus().equals(CfgStatusType.PREPARE)) {
						child.setStatus(CfgStatusType.DONE);
					}
				}
				if (iterable) {
					this.updateChildrenExcuteStatus(child, type, errInfor, stop, iterable);
				}
			}
		}
	}
	
	/**
	 * Folds the children's statuses into the node, then recurses upward until the NET node has
	 * been processed. The first child with a status seeds the node; each child is then folded in.
	 * A FAIL or STOP child over a node that is DONE, SAME, DIFFERENT or PARTSUCCESS gives
	 * PARTSUCCESS, otherwise FAIL or STOP. A PARTSUCCESS child forces PARTSUCCESS. A successful
	 * child over a node that is FAIL, STOP or PARTSUCCESS gives PARTSUCCESS, otherwise DONE. A
	 * PREPARE child changes nothing. Example: [DONE, FAIL] gives PARTSUCCESS, [FAIL, FAIL] gives
	 * FAIL, [FAIL, DONE] gives PARTSUCCESS.
	 */
	private void updateParentExcuteStatus(CfgObjectNode node) {
		int count = node.getChildCount();
		if (count > 0) {
			boolean firstTime = true;
			for (int i = 0; i < count; i ++) {
				CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
				CfgStatusType status = child.getStatus();
				if (status != null) {
					//第一次赋值父节点状态为子节点的状态
					if (firstTime) {
						node.setStatus(status);
						firstTime = false;
					}
					CfgStatusType nodeStatus = node.getStatus();
					if (!status.equals(CfgStatusType.DONE) && !status.equals(CfgStatusType.SAME) 
							&& !status.equals(CfgStatusType.DIFFERENT)) {
						if (status.equals(CfgStatusType.FAIL)) {
							if (!nodeStatus.equals(CfgStatusType.FAIL) && !nodeStatus.equals(CfgStatusType.STOP)
									&& nodeStatus != null && !nodeStatus.equals(CfgStatusType.PREPARE)) {
								node.setStatus(CfgStatusType.PARTSUCCESS);
							} else {
								node.setStatus(CfgStatusType.FAIL);
							}
						} else if (status.equals(CfgStatusType.STOP)) {
							if (!nodeStatus.equals(CfgStatusType.FAIL) && !nodeStatus.equals(CfgStatusType.STOP)
									&& nodeStatus != null && !nodeStatus.equals(CfgStatusType.PREPARE)) {
								node.setStatus(CfgStatusType.PARTSUCCESS);
							} else {
								node.setStatus(CfgStatusType.STOP);
							}
						} else if (status.equals(CfgStatusType.PARTSUCCESS)) {
							node.setStatus(CfgStatusType.PARTSUCCESS);
						}
					} else if (!nodeStatus.equals(CfgStatusType.SAME) && !nodeStatus.equals(CfgStatusType.DIFFERENT)
							&& !nodeStatus.equals(CfgStatusType.DONE) && nodeStatus != null
							&& !nodeStatus.equals(CfgStatusType.PREPARE)) {
						node.setStatus(CfgStatusType.PARTSUCCESS);
					} else {
						node.setStatus(CfgStatusType.DONE);
					}
				}
			}
		}
		// Nodes with no children, or whose children have no status, keep their own status but
		// still pass the roll-up to their parent.
		CfgObjectNode parentNode = (CfgObjectNode) node.getParent();
		if (node.getNodeType() != NodeType.NET) {
			this.updateParentExcuteStatus(parentNode);
		}
	}
	
	/**
	 * Loads config children of a BOARD or ONT on its first expansion and never vetoes it.
	 */
	class ExpandListener implements TreeWillExpandListener {
		@Override
		public void treeWillCollapse(TreeExpansionEvent argEvent)throws ExpandVetoException {
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event)throws ExpandVetoException {
			TreePath path = event.getPath();
			CfgObjectNode node = (CfgObjectNode) path.getLastPathComponent();
			if (null != node) {
				if (node.isLoad()) {
					return;
				}
				
				NodeType nodeType = node.getNodeType();
				if (null == nodeType) {
					return;
				}
				switch (nodeType) {
				case BOARD :
				case ONT:
					if (!node.isLoad()) {
						SupportedCommandItem[] spCommands = node.getSupportedCommands();
						// Commands not known yet: the click is counted so
						// updateObjectSupportedCommands can insert the config nodes when the
						// commands arrive.
						if (null == spCommands) {
							//支持命令尚未获取，只设置标记，在支持命令更新后加载节点
							node.incrementClickCount();
							return;
						}
						CfgObjectNode neNode = null;
						// The NE sits two levels above a BOARD and four above an ONT; its object
						// type selects the config names from the data provider.
						if (node.getNodeType().equals(NodeType.BOARD)) {
							neNode = (CfgObjectNode) node.getParent().getParent();
						} else {
							neNode = (CfgObjectNode) node.getParent().getParent().getParent().getParent();
						}
						if (null != neNode) {
							int neTypeId = neNode.getObjectType();
							insertObjectSuppertedCommand(neTypeId, node, spCommands);
							node.setLoad(true);
						}
					}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	/**
	 * Walks the commands from last to first and inserts each config node at index 0, so the config
	 * children end in array order ahead of any other children. Example: [4, 9] inserts 9, then 4,
	 * giving [4, 9, ...]. An existing config node is moved to the front instead of duplicated. New
	 * nodes take the parent's operation and the item's status.
	 */
	private void insertObjectSuppertedCommand(int neTypeId, CfgObjectNode cfgObjectNode, SupportedCommandItem[] supportedCommandItems) {
		if (null != cfgObjectNode) {
			int objId = (int) cfgObjectNode.getNodeId();
			int commandCount = null == supportedCommandItems ? 0 : supportedCommandItems.length;
			for (int i = commandCount - 1; i >= 0; i--) {
				SupportedCommandItem supportedCommandItem = supportedCommandItems[i];
				int cmdId = supportedCommandItem.getCommandId();
				long nodeId = Common.createConfigNodeId(objId, cmdId);
				int childNodeIndex = Common.containChildIndex(cfgObjectNode, nodeId);
				if (childNodeIndex < 0) {
					CfgObjectNode cfgNode = this.createConfigNode(neTypeId, objId, cmdId, cfgObjectNode.getOperation());
					cfgNode.setStatus(supportedCommandItem.getCommandStatus());	
					cfgObjectNode.insert(cfgNode, 0);
				} else {//已存在的配置项，按支持配置集合调整顺序
					CfgObjectNode oldCfgObjectNode = (CfgObjectNode) cfgObjectNode.getChildAt(childNodeIndex);
					cfgObjectNode.remove(childNodeIndex);
					cfgObjectNode.insert(oldCfgObjectNode, 0);
				}
			}
			DefaultTreeTableModel model = (DefaultTreeTableModel) table.getTreeTableModel();
			// Children were inserted on the node directly, not through the model, so this path
			// event is what tells the view about them.
			model.firePathChanged(new TreePath(getPathToRoot(cfgObjectNode)));
		}
	}
	
	/**
	 * Finds the NE under the table root, by cache or subtree search, and replaces each of its
	 * objects' supported commands with new items. Unknown NEs are ignored, and unknown objects are
	 * only logged.
	 */
	public void updateObjectSupportedCommands(int neId, Map<Integer, int[]> map, CfgOperationType type) {
		CfgObjectNode neNode = this.getNode(this.getRootNode(), neId);
		if (null == neNode) {
			return;
		}
		for (Map.Entry<Integer, int[]> entry : map.entrySet()) {
			int objId = entry.getKey();
			CfgObjectNode node = this.getNode(neNode, objId);
			if (null != node) {
				int[] cmdIds = entry.getValue();
				int cmdCount = cmdIds.length;
				SupportedCommandItem[] supportedCommandItems = new SupportedCommandItem[cmdCount];
				for (int i = 0; i < cmdCount; i++) {
					supportedCommandItems[i] =new SupportedCommandItem(cmdIds[i]);
				}
				
				// A first supply clears the load flag so the next expansion builds the config
				// children from these commands.
				if (null == node.getSupportedCommands()) {
					//首次设置支持项，永远设置节点为未加载节点
					node.setLoad(false);
				}
				
				//更新支持的命令
				node.setSupportedCommands(supportedCommandItems);
				//之前网元树节点被点击过，需要重新加载节点
				if (node.getClickCount() > 0) {
					int neTypeId = neNode.getObjectType();
					this.insertObjectSuppertedCommand(neTypeId, node, supportedCommandItems);
					node.setLoad(true);
				}
				
			} else {
				logger.debug("Can not find matching node : ne = " + neNode.toString() + "/" + objId);
			}
		}
	}
	
	/**
	 * Ensures a config child exists for every listed command of each object found. Existing config
	 * nodes stay where they are, and new ones are inserted at the front in array order. The object
	 * is taken as a BOARD with its NE two levels up, or otherwise as an ONT with its NE four
	 * levels up.
	 */
	public void updateSupport(Map<Integer, int[]> map, CfgOperationType type) {
		Iterator<Entry<Integer, int[]>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, int[]> entry = iterator.next();
			int objId = entry.getKey();
			int[] cmdIds = entry.getValue();
			CfgObjectNode node = this.getNode(this.getRootNode(), objId);
			if (node != null) {
				CfgObjectNode neNode = null;
				if (node.getNodeType().equals(NodeType.BOARD)) {
					neNode = (CfgObjectNode) node.getParent().getParent();
				} else {
					neNode = (CfgObjectNode) node.getParent().getParent().getParent().getParent();
				}
				int neType = neNode.getObjectType();
				for (int i = cmdIds.length - 1; i >= 0; i --) {
					int cmdId = cmdIds[i];
					long nodeId = Common.createConfigNodeId(objId, cmdId);
					if (Common.containChild(node, nodeId) == null) {
						CfgObjectNode cfgNode = this.createConfigNode(neType, objId, cmdId, type);
						node.insert(cfgNode, 0);
					}
				}
				DefaultTreeTableModel model = (DefaultTreeTableModel) table.getTreeTableModel();
				model.firePathChanged(new TreePath(getPathToRoot(node)));
			}
		}
	}
	
	//Get a list of ancestors
    private CfgObjectNode[] getPathToRoot(CfgObjectNode aNode) {
        List<CfgObjectNode> path = new ArrayList<CfgObjectNode >();
        CfgObjectNode node;
        // Climbs by parent links until it reaches the table root, prepending each node so the
        // array runs root first.
        for (node = aNode; node != this.getRootNode(); node = (CfgObjectNode ) node.getParent()) {
            path.add(0, node);
        }
 
        // The loop only ends when node is the root, so the root is always prepended here.
        if (node == this.getRootNode()) {
            path.add(0, node);
        }
 
        return  path.toArray(new CfgObjectNode [path.size()]);
    }
	
	/**
	 * The name falls back to the command id as text when the provider has no detail for this NE
	 * type. The id combines parent object id and command id, and the node goes into mapNode at
	 * once so later results can find it. Object type -1 sets it apart from real objects.
	 */
	private CfgObjectNode createConfigNode(int neType, int parentNodeId, int cmdId, CfgOperationType operType) {
		String nodeName = cmdId + "";
		CfgDetailBean detailBean = dataProvider.getNeConfigData(neType, cmdId);
		if (detailBean != null) {
			nodeName = detailBean.toString();
		}
		int objType = -1;
		Object[] data = {nodeName, null, null, null};
		CfgObjectNode node = new CfgObjectNode(data);
		node.setNodeId(Common.createConfigNodeId(parentNodeId, cmdId));
		node.setNodeType(NodeType.RESERVE1);
		node.setCommandId(cmdId);
		node.setOperation(operType);
		node.setObjectType(objType);
		if (CfgOperationType.GETDEVCMD.equals(operType)) {
			node.setStatus(null);
		} 
		node.setSupport(CfgSupportType.SUPPORT);
		mapNode.put(node.getNodeId(), node);
		return node;
	}
	
	/**
	 * For each object, direct children with a status and a command id above zero are marked: those
	 * in the list become DIFFERENT, those still PREPARE become SAME, and others are kept. Example:
	 * list [7] with children 3 PREPARE, 7 PREPARE and 9 FAIL gives SAME, DIFFERENT and FAIL.
	 */
	public void updateCompareStatus(Map<Integer, int[]> map) {
		for (Map.Entry<Integer, int[]> entry : map.entrySet()) {
			int objId = entry.getKey();
			int[] cmdIds = entry.getValue();
			CfgObjectNode node = this.getNode(this.getRootNode(), objId);
			if (node != null) {
				int count = node.getChildCount();
				for (int i = 0; i < count; i ++) {
					CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
					int cmdId = child.getCommandId();
					CfgStatusType status = child.getStatus();
					if (status != null && cmdId > 0) {
						if (this.isConfigContain(cmdIds, cmdId)) {
							//在配置不一致项之内
							child.setStatus(CfgStatusType.DIFFERENT);
						} else {
							//不在差异项内，准备状态的置为一致
							if (child.getStatus().equals(CfgStatusType.PREPARE)) {
								child.setStatus(CfgStatusType.SAME);
							}
						}
					}
				}
			}
		}
		this.refreshTable();
	}
	
	private boolean isConfigContain(int[] cmdIds, int cmdId) {
		for (int id : cmdIds) {
			if (id == cmdId) {
				return true;
			}
		}
		return false;
	}
	
	private CfgObjectNode getNode(int objId) {
		// The map keys are Long, so the int is boxed to Long explicitly; a boxed Integer would
		// never equal a Long key and the lookup would always miss.
		return mapNode.get(Long.valueOf(objId));
	}
	
	/**
	 * Tries the cache first, then finds the NE under the table root and searches its subtree; null
	 * when neither finds the object.
	 */
	public CfgObjectNode getNode(int neId, int objId) {
		CfgObjectNode node =  this.getNode(objId);
		if (node != null) {
			return node;
		}
		
		CfgObjectNode neNode = this.getNode(getRootNode(), neId);
		if (neNode != null) {
			node = this.getNode(neNode, objId);
			return node;
		}
		return null;//找不到，数据错误
	}
	
	private CfgObjectNode getNode(long nodeId) {
		return mapNode.get(nodeId);
	}
	
	/**
	 * A cache hit is returned even if the node lies outside parentNode's subtree; otherwise a
	 * depth-first search runs, checking the parent itself first.
	 */
	public CfgObjectNode getNode(CfgObjectNode parentNode, long nodeId) {
		CfgObjectNode node = this.getNode(nodeId);
		if (node != null) {
			return node;
		}
		long id = parentNode.getNodeId();
		if (id == nodeId) {
			return parentNode;
		}
		int count = parentNode.getChildCount();
		for (int i = 0; i < count; i ++) {
			CfgObjectNode child = (CfgObjectNode) parentNode.getChildAt(i);
			node = this.getNode(child, nodeId);
			if (node != null) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Queued on the event dispatch thread, so it runs after any model tasks queued before it, such
	 * as the addNode tasks of addItems.
	 */
	private void refreshTable() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				table.revalidate();
				table.repaint();
			}
			
		});
	}
	
	/**
	 * Requires getTable to have run, since table is dereferenced here.
	 */
	private DefaultTreeTableModel getDataModel() {
		return (DefaultTreeTableModel) table.getTreeTableModel();	
	}
	
	/**
	 * Any click refreshes the enabled state of every action under the operation and status toolbar
	 * folders; a right-button popup trigger opens the table popup menu.
	 */
	class PopupMenuListener extends MouseAdapter{
		@Override
		public void mouseClicked(MouseEvent e) {	
			List<ConfigAction> operActions = Actions.getActions("ConfigManager/operationtoolbar");
			List<ConfigAction> tatusActions = Actions.getActions("ConfigManager/statustoolbar");
			operActions.addAll(tatusActions);
			for (ConfigAction configAction : operActions) {
				configAction.updateActionStatus();
			}
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			// The popup is checked on both press and release because Swing reports the popup
			// trigger on either one depending on the platform.
			if (!e.isPopupTrigger()){
				return;
			}
			
			if (e.getSource() instanceof JTable) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					JTable comp = (JTable) e.getSource();
					JPopupMenu popupMenu = Actions.createTablePopupMenu(comp, true);
					popupMenu.show(comp, e.getX(), e.getY());
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e){
			if (!e.isPopupTrigger()){
				return;
			}
			if (e.getSource() instanceof JTable) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					JTable comp = (JTable) e.getSource();
					JPopupMenu popupMenu = Actions.createTablePopupMenu(comp, true);
					popupMenu.show(comp, e.getX(), e.getY());
				}
			}

		}
	}
}
