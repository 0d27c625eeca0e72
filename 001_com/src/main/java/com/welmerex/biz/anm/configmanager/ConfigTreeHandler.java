/*
 * Builds a Swing JTree that mirrors the configuration object tree and keeps it current. The levels
 * above each NE come from the config tree manager. An NE's own subtree is fetched from the object
 * tree manager the first time the NE is expanded. The recursive addNode call filters out
 * unsupported NEs and boards and system-control boards that are not reported as master, and adds
 * config-item leaves under boards and ONTs. A right-click menu offers a refresh that rebuilds the
 * clicked subtree, and board slot statuses are cached per NE until destroyObjectData clears them.
 * getTree must run before initObjectData, because the later methods use the tree field without a
 * null check.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.configmanager.action.Actions;
import com.welmerex.biz.anm.configmanager.component.ConfigTreeRenderer;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.DefaultTreeTableModel;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.configmanager.CfgDetailBean;
import com.welmerex.interfaces.anm.configmanager.CfgResourceType;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * the configMgr tree aciton
 * 
 */
public class ConfigTreeHandler {
	/**
	 * Created on the first getTree call; initObjectData, updateSupport and the refresh code
	 * dereference it directly.
	 */
	private JTree tree;

	/**
	 * A placeholder until getTree replaces it with the node built from the config manager;
	 * getNode, getPathToRoot and updateSupport all search from this node.
	 */
	private CfgObjectNode rootNode;

	/**
	 * Decides which NEs, boards and config items appear, and supplies the config item lists shown
	 * under boards and ONTs.
	 */
	private ICfgMgrStaticDataProvider dataProvider;

	private Logger logger = Logger.getLogger(ConfigTreeHandler.class);

	/**
	 * Used for every board, port and shelf lookup and for lazy NE loading; destroyObjectData frees
	 * its memory.
	 */
	private IObjectTreeManager neTreeManager;

	/**
	 * 设备下单盘状态
	 */
	private final Map<Integer, List<SysConrolBoardStatusBean>> neSlotBoardStatus;

	public ConfigTreeHandler() {
		neTreeManager = ConfigTreeUtil.createNeTreeManager();
		neSlotBoardStatus = new HashMap<Integer, List<SysConrolBoardStatusBean>>();
		rootNode = new CfgObjectNode("treeRoot");
		dataProvider = Lookup.getDefault().lookup(ICfgMgrStaticDataProvider.class);
	}

