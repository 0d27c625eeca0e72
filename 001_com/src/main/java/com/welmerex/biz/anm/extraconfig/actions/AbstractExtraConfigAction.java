/*
 * Builds and drives a configuration tab for binding profiles to the objects of one network
 * element. The tab has a toolbar, an object tree on the left, a table supplied by a subclass, and
 * a message box below. Invoking the action selects an open tab with the same title or builds a new
 * one, and building it starts a database read at once. Every toolbar read or write goes through
 * sendAction. sendAction fills the name cache on first use, disables the buttons and gathers beans
 * on a worker thread according to read/write, source and selection. It then sends them through
 * ProfileBindManager and, back on the event thread, refreshes the bean map and table and prints
 * the result. Subclasses supply the table, the bean conversion, the id keys and the bean lists,
 * and share the tree, table and objBeanMap state with this class.
 */
package com.welmerex.biz.anm.extraconfig.actions;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extraconfig.profilebind.ProfileBindManager;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * T is the bean type for one configured object; subclasses must assign table inside
 * createTablePanel, because getConfigPanel installs search on it and later steps read its
 * selection.
 */
public abstract class AbstractExtraConfigAction<T extends BaseDataBean > extends
		AbstractNmAction {
	private static final long serialVersionUID = -1087806001010028716L;
	private static ResourceBundle bundle = ResourceManager
			.getBundle(AbstractExtraConfigAction.class);
	private MessageBox messageBox;
	/**
	 * Used by fixPortNo to map board types and test for interface boards; CM_STATICDATA below is
	 * the same lookup held statically and used by proveObjType.
	 */
	private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	/**
	 * Every request from sendAction and batchReadData goes through this one manager, along with
	 * businessBean, cmdCode, hardCodingType and beanClass unchanged.
	 */
	protected ProfileBindManager manager = new ProfileBindManager<>();
	/**
	 * Keys are getIds of each tree object's bean, values are colon-joined path names; built once
	 * by initData, so it is null until the first read or write.
	 */
	private Map<String, String> objNameMap;
	/**
	 * Created empty by initData; updateData only replaces entries whose key is already present, so
	 * subclasses are responsible for filling it.
	 */
	protected Map<String, T> objBeanMap;
	/**
	 * Substituted for {param1} in the four tip messages built by getTipMsg.
	 */
	protected String operationName = "";
	/**
	 * Passed to CmTreeHelper to choose which object types the tree contains.
	 */
	protected NodeType nodeType;
	protected Class<T> beanClass;
	protected int cmdCode;
	protected HardCodingMsgType hardCodingType;
	protected SortableTable table;
	protected JTree tree;

	private JButton writeDBBtn;
	private JButton writeDeviceBtn;
	private JButton writeSelectDeviceBtn;
	private JButton batchModifyBtn;
	private JButton readDBBtn;
	private JButton readDeviceBtn;
	private JButton readSelectDeviceBtn;
	private JPanel optionPanel;
	private JComboBox<SelectItem> profileCombox;
	/**
	 * initData runs lazily on the first read or write, on the event thread before its worker starts
	 * and before any beans are gathered.
	 */
	private boolean isFirstAction = true;
	/**
	 * True while a request runs, set through setBtnEnalbed(false); the tree listener then leaves
	 * the selection buttons disabled.
	 */
	private boolean isQuerying = false;
	/**
	 * These type values are matched against node.getType() or assigned as port type ids by the
	 * addXxxPort helpers below; they are used exactly as written.
	 */
	private static final int HCU_TYPE = 1050;	//HCU
	private static final int LINE20_TYPE = 1155;	//line20变压版
	private static final int HCU_OLT = 2093;		//HCUOLT
	private static final int LINE_OLT = 2094;	//linolt端口
	private static final int HCU30_TYPE = 2123;		//HCU30
	private static final int LINE30_TYPE = 2124;	//line30端口
	private static final int PIDH_TYPE = 4040;	//智能桥板	
	private static final int PIDH_LIEN = 2203;	//智能桥链路
	/**
	 * Rebuilt on each invocation; fixPortNo reads its NE type, so it must be set before the tree
	 * is built.
	 */
	protected BusinessBean businessBean;
	protected static final ICmStaticDataProvider CM_STATICDATA = Lookup
		.getDefault().lookup(ICmStaticDataProvider.class);
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// When no NE is available the bean stays without ids, and later requests are sent with it
		// as is.
		businessBean = new BusinessBean();
		NEBean ne = getNe();
		if (ne != null) {
			businessBean.setNeID(ne.getObjId());
			businessBean.setObjectID(ne.getObjId());
			businessBean.setNeType(ne.getNeType());
			businessBean.setCmdPrivOperId(this.getOperId());
		}
		// The same title serves as the tab label and as the lookup key, so invoking the action
		// again selects the existing tab instead of opening a duplicate.
		String title = MiscUtils.removeMnemonic(getValue(Action.NAME)
				.toString());
		TabbedContainer tabbedContainer = NmWindowManager.getDefault()
				.getNmFrame(getNeId()).getCurrentInnerWorkSpace();

		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			JComponent pan = getConfigPanel(title);
			TabbConUtil.openTab(tabbedContainer, title, pan);
		}

	}

	
	/**
	 * getConfigPanel
	 * 
	 * @param title
	 * @return
	 */
	private JComponent getConfigPanel(String title) {
		// Routes command messages raised by the panel into this action's message box.
		DefaultExtraConfigPanel panel = new DefaultExtraConfigPanel() {
			@Override
			public void printSendCommandMessage(String msg, String msgType) {
				AbstractExtraConfigAction.this.printMessage(msg, msgType);
			}
		};
		// The toolbar is created first because it creates readDeviceBtn and wires its listeners,
		// which the panel then reuses to trigger a full device read.
		panel.add(createToolBarPanel(), BorderLayout.NORTH);
		ActionListener[] readDeviceActionListeners = readDeviceBtn.getActionListeners();
		panel.addReadDeviceActionLiseners(readDeviceActionListeners);

		Splitpane splitPane = new Splitpane();
		// The center panel creates both the table and the tree; installSearchable needs the table,
		// and the initial sendAction needs the tree for initData.
		splitPane.setCenterComponent(createCenterPanel());
		splitPane.setSouthComponent(createMsgPanel());
		splitPane.setSouthDriverLocation(150);
		splitPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0,
				Color.GRAY));
		splitPane.setDriverSize(5);
		splitPane.setSlideable(false);
		panel.add(splitPane, BorderLayout.CENTER);
		// Runs each time the panel becomes visible; the base refreshProfileData does nothing.
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				refreshProfileData();
			}

		});
		SearchableUtils.installSearchable(table);
		// The initial read of the whole tree from the database, which also triggers initData.
		sendAction(true, true, false);

		TopComponent component = new TopComponent();
		component.setName(title);
		component.setLayout(new BorderLayout());
		component.add(panel, BorderLayout.CENTER);
		return component;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A preorder walk over the tree; only board, port, ONT and ONT-port nodes (level above 0)
		// get entries, null ids are skipped, and a duplicate id keeps the name of the later node.
		objNameMap = new HashMap<String, String>();
		objBeanMap = new HashMap<String, T>();
		DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel()
				.getRoot();
		@SuppressWarnings("unchecked")
		Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode n = en.nextElement();
			if (getObjectLevel(n) > 0) {
				String ids = getIds(objectNodeToBean(n));
				if (ids != null)
					objNameMap.put(ids, getObjectName(n));
			}
		}
		// Selecting row 0 fires the tree listener, which loads the whole-tree beans into the
		// table; the listener fires only if the selection actually changes.
		isFirstAction = false;
		tree.setSelectionRow(0);

	}

	/**
	 * createToolBarPanel
	 * 
	 * @return
	 */
	private JToolBar createToolBarPanel() {
		JToolBar panToolbar = ToolBarFactory.createToolBar("");
		// Buttons must exist before initListeners attaches handlers to them. All seven are created
		// even if a subclass's getToolBarButtons shows fewer.
		initTooBarButtons();
		initListeners();
		for (JButton button : getToolBarButtons()) {
			panToolbar.add(button);
		}
		return panToolbar;
	}
	
	/** init toolbar button */
	private void initTooBarButtons() {
		
		ImageIcon readDeviceIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png");
		readDeviceBtn = JButtonFactory.createToolButton(readDeviceIcon
				,bundle.getString("btn.readDevice"));
		ImageIcon writeDeviceIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDeviceNew.png");
		writeDeviceBtn = JButtonFactory.createToolButton(writeDeviceIcon
				,bundle.getString("btn.writeDevice"));
		ImageIcon readSelectDeviceIcon = IconFactory.getImageIcon("resource/image/table/read.png");
		readSelectDeviceBtn = JButtonFactory.createToolButton(readSelectDeviceIcon
				,bundle.getString("btn.readSelectDevice"));
		ImageIcon writeSelectDeviceIcon = IconFactory.getImageIcon("resource/image/table/write.png");
		writeSelectDeviceBtn = JButtonFactory.createToolButton(writeSelectDeviceIcon
				,bundle.getString("btn.writeSelectDevice"));
		ImageIcon readDBIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDatabaseNew.png");
		readDBBtn = JButtonFactory.createToolButton(readDBIcon,bundle.getString("btn.readDB"));
		ImageIcon writeDBIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDatabaseNew.png");
		writeDBBtn = JButtonFactory.createToolButton(writeDBIcon,bundle.getString("btn.writeDB"));
		ImageIcon	batchModifyIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png");
		batchModifyBtn = JButtonFactory.createToolButton(batchModifyIcon,bundle.getString("btn.batchSetProfile"));
		
		//默认不可用，等Tree选中相应的节点后激活即可。
		readSelectDeviceBtn.setEnabled(false);
		writeSelectDeviceBtn.setEnabled(false);	
	}
	
	/**
	 * getToolBarButtons
	 * 
	 * @return
	 */
	protected JButton[] getToolBarButtons() {
		return new JButton[] { readDBBtn, writeDBBtn,readDeviceBtn,writeDeviceBtn,
			readSelectDeviceBtn,writeSelectDeviceBtn,batchModifyBtn};
	}

	/**
	 * createMsgPanel
	 * 
	 * @return
	 */
	private JComponent createMsgPanel() {
		return getMessageBox().getContentPane();
	}

	/**
	 * createCenterPanel
	 * 
	 * @return
	 */
	private JComponent createCenterPanel() {

		Splitpane splitPane = new Splitpane();
		splitPane.setWestDriverLocation(250);
		splitPane.setCenterComponent(createTablePanel());
		splitPane.setWestComponent(createTreePanel());
		splitPane.setSlideable(false);
		return splitPane;

	}

	/**
	 * create TablePanel
	 * 
	 * @return
	 */
	protected abstract JComponent createTablePanel();

	/**
	 * createTreePanel
	 * 
	 * @return
	 */
	protected  JComponent createTreePanel(){

		// The tree is expanded to three levels, and contiguous selection mode is set after the
		// listener is attached.
		tree=CmTreeHelper.buildCompleteObjectTreeByType(getNeId() ,nodeType);
		TreeUtil.expandToLevel(tree, true, 3);
		tree.getSelectionModel().addTreeSelectionListener(e -> {
			// Committing a pending cell edit first keeps the edited value from being lost when the
			// table is reloaded.
			stopTableEditing();
			if (tree.isRowSelected(0)) {

				updateTable(getAllNodeBean());

			} else {
				updateTable(getSelectNodeBeans());
			}
			// During a request the table still follows the selection, but the button state is left
			// to setBtnEnalbed so it stays disabled.
			if (isQuerying) {
				return;
			}
			// 单选 而且是设备、框，读取选中设备变为不可用。
			if (tree.getSelectionCount() == 1) {
				Object selectNode = tree.getSelectionPath().getLastPathComponent();
				if (selectNode instanceof ShelfNode || selectNode instanceof NENode) {
					writeSelectDeviceBtn.setEnabled(false);
					readSelectDeviceBtn.setEnabled(false);
				} else {
					writeSelectDeviceBtn.setEnabled(true);
					readSelectDeviceBtn.setEnabled(true);
				}
			} else {
				// 多选 选中项均可读取
				writeSelectDeviceBtn.setEnabled(true);
				readSelectDeviceBtn.setEnabled(true);
			}
		});
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		// Port numbers are rewritten before the tree is shown, so getObjectNo and the beans see
		// per-type numbering.
		fixPortNo((DefaultDualTreeNode)tree.getModel().getRoot()) ;
		return JScrollPaneFactory.createScrollPane(tree,null);

	}

	
	/**
	 * 初始化所有监听器
	 */
	private void initListeners() {
		ActionListener readDeviceListener = (ActionEvent arg0)-> {

				// Full reads and full database writes first select row 0, so the table shows the
				// whole tree and sendAction's row-0 checks pick whole-tree beans.
				tree.setSelectionRow(0);
				tree.scrollRowToVisible(0);
				sendAction(true, false, false);


		};
		readDeviceBtn.addActionListener(readDeviceListener);
		
		// A full device write keeps the current selection and sends getTableChangedBeans, which by
		// default are the selected table rows.
		writeDeviceBtn.addActionListener((ActionEvent  e)-> sendAction(false,
					false, false));
		// A selective read sends the selected objects' beans, or the root beans when row 0 is
		// selected.
		readSelectDeviceBtn.addActionListener((ActionEvent  e)-> sendAction(true, false,
					true));
		// A selective write sends the selected table rows when row 0 is selected, otherwise every
		// table row.
		writeSelectDeviceBtn.addActionListener((ActionEvent  e)-> sendAction(false, false,
					true));
		readDBBtn.addActionListener((ActionEvent  e)-> {
				tree.setSelectionRow(0);
				tree.scrollRowToVisible(0);
				sendAction(true, true, false);
			});
		writeDBBtn.addActionListener((ActionEvent  e)-> {
				tree.setSelectionRow(0);
				tree.scrollRowToVisible(0);
				sendAction(false, true, false);
			});
		
		batchModifyBtn.addActionListener((ActionEvent  e)-> {
				//  stop current editing
				stopTableEditing();
				int result = JOptionPane.showConfirmDialog(null, getBatchSetProfilePanel(),
						bundle.getString("title.batchConfig"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);
				// 0 is JOptionPane.YES_OPTION. The item list is rebuilt with the same choice rule
				// as getBatchSetProfilePanel, so the combo index maps to the same entry only if
				// both lists keep the same order.
				if (result == 0) {
					if (table.getSelectedRowCount() > 0) {
						final List<SelectItem> items = getItemsBySelectData();
						Object profileId = items.get(profileCombox.getSelectedIndex()).getValue();
						// The profile value is parsed through its string form, e.g. the default
						// item's (short) -1 gives -1.
						batchSetProfile(getSelectTableDataBeans(), Short.valueOf(profileId.toString()));
					} else {
						final List<SelectItem> items = getItemsBySelectTreeNodeData();
						Object profileId = items.get(profileCombox.getSelectedIndex()).getValue();
						// With no table rows selected, the profile goes to every visible row in
						// view order.
						batchSetProfile(getSelectTreeNodeDataBeans(), Short.valueOf(profileId.toString()));
					}

				}

			});

	}
	
	private JPanel getBatchSetProfilePanel() {
		// The panel and combo are built once and reused; only the combo's items are refilled on
		// each call.
		if (optionPanel == null) {
			FormLayout layout = new FormLayout(
					"p,10dlu,p:g",
					"p");
			profileCombox = new JComboBox<SelectItem>();
			DefaultFormBuilder builder = new DefaultFormBuilder(layout);
			builder.append(new JLabel(bundle.getString("label.profileName")));
			builder.append(profileCombox);
			
			optionPanel = builder.getPanel();
			optionPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(bundle.getString("title.configItem")),
					BorderFactory.createEmptyBorder(15, 10, 15, 10)));
		}
		this.profileCombox.removeAllItems();
		// Table row selection chooses getItemsBySelectData, otherwise the tree-node list is used.
		List<SelectItem> items = getItemsBySelectTreeNodeData();

		if (table.getSelectedRowCount() > 0) {
			items = getItemsBySelectData();
		}
		for (SelectItem item : items) {
			this.profileCombox.addItem(item);
		}
		// The item list must hold at least one entry; the default list holds exactly one, the
		// remove-profile item.
		this.profileCombox.setSelectedIndex(0);
		return optionPanel;
	}

	/**
	 * 隐藏或显示操作按钮
	 * 
	 * @param enabled
	 */
	protected void setBtnEnalbed(boolean enabled) {
		// Disabling marks a request as running. When re-enabling, the selection buttons stay off
		// while row 0 is selected.
		isQuerying = !enabled;
		readDeviceBtn.setEnabled(enabled);
		writeDeviceBtn.setEnabled(enabled);
		if (tree.isRowSelected(0)) {
			readSelectDeviceBtn.setEnabled(false);
			writeSelectDeviceBtn.setEnabled(false);
		} else {
			readSelectDeviceBtn.setEnabled(enabled);
			writeSelectDeviceBtn.setEnabled(enabled);
		}

		readDBBtn.setEnabled(enabled);
		writeDBBtn.setEnabled(enabled);
		batchModifyBtn.setEnabled(enabled);

	}

	/**
	 * getMessageBox
	 * 
	 * @return MessageBox
	 */
	protected MessageBox getMessageBox() {
		// Created lazily so both createMsgPanel and the printMessage overloads use the same box,
		// whichever runs first.
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
		return messageBox;
	}

	

	public void printMessage(String msg) {
		getMessageBox().showMessage(msg);
	}

	/**
	 * printMessage
	 * 
	 * @param msgs
	 * @param msgType
	 */
	public void printMessage(List<String> msgs, String msgType) {
		for (String msg : msgs) {
			getMessageBox().showMessage(msg, msgType);
		}
	}

	/**
	 * printMessage
	 * 
	 * @param msg
	 * @param color
	 * @param msgType
	 */
	public void printMessage(String msg, Color color, String msgType) {
		getMessageBox().showMessage(msg, color, msgType);
	}

	/**
	 * printMessage
	 * 
	 * @param msg
	 * @param msgType
	 */
	public void printMessage(String msg, String msgType) {
		getMessageBox().showMessage(msg, msgType);
	}

	/**
	 * 根据是否读取，是否从数据库读，获取提示消息
	 * 
	 * @param isRead
	 * @param isFromDB
	 * @return msgStr
	 */
	private String getTipMsg(boolean isRead, boolean isFromDB) {
		String msgStr = "";
		// Exactly one of the four read/write and database/device combinations matches and picks
		// the bundle key.
		if (isRead && isFromDB) {
			msgStr = bundle.getString("msg.readDB").replace("{param1}",
					operationName);

		}
		if (!isRead && isFromDB) {
			msgStr = bundle.getString("msg.writeDB").replace("{param1}",
					operationName);
		}
		if (isRead && !isFromDB) {
			msgStr = bundle.getString("msg.readDevice").replace("{param1}",
					operationName);

		}
		if (!isRead && !isFromDB) {
			msgStr = bundle.getString("msg.writeDevice").replace("{param1}",
					operationName);
		}
		return msgStr;
	}

	protected void printErrorMessage(String operationMsg, ErrorCode errorCode,
			ConfigErrorMessage errorMessage) {

		// A null code or holder prints nothing; this covers a worker whose get() threw.
		if (errorCode == null || errorMessage == null)
			return;

		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			printMessage(bundle.getString("msg.success"));
		} else if (!ErrorCodeUtil.isSuccess(errorCode)) {
			printMessage(ErrorCodeUtil.getErrorMsg(errorCode),
					MessageBox.ERROR_TYPE);
		} else if (!ErrorCodeUtil.isSuccess(errorMessage)) {
			printMessage(ErrorCodeUtil.getErrorMsgs(errorMessage),
					MessageBox.ERROR_TYPE);
		}

	}

	/**
	 * 由节点获取对象名称
	 * 
	 * @param node
	 * @return
	 */
	private String getObjectName(TreeNode node) {
		// Joins the path names from depth two down, skipping the root and the first level below
		// it, e.g. path root, A, B, C gives "B:C". The node must be at depth two or more, or the
		// final substring has nothing to trim.
		Object[] path = TreeUtil.getPath(node).getPath();
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 2; i < path.length; i++) {
			strBuilder.append(path[i].toString());
			strBuilder.append(":");
		}
		return strBuilder.substring(0, strBuilder.length() - 1);
	}
	/**
	 * 获取对象name ids是设备id
	 * 
	 * @param node
	 * @return
	 */
	protected String getObjectName(String ids,TreeNode node) {
		// A cached name wins. A missing id with a node is computed from the path without being
		// cached, and a missing id without a node gives null. initData must have run.
		if(node!=null && !objNameMap.containsKey(ids)){
			return getObjectName(node);
		}
		return objNameMap.get(ids);
		
	}

	/**
	 * 获取对象编号
	 * 
	 * @param node
	 * @return
	 */
	protected short getObjectNo(TreeNode node) {
		if (node instanceof OntPortNode) {
			// ONT ports use getIndeNo rather than getNo, and every result is narrowed to short.
			return (short) ((OntPortNode) node).getIndeNo();
		} else if (node instanceof DefaultDualTreeNode) {
			if (node instanceof PortNode) {
				PortNode portNode = (PortNode) node;
				if (portNode.getParent() instanceof BoardNode) {
					BoardNode boardNode = (BoardNode) portNode.getParent();
					// A port of type 1099 on a board of type 2130 is offset by two, e.g. port 1
					// gives 3; other ports keep their own number.
					if (boardNode.getTypeId() == 2130
							&& portNode.getTypeId() == 1099) {
						return (short) (portNode.getNo() + 2);
					}
				}
				return (short) portNode.getNo();
			} else {
				return (short) ((DefaultDualTreeNode) node).getNo();
			}
		}
		// Nodes that are not DefaultDualTreeNode or OntPortNode get 0.
		return 0;
	}

	/**
	 * 获取对象类型
	 * 
	 * @param node
	 * @return
	 */
	protected short getObjectType(TreeNode node) {
		int typeId = 0;
		// The generic type is replaced by the subclass-specific getter where one matches, then
		// mapped through AnmObjectAccess and narrowed to short.
		if (node instanceof DefaultDualTreeNode) {
			typeId = ((DefaultDualTreeNode) node).getType();
		}
		if (node instanceof BoardNode) {
			typeId = ((BoardNode) node).getTypeId();
		} else if (node instanceof PortNode) {
			typeId = ((PortNode) node).getTypeId();
		} else if (node instanceof OntNode) {
			typeId = ((OntNode) node).getType();
		} else if (node instanceof OntPortNode) {
			typeId = ((OntPortNode) node).getType();
		}
		return (short) AnmObjectAccess.getBoardTypebyTypeId(typeId);
	}

	/**
	 * 获取对象层级
	 * 
	 * @param node
	 * @return
	 */
	protected short getObjectLevel(TreeNode node) {
		if (node instanceof BoardNode) {
			return 1;
		} else if (node instanceof PortNode) {
			return 2;
		} else if (node instanceof OntNode) {
			return 3;
		} else if (node instanceof OntPortNode) {
			return 4;
		}
		// NE, shelf, root and other nodes get -1, which is why initData skips them.
		return -1;
	}

	/**
	 * @param isRead
	 * @param isReadFromDB
	 * @param isSelected   true选中区域发送；false 整个树发送
	 */
	protected void sendAction(boolean isRead, boolean isReadFromDB,
			boolean isSelected) {
		// stop current editing
		stopTableEditing();

		// The tip message is printed and the buttons are disabled on the event thread before the
		// worker starts, so no second request can be launched meanwhile.
		printMessage(getTipMsg(isRead, isReadFromDB));
		if (isFirstAction)
			initData();
		setBtnEnalbed(false);
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			// Each call gets its own error holder and bean list, which done() reads after the
			// worker finishes.
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			List<T> beans = new ArrayList<T>();

			@Override
			protected ErrorCode doInBackground() throws Exception {
				// doInBackground reads the tree selection and table off the event thread; the
				// beans are the state at the moment it runs.
				if (!isRead) {
					beans.clear();

					
					if (isReadFromDB) {
						beans.addAll(getAllNodeBean());
					} else {
						if (!isSelected) {
							beans.addAll(getTableChangedBeans());
						} else {
							if (tree.isRowSelected(0)) {
								beans.addAll(getSelectTableDataBeans());
							} else {
								beans.addAll(getTableDataBeans());
							}
						}
					}
					
				} else {
					beans.clear();
					// Reads ignore isSelected: the selection alone decides between root beans and
					// the selected objects' beans.
					if (tree.isRowSelected(0)) {
						beans.addAll(getRootNodeBean());
					} else {
						beans.addAll(getSelectObjBeans());
					}
				}

				if (!validate(beans)) {
					// Validation failure returns this code without contacting the manager; done()
					// then skips all updates and prints the error.
					return new ErrorCode(120, 99999L);
				}

				return manager.sendProfileBind(businessBean,
						errorMessage, isRead,isReadFromDB, cmdCode,
						hardCodingType, beans, beanClass);
			}

			@Override
			protected void done() {
				ErrorCode errorCode = null;
				try {
					// If the worker threw, the exception is logged and errorCode stays null, so
					// printErrorMessage prints nothing.
					errorCode = get();
					
				} catch (Exception ex) {
					LogUtil.error(ex);
				}

				if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage)) {
					// After a successful read the table rows are reset from the beans matching the
					// current selection before the map is updated.
					if (isRead) {
						if (tree.isRowSelected(0)) {
							resetData(getAllNodeBean());
						} else {
							resetData(getSelectNodeBeans());
						}
					}
					// Swaps the sent or read beans into objBeanMap and reloads the table.
					updateData(beans);
					if (!isRead && !isReadFromDB) {
						// 写设备成功后，再将全部数据写入数据库
						try {
							// This follow-up database write covers every bean; its result is
							// ignored and any exception is only logged.
							manager.sendProfileBind(businessBean, new ConfigErrorMessage(), false,
									true, cmdCode,
									hardCodingType, getAllNodeBean(), beanClass);
						}catch(Exception ex) {
							LogUtil.error(ex);
						}
						
					}
				}
				
				printErrorMessage(getTipMsg(isRead, isReadFromDB), errorCode,
						errorMessage);
				// Buttons are re-enabled on success and failure alike.
				setBtnEnalbed(true);
			}
		};
		worker.execute();
	}

	/**
	 * 校验发送数据和下发数据是否合法
	 * 
	 * @param beans
	 * 
	 * @return
	 */
	protected boolean validate(List<T> beans) {
		return true;
	}

	/**
	 * 批量读取设备配置数据
	 * 
	 * @param beans
	 */
	protected void batchReadData(List<T> beans) {
		stopTableEditing();
		printMessage(getTipMsg(true, false));
		if (isFirstAction)
			initData();
		setBtnEnalbed(false);
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			List<T> datas = new ArrayList<T>();

			@Override
			protected ErrorCode doInBackground() throws Exception {
				ErrorCode errorCode = null;
				ErrorCode result = new ErrorCode();
				boolean failed = false;
				// One request per bean, all sharing a single error holder; a failed bean is
				// skipped, and later beans are still sent.
				for (T bean: beans) {
					 List<T> list = new ArrayList<T>();
					 list.add(bean);				 
					 errorCode = manager.sendProfileBind(businessBean,
							errorMessage,true, false, cmdCode,
							hardCodingType, list,beanClass);
					if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
						if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
							// Each failing non-null code overwrites the previous one, so the last
							// failure is returned; if only the holder failed, result keeps its
							// default value.
							result = errorCode;
						}
						failed = true;
						continue;
					}
					
					datas.addAll(list);
				}
				// A failed request's code is returned, and the message holder is reset only when
				// every request succeeded.
				if (!failed)
					errorMessage.setErrorCode(1);
				return result;
			}

			@Override
			protected void done() {
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (Exception ex) {
					LogUtil.error(ex);
				}

				// Only beans whose requests succeeded are merged, even when others failed.
				updateData(datas);

				printErrorMessage(getTipMsg((true), false), errorCode,
						errorMessage);
				setBtnEnalbed(true);
			}
		};
		worker.execute();
	}

	/**
	 * 部分数据更新后，刷新数据
	 * 
	 * @param beans
	 */
	protected void updateData(List<T> beans) {
		for (T bean: beans) {
			String ids = getIds(bean);
			// Beans whose ids are not already keys are ignored.
			if (objBeanMap.containsKey(ids)) {
				objBeanMap.replace(ids, bean);
			}
		}
		if (tree.isRowSelected(0)) {
			updateTable(getAllNodeBean());
		} else {
			updateTable(getSelectNodeBeans());
		}
	}
	
	protected String proveObjType( T bean) {
		String ids = getIds(bean);
		DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
		@SuppressWarnings("unchecked")
		Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en.nextElement();
			// ids must have a digit right after its first dot and a numeric last segment. A
			// BoardNode anywhere in the tree, plus a 0 in that position, triggers the check.
			int i = ids.indexOf(".");
			if (node instanceof BoardNode
					&& Integer.parseInt(ids.substring(i + 1, i + 2)) == 0) {
				String objTypeId = ids.substring(ids.lastIndexOf(".") + 1);
				int boardTypeIdByAccessBoardType = CM_STATICDATA.getBoardTypeIdByAccessBoardType(Integer.valueOf(objTypeId));
				if (CM_STATICDATA.isPonBoard(boardTypeIdByAccessBoardType) && boardTypeIdByAccessBoardType != 9616 && Integer.parseInt(objTypeId) != -2) {
					ids = ids.substring(0, ids.lastIndexOf(".") + 1) + "-2";
					break;
				}
			}
		}
		return ids;
		
	}

	/**
	 * 更新table
	 * 
	 * @param beans
	 */
	protected abstract void updateTable(List<T> beans);

	/**
	 * 选中若干行更新数据
	 * 
	 * @param beans
	 */
	protected abstract void resetData(List<T> beans);

	/**
	 * 根据类型和编号得到id
	 * 
	 * @param bean
	 * @return
	 */
	protected abstract String getIds(T bean);

	/**
	 * 所选择设备节点装换为bean
	 * 
	 * @param node
	 * @return
	 */
	protected abstract T objectNodeToBean(TreeNode node);

	/**
	 * @return 选择节点不同返回不同数据 设备可返回全网、框、槽、板、端口的数据;框返回框的数据;槽返回槽的数据;板返回板的数据;端口则是端口的数据
	 */
	protected abstract List<T> getSelectNodeBeans();
	
	/**
	 * @return 无论选择哪个节点都返回全网数据
	 */
	protected abstract List<T> getAllNodeBean();
	
	/**
	 * @return 按页签场景需要，需要设备信息
	 */
	protected List<T> getRootNodeBean(){
		// Source of the read beans when row 0 is selected.
		return getAllNodeBean();
	}
	
	/**
	 * @return 获取最小范围对象集，框对象返回框构成的板类型, 槽对象返回槽下板，板返回本身
	 */
	protected List<T> getSelectObjBeans(){
		// Source of the read beans when a node other than row 0 is selected.
		return getSelectNodeBeans();
	}
	
	/**
	 * @return 无论勾选哪些返回Table所有数据
	 */
	protected abstract List<T> getTableDataBeans();
	
	/**
	 * @return Items of bathch profile data
	 */
	protected List<SelectItem> getItemsBySelectTreeNodeData() {
		// By default offers the same profile list as a table row selection.
		return getItemsBySelectData();
	}

	/**
	 * @return 没有勾选选择对象可供选择的批量设置数据表。
	 */
	protected List<T> getSelectTreeNodeDataBeans(){
		// Covers every visible row in view order, mapped to the model index, so sorting is
		// followed and rows hidden by a filter are left out. getTableDataBeans must be in model
		// row order.
		List<T> allBeans = getTableDataBeans();
		List<T> beans = new ArrayList<T>();
		for (int i = 0; i < table.getRowCount(); i++) {
			int realRow = table.getActualRowAt(i);
			beans.add(allBeans.get(realRow));
		}	
		return beans;
	}

	/**
	 * @return 按页签需求，有些操作只需发送新数据
	 */
	protected List<T> getTableChangedBeans(){
		return getSelectTableDataBeans();
	}
	
	/**
	 * @return 如果需要实现 多个数据合并发送 或者 只发送有优先级的operator对应的数据 则重写此方法，否则不需要重写。
	 */
	protected List<T> getSelectTableDataBeans(){
		// Selected view rows are mapped to model indexes, so sorting does not mismatch rows and
		// beans.
		List<T> allBeans = getTableDataBeans();
		List<T> beans = new ArrayList<T>();
		for (int row : table.getSelectedRows()) {
			int realRow = table.getActualRowAt(row);
			beans.add(allBeans.get(realRow));
		}	
		return beans;
	}

	/**
	 * stopTableEditing
	 */
	protected void stopTableEditing() {
		// Safe to call before the table exists; committing the edit makes the typed value part of
		// the beans sent next.
		if (table != null && table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();
		}
	}
	
	/**<br>refresh profile data
	 */
	protected void refreshProfileData() {
		
	}
	
	/**<br>batch set profile
	 * @param beans
	 * @param profileId
	 */
	protected void batchSetProfile(List<T> beans, short profileId) {
		
	}
	
	/**<br> return operator profile data
	 * @return
	 */
	protected List<SelectItem> getItemsBySelectData() {
		final List<SelectItem> items = new ArrayList<SelectItem>();
		// The single default entry carries -1 under the remove-profile label, which the batch
		// handler passes on as the profile id.
		items.add(new SelectItem(bundle
				.getString("item.removeProfile"), (short) -1));
		return items;
	}
	
	/**
	 * 添加端口
	 *
	 * @param root
	 */
	protected void addLine20PortForHCU(
			DefaultDualTreeNode root) {
		// Every node of HCU_TYPE loses its children and gets 60 ports named and numbered 1 to 60
		// with type LINE20_TYPE.
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en
					.nextElement();
			if (node != null && node.getType()==HCU_TYPE ) { 
				node.removeAllChildren();
				for(int i = 0;i<60;i++){
					PortNode port = new PortNode(0L, String.valueOf(i+1));
					port.setTypeId(LINE20_TYPE);
					port.setNo(i+1);
					node.add(port);
				}
				
			}
		}

	}
	/**
	 * 添加端口
	 *
	 * @param root
	 */
	protected void addLine30PortForHCU(
			DefaultDualTreeNode root) {
		// Same as the Line20 variant but for HCU30_TYPE boards, giving 60 LINE30_TYPE ports.
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en
					.nextElement();
			if (node != null && node.getType()==HCU30_TYPE ) { // HCU30
				node.removeAllChildren();
				for(int i = 0;i<60;i++){
					PortNode port = new PortNode(0L, String.valueOf(i+1));
					port.setTypeId(LINE30_TYPE);
					port.setNo(i+1);
					node.add(port);
				}
				
			}
		}

	}
	
	/**
	 * 为HCUOLT添加端口
	 *
	 * @param root
	 */
	protected void addLineOltPortForHCUOlt(
			DefaultDualTreeNode root) {
		// Every HCU_OLT node gets 60 LINE_OLT ports numbered 1 to 60.
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en
					.nextElement();
			if (node != null && node.getType()==HCU_OLT ) { 
				node.removeAllChildren();
				for(int i = 0;i<60;i++){
					PortNode port = new PortNode(0L, String.valueOf(i+1));
					port.setTypeId(LINE_OLT);
					port.setNo(i+1);
					node.add(port);
				}
				
			}
		}

	}
	/**
	 * 为智能桥板添加端口
	 *
	 * @param root
	 */
	protected void addPIDHLINEPortForPIDH(DefaultDualTreeNode root) {
		// Every PIDH_TYPE node gets just two PIDH_LIEN ports, numbered 1 and 2.
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en.nextElement();
			if (node != null && node.getType() == PIDH_TYPE) {
				node.removeAllChildren();
				for (int i = 0; i < 2; i++) {
					PortNode port = new PortNode(0L, String.valueOf(i + 1));
					port.setTypeId(PIDH_LIEN);
					port.setNo(i + 1);
					node.add(port);
				}

			}
		}
	}
	private   void fixPortNo(DefaultDualTreeNode root) {
		List<Integer> neList = Arrays.asList(113, 253, 503, 504, 505, 500, 220, 501, 119, 99, 103, 244,502);
		// Depends on businessBean, so it must run after actionPerformed has set the NE type.
		boolean isGeponSys = neList.contains(businessBean.getNeType());
		@SuppressWarnings("unchecked")
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultDualTreeNode node = en.nextElement();
			if (node instanceof BoardNode) {
				int boardUnityType = cmStaticDataProvider.getBoardTypeIdByAccessBoardType(getObjectType(node));
				// For NE types in the listed set, interface boards keep their port numbers
				// unchanged.
				if (isGeponSys && cmStaticDataProvider.isInterfaceBoard(boardUnityType)) {
					continue;
				}
				int index = 1;
				int portType = 0;
				for (int i = 0; i < node.getChildCount(); i++) {
					TreeNode childAt = node.getChildAt(i);
					if (childAt instanceof PortNode) {
						final PortNode childNode = (PortNode) node.getChildAt(i);
					int typeId = childNode.getTypeId();
						// Consecutive ports of one type are numbered 1, 2, 3 and numbering
						// restarts at each type change, e.g. types A, A, B, A give 1, 2, 1, 1;
						// non-port children do not break a run.
						if (typeId == portType) {
							index++;
						} else {
							index = 1;
							portType = typeId;
						}
						childNode.setNo(index);
					}
				}
			}
		}
	}

}
