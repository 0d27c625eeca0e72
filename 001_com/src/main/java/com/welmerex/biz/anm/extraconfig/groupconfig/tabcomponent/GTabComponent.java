/*
 * Base tabbed pane for tab components whose object tab shows a ChoosedAllTree of checkable nodes.
 * Subclasses supply the tree through createTreeManager and the tabs through the create hooks;
 * onOpen puts the tree panel into objectComponent and init, guarded to run once, adds the tabs.
 * setObjectBean pushes a saved TaskObjectBean into the tree by expanding and checking matching
 * nodes, while getObjectBean reads the selection back through TaskUtil. validateForEditMode, which
 * the add check reuses, requires at least one checked NET node and no more than getMaxNeSize of
 * them, switching to the object tab when it fails.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ITransfer;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.core.BitUtils;
import com.welmerex.interfaces.core.Test;
import com.welmerex.task.base.TaskUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;

public abstract class GTabComponent<T extends GTabBean<K>, K> extends JideTabbedPane implements ITabComponent<T, K> {
	/**
	 * Set by init from the create hooks; toObjectTab and toTab also start from it to find the
	 * enclosing tabbed pane.
	 */
	private JComponent sourcePanel;
	private JComponent extendPanel;
	private LinkedHashMap<JComponent, String> extendPanelArr;

	/**
	 * Null until createTreeManager or setTreeManager sets it; validation and selection skip their
	 * tree work while it is null.
	 */
	protected ChoosedAllTree treeManager;

	protected T tabBean;

	// 对象数据
	private JComponent objectComponent = new JPanel(new BorderLayout());

	/**
	 * Defaults to 1 through the no-argument constructor.
	 */
	protected int mode;

	/**
	 * Guards init so the tabs are added only once.
	 */
	private boolean inited = false;

	public GTabComponent() {
		this(1);
	}

	public GTabComponent(int mod) {
		this.mode = mod;
	}

	public void onOpen() {
		createTreeManager();
		// removeAll first so a repeated onOpen leaves only the new tree panel, placed in the
		// BorderLayout centre.
		if (objectComponent != null && treeManager != null) {
			objectComponent.removeAll();
			objectComponent.add(treeManager.getPanel());
			objectComponent.validate();

		}
	}

	public boolean isAllObject() {
		return false;
	}

	public void createTreeManager() {
	}

	@Override
	public JComponent createSourceTab() {
		return null;
	}

	@Override
	public JComponent createExtendTab() {
		return null;
	}

	@Override
	public LinkedHashMap<JComponent, String> createExtendTabArr() {
		return null;
	}

	/**
	 * 初始化面板
	 */
	public void init() {
		if (inited) {
			return;
		}
		// index is the next insert position: with a source tab, no extend tab and two map entries,
		// the tabs land at 0, 1 and 2. The source and extend tabs get no title here, so
		// JTabbedPane uses the component name.
		int index = 0;
		sourcePanel = createSourceTab();
		if (sourcePanel != null) {
			add(sourcePanel, index++);
		}

		extendPanel = createExtendTab();
		if (extendPanel != null) {
			add(extendPanel, index++);
		}

		extendPanelArr = createExtendTabArr();
		if (!MapUtils.isNullOrEmpty(extendPanelArr)) {
			for (Map.Entry<JComponent, String> entry : extendPanelArr.entrySet()) {
				add(entry.getKey(), index);
				setTitleAt(index, entry.getValue());
				index++;
			}
		}
		// Selecting index 0 on an empty pane would throw, hence the guard.
		if (index > 0) {
			setSelectedIndex(0);
		}

		if (Test.value() && treeManager != null) {
			if (treeManager.getTree() != null) {
				treeManager.expandAllNode();
			}
		}
		inited = true;
	}

	public void reset() {
	}

	public JPanel createComboboxPanel(JComponent component) {
		// A growing middle column between margins; the component sits in the preferred-height row
		// at (2,2), above a growing filler row that keeps it at the top.
		FormLayout layout = new FormLayout("6dlu,p:g,6dlu", "6dlu,p,6dlu,p:g");
		CellConstraints cc = new CellConstraints();
		JPanel panel = JPanelFactory.createPanel(layout);
		panel.add(component, cc.xy(2, 2));

		return panel;
	}

	@Override
	public boolean validateForEditMode() {
		// 全部对象就不用校验了
		if (isAllObject()) {
			return true;
		}
		// Without a tree there is nothing to check, so validation passes.
		if (getTreeManager() == null) {
			return true;
		}
		Set<Long> neSetId = getTreeSelectNeIds();
		if (neSetId.isEmpty()) {
			toObjectTab();
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getBundle(GTabComponent.class).getString("chooseNoObject"));
			return false;
		}

		// getMaxNeSize gives Integer.MAX_VALUE here, so this branch needs an override: with a
		// limit of 50, 51 checked NET nodes show objectLimit with {maxSelectedCnt} replaced by 50.
		if (neSetId.size() > getMaxNeSize()) {
			toObjectTab();
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getBundle(GTabComponent.class).getString("objectLimit").replace("{maxSelectedCnt}", "" + getMaxNeSize()));
			return false;
		}

		return true;
	}

	/**
	 * 获取最大网元个数
	 * 
	 * @return
	 */
	public int getMaxNeSize() {
		// Both branches give Integer.MAX_VALUE, so no limit applies until a subclass overrides
		// this.
		if (treeManager == null) {
			return Integer.MAX_VALUE;
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * 获取选中的网元ID
	 * 
	 * @return
	 */
	private Set<Long> getTreeSelectNeIds() {
		if (treeManager == null) {
			return new HashSet<Long>();
		}

		// Walks the whole tree from its root and collects the getUniId of every checked NET node;
		// other node types are ignored and duplicate ids fold into the set.
		final CheckBoxTree checkBoxTree = treeManager.getTree();
		final TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();

		final Set<Long> neSetId = new HashSet<Long>();

		ConfigTreeUtil.transferNode(root, new ITransfer<TristateMutableTreeNode>(new Object[] { neSetId }) {
			@Override
			public boolean transfer(TristateMutableTreeNode node) {
				if (node.getType() == NodeType.NET) {
					// 判定网元节点是否选中
					if (node.isChecked()) {
						((Set<Long>) arg[0]).add(node.getUniId());
					}
				}
				return false;
			}
		});
		return neSetId;
	}

	@Override
	public void getExtendObjectForEdit(T bean) {
		getExtendObject(bean);
	}

	@Override
	public TaskObjectBean getObjectBean() {
		return TaskUtil.getSelectObjectBean(treeManager);
	}

	@Override
	public void setObjectBean(T bean) {
		tabBean = bean;
		// The bean is stored before the early returns, so getTabBean reflects it even when nothing
		// is applied to the tree.
		TaskObjectBean objectBean = bean.getObjectBean();
		// An all-object bean leaves the tree as it is; only an explicit object map is applied.
		if (null == objectBean || objectBean.isAllObject()) {
			return;
		}

		Map<Integer, List<ObjectBean>> objectMap = objectBean.getObjectMap();
		if (objectMap == null) {
			return;
		}

		if (treeManager == null) {
			return;
		}

		// First pass: collect getId of each NET node whose uniId, narrowed to int, is a key of
		// objectMap, then expand those nodes. Because of that cast, only the low 32 bits of uniId
		// take part in the key lookup.
		final Set<Long> neSetId = new HashSet<Long>();
		final CheckBoxTree checkBoxTree = treeManager.getTree();
		treeManager.getFilter();
		final TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree.getModel().getRoot();

		ConfigTreeUtil.transferNode(root, new ITransfer<TristateMutableTreeNode>(new Object[] { neSetId, objectMap }) {
			private Set<Long> neSetId;
			private Map<Integer, List<ObjectBean>> objectMap;

			public void init() {
				this.neSetId = (Set<Long>) arg[0];
				this.objectMap = (Map<Integer, List<ObjectBean>>) arg[1];
			}

			@Override
			public boolean transfer(TristateMutableTreeNode node) {
				// 是否是网元节点
				if (node.getType() == NodeType.NET) {
					// 判定网元节点是否选中
					if (objectMap.containsKey((int) node.getUniId())) {
						neSetId.add(node.getId());
					}
				}
				return false;
			}
		});
		// 展开节点
		treeManager.expandTree(neSetId);

		final Set<Long> selectIdSet = new HashSet<>();
		// Second pass checks matching nodes: NET by map key, BOARD and ONT by object id, PORT and
		// ONT_PORT by the combined id that containsPort builds. Nodes failing isValid stay
		// unchecked.
		ConfigTreeUtil.transferNode(root, new ITransfer<TristateMutableTreeNode>(new Object[] { selectIdSet, objectMap }) {
			private Set<Long> selectIdSet;
			private Map<Integer, List<ObjectBean>> objectMap;

			public void init() {
				this.selectIdSet = (Set<Long>) arg[0];
				this.objectMap = (Map<Integer, List<ObjectBean>>) arg[1];
			}

			@Override
			public boolean transfer(TristateMutableTreeNode node) {
				// 判定网元节点是否选中
				if (node.getType() == NodeType.NET) {
					if (objectMap.containsKey((int) node.getUniId())) {
						if (node.isValid())
							checkBoxTree.setStatus(node, true);
					}
				}
				if (node.getType() == NodeType.BOARD || node.getType() == NodeType.ONT) {
					if (containsBoard(objectMap, node.getId())) {
						if (node.isValid())
							checkBoxTree.setStatus(node, true);
					}
				}
				if (node.getType() == NodeType.PORT || node.getType() == NodeType.ONT_PORT) {
					if (containsPort(objectMap, node.getId())) {
						if (node.isValid())
							checkBoxTree.setStatus(node, true);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Searches every list regardless of its key, so the cost for each visited node grows with the
	 * total number of objects.
	 */
	protected boolean containsBoard(Map<Integer, List<ObjectBean>> objectMap, long objectId) {
		for (Map.Entry<Integer, List<ObjectBean>> entry : objectMap.entrySet()) {
			for (ObjectBean ont : entry.getValue()) {
				if (ont.getObjectId() == objectId) {
					return true;
				}
			}
		}

		return false;
	}

	protected boolean containsPort(Map<Integer, List<ObjectBean>> objectMap, long objectId) {
		for (Map.Entry<Integer, List<ObjectBean>> entry : objectMap.entrySet()) {
			for (ObjectBean object : entry.getValue()) {
				// A port node carries one id that combines objectId and objectNo through
				// BitUtils.convertToLong, so both parts must match.
				if (BitUtils.convertToLong(object.getObjectId(), object.getObjectNo()) == objectId) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean validateForAddMode() {
		if (!validateForEditMode()) {
			return false;
		}
		return true;
	}

	public void toObjectTab() {
		// Looks for a JideTabbedPane ancestor of sourcePanel first and falls back to a plain
		// JTabbedPane; nothing happens if neither is found.
		JideTabbedPane topTabbedPane = MiscUtils.lookupParent(sourcePanel, JideTabbedPane.class);
		if (topTabbedPane != null) {
			topTabbedPane.setSelectedComponent(sourcePanel);
			return;
		}
		JTabbedPane taskPane = MiscUtils.lookupParent(sourcePanel, JTabbedPane.class);
		if (taskPane != null) {
			taskPane.setSelectedComponent(sourcePanel);
			return;
		}
	}

	/**
	 * Same ancestor lookup as toObjectTab, but selects by index in whichever pane is found.
	 */
	public void toTab(int index) {
		JideTabbedPane topTabbedPane = MiscUtils.lookupParent(sourcePanel, JideTabbedPane.class);
		if (topTabbedPane != null) {
			topTabbedPane.setSelectedIndex(index);
			return;
		}
		JTabbedPane taskPane = MiscUtils.lookupParent(sourcePanel, JTabbedPane.class);
		if (taskPane != null) {
			taskPane.setSelectedIndex(index);
			return;
		}
	}

	/**
	 * Same lookup as toObjectTab, starting from extendPanel instead.
	 */
	public void toExtendTab() {
		JideTabbedPane topTabbedPane = MiscUtils.lookupParent(extendPanel, JideTabbedPane.class);
		if (topTabbedPane != null) {
			topTabbedPane.setSelectedComponent(extendPanel);
			return;
		}
		JTabbedPane taskPane = MiscUtils.lookupParent(extendPanel, JTabbedPane.class);
		if (taskPane != null) {
			taskPane.setSelectedComponent(extendPanel);
			return;
		}
	}

	@Override
	public JComponent getExtendPanel() {
		return extendPanel;
	}

	@Override
	public JComponent getSourcePanel() {
		return sourcePanel;
	}

	@Override
	public T getTabBean() {
		return tabBean;
	}

	@Override
	public void setTabBean(T tabBean) {
		this.tabBean = tabBean;
	}

	@Override
	public LinkedHashMap<JComponent, String> getExtendPanelArr() {
		return extendPanelArr;
	}

	public void setExtendPanelArr(LinkedHashMap<JComponent, String> extendPanelArr) {
		this.extendPanelArr = extendPanelArr;
	}

	public JComponent getObjectComponent() {
		return objectComponent;
	}

	public void setObjectComponent(JComponent objectComponent) {
		this.objectComponent = objectComponent;
	}

	public ChoosedAllTree getTreeManager() {
		return treeManager;
	}

	public void setTreeManager(ChoosedAllTree treeManager) {
		this.treeManager = treeManager;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
