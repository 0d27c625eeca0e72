/*
 * Shows inspection results as a tree of check groups and items on the left, filtered by severity
 * level, beside a table of problem rows on the right. refresh stores a CheckResultBean, rebuilds
 * the tree from the cached profile for this panel's check type, and then turns the result into
 * InspectionResultBean rows while counting problem rows per item name. refreshTree must run before
 * refreshTable, because it fills the template map that refreshTable reads for levels. Selecting
 * tree nodes collects leaf names and hands the matching rows to the table panel, which applies its
 * own filters. The cell renderer reads the shared per-item count and adds it to item labels.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.profile.nodes.CheckItemNode;
import com.welmerex.biz.anm.autoinspection.profile.nodes.ItemType;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideButtonFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tree.FindInTreeDialog;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.CheckItemResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckUnitResultBean;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;
import com.welmerex.interfaces.anm.expansiontool.SingleRowResultBean;
import com.welmerex.interfaces.anm.inspection.CheckGroup;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckProject;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.LevelType;
import com.welmerex.interfaces.anm.inspection.ResultType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

public class ItemDetailTablePanel extends JPanel {

	/**
	 * Supplies the "noNe" text that prefixes placeholder rows for unit ids that are not in the
	 * known NE list.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ItemDetailTablePanel.class);

	private JTree tree;

	private CheckResultBean checkResultBean;

	private CheckType checkType;

	/**
	 * Root of the tree, holding a PROJECT node with index 0. refreshTree empties it and fills it
	 * again on each call.
	 */
	private DefaultMutableTreeNode rootNode;

	private AbstractResultTablePanel<InspectionResultBean> tablePanel;

	/**
	 * 问题项的数目
	 */
	private Multiset<String> errorItemSet = HashMultiset.create();

	/**
	 * Every row built by the last refreshTable. The selection listener filters this list, and the
	 * same vector is cleared in place on the next refresh.
	 */
	private Vector<InspectionResultBean> resultBeans;

	/**
	 * Template items keyed by item index, filled by refreshTree. addSubItemNodes reads it to
	 * override item levels, and refreshTable reads it for the level text of each row.
	 */
	private Map<Integer, CheckTemplateItem> checkTempItemMap = Maps.newHashMap();

	/**
	 * The checkbox texts double as filter values. getLevelFilters returns them, and
	 * addSubItemNodes compares them with InspectionUtil.getLevelString output.
	 */
	private JCheckBox seriousCheckBox;
	private JCheckBox normalCheckBox;
	private JCheckBox hintCheckBox;

	public ItemDetailTablePanel(CheckType checkType) {
		this.checkType = checkType;
		initComponent();
	}

	private void initComponent() {
		this.setLayout(new BorderLayout());

		Splitpane splitpane = new Splitpane();
		splitpane.setWestComponent(createTreePanel());

		tablePanel = new ItemTablePanel(checkType);
		splitpane.setCenterComponent(tablePanel);
		splitpane.setWestDriverLocation(250);
		add(splitpane, BorderLayout.CENTER);
	}

	private Component createTreePanel() {

		rootNode = new DefaultMutableTreeNode(new CheckItemNode(0, ItemType.PROJECT, NbBundle.getMessage(
				InspectionProfileCache.class, "inspection")));

		// Create a new tree control
		tree = new JTree(rootNode);
		tree.setEditable(false);
		tree.setRowHeight(20);
		tree.setCellRenderer(new ItemTreeCellRender());
		tree.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Hides the connecting lines on look-and-feels that honour this client property.
		tree.putClientProperty("JTree.lineStyle", "None");

		initTreeListener();

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(createTreeToolbar(), BorderLayout.NORTH);

		// Add the tree control to a scroller
		treePanel.add(JScrollPaneFactory.createScrollPane(tree), BorderLayout.CENTER);

		return treePanel;
	}

	/**
	 * Stores the result and rebuilds the tree and then the table. A null result leaves both empty.
	 */
	public void refresh(CheckResultBean resultBean) {
		this.checkResultBean = resultBean;
		refreshTree();
		refreshTable();
		if (resultBean != null && hasInspectionItem(resultBean)) {
			// refreshTree selected row 0 before refreshTable rebuilt resultBeans, so the selection
			// is made again here. Clearing it first makes sure a change event fires even when row
			// 0 is already selected, and the listener then fills the table from the new rows.
			tree.clearSelection();
			tree.setSelectionRow(0);
		}
	}

	private Component createTreeToolbar() {
		JToolBar toolBar = ToolBarFactory.createToolBar();

		seriousCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("level.serious"), true);
		normalCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("level.normal"), true);
		hintCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("level.hint"), true);
		final JButton findButton = JideButtonFactory.createToolBarButton(
				IconFactory.getImageIcon("resource/image/search.png"),
				NbBundle.getMessage(ToolBarFactory.class, "search"));
		findButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only constructs the find dialog over this tree, and no reference to it is kept.
				new FindInTreeDialog(WindowUtil.getCurrentFrame(), tree, null);
			}
		});
		// Each level checkbox rebuilds only the tree. Because refreshTree clears the selection and
		// then selects row 0, the listener also narrows the table to the items still shown.
		seriousCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTree();
			}
		});
		normalCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTree();
			}
		});
		hintCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTree();
			}
		});

		// The three checkboxes sit in columns 2, 4 and 6. The growing column 7 holds an empty
		// label that pushes the find button in column 8 to the right edge.
		FormLayout layout = new FormLayout("3dlu,p,3dlu,p,3dlu,p,p:g,p,3dlu", "3dlu,p,3dlu");
		toolBar.setLayout(layout);
		toolBar.add(seriousCheckBox, CC.xy(2, 2));
		toolBar.add(normalCheckBox, CC.xy(4, 2));
		toolBar.add(hintCheckBox, CC.xy(6, 2));
		toolBar.add(new JLabel(), CC.xy(7, 2));
		toolBar.add(findButton, CC.xy(8, 2));
		return toolBar;
	}

	/**
	 * 设置界面上勾选的数据类型
	 */
	public void setLevelFilter(List<String> filterList) {
		// Matches by checkbox text, so entries must equal the level strings exactly. setSelected
		// fires no ActionEvent, so the tree is not rebuilt here and the caller must call
		// refreshTree.
		hintCheckBox.setSelected(filterList.contains(hintCheckBox.getText()));
		normalCheckBox.setSelected(filterList.contains(normalCheckBox.getText()));
		seriousCheckBox.setSelected(filterList.contains(seriousCheckBox.getText()));
	}

	/**
	 * Reused on every call, so a list returned earlier changes the next time getLevelFilters runs.
	 */
	private List<String> levelFilterList = Lists.newArrayList();

	/**
	 * 获取界面上勾选的数据类型
	 */
	public List<String> getLevelFilters() {
		// Gives the selected level texts in the order hint, normal, serious. When nothing is
		// ticked the list is empty, and addSubItemNodes then shows all items.
		levelFilterList.clear();

		if (hintCheckBox.isSelected()) {
			levelFilterList.add(hintCheckBox.getText());
		}
		if (normalCheckBox.isSelected()) {
			levelFilterList.add(normalCheckBox.getText());
		}
		if (seriousCheckBox.isSelected()) {
			levelFilterList.add(seriousCheckBox.getText());
		}

		return levelFilterList;
	}

	/**
	 * 刷新树
	 */
	public void refreshTree() {

		// Clears the old nodes and the template map first, so each early return below leaves an
		// empty tree.
		rootNode.removeAllChildren();

		checkTempItemMap.clear();

		if (checkResultBean == null) {
			tree.updateUI();
			// With no result, the table is also given an empty vector.
			tablePanel.getTableModel().setDataOnRefresh(new Vector<InspectionResultBean>());
			return;
		}

		// 专项巡检对应的巡检结果只有一个，而且没有巡检项，只有巡检对象
		if (!hasInspectionItem(checkResultBean)) {
			// Returns before the template map is filled, so this tree stays empty and the table is
			// not touched.
			tree.updateUI();
			return;
		}

		tree.clearSelection();

		// Item index is the key, so a later template item with the same index replaces an earlier
		// one.
		List<CheckTemplateItem> templateItems = checkResultBean.getProfileBean().getTemplateItems();
		for (CheckTemplateItem checkTemplateItem : templateItems) {
			checkTempItemMap.put(checkTemplateItem.getItemIndex(), checkTemplateItem);
		}

		/**
		 * 巡检项
		 */
		CheckProject project = InspectionProfileCache.getAllProfileItems().get(checkType);
		if (project != null) {
			List<CheckGroup> checkGroups = project.getCheckGroups();
			for (CheckGroup checkGroup : checkGroups) {
				// Only groups of type 0 are added, and each is passed type 0, which
				// addSubItemNodes writes onto its items.
				if (checkGroup.getType() == 0) {
					addSubItemNodes(rootNode, checkGroup, 0);
				}
			}
		}

		tree.updateUI();
		// Expands everything and selects the root. Because of the clearSelection above, this fires
		// the listener with the full set of leaves.
		TreeUtils.expandAll(tree);
		tree.setSelectionRow(0);
	}

	private void refreshTable() {
		// Resets the per-item counts and the row list, so that rows and label counts always
		// describe only the current result.
		if (errorItemSet != null) {
			errorItemSet.clear();
		}
		if (resultBeans == null) {
			resultBeans = new Vector<InspectionResultBean>();
		} else {
			resultBeans.clear();
		}
		if (checkResultBean == null) {
			return;
		}

		List<Integer> allNes = CmUtil.getAllNes();
		CheckUnitResultBean[] checkUnitResultBeans = checkResultBean.getCheckUnitResultBeans();

		for (CheckUnitResultBean unitResultBean : checkUnitResultBeans) {
			InspectionResultBean resultBean;
			CheckItemResultBean[] checkItemResultBeans;
			int neId = unitResultBean.getUnitId();
			// A unit id other than -1 that is missing from the known NE list gets a single
			// placeholder row, such as the "noNe" text followed by 42. That row has no item
			// details and is not counted.
			if (neId != -1 && !allNes.contains(neId)) {
				resultBean = new InspectionResultBean();
				resultBean.setObjectName(bundle.getString("noNe") + neId);
				resultBeans.add(resultBean);
			} else {
				/**
				 * 给界面赋值
				 */
				String neName = "UNM2000";
				// These defaults stay for unit id -1, and also when the config tree has no node
				// for the id.
				String neType = "EMS";
				String logicDomainName = "/";

				if (neId != -1) {
					ConfigTreeNode node = CoreUtils.getIConfigTreeManager().find(neId);
					if (node != null) {
						ConfigBean configBean = node.getConfigBean();
						neName = configBean.getObject().toString();
						neType = CmUtil.getNeTypeById(configBean.getTypeDetail()); // 网元类型
						// The logic domain is looked up from the parent node's id, with "/" passed
						// as the fallback.
						logicDomainName = InspectionUtil.getLogicDomainName((int) node.getParent().getUniId(),
								logicDomainName);
					}
				}

				checkItemResultBeans = unitResultBean.getCheckItemResultBeans();
				for (CheckItemResultBean itemResultBean : checkItemResultBeans) {

					// Successful items produce no row, so the table lists only problems.
					if (itemResultBean.getResultType() == ResultType.INSPECTION_SUCESS) {
						continue;
					}

					CheckItem checkItem = InspectionProfileCache.getCheckItemByIndex(itemResultBean.getItemIndex());
					// Items whose type is 1 are left out. addSubItemNodes sets type 0 on items
					// that are reached through groups of type 0.
					if (checkItem.getType() == 1) {
						continue;
					}

					CheckTemplateItem checkTemplateItem = checkTempItemMap.get(itemResultBean.getItemIndex());

					// 诊断明细
					SingleRowResultBean[] singleRowResultBeans = itemResultBean.getSingleRowResultBeans();

					String itemName = checkItem.getStrName();
					// Without detail rows, the item gives one row for the whole NE. With detail
					// rows, it gives one row per detail whose error code is not 0.
					if (singleRowResultBeans == null || singleRowResultBeans.length == 0) {
						// 非表格结果得条目
						resultBean = new InspectionResultBean();

						resultBean.setObjectName(neName);
						resultBean.setObjectType(neType);
						resultBean.setLogical(logicDomainName);

						resultBean.setInpectionItem(itemName);
						// Each added row counts once under the item name. For example, three
						// failing detail rows of one item show as a count of 3 on its tree label.
						errorItemSet.add(itemName);

						resultBean.setScore(itemResultBean.getItemScore());
						resultBean.setLevel(InspectionUtil.getLevelString(checkTemplateItem.getLevelType()));

						resultBean.setAnalysisResult(InspectionUtil.getResultString(itemResultBean.getResultType()));

						// The output parameter is filled only for failures. Other non-success
						// results leave it unset.
						if (itemResultBean.getResultType() == ResultType.INSPECTION_FAIL) {
							String outputParameter = InspectionUtil.getOutputItemParameter(checkItem, checkTemplateItem);
							resultBean.setOutputParameter(outputParameter);
						}
						// 输出参数指标值
						String paraInfo = InspectionUtil.getItemParameterIndicator(checkItem, checkTemplateItem);
						resultBean.setOutputParameterIndicator(paraInfo);
						resultBeans.add(resultBean);
					} else {

						for (SingleRowResultBean singleRowResultBean : singleRowResultBeans) {
							int errorCode = singleRowResultBean.getErrorCode();
							// An error code of 0 marks a detail row that passed, so it is skipped.
							if (errorCode == 0) {
								continue;
							} else {
								resultBean = new InspectionResultBean();

								resultBean.setObjectName(neName);
								resultBean.setObjectType(neType);
								resultBean.setLogical(logicDomainName);

								resultBean.setInpectionItem(itemName);
								errorItemSet.add(itemName);

								resultBean.setScore(itemResultBean.getItemScore());
								resultBean.setLevel(InspectionUtil.getLevelString(checkTemplateItem.getLevelType()));

								String rowObjectStr = singleRowResultBean.getRowObject().getObjectName();
								rowObjectStr = InspectionUtil.getRowObjectStr(rowObjectStr);
								// For example, the analysis text becomes the result string, then
								// ": ", then the row object, then ":", then the error info for
								// that code. With no row object text, only the result string is
								// used.
								if (rowObjectStr != null && !rowObjectStr.isEmpty()) {
									resultBean.setAnalysisResult(InspectionUtil.getResultString(itemResultBean
											.getResultType())
											+ ": "
											+ rowObjectStr
											+ ":"
											+ InspectionUtil.getItemErrorInfo(checkItem,
													singleRowResultBean.getErrorCode()));
								} else {
									resultBean.setAnalysisResult(InspectionUtil.getResultString(itemResultBean
											.getResultType()));
								}

								if (itemResultBean.getResultType() == ResultType.INSPECTION_FAIL) {
									String outputParameter = InspectionUtil.getOutputParaInfo(checkItem,
											singleRowResultBean);
									resultBean.setOutputParameter(outputParameter);
								}
								// 输出参数指标值
								String paraInfo = InspectionUtil.getItemParameterIndicator(checkItem, checkTemplateItem);

								resultBean.setOutputParameterIndicator(paraInfo);
								resultBeans.add(resultBean);
							}
						}
					}
				}
			}
		}
		// The table first gets every row. Tree selection narrows it afterwards through the
		// listener.
		tablePanel.getTableModel().setDataOnRefresh(resultBeans);

		// Repaints the tree so the labels pick up the new counts in errorItemSet.
		tree.updateUI();
	}

	/**
	 * Builds one group node and adds an item node for each item that passes the level filter. An
	 * item's own level is used unless a template item with the same index overrides it. The group
	 * is attached only when at least one item passed, so the group is dropped when every item is
	 * filtered out.
	 */
	private void addSubItemNodes(DefaultMutableTreeNode rooTreeNode, CheckGroup group, int type) {
		CheckItemNode gCheckItemNode = null;
		gCheckItemNode = new CheckItemNode(group.getIndex(), ItemType.GROUP, group.getStrName());

		DefaultMutableTreeNode gDualTreeNode = new DefaultMutableTreeNode(gCheckItemNode);

		/**
		 * 项
		 */
		List<String> levelFilters = getLevelFilters();
		List<CheckItem> checkItems = group.getCheckItems();

		for (CheckItem checkItem : checkItems) {
			LevelType eLevel = checkItem.geteLevel();
			if (checkTempItemMap.containsKey(checkItem.getiIndex())) {
				eLevel = checkTempItemMap.get(checkItem.getiIndex()).getLevelType();
			}
			if (MiscUtils.isNullOrEmpty(levelFilters)) {
				checkItem.setType(type);
				CheckItemNode checkItemNode = null;
				checkItemNode = new CheckItemNode(checkItem.getiIndex(), ItemType.ITEM, checkItem.getStrName());
				DefaultMutableTreeNode itemDualTreeNode = new DefaultMutableTreeNode(checkItemNode);
				gDualTreeNode.add(itemDualTreeNode);
			} else {
				if (levelFilters.contains(InspectionUtil.getLevelString(eLevel))) {
					checkItem.setType(type);
					CheckItemNode checkItemNode = null;
					checkItemNode = new CheckItemNode(checkItem.getiIndex(), ItemType.ITEM, checkItem.getStrName());
					DefaultMutableTreeNode itemDualTreeNode = new DefaultMutableTreeNode(checkItemNode);
					gDualTreeNode.add(itemDualTreeNode);
				}
			}
		}
		if (gDualTreeNode.getChildCount() > 0) {
			rooTreeNode.add(gDualTreeNode);
		}
	}

	/**
	 * 用来判断专项巡检和实时巡检巡检对象下是否有巡检项
	 */
	public boolean hasInspectionItem(CheckResultBean resultBean) {

		if (resultBean.getProfileBean().getId() < CheckType.values().length) {
			return true;
		}

		CheckItemResultBean[] checkItemResultBeans = resultBean.getCheckUnitResultBeans()[0].getCheckItemResultBeans();

		if (checkItemResultBeans != null && checkItemResultBeans.length > 0) {
			return true;
		}
		return false;
	}

	private void initTreeListener() {
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {

				if (MiscUtils.isNullOrEmpty(resultBeans)) {
					return;
				}
				// There is no lead path when the selection has just been cleared, as happens in
				// refresh and refreshTree, so the table is left as it is.
				if (e.getNewLeadSelectionPath() == null) {
					return;
				}

				TreePath[] selectionPaths = tree.getSelectionPaths();
				if (selectionPaths == null || selectionPaths.length == 0) {
					return;
				}
				Set<String> selectedItems = Sets.newHashSet();
				for (TreePath path : selectionPaths) {
					Object component = path.getLastPathComponent();
					if (component instanceof DefaultMutableTreeNode) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) component;
						getSelectedItems(node, selectedItems);
					}
				}
				// 用来存放右侧要显示的结果
				Vector<InspectionResultBean> tempBeans = new Vector<InspectionResultBean>();
				for (InspectionResultBean bean : resultBeans) {
					// Rows match by name: the item name stored on the row must equal the toString
					// of a selected leaf.
					if (selectedItems.contains(bean.getInpectionItem())) {
						tempBeans.add(bean);
					}
				}
				// The narrowed rows go to the table panel, and filterTable then applies that
				// panel's own result filters.
				tablePanel.setCurrentResultBeans(tempBeans);
				tablePanel.filterTable();
			}
		});
	}

	/**
	 * 将选中得树节点的叶子节点取出
	 */
	private void getSelectedItems(TreeNode node, Set<String> selectedItems) {
		if (node.isLeaf()) {
			selectedItems.add(node.toString());
		} else {
			int childCount = node.getChildCount();
			for (int i = 0; i < childCount; i++) {
				getSelectedItems(node.getChildAt(i), selectedItems);
			}
		}
	}

	/**
	 * Removes every icon. Labels whose text has a count get it added in red through HTML, for
	 * example the item name followed by a red 3 in brackets. A group whose name equals a counted
	 * item name would show the count too.
	 */
	private class ItemTreeCellRender extends DefaultTreeCellRenderer {

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			JLabel lbl = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
					hasFocus);
			setIcon(null);

			if (errorItemSet.elementSet().contains(value.toString())) {
				lbl.setText("<html>" + value + "(<font color=red>" + errorItemSet.count(value.toString())
						+ "</font>)</html>");
			}

			return lbl;
		}

	}
}
