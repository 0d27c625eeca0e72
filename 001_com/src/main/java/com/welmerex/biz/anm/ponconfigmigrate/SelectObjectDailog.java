/*
 * Builds a check-box object tree, pre-checks the given NE ids, and on OK collects the checked
 * objects and passes them to overridable hooks. The constructor calls initial, which picks one of
 * two createTreeManager overloads: an NE-only tree when no leaf level is given, or a tree reaching
 * down to the leaf level. Either way, disableNoChildNode then greys out empty logic fields, and
 * initial pre-checks the matching valid NE nodes. OK runs getSelectedObjects,
 * getSelectedObjectsMap, checkSelectedNes and then freshData before disposing. dispose frees the
 * toolbar and tree manager, so the dialog cannot be reused after closing.
 */
package com.welmerex.biz.anm.ponconfigmigrate;

import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.OntConfigBean;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * Modal tree dialog for picking network elements, or, when a LeafNodeType is given, checked
 * objects down to that level. Clicking OK passes the result to the overridable freshData hooks.
 */
public class SelectObjectDailog extends StandardDialog {

	private TreeToolBar bar;
	private String title;
	protected ChoosedAllTree treeManager;
    /**
     * Set to true only when OK passes checkSelectedNes. It stays false on Cancel or window close,
     * and callers read it through isClieckOkBtn.
     */
    private boolean clieckOkBtn = false;
	/**
	 * Null when the first constructor is used. It decides which extra node type counts as selected
	 * in getSelectedObjects and getSelectedObjectsMap.
	 */
	private LeafNodeType leafNodeType;
	/**
	 * NE-only variant: selectedIds just pre-checks NEs and does not limit which NEs are shown.
	 */
	public SelectObjectDailog(Frame ower, String title, List<Integer> selectedIds,List<Integer> neTypes ) {
		super(ower,true);
		this.title=title;
		initial(selectedIds,neTypes,null,null);
	}
	/**
	 * Leaf-level variant: selectedIds is passed on as the NE id list of the leaf filter, so it
	 * both limits which NEs appear and which are pre-checked.
	 */
	public SelectObjectDailog(Frame ower,String title,List<Integer> selectedIds,List<Integer> neTypes,LeafNodeType nodeType) {
		super(ower,true);
		this.title=title;
		leafNodeType = nodeType;
		initial(selectedIds,neTypes,null,nodeType);
	}
	
	
	
