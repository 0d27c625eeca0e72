/*
 * Shows a checkbox tree of network objects in a dialog and records which nodes the user confirms.
 * The constructor builds the tree, choosing its filter by whether the command is of type
 * ONU_POTS_PORT_STATUS, and then preselects the nodes passed in. The OK action walks the tree,
 * gathers the checked nodes into selectedNodes, sets clickOkbutton and disposes the dialog.
 * Callers then read getSelectedNodes and isClickOkbutton. The OK button's enabled state follows a
 * tree select listener and, outside ONU mode, the select-all checkbox.
 */
package com.welmerex.biz.anm.configverification;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.select.AbstractNodeSelectListener;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.openide.util.NbBundle;

/**
 * 选择对象的对话框
 */
public class SelectObjectDailog extends StandardDialog{

	/**
	 * 选择对象的树
	 */
	protected ChoosedAllTree objectTree;

	/**
	 * 已选中的节点列表
	 */
	private List<TristateTreeNode> selectedNodes = null;

	/**
	 * Its command type switches the whole dialog into ONU mode through isOnuType, so it must be
	 * non-null before initComp runs.
	 */
	private CommandNode commandNode = null;

	/**
	 * 是否点击过确认按钮
	 */
	private boolean clickOkbutton = false;

	/**
	 * 确认按钮
	 */
	private JButton btnOK;

	/**
	 * Fields are assigned before initComp because building the tree and preselecting nodes both
	 * read commandNode and selectedNodes; a null or empty list just preselects nothing.
	 */
	public SelectObjectDailog(Frame frame, String title,
			List<TristateTreeNode> selectedNodes, CommandNode commandNode) {
		super(frame, title);
		this.selectedNodes = selectedNodes;
		this.commandNode = commandNode;
		initComp();
	}

	private void initComp() {
		createObjectTree();

		// In ONU mode NET nodes from the prior selection are expanded, so their board children
		// exist in the tree, and then only board ids are preselected; e.g. prior [NET 7, BOARD 12]
		// gives expandTree(7) and setSelectNodes({12}).
		if (isOnuType()) {
			// ONU的话对象树不能多选
			if (!ArrayUtils.isEmpty(selectedNodes)) {
				List<TristateTreeNode> selectedBoardNodes = new ArrayList<TristateTreeNode>();
				for (TristateTreeNode node : selectedNodes) {
					ConfigBean configBean = (ConfigBean) node.getUserObject();
					if (configBean.getType() == NodeType.NET) {
						objectTree.expandTree(Long.valueOf(configBean.getId()));
					}
					if (configBean.getType() == NodeType.BOARD) {
						selectedBoardNodes.add(node);
					}
				}
				objectTree.setSelectNodes(getNeIds(selectedBoardNodes));
			}
		} else {
			// Outside ONU mode every prior id is preselected; getNeIds returns an empty set for a
			// null list.
			objectTree.setSelectNodes(getNeIds(selectedNodes));
		}

		this.setPreferredSize(new Dimension(350, 480));
		this.setMinimumSize(new Dimension(250, 340));
		this.setIconImage(IconFactory.getImageIcon(
				"resource/image/u2000.png")
				.getImage());
		pack();
		this.setLocationRelativeTo(null);
	}

