/*
 * Shows a modal dialog where the user ticks network elements in a tree of logic domains, starts an
 * ONU synchronization for them through IOntBizHelper, and lists each returned SyncResultBean in a
 * filterable table. actionPerformed builds a SyncOnuDialog, whose constructor assembles the button
 * bar, the selection tree and the result table. The OK action collects the checked network-element
 * nodes and passes their ids and a fresh SynOnuResultCallBack to synOnu. It then starts pulling
 * results, which the callback appends to the table until the completed count reaches the total. A
 * non-null processHandle marks a running sync, and the cancel key and window close both check it
 * to ask for confirmation.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.SyncStatusTableModel;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.ISynOnuResultCallBack;
import com.welmerex.interfaces.anm.onu.SyncResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class SyncOnuAction extends AbstractConfigAction {

	private ResourceBundle bundle = NbBundle.getBundle(SyncOnuAction.class);

	/**
	 * Ids of the network elements checked at the last OK press, in tree order, handed to synOnu.
	 */
	private int[] neIds;

	/**
	 * Set inside the SyncOnuDialog constructor, before actionPerformed assigns it again, so the
	 * TreeToolBar and confirm dialogs built during construction already have a parent window.
	 */
	private SyncOnuDialog dialog;

	private ChoosedAllTree configAllTree;

	private JButton okButton;

	private JComponent tablePanel;
	private SyncStatusTableModel syncStatusTableModel;
	private JTable syncStatusTable;
	private MyQuickTableFilterField tableFilterField;

	/**
	 * Replaced on each OK press that gets past the empty-selection check; the cancel and close
	 * paths call cancel() on its pull callable.
	 */
	private SynOnuResultCallBack callBack;

	public SyncOnuAction() {
		this.putValue(Action.NAME, bundle.getString("SyncOnuAction"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// A new dialog, tree and table are built per invocation, while okButton and
		// processComponent are created once per action and moved into each new dialog.
		dialog = new SyncOnuDialog(WindowUtil.getMainFrame(),
				bundle.getString("SyncOnuAction"));
		// Blocks until the dialog is disposed, because the dialog is created modal.
		dialog.setVisible(true);
	}

	@Override
	public int getOperationId() {

		// Fixed operation identifier, returned unchanged.
		return 800146;
	}

	@Override
	public boolean hasPermission() {
		return CurrentUser.isAdminOrAdministratorGroup();
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		// Enabled only when a lookup context is supplied and the current user is an administrator;
		// the same instance is returned, so every context shares these fields.
		if (actionContext != null) {
			this.setEnabled(CurrentUser.isAdminOrAdministratorGroup());
		} else {
			this.setEnabled(false);
		}
		return this;
	}

	protected ProgressHandle processHandle;
	private JComponent processComponent;
	private JLabel lblStatusBarText;

	public JComponent getProcessComponent() {
		// Created lazily, and always by createButtonJPanel, before startProcesshandle adds
		// children to it without a null check.
		if (processComponent == null) {
			processComponent = JPanelFactory.createPanel(new FlowLayout(
					FlowLayout.LEFT, 5, 0));
		}
		return processComponent;
	}

	private void startProcesshandle(String text) {
		// Finishes any earlier handle first, so a restart never leaves an old handle running or
		// duplicates the label and bar in the panel.
		stopProcesshandle();
		processHandle = ProgressHandleFactory.createHandle(text);
		JComponent pComponent = ProgressHandleFactory
				.createProgressComponent(processHandle);
		JComponent pLabel = ProgressHandleFactory
				.createMainLabelComponent(processHandle);
		processComponent.add(pLabel);
		processComponent.add(pComponent);
		processComponent.setVisible(true);
		processHandle.start();
		// Indeterminate because the total is only known once the callback delivers results.
		processHandle.switchToIndeterminate();
	}

	protected void stopProcesshandle() {
		// A null processHandle means no sync is running; setting it back to null is what lets the
		// cancel and close paths dispose without asking.
		if (processHandle != null) {
			processHandle.finish();
			processHandle = null;
			processComponent.removeAll();
			processComponent.updateUI();
		}
	}

	private void enableButton(boolean enable) {
		getOkButton().setEnabled(enable);
	}

	class SynOnuResultCallBack extends ISynOnuResultCallBack {

		public SynOnuResultCallBack() {
		}

		@Override
		public void onReceiveDatas(SyncResultBean result) {
			// Null results are ignored and change neither the table nor the status text.
			if (result == null) {
				return;
			}
			syncStatusTableModel.addObject(result);
			// Fills the {param1} and {param2} placeholders with the completed and total counts,
			// e.g. 3 and 10 after the third of ten elements.
			lblStatusBarText
					.setText(bundle
							.getString("syncResultTip")
							.replace("{param1}",
									String.valueOf(result.getCompleteNum()))
							.replace("{param2}",
									String.valueOf(result.getTotalNum())));
			// Example: with a total of 10 and a completed count of 10, pulling is cancelled, the
			// indicator stops and OK is enabled again. While the counts differ, the sync stays
			// marked as running.
			if (result.getTotalNum() == result.getCompleteNum()) {
				callBack.getPullCallable().cancel();
				stopProcesshandle();
				enableButton(true);
			}
		}

		/**
		 * These notifications are ignored; only onReceiveDatas changes the dialog's state.
		 */
		@Override
		public void onRemoveKeyMsg(long i64Key) {
		}

		@Override
		public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
		}

		@Override
		public void onTopicRemoved() {
		}
	}

	private JPanel createContentPanel() {
		JPanel panel = JPanelFactory.createPanel();

		// X_AXIS puts the selection tree on the left and the result table on the right.
		final JideBoxLayout boxLayout = new JideBoxLayout(panel,
				JideBoxLayout.X_AXIS);
		panel.setLayout(boxLayout);
		String cmdNameBorder = bundle.getString("syncParamBorder");
		JPanel panel1 = JPanelFactory.createPanel(new BorderLayout());
		// Building the tree panel creates configAllTree, which the OK action later walks.
		panel1.add(new JScrollPane(this.createSelTreePanel()),
				BorderLayout.CENTER);
		panel1.setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

		JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
		String cmdResultBorder = bundle.getString("syncResultBorder");
		// Creates syncStatusTableModel, which the OK action clears and the callback fills.
		tablePanel = createTablePanel();
		panel2.add(new JScrollPane(tablePanel), BorderLayout.CENTER);
		panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

		panel.add(panel1);
		panel.add(panel2);
		return panel;
	}

	private JPanel createSelTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		final SearchParm parm = new SearchParm();

		parm.setConfigTree(false);// 是否是配置树
		parm.setSearchLogic(false);// 是否搜索逻辑域
		parm.setSearchNe(true);// 是否搜索网元
		parm.setSearchNm(false);// 是否搜素网管

		// Must run before configAllTree is read on the next lines.
		createTreeManager();
		UIUtil.setMatteBorder(configAllTree.getScrollPane());
		final TreeToolBar bar = new TreeToolBar(configAllTree, parm, dialog);
		panel.add(bar, BorderLayout.NORTH);
		panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);
		return panel;
	}

	private void createTreeManager() {
		// Releases the tree from an earlier dialog before a new one replaces it.
		if (configAllTree != null) {
			this.configAllTree.onFree();
		}
		// Filled by the filter below with each accepted network-element node keyed by its id, and
		// handed to the FilterBean.
		final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

		// 懒加载时，默认加载需要显示的结点
		final ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				final long id = node.getId();

				// 显示的是<逻辑域，网元>结构
				if (node.getType() == NodeType.LOGICFIELD) {
					return FilterUtils.filterLogicNode(node);
				} else if (node.getType() == NodeType.NET) {
					// 只加载AN5516系列及类型为99、103的网元
					final int neType = node.getTypeDetail();
					// Example: a node whose type detail is 99 passes even outside the series; any
					// other type outside the series is rejected and not added to
					// cannotLazyNodeMap.
					if (!CoreUtils.getICmStaticDataProvider()
							.isAN5516Series(neType)
							&& neType != 99 && neType != 103)
						return false;
					cannotLazyNodeMap.put(id, node);
					return true;
				}
				// Every other node type is hidden.
				return false;

			}
		};
		final List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD,
				NodeType.NET);
		// Only network elements can be ticked; logic domains appear only as grouping nodes.
		final List<NodeType> canSelectType = Arrays.asList(NodeType.NET);

		final FilterBean filterBean = new FilterBean(nodeFilter, canSelectType,
				null, null, null, true, showTypes, cannotLazyNodeMap);
		filterBean.setShowRoot(false);// 不显示根节点
		filterBean.setToNeLevel(true);

		this.configAllTree = new ChoosedAllTree(
				CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false),
				filterBean);
	}

	protected JComponent createTablePanel() {

		// Starts empty; rows arrive only through the callback.
		syncStatusTableModel = new SyncStatusTableModel(new Vector());
		syncStatusTable = TableFactory.createSortableTable(syncStatusTableModel);
		tableFilterField = new MyQuickTableFilterField();
		tableFilterField.setTableModel(syncStatusTableModel);
		// The table shows the filter field's display model wrapped around syncStatusTableModel, so
		// typed filters also apply to rows added while a sync runs.
		syncStatusTable.setModel(tableFilterField.getDisplayTableModel());
		syncStatusTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		syncStatusTable.putClientProperty("tableTitle",
				bundle.getString("syncResultBorder"));
		final JScrollPane scrollPaneTable = JScrollPaneFactory
				.createScrollPane(syncStatusTable);
		final TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(
				syncStatusTable, "Popup/syncStatusTable");
		scrollPaneTable.addMouseListener(mouseAdapter);
		syncStatusTable.addMouseListener(mouseAdapter);

		final JPanel panelTop = JPanelFactory.createPanel(new BorderLayout());
		scrollPaneTable.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		panelTop.add(scrollPaneTable, BorderLayout.CENTER);

		final JPanel northPanel = JPanelFactory.createPanel(new BorderLayout());
		northPanel.add(tableFilterField, BorderLayout.EAST);
		northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panelTop.add(northPanel, BorderLayout.NORTH);
		return panelTop;
	}

	private JPanel createButtonJPanel() {
		final JPanel buttonPane = new JPanel();

		buttonPane.setLayout(new BorderLayout());
		// Created here; both the OK action and the callback write to this label.
		lblStatusBarText = JLabelFactory.createLabel();
		lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		buttonPane.add(lblStatusBarText, BorderLayout.WEST);
		// Guarantees processComponent exists before any sync starts.
		buttonPane.add(getProcessComponent(), BorderLayout.CENTER);
		buttonPane.add(getOkButton(), BorderLayout.EAST);

		buttonPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return buttonPane;
	}

	/**
	 * 获得确认按钮
	 * 
	 * @return Button
	 */
	private JButton getOkButton() {
		// Created once and reused by every dialog this action opens.
		if (okButton == null) {

			okButton = JButtonFactory.createButton(
					bundle.getString("syncOnu"),
					this.getOkAction());

		}
		return okButton;
	}

	/**
	 * 获得确认按钮的事件。
	 * 
	 * @return Action
	 */
	private Action getOkAction() {
		return new AbstractAction() {

			private static final long serialVersionUID = 6378985841824059726L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The indicator starts and the button is disabled before validation, so each early
				// exit below must undo both.
				startProcesshandle(bundle.getString("syncExcuting"));
				enableButton(false);
				lblStatusBarText.setText("");
				// Clears rows from any previous run.
				syncStatusTableModel.removeAllObjects();
				final List<NodeType> types = new ArrayList<NodeType>(
						Arrays.asList(NodeType.NET));
				final List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();

				getAllSelectedNode(
						(TristateTreeNode) configAllTree.getRoot(), types,
						selectNodes);
				neIds = getIds(selectNodes);
				// Nothing checked: show a message and restore the idle state without calling
				// synOnu.
				if (neIds.length == 0) {
					JideOptionPaneFactory.createDetailsDialog(
							bundle.getString("chooseObjectNull"), null, dialog);
					stopProcesshandle();
					enableButton(true);
					return;
				}
				
				callBack = new SynOnuResultCallBack();
				IOntBizHelper ontBizHelper = Lookup.getDefault().lookup(
						IOntBizHelper.class);
				final ErrorCode errCode = ontBizHelper.synOnu(
						ClientInfoFactory.create(0), neIds, callBack);

				// On failure the alert is shown and the idle state restored; on success
				// startReceive begins delivering results to onReceiveDatas.
				if (!ErrorCodeUtil.isSuccess(errCode)) {
					ErrorCodeUtil.showAlertMsg(errCode);
					stopProcesshandle();
					enableButton(true);
				} else {
					callBack.getPullCallable().startReceive();
				}
			}
		};
	}

	/**
	 * Depth-first walk in child order. The root only recurses. A logic domain is added when its
	 * type is in types and it is checked, and its children are always visited. Any other node is
	 * added, if its type is in types, and descended only when getStatus is not NONE, so an
	 * unchecked node's subtree is skipped. Example: a domain holding NE1 checked and NE2 unchecked
	 * yields [NE1] for types [NET].
	 */
	private void getAllSelectedNode(final TristateTreeNode parent,
			final List<NodeType> types, final List<TristateTreeNode> list) {
		if (parent.isRoot()) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				getAllSelectedNode((TristateTreeNode) parent.getChildAt(i),
						types, list);
			}
		} else {

			final ConfigBean configBean = (ConfigBean) parent.getUserObject();
			if (configBean.getType() == NodeType.LOGICFIELD) {
				if (types.contains(configBean.getType()) && parent.isChecked()) {
					list.add(parent);
				}
				if (parent.getChildCount() > 0) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						getAllSelectedNode(
								(TristateTreeNode) parent.getChildAt(i), types,
								list);
					}
				}
				return;
			} else {
				final NodeStatus nodeStatus = getStatus(parent);
				if (nodeStatus != NodeStatus.NONE) {

					if (types.contains(configBean.getType())) {
						list.add(parent);
					}
					if (parent.getChildCount() > 0) {
						for (int i = 0; i < parent.getChildCount(); i++) {
							getAllSelectedNode(
									(TristateTreeNode) parent.getChildAt(i),
									types, list);
						}
					}
					return;
				}

			}

		}
	}

	private NodeStatus getStatus(final TristateTreeNode node) {
		// Result: NONE for null or unchecked; HALF when checked with fewer selected children than
		// children; ALL when the counts match, so a checked leaf (0 of 0) is ALL.
		if (node == null) {
			return NodeStatus.NONE;
		} else if (node.isChecked()
				&& node.getSelectedNum() < node.getChildCount()) {
			return NodeStatus.HALF;
		} else if (node.isChecked()
				&& node.getSelectedNum() == node.getChildCount()) {
			return NodeStatus.ALL;
		}
		return NodeStatus.NONE;
	}

	private int[] getIds(List<TristateTreeNode> selectNodes) {
		// A null list yields an empty array; otherwise each node's ConfigBean id is copied in list
		// order.
		int[] ids = new int[0];
		if (selectNodes != null) {
			ids = new int[selectNodes.size()];
			for (int i = 0; i < selectNodes.size(); i++) {
				ConfigBean configBean = (ConfigBean) selectNodes.get(i)
						.getUserObject();
				ids[i] = configBean.getId();
			}
		}
		return ids;
	}

	private Action getCancelAction() {
		// Bound to ESC and Ctrl+F4. While a sync runs, confirming cancels the pull, resets the
		// indicator and button and disposes; declining leaves the dialog and the sync running.
		return new AbstractAction() {

			private static final long serialVersionUID = 8030776883230467166L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (processHandle != null) {
					final int yes = JideOptionPaneFactory.createConfirmDialog(
							bundle.getString("tip.close"),
							bundle.getString("confirmTitle"), dialog);

					if (yes == JOptionPane.YES_OPTION) {
						callBack.getPullCallable().cancel();
						stopProcesshandle();
						enableButton(true);
						dialog.dispose();
					}
				} else {
					dialog.dispose();
				}
			}
		};
	}

	class SyncOnuDialog extends JDialog {

		private static final long serialVersionUID = -2630794950619420636L;

		public SyncOnuDialog(Frame frame, String title) {
			super(frame, true);
			dialog = this;
			this.setIconImage(IconFactory
					.getImageIcon("resource/image/u2000.png").getImage());
			// setLocationRelativeTo(null) then centres the 650x450 window on screen, replacing the
			// 100,100 position.
			this.setBounds(100, 100, 650, 450);
			this.setLocationRelativeTo(null);
			this.setTitle(title);
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
			this.getContentPane().add(createContentPanel(), BorderLayout.CENTER);

			// 添加ESC和CTRL+F4取消
			final InputMap map = this.getRootPane().getInputMap(
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK),
					"cancel");
			// 动作绑定
			this.getRootPane().getActionMap()
					.put("cancel", getCancelAction());

			// WINDOW_CLOSING never reaches the superclass, so disposal on close comes only from
			// processWindowEvent below.
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		}

		@Override
		protected void processWindowEvent(WindowEvent e) {
			// Uses the same confirmation as the cancel action; returning without calling super
			// keeps the window open when the user declines.
			if (e.getID() == WindowEvent.WINDOW_CLOSING){
				if (processHandle != null) {
					final int yes = JideOptionPaneFactory.createConfirmDialog(
							bundle.getString("tip.close"),
							bundle.getString("confirmTitle"), dialog);

					if (yes == JOptionPane.YES_OPTION) {
						callBack.getPullCallable().cancel();
						stopProcesshandle();
						enableButton(true);
						dialog.dispose();
					}
				} else {
					dialog.dispose();
				}
				return;
			}
			super.processWindowEvent(e);
		}

	}
}