	/**
	 * Both constructors pass null for allNeIds, so the NE-only tree never restricts NEs by id.
	 */
	private void initial(List<Integer> selectedIds,List<Integer> neTypes,List<Integer> allNeIds,LeafNodeType nodeType) {
		if(nodeType==null) {
			createTreeManager( neTypes, allNeIds);
		}else {
			createTreeManager( neTypes, selectedIds,nodeType);
		}
		
		CheckBoxTree checkBoxTree = treeManager.getTree();
		TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();
		// Walks every node breadth-first. Only NET nodes that are valid (not disabled by
		// disableNoChildNode) and whose id, cast to int, is in selectedIds get pre-checked. A null
		// selectedIds checks nothing.
		Enumeration en = root.breadthFirstEnumeration();
		Set<Long> selectIdSet = new HashSet<>();
		while (en.hasMoreElements()) {
			TristateMutableTreeNode node = (TristateMutableTreeNode) en.nextElement();
			if (node.getType() == NodeType.NET && selectedIds != null&& selectedIds.contains((int) node.getId()) && node.isValid()) {
				selectIdSet.add(node.getId());
			}
		}
		treeManager.setSelectNodes(selectIdSet);

		setPreferredSize(new Dimension(400, 500));
		setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
		setTitle(title);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * NE-level tree. Logic fields are kept by type list when neTypes is given, otherwise by the
	 * CmUtil.isLogicSupported predicate. A NET node is rejected if it is outside a non-null
	 * allNeIds or its type detail is outside a non-null neTypes. Every other node type is
	 * rejected. Each accepted NE is also recorded in cannotLazyNodeMap, which the FilterBean
	 * receives.
	 */
	private void createTreeManager(final List<Integer> neTypes,final List<Integer> allNeIds) {
		final Map<Long, TristateMutableTreeNode> cannotSelectMap = new ConcurrentHashMap<>();
		final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<>();
		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				long id = node.getId();
				if(node.getType()==NodeType.LOGICFIELD) {
					if(neTypes != null) {
						return FilterUtils.filterLogicNode(node,neTypes);
					}else {
						return FilterUtils.filterLogicNode(node, value -> CmUtil.isLogicSupported(value));
					}
				}
				if (node.getType() == NodeType.NET) {
					if(allNeIds!=null&&!allNeIds.contains((int)id)){
						return false;
					}
					if(neTypes!=null&&!neTypes.contains(node.getTypeDetail())){
							return false;
					}
					
					cannotLazyNodeMap.put(id, node);
					return true;
				}
				return false;
			}
		};
		List<NodeType> showTypes = Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET });
		// Only NET nodes get check boxes here; logic fields are shown only for navigation.
		List<NodeType> canSelectType = Arrays.asList(new NodeType[] {NodeType.NET });
		FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, cannotSelectMap, null, false, showTypes,cannotLazyNodeMap);
		// 大于等于网元级别可展开展示
		filterBean.setToNeLevel(true);

		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
		disableNoChildNode(treeManager.getTree());
	}

	/**
	 * Leaf-level tree. Logic fields are kept per NE id list, and NET nodes use the same id and
	 * type-detail tests as the NE-only filter. Every lower node is decided by CoreUtils.getNode
	 * against the single target type, with the map shared across calls of this filter.
	 */
	private void createTreeManager(final List<Integer> neTypes,final List<Integer> allNeIds,LeafNodeType nodeType) {
		List<NodeType> types = Arrays.asList(new NodeType[]{getNodeType(nodeType)});
		List<Integer> typeDetailList = null;
		Map<Long,ConfigTreeNode> map = new ConcurrentHashMap<>();

		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				long id = node.getId();
				if(node.getType()==NodeType.LOGICFIELD) {
						return FilterUtils.filterLogicNodeForNeId(node, allNeIds);
				}
				if (node.getType() == NodeType.NET) {
					if(allNeIds!=null&&!allNeIds.contains((int)id)){
						return false;
					}
					if(neTypes!=null&&!neTypes.contains(node.getTypeDetail())){
						return false;
					}
					return true;
				}
				return CoreUtils.getNode(id, node.getType(), types, typeDetailList, map, getNeTreeManager());
			}
		};
		List<NodeType> showTypes = getNodeTypes(nodeType);
		// Only the leaf level is checkable, e.g. PORT for PON.
		List<NodeType> canSelectType = Arrays.asList(new NodeType[] {getNodeType(nodeType) });
		FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true, showTypes,null);
		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
		disableNoChildNode(treeManager.getTree());
		// Expanding must follow tree construction and disabling, since it walks the finished
		// model.
		TristateMutableTreeNode rootNode = (TristateMutableTreeNode) treeManager.getTree().getModel().getRoot();
		expandSelfNode(rootNode);
	}

	/**
	 * Recursive expansion: NET nodes are expanded and descended, and logic fields are made visible
	 * and descended. Other types are descended only. The first SHELF met is expanded and then the
	 * method returns, skipping that shelf's remaining siblings. For example, of an NE's two
	 * shelves only the first is expanded.
	 */
	private void expandSelfNode(TristateMutableTreeNode rootNode) {
		if(rootNode.getChildCount()<1){
			return ;
		}
		int childCount = rootNode.getChildCount();
		TristateMutableTreeNode child = null;
		for(int i=0;i<childCount;i++){
			child = (TristateMutableTreeNode)rootNode.getChildAt(i);
			if(child.getType()==NodeType.NET){//如果是网元类型则展开网元
				ConfigTreeUtil.expandNode(treeManager.getTree(), child);
				expandSelfNode(child);
			}else if(child.getType()==NodeType.SHELF){//如果是框则展开这个框不在继续查找
				ConfigTreeUtil.expandNode(treeManager.getTree(), child);
				return;
			}else if(child.getType()==NodeType.LOGICFIELD){
				treeManager.getTree().makeVisible(TreeUtil.getPath(child));
				expandSelfNode(child);
			}else {
				expandSelfNode(child);
			}
		}
	}

	/**
	 * Lists the node types shown for a leaf level, from the logic field down to that level. For
	 * example, PON gives five types ending at PORT, and unlisted levels give just logic field and
	 * NE. A null leafNode throws NullPointerException from the switch.
	 */
	private List<NodeType> getNodeTypes(LeafNodeType leafNode) {
		switch (leafNode) {
		case BOARD:
			return Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET, NodeType.SHELF, NodeType.BOARD});
		case PON:
			return Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT });
		case ONU:
			return Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT });
		case ONU_PORT:
			return Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT, NodeType.ONT_PORT });
		default:
			return Arrays.asList(new NodeType[] {NodeType.LOGICFIELD,NodeType.NET});
		}
	}

	/**
	 * Maps the leaf level to the tree node type that gets check boxes and is collected on OK. For
	 * example, ONU maps to ONT and ONU_PORT maps to ONT_PORT.
	 */
	private NodeType getNodeType(LeafNodeType leafNode) {
		switch (leafNode) {
		case BOARD:
			return NodeType.BOARD;
		case PON:
			return NodeType.PORT;
		case ONU:
			return NodeType.ONT;
		case ONU_PORT:
			return NodeType.ONT_PORT;
		default:
			return NodeType.NET;
		}
	}

	private void disableNoChildNode(final JTree tree) {
		TristateMutableTreeNode root = (TristateMutableTreeNode) tree.getModel().getRoot();
		disableNoChildNode(root);
	}

	/**
	 * A logic field with no children loses its check box and validity, and so does every ancestor
	 * up to the root. Such an ancestor stays disabled even if another of its children has content.
	 * The walk then recurses into all children.
	 */
	private void disableNoChildNode(TristateMutableTreeNode node) {
		if (node.getType() == NodeType.LOGICFIELD && node.getChildCount() == 0) {
			node.setValid(false);
			node.setHasCheckBox(false);
			TristateTreeNode tempParentNode = (TristateTreeNode) node.getParent();
			while (tempParentNode != null) {
				tempParentNode.setValid(false);
				tempParentNode.setHasCheckBox(false);
				tempParentNode = (TristateTreeNode) tempParentNode.getParent();
			}
		}
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TristateMutableTreeNode n = (TristateMutableTreeNode) e.nextElement();
				disableNoChildNode(n);
			}
		}
	}

	@Override
	public JComponent createBannerPanel() {
		// No banner area is shown.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		// Hiding the root makes its children appear as the top-level rows.
		treeManager.getTree().setRootVisible(false);
		UIUtil.setMatteBorder(treeManager.getScrollPane());
		// The toolbar wraps the same tree manager, so dispose must destroy it along with the
		// manager.
		bar = new TreeToolBar(treeManager,this);
		panel.add(bar, BorderLayout.NORTH);
		panel.add(treeManager.getScrollPane(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * OK stays open when checkSelectedNes returns false. Otherwise it sets the OK flag before
	 * calling freshData and then disposes. OK is the default button, so Enter triggers it.
	 */
	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel();
		final JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
			private static final long serialVersionUID = -239080989005L;

			public void actionPerformed(ActionEvent e) {
				List<Integer> selectedNes = getSelectedObjects();
				Map<Integer,ConfigBean> selectOnuMap = new HashMap<>();
				 // Replaces the empty map just created. The result is null when no leaf level was
				 // given, so the hooks may receive a null map.
				 selectOnuMap = getSelectedObjectsMap();
					if (!checkSelectedNes(selectedNes,selectOnuMap)) {
						return;
					}
                clieckOkBtn = true;
                freshData(selectedNes,selectOnuMap);
				dispose();
			}
		});
		JButton btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("cancel")) {

			private static final long serialVersionUID = -223455665434L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnPanel.add(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
		btnPanel.add(btnCancel, ButtonPanel.CANCEL_BUTTON);
		setDefaultCancelAction(btnCancel.getAction());
		setDefaultAction(btnOK.getAction());
		getRootPane().setDefaultButton(btnOK);
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}

	/**
	 * Returns the distinct NE ids of the checked nodes, or with none checked the NE of the
	 * highlighted node. The list is empty when nothing is checked or highlighted.
	 */
	public List<Integer> getSelectedObjects() {
		List<Integer> neIds = new ArrayList<>();
		// NE nodes always count as selected. With a leaf level, nodes of that level count as well.
		List<NodeType> types = new ArrayList<>(Arrays.asList(new NodeType[] {NodeType.NET }));
		if (leafNodeType != null) {
			types.add(getNodeType(leafNodeType));
		}
		List<TristateTreeNode> selectNodes = new ArrayList<>();
		TreeUtil.getAllSelectedNode(treeManager.getRoot(), types, selectNodes);
		// With nothing checked, the highlighted tree row is used instead.
		if (selectNodes.isEmpty() && treeManager.getTree().getSelectionPath() != null) {
			selectNodes.add((TristateTreeNode) treeManager.getTree().getSelectionPath().getLastPathComponent());
		}
		for (TristateTreeNode treeNode : selectNodes) {
			// Each node's user object is cast to ConfigBean, and its NE id is added once. For
			// example, two checked ONTs on NE 7 give [7].
			ConfigBean configBean = (ConfigBean)treeNode.getUserObject();
			int neId = configBean.getNetId();
			if (!neIds.contains(neId)) {
				neIds.add(neId);
			}
		}
		return neIds;
	}
	
	//maybe ont 或port
	public Map<Integer,ConfigBean> getSelectedObjectsMap(){
		Map<Integer,ConfigBean> neOnuMap = new HashMap<>();

		List<NodeType> types = new ArrayList<>(Arrays.asList(new NodeType[] {NodeType.NET }));
		if (leafNodeType != null) {
			types.add(getNodeType(leafNodeType));
			List<TristateTreeNode> selectNodes = new ArrayList<>();
			TreeUtil.getAllSelectedNode(treeManager.getRoot(), types, selectNodes);
			for (TristateTreeNode treeNode : selectNodes) {
				// Both branches store the same entry; the ONU branch just reads the bean as
				// OntConfigBean.
				if(leafNodeType.equals(LeafNodeType.ONU)&&treeNode.getUserObject() instanceof OntConfigBean) {
					OntConfigBean configBean = (OntConfigBean)treeNode.getUserObject();
					int neId = configBean.getNetId();
					if(neId != configBean.getId()) {
						neOnuMap.put(configBean.getId(), configBean);
					}
				}else {
					ConfigBean configBean = (ConfigBean)treeNode.getUserObject();
					int neId = configBean.getNetId();
					if(neId != configBean.getId()) {
						neOnuMap.put(configBean.getId(), configBean);
					}
				}
				
			}
			return neOnuMap;
		}
		return null;
	}	
	
	/**
	 * 功能：显示窗口
	 */
	public void showDialog() {
		setLocationRelativeTo(null);
		pack();
		setModal(false);
		setVisible(true);
	}
    @Override
    public void dispose() {
        setDialogResult(RESULT_CANCELLED);
        super.dispose();
        // Subclass hook, run after the window is released but before the tree is freed.
        setDialogNull();
		if (treeManager != null) {
			bar.destroy();
			treeManager.onFree();
		}
       
    }

	/**
	 * Default hooks accept every selection. OK calls the two-argument freshData, which hands the
	 * chosen NEs to the one-argument one unless a subclass overrides it.
	 */
	protected boolean checkSelectedNes(final List<Integer> selectedNes, Map<Integer, ConfigBean> selectNeOnuMap) {
		return true;
	}
    /**
     * One-argument hook, called by the default two-argument freshData; empty by default.
     */
    protected void freshData(final List<Integer> selectedNes) {
      
    }

    protected void freshData(List<Integer> selectedNes, Map<Integer, ConfigBean> selectNeOnuMap) {	
        freshData(selectedNes);
    }
    /**
     * Empty by default; dispose calls it on every close.
     */
    protected void setDialogNull() {
        
    }

    public boolean isClieckOkBtn() {
        return clieckOkBtn;
    }
}
