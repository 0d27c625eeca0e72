/*
 * Shows a checkbox tree of network resources and turns the user's checked nodes into the list of
 * targets returned by the dialog. It extends the base confirm dialog and reuses its OK and Cancel
 * flow, but replaces the collection step so that the list holds tree nodes rather than ids. For
 * NET targets it takes checked NE nodes under the root and flattens nested logic-field groups. For
 * other target types it first caps the number of checked NEs, expands them, and then gathers every
 * checked node of the target type. A second cap applies to the total count, and each limit shows
 * its own message.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.util.ITransfer;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class TargetNeResourceSelectedConfirmDialog<T> extends TargetNeSelectedConfirmDialog<T> {
	private ChoosedAllTree choosedAllTree;

	private ResourceBundle bundle;

	/**
	 * Upper bound on distinct checked NET nodes when the target sits below NET level; 101 checked
	 * NEs brings up the maxOltNumber message and nothing is collected.
	 */
	public static final int MAX_OLT = 100;

	/**
	 * Upper bound on collected targets of any type, checked only after the whole tree has been
	 * walked, so 20001 matching nodes are rejected.
	 */
	public static final int MAX_OBJECT_NUMBER = 20000;

	public TargetNeResourceSelectedConfirmDialog(Frame frame, String title,
			ChoosedAllTree choosedAllTree) {
		// The base dialog gets the same tree that choosedAllTree wraps, so targetTree and
		// choosedAllTree always refer to one tree.
		super(frame, title, choosedAllTree.getTree());

		this.choosedAllTree = choosedAllTree;
		// This class keeps its own bundle because the base class bundle is private; it supplies
		// the max* limit messages.
		bundle = ResourceManager.getBundle(TargetNeResourceSelectedConfirmDialog.class);
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = JPanelFactory.createPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(targetTree);
		// The toolbar is built from the choosedAllTree wrapper rather than from the raw tree, as
		// the base class does.
		JToolBar toolBar = ToolBarFactory.createToolBar(choosedAllTree, this);

		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(toolBar, BorderLayout.NORTH);

		return contentPanel;
	}

	protected boolean dealWithButtonOperation() {
		// Clearing first means a rejected confirmation leaves no targets from an earlier press.
		selectedTargetList.clear();
		List<TristateMutableTreeNode> targetIdList = new ArrayList<TristateMutableTreeNode>();
		if (null == targetTree) {
			return false;
		}

		TristateMutableTreeNode root = (TristateMutableTreeNode) targetTree.getModel()
				.getRoot();
		final NodeType targetType = getTargetNodeType();
		int selectedNeCount = root.getSelectedNum();
		// With nothing checked at all, isSelected is false so the OK handler shows the generic
		// "select at least one" prompt.
		if (0 == selectedNeCount) {
			isSelected = false;
			return false;
		}

		// For NET targets only the root's direct children are inspected; checked non-NET children
		// are treated as logic-field groups and searched for NE nodes.
		if (NodeType.NET.equals(targetType)) {
			int rootChildCount = root.getChildCount();
			for (int i = 0; i < rootChildCount; ++i) {
				final TristateMutableTreeNode checkedNode = (TristateMutableTreeNode) root
						.getChildAt(i);
				if (checkedNode.isChecked()) {
					NodeType checkedNodetype = checkedNode.getType();
					if (NodeType.NET.equals(checkedNodetype)) {
						targetIdList.add(checkedNode);
					} else {
						List<TristateMutableTreeNode> filteredNeNodeList = filterLogicFieldNode(checkedNode);
						targetIdList.addAll(filteredNeNodeList);
					}
				}
			}
		} else {
			// The anonymous transfer reads the set back from its constructor arguments into a
			// field, so the walk can fill neSetId.
			Set<Long> neSetId = new HashSet<Long>();
			ConfigTreeUtil.transferNode(root,
					new ITransfer<TristateMutableTreeNode>(new Object[] { neSetId }) {
						private Set<Long> neSetId;

						public void init() {
							this.neSetId = (Set<Long>) arg[0];
						}

						public boolean transfer(final TristateMutableTreeNode node) {
							// Only checked NET nodes count toward the MAX_OLT limit, at any depth
							// under the root.
							if (node.getType() == NodeType.NET && node.isChecked()) {
								neSetId.add(node.getId());
							}
							return false;
						}
					});

			if (neSetId.size() > MAX_OLT) {
				JideOptionPaneFactory.createMessageDialog(bundle
						.getString("maxOltNumber")
						.replace("{maxSelectedCnt}", MAX_OLT + "")
						.replace("{number}", neSetId.size() + ""), null);
				// Setting isSelected to true tells the OK handler that a specific message was
				// already shown, so the generic prompt is suppressed.
				isSelected = true;
				return false;
			}

			// The checked NEs are expanded before the second walk, which collects every checked
			// node whose type equals the target type.
			choosedAllTree.expandSelectedNeNode(neSetId);

			ConfigTreeUtil.transferNode(root,
					new ITransfer<TristateMutableTreeNode>(new Object[] { targetIdList }) {
						public boolean transfer(final TristateMutableTreeNode node) {
							if (node.isChecked() && node.getType().equals(targetType)) {
								((List<TristateMutableTreeNode>) arg[0]).add(node);
							}
							return false;
						}
					});
		}

		if (targetIdList.size() > MAX_OBJECT_NUMBER) {
			// ONT and ONT_PORT use the maxOnuNumber text and other types use maxObjectNumber; with
			// 20500 ONT nodes, {maxSelectedCnt} becomes 20000 and {number} becomes 20500.
			if (NodeType.ONT.equals(targetType) || NodeType.ONT_PORT.equals(targetType)) {
				JideOptionPaneFactory.createMessageDialog(bundle
						.getString("maxOnuNumber")
						.replace("{maxSelectedCnt}",
								MAX_OBJECT_NUMBER + "")
						.replace("{number}", targetIdList.size() + ""), null);
			} else {
				JideOptionPaneFactory.createMessageDialog(bundle
						.getString("maxObjectNumber")
						.replace("{maxSelectedCnt}",
								MAX_OBJECT_NUMBER + "")
						.replace("{number}", targetIdList.size() + ""), null);
			}
			isSelected = true;
			return false;
		}

		if (!targetIdList.isEmpty()) {
			// The list holds TristateMutableTreeNode objects, so for this dialog T stands for tree
			// nodes, not the Long ids the base class collects.
			selectedTargetList.addAll((Collection<? extends T>) targetIdList);
			return true;
		}
		// Reached when something is checked but no node matches the target type, for example only
		// boards checked while the target is ONT.
		isSelected = false;
		return false;
	}

	/**
	 * 从级联树中获取确认选中的子节点列表
	 */
	private List<TristateMutableTreeNode> transferNeNode(
			TristateMutableTreeNode neNode, final NodeType targetNodeType) {
		List<TristateMutableTreeNode> targetIdList = new ArrayList<TristateMutableTreeNode>();
		// Each case below BOARD first collects the level above by recursion (PORT from BOARD, ONT
		// from PORT, ONT_PORT from ONT); types with no case return an empty list.
		switch (targetNodeType) {
		case BOARD:
			ConfigTreeUtil.transferNode(neNode,
					new ITransfer<TristateMutableTreeNode>(new Object[] { targetIdList }) {
						public boolean transfer(final TristateMutableTreeNode node) {
							if (node.isChecked() && node.getType().equals(targetNodeType)) {
								((List<TristateMutableTreeNode>) arg[0]).add(node);
							}
							return false;
						}
					});
			break;
		case PORT:
			List<TristateMutableTreeNode> selectedBoardNodeList = transferNeNode(
					neNode, NodeType.BOARD);
			for (TristateMutableTreeNode selectedBoardNode : selectedBoardNodeList) {
				if (!selectedBoardNode.isChecked()) {
					continue;
				}

				NodeStatus boardSelectedStatus = selectedBoardNode.getStatus();
				// A fully selected board is added as itself instead of its ports, so the PORT
				// result can mix BOARD and PORT nodes.
				if (NodeStatus.ALL.equals(boardSelectedStatus)) {
					targetIdList.add(selectedBoardNode);
					continue;
				}

				ConfigTreeUtil.transferNode(selectedBoardNode,
						new ITransfer<TristateMutableTreeNode>(new Object[] { targetIdList }) {
							public boolean transfer(final TristateMutableTreeNode node) {
								if (node.isChecked()
										&& node.getType().equals(targetNodeType)) {
									((List<TristateMutableTreeNode>) arg[0]).add(node);
								}
								return false;
							}
						});
			}
			break;
		case ONT:
			List<TristateMutableTreeNode> selectedPortNodeList = transferNeNode(
					neNode, NodeType.PORT);
			for (TristateMutableTreeNode selectedPortNode : selectedPortNodeList) {
				if (!selectedPortNode.isChecked()) {
					continue;
				}

				NodeStatus portSelectedStatus = selectedPortNode.getStatus();
				// Because the PORT result can already hold fully selected boards, the ONT result
				// can contain boards, ports and ONTs together.
				if (NodeStatus.ALL.equals(portSelectedStatus)) {
					targetIdList.add(selectedPortNode);
					continue;
				}

				ConfigTreeUtil.transferNode(selectedPortNode,
						new ITransfer<TristateMutableTreeNode>(new Object[] { targetIdList }) {
							public boolean transfer(final TristateMutableTreeNode node) {
								if (node.isChecked()
										&& node.getType().equals(targetNodeType)) {
									((List<TristateMutableTreeNode>) arg[0]).add(node);
								}
								return false;
							}
						});
			}
			break;
		case ONT_PORT:
			List<TristateMutableTreeNode> selectedOnuNodeList = transferNeNode(neNode,
					NodeType.ONT);
			for (TristateMutableTreeNode selectedOnuNode : selectedOnuNodeList) {
				if (!selectedOnuNode.isChecked()) {
					continue;
				}

				NodeStatus onuSelectedStatus = selectedOnuNode.getStatus();
				// Each level repeats the same rule: a parent in the ALL state stands in for its
				// whole subtree, and otherwise its checked descendants of the target type are
				// added.
				if (NodeStatus.ALL.equals(onuSelectedStatus)) {
					targetIdList.add(selectedOnuNode);
					continue;
				}

				ConfigTreeUtil.transferNode(selectedOnuNode,
						new ITransfer<TristateMutableTreeNode>(new Object[] { targetIdList }) {
							public boolean transfer(final TristateMutableTreeNode node) {
								if (node.isChecked()
										&& node.getType().equals(targetNodeType)) {
									((List<TristateMutableTreeNode>) arg[0]).add(node);
								}
								return false;
							}
						});
			}
			break;
		}

		return targetIdList;
	}

	private List<TristateMutableTreeNode> filterLogicFieldNode(
			final TristateMutableTreeNode logicNode) {
		List<TristateMutableTreeNode> filteredNeNodeList = new ArrayList<TristateMutableTreeNode>();
		// A null group yields an empty list, so the caller's addAll is a no-op.
		if (null == logicNode) {
			return filteredNeNodeList;
		}

		int childCount = logicNode.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			TristateMutableTreeNode childNode = (TristateMutableTreeNode) logicNode
					.getChildAt(i);
			NodeType childNodeType = childNode.getType();
			// Only checked children are kept: NET nodes are added, LOGICFIELD nodes are searched
			// by recursion so that nested groups flatten into one list, and other types are
			// dropped.
			if (childNode.isChecked()) {
				if (NodeType.NET.equals(childNodeType)) {
					filteredNeNodeList.add(childNode);
				} else if (NodeType.LOGICFIELD.equals(childNodeType)) {
					filteredNeNodeList.addAll(filterLogicFieldNode(childNode));
				}
			}
		}

		return filteredNeNodeList;
	}
}
