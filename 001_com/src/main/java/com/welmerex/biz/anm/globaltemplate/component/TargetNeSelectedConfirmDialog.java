/*
 * Runs a modal-style confirm dialog in which the user checks targets in a checkbox tree and
 * confirms with OK or Cancel. OK calls dealWithButtonOperation, which subclasses override: true
 * stores the selection and closes the dialog with result 0, while false keeps it open and shows a
 * generic prompt unless isSelected says a specific message was already shown. Cancel closes the
 * dialog with result -1 and clears the selection. getSelectedTargetList then hands the stored
 * targets to the caller as a copy.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ITransfer;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.help.IHelperAction;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * 全局模板应用目标选择的确认窗口
 */
public class TargetNeSelectedConfirmDialog<T> extends StandardDialog implements IHelperAction {

	/**
	 * Returned by getHelp for the IHelperAction help lookup.
	 */
	public static final String HELP_ID = "HELP_ID_GLOBALTEMPLATE";

	private static final int DEFAULT_WIDTH = 500;

	private static final int DEFAULT_HEIGHT = 350;

	private final ResourceBundle bundle;

	private NodeType targetNodeType;

	protected final CheckBoxTree targetTree;

	protected final List<T> selectedTargetList;

	/**
	 * Subclasses set this to true after showing their own rejection message and to false to
	 * request the generic prompt; the base class only reads it.
	 */
	protected boolean isSelected = false;

	public TargetNeSelectedConfirmDialog(Frame frame, String title, CheckBoxTree targetTree) {
		super(frame, title);
		setLayout(new BorderLayout());
		this.bundle = ResourceManager.getBundle(TargetNeSelectedConfirmDialog.class);
		this.targetTree = targetTree;
		selectedTargetList = new ArrayList<T>();
	}

	public NodeType getTargetNodeType() {
		return targetNodeType;
	}

	public void setTargetNodeType(NodeType targetNodeType) {
		this.targetNodeType = targetNodeType;
	}

	public void fireDialogActive() {
		pack();
		// The fixed size replaces the packed size, and the dialog is then centred on its owner.
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		setLocationRelativeTo(getOwner());
		setVisible(true);
		requestFocusInWindow();
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel = JPanelFactory.createPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(targetTree);
		JToolBar toolBar = ToolBarFactory.createToolBar(targetTree, this);

		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(toolBar, BorderLayout.NORTH);
		return contentPanel;
	}

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog without a banner.
		return null;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel btnPanel = new ButtonPanel(SwingConstants.TRAILING, 1);

		JButton btnOK = JButtonFactory.createButton(new AbstractAction(bundle.getString("btnOK")) {
			public void actionPerformed(ActionEvent e) {
				boolean dealResult = dealWithButtonOperation();
				if (dealResult) {
					closeDialog(0);
				} else {
					if (!isSelected) {
						String msgPrefix = bundle.getString("selectAtLeastOnePrefix");
						int nodeTypeLevel = GloabalTemplateUtils
								.getTargetTypeLevel(getTargetNodeType());
						// The message key is built from the target type's level; a level of 3, for
						// example, reads selectAtLeastOne_3.
						String msgContent = bundle.getString("selectAtLeastOne_"
								+ nodeTypeLevel);
						String msg = msgPrefix.concat(" ").concat(msgContent);
						JideOptionPaneFactory.createMessageDialog(msg, null,
								TargetNeSelectedConfirmDialog.this, 0);
					}
				}
			}
		});

		JButton btnCancel = JButtonFactory.createButton(new AbstractAction(bundle
				.getString("btnCancel")) {
			public void actionPerformed(ActionEvent e) {
				closeDialog(-1);
			}
		});

		btnPanel.addButton(btnOK, ButtonPanel.AFFIRMATIVE_BUTTON);
		btnPanel.addButton(btnCancel, ButtonPanel.CANCEL_BUTTON);

		// Escape and Enter are bound to Cancel and OK, so keyboard confirmation also goes through
		// dealWithButtonOperation.
		setDefaultCancelAction(btnCancel.getAction());
		setDefaultAction(btnOK.getAction());
		getRootPane().setDefaultButton(btnOK);
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return btnPanel;
	}

	/**
	 * 对于数据的选择操作
	 */
	protected boolean dealWithButtonOperation() {
		selectedTargetList.clear();
		List<T> targetIdList = new ArrayList<T>();
		if (null == targetTree) {
			return false;
		}

		// The root must be a DefaultDualTreeNode, or this cast fails.
		DefaultDualTreeNode root = (DefaultDualTreeNode) targetTree.getModel().getRoot();

		final NodeType targetType = getTargetNodeType();
		ConfigTreeUtil.transferNode(root,
				new ITransfer<DefaultDualTreeNode>(new Object[] { targetIdList }) {
					public boolean transfer(final DefaultDualTreeNode node) {
						if (node.isChecked() && node.getNodeType().equals(targetType)) {
							// Each node id is boxed as a Long and cast to T unchecked, so callers
							// of the base dialog must use Long for T.
							T target = (T) Long.valueOf(node.getId());
							((List<T>) arg[0]).add(target);
						}
						return false;
					}
				});
		// An empty result returns false without changing isSelected.
		if (!targetIdList.isEmpty()) {
			selectedTargetList.addAll(targetIdList);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取选中的目标列表
	 */
	public List<T> getSelectedTargetList() {
		// A fresh list is returned, so callers' changes do not affect the stored selection.
		List<T> targetIdList = new ArrayList<T>();
		targetIdList.addAll(selectedTargetList);
		return targetIdList;
	}

	public String getHelp() {
		return HELP_ID;
	}

	public void cleanUp() {
		selectedTargetList.clear();
	}

	private void closeDialog(int dialogResult) {
		setDialogResult(dialogResult);
		// Only Cancel (-1) clears the selection, so after OK the stored targets stay readable when
		// the dialog is disposed.
		if (-1 == dialogResult) {
			cleanUp();
		}
		setVisible(false);
		dispose();
	}

}