	private void createObjectTree() {
		List<NodeType> showTypes = null;
		List<NodeType> canSelectType = null;
		ITreeNodeFilter targetNodeFilter = null;
		// Handed to FilterBean; only the non-ONU filter fills it, with every NET node it inspects.
		final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
		// Copied once so both filters can test a NET's type detail and logic-field contents
		// against the same list.
		final List<Integer> an5516List = new ArrayList<Integer>();
		an5516List.addAll(CoreUtils.getICmStaticDataProvider()
				.getAn5516SeriesNeTypes());
		if (isOnuType()) {
			showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET,
					NodeType.SHELF, NodeType.BOARD);
			canSelectType = Arrays.asList(NodeType.BOARD);
			// ONU filter: keeps shelves always, NETs whose type detail is in an5516List, boards
			// for which isPonBoard is true, and logic fields as FilterUtils decides; a null config
			// or any other type is rejected.
			targetNodeFilter = new ITreeNodeFilter() {

				@Override
				public boolean filterNode(TristateMutableTreeNode node) {
					NodeType nodeType = node.getType();
					ConfigBean cfgBean = node.getObject();
					if (null == cfgBean) {
						return false;
					} else if (NodeType.NET.equals(nodeType)) {
						int nodeNeType = cfgBean.getTypeDetail();
						if (an5516List.contains(nodeNeType)) {
							return true;
						}
					} else if (NodeType.SHELF.equals(nodeType)) {
						return true;
					} else if (NodeType.BOARD.equals(nodeType)) {
						int boardType = cfgBean.getTypeDetail();
						if (CoreUtils.getICmStaticDataProvider().isPonBoard(
								boardType)) {
							return true;
						}
					}
					// 逻辑域
					else if (NodeType.LOGICFIELD.equals(nodeType)) {
						return FilterUtils.filterLogicNode(node, an5516List);
					}
					return false;
				}
			};
		} else {
			showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
			canSelectType = Arrays.asList(NodeType.NET);
			targetNodeFilter = new ITreeNodeFilter() {

				@Override
				public boolean filterNode(TristateMutableTreeNode node) {
					NodeType nodeType = node.getType();

					ConfigBean cfgBean = node.getObject();
					if (null == cfgBean) {
						return false;
					} else if (NodeType.NET.equals(nodeType)) {
						int nodeNeType = cfgBean.getTypeDetail();
						// Recorded before the type test, so NET nodes that the filter rejects are
						// put in the map too.
						cannotLazyNodeMap.put(node.getId(), node);
						if (an5516List.contains(nodeNeType)) {
							return true;
						}
					}

					// 逻辑域
					else if (NodeType.LOGICFIELD.equals(nodeType)) {
						return FilterUtils.filterLogicNode(node, an5516List);
					}

					return false;
				}
			};
		}