	/**
	 * create configMgr tree
	 * 
	 * @return
	 */
	public JPanel createTreePane() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// This getTree call creates the tree if needed, so the search component and the scroll
		// pane share one instance.
		ConfigMgrTreeSearchCom searchCom = new ConfigMgrTreeSearchCom(getTree());
		mainPanel.add(searchCom, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane();

		scrollPane.setViewportView(getTree());
		scrollPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				Color.GRAY));
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
				Color.GRAY));
		return mainPanel;
	}

	/**
	 * get configMgr tree
	 * 
	 * @return
	 */
	public JTree getTree() {
		if (tree == null) {
			// The root is built from the config manager's node 3; initObjectData reads the same
			// node to fill in its children.
			ConfigTreeNode node = getConfigManager().find(3);
			// Only the root node itself is made here; the tree shows nothing beneath the hidden
			// root until initObjectData runs.
			rootNode = createTreeNode(node);			
			DefaultTreeTableModel model = new DefaultTreeTableModel(rootNode);
			tree = new JTree();
			tree.setModel(model);
			
			
			tree.setDragEnabled(true);
			// Dragging exports the selected TreePath array through TreeTransferHandler.
			tree.setTransferHandler(new TreeTransferHandler());
			tree.setCellRenderer(new ConfigTreeRenderer());
			tree.addMouseListener(new PopupMenuListener());
			tree.addTreeWillExpandListener(new ExpandListener());
			tree.setRowHeight(18);
			// With the root hidden, its children show as top-level rows with their own expand
			// handles.
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
		}
		return tree;
	}
	
	public void initObjectData(){
		ConfigTreeNode node = getConfigManager().find(3);
		// addNode appends children without checking for existing ones, so this is meant to run
		// once per built tree.
		addNode(node, rootNode);
		((DefaultTreeTableModel) tree.getModel()).reload();
		tree.revalidate();
		tree.repaint();
		tree.updateUI();		
	}
	
	public void destroyObjectData(){
		// Clearing the cache makes the next build query board status again.
		neSlotBoardStatus.clear();
		neTreeManager.freeMemory();
	}
	

	/**
	 * fill node to tree,it's a recursive way
	 * 
	 * @param dataNode
	 * @param treeNode
	 */
	private void addNode(ConfigTreeNode dataNode, CfgObjectNode treeNode) {
		// A null or leaf data node ends the recursion and adds nothing.
		if (dataNode == null || dataNode.isLeaf()) {
			return;
		}
		int count = dataNode.getChildCount();

		for (int i = 0; i < count; i++) {
			ConfigBean configBean = dataNode.getChildAt(i);
			long nodeId = configBean.getUniId();
			NodeType nodeType = configBean.getType();
			ConfigTreeNode childDataNode = null;
			if (NodeType.NM.equals(nodeType)) {
				continue;
			} else if (NodeType.ONT_PORT.equals(nodeType)) {
				// This is a return, not a continue: the first ONT_PORT child stops the loop, so
				// its later siblings are not added either.
				return;
			} else if (NodeType.NET.equals(nodeType)) {
				if (!dataProvider.isAvailableNe(configBean.getTypeDetail())) {// 不在配置文件内显示
					continue;
				}
				// NE nodes come from the config manager; their subtree is normally filled later by
				// loadNeTree.
				childDataNode = getConfigManager().find((int) nodeId);
			} else {
				// 这两种网元类型不加载端口节点
				if(NodeType.PORT.equals(nodeType)){
					// For a port, treeNode is the parent, so two getParent steps reach the node
					// whose object type is checked. For 115 or 219 the method returns, skipping
					// every remaining child of this parent. treeNode must have a CfgObjectNode
					// grandparent.
					int neType=((CfgObjectNode)treeNode.getParent().getParent()).getObjectType();
					if(115==neType || 219==neType){
						return;
					}
				}
				// Other types are resolved against the object tree manager; a null result skips
				// the child.
				childDataNode = CoreUtils.getNode(nodeId, nodeType,
						getNeTreeManager());
			}
			if (childDataNode == null) {
				continue;
			}
			// The view node is built before the board checks, and a filtered board is simply never
			// attached.
			CfgObjectNode childTreeNode = createTreeNode(childDataNode);

			// 判断板卡是否是主控盘
			if (NodeType.BOARD.equals(nodeType)) {
				// 获取子节点ObjectType
				int objectType = childDataNode.getObjectType();
				// A board whose object type is not a supported BOARD resource is dropped together
				// with its whole subtree.
				boolean supported = dataProvider.isAvailableCfgResource(
						CfgResourceType.BOARD, objectType);
				if (!supported) {
					continue;
				}
				// Only a system-control board for which isMasterBoard returns true is kept; any
				// other board passes through unchecked.
				boolean isSysControlBoard = isSysControlBoard(objectType);
				//只有主控板卡才判断主备状态
				if (isSysControlBoard) {
					//获取子节点slotNo
					ConfigBean boardConfigBean = childDataNode.getConfigBean();
					int boardSlotNo = boardConfigBean.getNo();
					//有子节点判断是子节点是否是主控板卡
					BoardConfigBean bean = (BoardConfigBean) boardConfigBean;
					int boardBelongToNeId = bean.getNetId();
					// The timing is used only for the debug log below.
					long time = System.currentTimeMillis();
					boolean isMasterSysControlBoard = isMasterBoard(
							boardBelongToNeId, boardSlotNo);
					// //////时间点测试/////////////////
					long now = System.currentTimeMillis();
					logger.debug("Query System Control Board Status Cost Time："+ (now - time));
					// //////时间点测试/////////////////
					//获取是否主控板
					if (!isMasterSysControlBoard) {
						continue;
					}
				}
			}
			// The child is attached before recursing, because addConfigItemNode and the port check
			// walk getParent upward from it.
			treeNode.add(childTreeNode);

			// 添加配置对象的属性节点
			if (NodeType.BOARD.equals(nodeType)
					|| NodeType.ONT.equals(nodeType)) {
				// Config items are added before the recursive call, so they come ahead of the
				// object's own child nodes.
				addConfigItemNode(childTreeNode, nodeType);
			}

			addNode(childDataNode, childTreeNode);
			// an NE whose tree came with its node is loaded: expanding it must not add it again
			if (NodeType.NET.equals(nodeType) && childTreeNode.getChildCount() > 0) {
				childTreeNode.setLoad(true);
			}
		}

	}

	// 加载NET-上的树节点
	public void loadNeTree(CfgObjectNode node) {
		// Returning on a loaded NE keeps repeated expansions from adding the subtree twice.
		if (node.isLoad()) {
			return;
		}
		try {
			long nodeId = node.getNodeId();
			// The flag is set after the query. If the query throws, the NE stays unloaded
			// and a later expand retries it.
			ConfigTreeNode dataNode = this.getNeTreeManager().findNeTree(
					(int) nodeId);
			node.setLoad(true);
			addNode(dataNode, node);
		} catch (Exception e) {
			// The exception is logged and swallowed, so the expansion still goes ahead.
			logger.error("ConfigTreeHandler.loadNeTree method error ", e);
		}
	}

	/**
	 * get configObjectNode by nodeId,遍历子节点
	 */
	public CfgObjectNode getNode(CfgObjectNode parentNode, long nodeId) {
		// This is a depth-first, pre-order search that returns the first node with a matching id,
		// or null if none is found. For example, if both the root and a grandchild had id 7, the
		// root would be returned.
		long id = parentNode.getNodeId();
		if (id == nodeId) {
			return parentNode;
		}

		int count = parentNode.getChildCount();

		for (int i = 0; i < count; i++) {
			CfgObjectNode child = (CfgObjectNode) parentNode.getChildAt(i);
			CfgObjectNode node = getNode(child, nodeId);
			if (node != null) {
				return node;
			}
		}

		return null;
	}

	/**
	 * @param node
	 */
	private void addConfigItemNode(CfgObjectNode node, NodeType type) {
		// 获取子节点 ObjectType
		int objType = node.getObjectType();
		List<CfgDetailBean> detailBeans = null;
		int neType = -1;
		if (type.equals(NodeType.BOARD)) { // 添加板卡
			// The NE is found by structural depth: two levels above a board, four above an ONT.
			// This matches the shape addNode builds.
			CfgObjectNode neNode = (CfgObjectNode) node.getParent().getParent();
			neType = neNode.getObjectType();
			detailBeans = dataProvider.getBoardConfigData(neType, objType);
		} else { // 添加ONT
			CfgObjectNode neNode = (CfgObjectNode) node.getParent().getParent()
					.getParent().getParent();
			neType = neNode.getObjectType();
			detailBeans = dataProvider.getOntConfigData(neType, objType);
		}

		// Nothing is added if the NE type cannot load config or the provider returns null; an
		// empty list also adds nothing.
		if (!dataProvider.canLoadConfig(neType) || detailBeans == null) {
			return;
		}

		for (CfgDetailBean detailBean : detailBeans) {
			CfgObjectNode child = createConfigNode(node, detailBean);
			node.add(child);
		}
	}

	/**
	 * getConfigTreeManager
	 * 
	 * @return
	 */
	private IConfigTreeManager getConfigManager() {
		// The manager is looked up again on every call rather than stored.
		return Lookup.getDefault().lookup(
				IConfigTreeManager.class);
	}

	/**
	 * getNeTreeManager
	 * 
	 * @return
	 */
	private IObjectTreeManager getNeTreeManager() {
		return neTreeManager;
	}

	/**
	 * update setting Support
	 * 
	 * @param map
	 */
	private void updateSupport(Map<Integer, int[]> map) {
		// Each entry maps an object node id to command ids. Config nodes are added under that node
		// for any command ids it lacks.
		for (Map.Entry<Integer, int[]> entry : map.entrySet()) {
			int objId = entry.getKey();
			int[] cmdIds = entry.getValue();

			CfgObjectNode node = getNode(rootNode, objId);
			if (node == null) {
				continue;
			}

			CfgObjectNode neNode = null;
			if (node.getNodeType().equals(NodeType.BOARD)) {
				neNode = (CfgObjectNode) node.getParent().getParent();
			} else {

				neNode = (CfgObjectNode) node.getParent().getParent()
						.getParent().getParent();
			}

			int neType = neNode.getObjectType();

			// Walking backwards while inserting at index 0 keeps the array order at the front: for
			// [a,b,c], c goes in first, then b, then a, giving a,b,c.
			for (int i = cmdIds.length-1; i >= 0; i--) {
				int cmdId = cmdIds[i];
				long nodeId = Common.createConfigNodeId(objId, cmdId);

				// Command ids that already have a child node are skipped, so calling this again
				// adds no duplicates.
				if (Common.containChild(node, nodeId) != null) {
					continue;
				}

				CfgDetailBean detailBean = dataProvider.getNeConfigData(neType, cmdId);
				if (detailBean == null) {
					logger.info("can't find config info: neType=" + neType+ "...cmdId=" + cmdId);
					continue;
				}

				CfgObjectNode cfgNode = createConfigNode(node, detailBean);
				node.insert(cfgNode, 0);
			}

			DefaultTreeTableModel model = (DefaultTreeTableModel) tree.getModel();
			// This event tells the model that the node's path changed after the direct inserts.
			model.firePathChanged(new TreePath(getPathToRoot(node)));
		}

		// updateUI is queued on the event thread once, after all entries are processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.updateUI();
			}
		});
	}

	/**
	 * get Path To Root
	 * 
	 * @return
	 */
	private CfgObjectNode[] getPathToRoot(CfgObjectNode aNode) {
		List<CfgObjectNode> path = new ArrayList<CfgObjectNode>();
		CfgObjectNode node;
		// Prepending while climbing yields the order root-first. aNode must lie under rootNode;
		// otherwise the climb reaches a null parent.
		for (node = aNode; node != rootNode; node = (CfgObjectNode) node
				.getParent()) {
			path.add(0, node);
		}

		// The loop ends only when node equals rootNode, so the root is always placed first.
		if (node == rootNode)
			path.add(0, node);
		return path.toArray(new CfgObjectNode[path.size()]);
	}

	/**
	 * create configNode
	 * 
	 * @param detailBean
	 * @return
	 */
	private CfgObjectNode createConfigNode(CfgObjectNode parentNode,CfgDetailBean detailBean) {
		// RESERVE1 and object type -1 set config-item nodes apart from object nodes.
		NodeType type = NodeType.RESERVE1;
		String nodeName = detailBean.toString();
		int objType = -1;

		Object[] data = { nodeName, null, null, null };
		CfgObjectNode node = new CfgObjectNode(data);
		// The id is built from the parent id and the command id, the same formula updateSupport
		// uses to detect an existing child.
		node.setNodeId(Common.createConfigNodeId((int) parentNode.getNodeId(),
				detailBean.getCommandId()));
		node.setNodeType(type);
		node.setCommandId(detailBean.getCommandId());
		node.setObjectType(objType);

		return node;
	}

	/**
	 * create treetableNode from dataNode,get nodeType,nodeId,nodeName,objType
	 * 
	 * @param childDataNode
	 * @return
	 */
	private CfgObjectNode createTreeNode(ConfigTreeNode childDataNode) {
		long nodeId = childDataNode.getUniId();
		NodeType type = childDataNode.getType();
		String nodeName = childDataNode.toString();
		// The type detail becomes the object type that later checks pass to the data provider.
		int objType = childDataNode.getConfigBean().getTypeDetail();

		Object[] data = { nodeName, null, null, null };
		CfgObjectNode node = new CfgObjectNode(data);
		node.setNodeId(nodeId);
		node.setNodeType(type);
		node.setObjectType(objType);

		return node;
	}

	class TreeTransferHandler extends TransferHandler {

		private static final long serialVersionUID = 1L;

		protected Transferable createTransferable(JComponent c) {
			JTree jtree = (JTree) c;
			TreePath[] path = jtree.getSelectionPaths();
			// Wraps the selected paths under the MIME type of Common.LOCALFLAVOR.
			return new DataHandler(path, Common.LOCALFLAVOR.getMimeType());
		}

		@Override
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		@Override
		public void exportToClipboard(JComponent comp, Clipboard clip,
				int action) throws IllegalStateException {
			Transferable t = createTransferable(comp);
			// The clipboard argument is ignored; only exportDone runs, with action 0 (NONE).
			exportDone(comp, t, 0);
		}
	}

	private class RefreshConfigTreeAction extends AbstractAction {
		private final String actionName = ResourceManager.getMessage(getClass(),
				"refreshSelectedObject");
		private TreePath selectedPath;

		/**
		 * @param selectedPath
		 */
		private RefreshConfigTreeAction(TreePath selectedPath) {
			putValue(NAME, actionName);
			this.selectedPath = selectedPath;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
		 * ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// A click outside any row gives no path, so the action does nothing.
			if (null == selectedPath) {
				return;
			}
			final CfgObjectNode selectedNode = (CfgObjectNode) selectedPath
					.getLastPathComponent();

			NodeType selectedNodeType = selectedNode.getNodeType();
			/**
			 * 逻辑域下可能包含多个网元，逐个刷新
			 */
			if (NodeType.LOGICFIELD.equals(selectedNodeType)) {
				// Logic domains can nest, so every NE found under this one at any depth is
				// refreshed.
				List<CfgObjectNode> containsNeNodeList = findLogicfieldNeNodeList(selectedNode);
				for (CfgObjectNode cfgObjectNode : containsNeNodeList) {
					refreshNeConfigResource(cfgObjectNode);
				}
				return;
			}

			if (NodeType.NET.equals(selectedNodeType)) {
				// 没有执行过加载网元
				if (!selectedNode.isLoad()) {
					// An NE that was never loaded has no subtree to rebuild.
					return;
				}
				refreshNeConfigResource(selectedNode);
				return;

			}
			long nodeObjectId = selectedNode.getNodeId();
			// For other nodes, fresh data is fetched; if it cannot be found, the tree is left
			// unchanged.
			ConfigTreeNode configTreeNode = CoreUtils.getNode(nodeObjectId,
					selectedNodeType, neTreeManager);
			if (null == configTreeNode) {
				return;
			}
			// The node is looked up again from the root by id, so the first node with that id gets
			// rebuilt.
			final CfgObjectNode configObjectNode = getNode(rootNode, nodeObjectId);
			// The children are removed and rebuilt on the event thread, then repainted.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					configObjectNode.removeAllChildren();
					addNode(configTreeNode, configObjectNode);
					tree.repaint();
					tree.updateUI();

				}
			});
		}

	}

	/**
	 * 
	 * @param selectedNeNode
	 */
	private void refreshNeConfigResource(CfgObjectNode selectedNeNode) {
		// An NE with no children has no shelf to refresh.
		if (null == selectedNeNode || 0 == selectedNeNode.getChildCount()) {
			return;
		}
		/**
		 * 再次获取刷新网元的配置资源
		 */
		final CfgObjectNode shelfNode = (CfgObjectNode) selectedNeNode
				.getChildAt(0);
		long shelfNodeObjectId = shelfNode.getNodeId();
		final ConfigTreeNode shelfConfigTreeNode = CoreUtils.getNode(
				shelfNodeObjectId, NodeType.SHELF, neTreeManager);
		if (null == shelfConfigTreeNode) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				shelfNode.removeAllChildren();
				addNode(shelfConfigTreeNode, shelfNode);
				tree.repaint();
				tree.updateUI();

			}
		});

	}

	
	private List<CfgObjectNode> findLogicfieldNeNodeList(
			CfgObjectNode parentNode) {
		List<CfgObjectNode> targetTypeNode = new ArrayList<CfgObjectNode>();
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CfgObjectNode childCfgObjectNode = (CfgObjectNode) parentNode
					.getChildAt(i);
			/**
			 * 只查找网元节点，逻辑域节点递归查找
			 */
			NodeType childNodeType = childCfgObjectNode.getNodeType();
			// This relies on NodeType declaration order: only types declared at or before NET are
			// examined, and logic domains are searched recursively.
			if (childNodeType.ordinal() <= NodeType.NET.ordinal()) {
				if (NodeType.NET.equals(childNodeType)) {
					targetTypeNode.add(childCfgObjectNode);
				} else if (NodeType.LOGICFIELD.equals(childNodeType)) {
					List<CfgObjectNode> temp = findLogicfieldNeNodeList(childCfgObjectNode);
					targetTypeNode.addAll(temp);
				}
			}

		}
		return targetTypeNode;
	}

	class PopupMenuListener extends MouseAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent
		 * )
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			// Only a right-button release opens the menu.
			if (e.getButton() != MouseEvent.BUTTON3) {
				return;
			}
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (null != path) {
				JPopupMenu popupMenu = Actions.createTreePopupMenu(tree, true);
				if (null != popupMenu) {
					popupMenu.addSeparator();
					// The refresh action is bound to the clicked path, not the current selection.
					Action refreshAction = new RefreshConfigTreeAction(path);
					JMenuItem menuItem = JMenuItemFactory
							.createMenuItem(refreshAction);
					popupMenu.add(menuItem);
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}

	}

	class ExpandListener implements TreeWillExpandListener {

		/**
		 * 展开加载NET子结点
		 */
		public void treeWillExpand(TreeExpansionEvent event)
				throws ExpandVetoException {
			TreePath path = event.getPath();
			CfgObjectNode node = (CfgObjectNode) path.getLastPathComponent();
			// Only NET nodes load lazily; their children are added before the expansion completes.
			if (node.getNodeType().equals(NodeType.NET)) {
				if (!node.isLoad()) {
					loadNeTree(node);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing
		 * .event.TreeExpansionEvent)
		 */
		public void treeWillCollapse(TreeExpansionEvent event)
				throws ExpandVetoException {
		}
	}
	
	

	private boolean isSysControlBoard(int boardType) {
		ICmStaticDataProvider boardStaticData = Lookup.getDefault().lookup(
				ICmStaticDataProvider.class);
		BoardTypeBean boardTypeBean = boardStaticData.getBoardTypeById(
				boardType);
		if (null == boardTypeBean) {
			return false;
		}
		// Subclass 1 marks a system-control board here; an unknown board type gives false.
		return boardTypeBean.getSubClass() == 1 ? true : false;
	}
	private boolean isMasterBoard(int neId,int slotNo){
		
		// A cached slot answers without a query; a missing NE or slot falls through to a live
		// query.
		List<SysConrolBoardStatusBean> cachedStatus = neSlotBoardStatus.get(neId);	
		if(null!=cachedStatus){
			for (SysConrolBoardStatusBean sysConrolBoardStatusBean : cachedStatus) {
				if(slotNo==sysConrolBoardStatusBean.slotNo){
					return sysConrolBoardStatusBean.getStatus();
				}
			}
		}
		// ClientInfoFactory.create(0) supplies the client info sent with the status query.
		ClientInfoBean info =  ClientInfoFactory.create(0);
		List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		IBoardStatusHelper help = Lookup.getDefault().lookup(
				IBoardStatusHelper.class);
		ErrorCode errorCode = help.queryBoardStatus(info, neId,
				boardStatusList, errorMessage);
		// If the query fails or the slot is not in the result, true is returned and the board is
		// kept. A failed query caches nothing, so it is retried next time.
		boolean isMasterSlot=true;
		if(ErrorCodeUtil.isSuccess(errorCode)){
			int boardNo;
			List<SysConrolBoardStatusBean> slotStatusList = new ArrayList<SysConrolBoardStatusBean>();
			for (BoardStatusBean boardStatusBean : boardStatusList) {
				 boardNo = boardStatusBean.getSlotNo();
				 if(boardNo==slotNo){
					isMasterSlot=boardStatusBean.isSlaver();
				 }
				 slotStatusList.add(new SysConrolBoardStatusBean(boardNo,boardStatusBean.isSlaver()));
				 // The same list is put on each pass, so the entry ends up holding every returned
				 // slot. An empty successful result caches nothing.
				 neSlotBoardStatus.put(neId, slotStatusList);
			}
		}
		return isMasterSlot;
	}
	
	/**
	 * 盘槽位状态对象
	 */
	private class SysConrolBoardStatusBean{
		/**
		 * 槽位号
		 */
		private final int slotNo;
		/**
		 * true:主控盘  false:从控
		 */
		private final boolean status;
		/**
		 * @param slotNo
		 * @param status
		 */
		protected SysConrolBoardStatusBean(int slotNo, boolean status) {
			super();
			this.slotNo = slotNo;
			this.status = status;
		}
		/**
		 * @return the slotNo
		 */
		public int getSlotNo() {
			return slotNo;
		}
		/**
		 * @return the status
		 */
		public boolean getStatus() {
			return status;
		}
	}
}