		// Passes the chosen filter, the selectable types, the shown types and the NET map; the
		// nulls and true go through as given.
		FilterBean targetFilterBean = new FilterBean(targetNodeFilter,
				canSelectType, null, null, null, true, showTypes,
				cannotLazyNodeMap);
		objectTree = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(),
				new AlmTreeRender(false), targetFilterBean);
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {

		
		JPanel panel = new JPanel(new BorderLayout());
		objectTree.getTree().setRootVisible(false);
		UIUtil.setMatteBorder(objectTree.getScrollPane());
		JToolBar toolBar = ToolBarFactory.createToolBar(objectTree.getTree(),
				this);
		
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(objectTree.getScrollPane(), BorderLayout.CENTER);
		// ONU mode shows a tip instead of select-all. The checkbox listener uses btnOK, which
		// exists only once createButtonPanel has run.
		if (isOnuType()) {
			JLabel tipLabel = new JLabel(NbBundle.getMessage(SelectObjectDailog.class, "tip.selectObject"));
			panel.add(tipLabel, BorderLayout.SOUTH);
		} else {
			final JCheckBox checkBox = JCheckBoxFactory
					.createSelectAllCheckBox(objectTree.getCheckBoxTree());

			panel.add(checkBox, BorderLayout.SOUTH);
			checkBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (checkBox.isSelected()) {
						btnOK.setEnabled(true);
					} else {
						btnOK.setEnabled(false);
					}
				}
			});
		}

		return panel;
	}

	/**
	 * Collects the ConfigBean id of each node, widened to long; duplicate ids collapse into one
	 * entry.
	 */
	private Set<Long> getNeIds(List<TristateTreeNode> selectNodes) {
		Set<Long> ids = new HashSet<Long>();
		if (ArrayUtils.isEmpty(selectNodes)) {
			return ids;
		}
		for (TristateTreeNode node : selectNodes) {
			ConfigBean bean = (ConfigBean) node.getUserObject();
			ids.add((long) bean.getId());
		}
		return ids;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel();
		btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle
				.getString("ok")) {

			private static final long serialVersionUID = -239054789005L;

			@Override
			public void actionPerformed(ActionEvent e) {
				Object obj = e.getSource();
				// Events whose source is not a JButton are ignored and the dialog stays open.
				if (!(obj instanceof JButton)) {
					return;
				}
				// Only NET nodes are collected, or NET and BOARD nodes in ONU mode.
				List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(
						NodeType.NET));
				if (isOnuType()) {
					types = new ArrayList<NodeType>(Arrays.asList(NodeType.NET,
							NodeType.BOARD));
				}
				selectedNodes = new ArrayList<TristateTreeNode>();
				getAllSelectedNode(objectTree.getRoot(), types, selectedNodes);
				// With nothing checked the dialog stays open and clickOkbutton stays false, but
				// selectedNodes is now an empty list, not the one passed in.
				if (ArrayUtils.isEmpty(selectedNodes)) {
					return;
				}
				// ONU只选中一个节点时，展开网元后重新收集选中节点
				if (isOnuType() && selectedNodes.size() == 1) {
					TristateTreeNode selectedNode = selectedNodes.get(0);
					ConfigBean configBean = (ConfigBean) selectedNode
							.getUserObject();
					if (configBean.getType() == NodeType.NET) {
						objectTree.expandTree(Long.valueOf(configBean.getNetId()));
					}
					selectedNodes.clear();
					getAllSelectedNode(objectTree.getRoot(), types,
							selectedNodes);

				}
				// Set before dispose so the caller can tell a confirmed selection from a cancel.
				clickOkbutton = true;
				dispose();
			}
		});
		JButton btnCancel = JButtonFactory.createButton(new AbstractAction(
				CommonBundle.getString("cancel")) {

			private static final long serialVersionUID = -239080979003L;

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		btnPanel.add(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
		btnPanel.add(btnCancel, ButtonPanel.CANCEL_BUTTON);
		// The initial OK state depends on the list passed in, and in ONU mode that list may also
		// hold NET entries.
		if (getNeIds(selectedNodes).isEmpty()) {
			btnOK.setEnabled(false);
		} else {
			btnOK.setEnabled(true);
		}

		getRootPane().setDefaultButton(btnOK);

		objectTree.getTree().getTreeSelectListeners()
				.add(new AbstractNodeSelectListener() {

					@Override
					public void nodeSelect(TristateTreeNode node,
							boolean isSelected) {
						super.nodeSelect(node, isSelected);
						// Disables OK when nothing is selected. In ONU mode it also counts NET
						// nodes whose status is not NONE and disables OK when there are two or
						// more.
						if (objectTree.getSelectNodes().isEmpty()) {
							btnOK.setEnabled(false);
						} else {
							//ONU不允许多选 如果多选了则不能点击确认
							if (isOnuType()) {
								List<NodeType> types = new ArrayList<NodeType>(
										Arrays.asList(NodeType.NET));
								List<TristateTreeNode> nodes = new ArrayList<TristateTreeNode>();
								getAllSelectedNode(objectTree.getRoot(), types,
										nodes);
								if (nodes.size() > 1) {
									btnOK.setEnabled(false);
									return;
								}
							}
							btnOK.setEnabled(true);
						}

					}
				});

		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}

	private boolean isOnuType() {
		return commandNode.getCommandType() == CommandType.ONU_POTS_PORT_STATUS;
	}

	/**
	 * Depth-first pre-order walk that appends matching nodes to list. The root itself is skipped
	 * and only its children are visited. A logic field is added only if types holds LOGICFIELD and
	 * it is checked, which the callers here never ask for, and its children are always visited.
	 * Any other node is added when its status is not NONE and its type is in types, and only such
	 * nodes are descended into, so unchecked subtrees are pruned.
	 */
	private void getAllSelectedNode(TristateTreeNode parent,
			List<NodeType> types, List<TristateTreeNode> list) {

		if (parent.isRoot()) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				getAllSelectedNode((TristateTreeNode) parent.getChildAt(i),
						types, list);
			}
			return;
		}
		ConfigBean configBean = (ConfigBean) parent.getUserObject();
		if (configBean.getType() == NodeType.LOGICFIELD) {
			if ((types.contains(configBean.getType())) && parent.isChecked()) {
				list.add(parent);
			}
			// 如果是逻辑域
			if (parent.getChildCount() > 0) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					getAllSelectedNode((TristateTreeNode) parent.getChildAt(i),
							types, list);
				}
				return;
			}

		} else {
			NodeStatus nodeStatus = parent.getStatus();
			if (nodeStatus != NodeStatus.NONE) {
				if (types.contains(configBean.getType())) {
					list.add(parent);
				}
				if (parent.getChildCount() > 0) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						getAllSelectedNode(
								(TristateTreeNode) parent.getChildAt(i), types,
								list);
					}
					return;
				}
			}
		}

	}

	/**
	 * After a cancel this is the list given to the constructor; after any OK press it is the
	 * freshly gathered list.
	 */
	public List<TristateTreeNode> getSelectedNodes() {
		return selectedNodes;
	}

	/**
	 * 是否点击过确认按钮
	 */
	public boolean isClickOkbutton() {
		// False after Cancel, after closing the window, or after an OK press that found nothing
		// checked.
		return clickOkbutton;
	}



}
