/*
 * Swing panel that edits per-port PVC enable values for one board of a network element held in a
 * BusinessBean. A tree on the left lists one node per port bean under a root. Selecting nodes
 * loads the matching beans, sorted by port, into the table on the right, whose column 3 is edited
 * through a combo box. Toolbar buttons and popup items all lead into sendAction, which calls
 * PVCEnableProvider.sendPvcEnable on a SwingWorker to read or write the device or the database,
 * then reports the outcome in the message box below. Table edits are copied back into the tree
 * node user objects before each selection change and each send, so the tree stays the source of
 * beans for writes.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bizextra.PvcEnableBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PvcEnablePanel extends JPanel {

	/**
	 * Identifies the network element, board and object being configured; selectObj changes it in
	 * place, so later sends target the newly chosen board.
	 */
	private BusinessBean businessBean = null;

	private ResourceBundle bundle = ResourceManager.getBundle(getClass());

	private MessageBox messageBox;
	/**
	 * Root of the port tree; a read sets its user object to the object name and rebuilds its
	 * children from the read result.
	 */
	private DefaultMutableTreeNode treeRootNode = new DefaultMutableTreeNode();
	/**
	 * Backs the table; it starts with an empty vector and is replaced by updateTable whenever the
	 * tree selection changes.
	 */
	private PvcEnableTableModel pvcTableModel = new PvcEnableTableModel(new Vector<PvcEnableBean>());
	private JTable table;
	private JPopupMenu popupMenu;
	private JTree tree;

	/**
	 * Builds a vertical split with the tree and table area on top and the message box below, with
	 * the toolbar above both.
	 */
	public PvcEnablePanel(BusinessBean bean) {
		super(new BorderLayout());
		this.businessBean = bean;
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		final JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A proportional divider location only takes effect once the split pane has a size, which
		// is why the same call is repeated on every resize of this panel.
		splitPane.setDividerLocation(0.75);
		splitPane.setTopComponent(createCenterPanel());
		splitPane.setBottomComponent(createMsgPanel());

		// Re-applying 0.75 on each resize keeps three quarters of the height for the tree and
		// table, and it discards any divider position the user dragged.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				splitPane.setDividerLocation(0.75);
			}
		});
		panel.add(createToolBarPanel(), BorderLayout.NORTH);
		panel.add(splitPane, BorderLayout.CENTER);
		add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * Board types offered by selectObj; when null or empty, the select-object button stays
	 * disabled and selectObj returns at once.
	 */
	private Collection<Integer> boardTypes;
	
	/**
	 * 设置板卡类型
	 */
	public void setBoardTypes(Collection<Integer> boardTypes) {
		this.boardTypes = boardTypes;
	}
	
	/**
	 * 判断是否是AN5006-15/16
	 */
	private boolean isAN50061516() {
		int neType = businessBean.getNeType();
		if (neType == 107 || neType == 108)
			return true;
		return false;
	}

	/**
	 * Kept as fields so that setBtnEnalbed can disable all of them while a worker runs and enable
	 * them again in done.
	 */
	private JButton readDeviceBtn = null;
	private JButton wirteDeviceBtn = null;
	private JButton writeSelectDeviceBtn = null;

	private JButton readDBBtn = null;
	private JButton writeDBBtn = null;

	private JButton batchModifyBtn = null;
	private JButton selectObjectBtn = null;

	private JComponent createCenterPanel() {
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());

		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);

		// Column 3 gets a new combo box editor on each edit, filled from getPvcValues for the
		// current NE type, and editing starts only on a double click; other columns use the
		// default editor.
		table = new JTable() {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				if (column == 3) {
					boolean isAN50061516 = isAN50061516();
					Object[] items = PvcEnableTableModel.getPvcValues(isAN50061516).toArray();
					DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JComboBox(items));
					defaultCellEditor.setClickCountToStart(2);
					return defaultCellEditor;
				}
				return super.getCellEditor(row, column);
			}
		};

		// Both press and release are checked because platforms differ in which of the two events
		// reports the popup trigger.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!e.isPopupTrigger()) {
					return;
				}
				JPopupMenu ringhtBtnPopupMenu = getPopupMenu();
				if (null == ringhtBtnPopupMenu) {
					return;
				}
				ringhtBtnPopupMenu.show(table, e.getPoint().x, e.getPoint().y);
			}

			public void mouseReleased(MouseEvent e) {
				if (!e.isPopupTrigger()) {
					return;
				}
				JPopupMenu ringhtBtnPopupMenu = getPopupMenu();
				if (null == ringhtBtnPopupMenu) {
					return;
				}
				ringhtBtnPopupMenu.show(table, e.getPoint().x, e.getPoint().y);
			}
		});

		table.setModel(pvcTableModel);
		// Stops an open combo edit when focus moves away, for example to a toolbar button, so the
		// value reaches the model before the tree is updated from it.
		table.putClientProperty("terminateEditOnFocusLost", true);
		TableFactory.initialTableSetting(table);
		SearchableUtils.installSearchable(table);

		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(3);
		tc.setCellRenderer(new RowColorRenderer());

		tree = new JTree(treeRootNode);
		tree.setCellRenderer(new TreeCellRenderer());
		// Table edits are written back into the tree nodes before the table is reloaded with the
		// beans of the new selection; reversing the two steps would drop edits made in the table.
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				updateTreeNodeByTable();
				List<PvcEnableBean> selectNodeBeans = getSelectNodeBeans();
				updateTable(selectNodeBeans);
			}
		});

		splitPane.setRightComponent(new JScrollPane(table));
		splitPane.setLeftComponent(new JScrollPane(tree));

		panel.add(splitPane, BorderLayout.CENTER);

		UIUtil.setBottomRightMatteBorder((JComponent) splitPane.getRightComponent());
		UIUtil.setBottomRightMatteBorder((JComponent) splitPane.getLeftComponent());

		UIUtil.setBorder(splitPane, 0, 0, 0, 0);

		return panel;
	}

	/**
	 * Returns the popup built by createToolBarPanel, or null before that runs, in which case the
	 * mouse listener shows nothing.
	 */
	private JPopupMenu getPopupMenu() {
		if (null != popupMenu) {
			return popupMenu;
		}
		return null;
	}

	/**
	 * Each action gets a toolbar button and a popup item that share one listener, so both routes
	 * behave alike. The popup also holds set-enabled and set-disabled items that have no toolbar
	 * button. popupMenu is created here.
	 */
	private JComponent createToolBarPanel() {
		JToolBar panToolbar = ToolBarFactory.createToolBar("");
		popupMenu = new JPopupMenu();

		ImageIcon readDeviceIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png");
		final String readDeviceBtnTip = bundle.getString("readDeviceBtnTip");
		readDeviceBtn = JButtonFactory.createToolButton(readDeviceIcon, readDeviceBtnTip);
		readDeviceBtn.addActionListener(readDeviceListener);
		JMenuItem readDeviceItem = new JMenuItem(readDeviceBtnTip);
		readDeviceItem.setIcon(readDeviceIcon);
		readDeviceItem.addActionListener(readDeviceListener);

		ImageIcon writeDeviceIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDeviceNew.png");
		final String writeDeviceBtnTip = bundle.getString("writeDeviceBtnTip");
		wirteDeviceBtn = JButtonFactory.createToolButton(writeDeviceIcon, writeDeviceBtnTip);
		wirteDeviceBtn.addActionListener(writeDeviceListener);
		JMenuItem writeDeviceItem = new JMenuItem(writeDeviceBtnTip);
		writeDeviceItem.setIcon(writeDeviceIcon);
		writeDeviceItem.addActionListener(writeDeviceListener);

		ImageIcon writeSelectDeviceIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDevice2.png");
		final String writeSelectToDeviceBtnTip = bundle.getString("writeSelectToDeviceBtnTip");
		writeSelectDeviceBtn = JButtonFactory.createToolButton(writeSelectDeviceIcon, writeSelectToDeviceBtnTip);
		writeSelectDeviceBtn.addActionListener(writeSelectToDeviceListener);
		JMenuItem writeSelectToDeviceItem = new JMenuItem(writeSelectToDeviceBtnTip);
		writeSelectToDeviceItem.setIcon(writeSelectDeviceIcon);
		writeSelectToDeviceItem.addActionListener(writeSelectToDeviceListener);

		ImageIcon readDBIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDatabaseNew.png");
		final String readDBBtnTip = bundle.getString("readDBBtnTip");
		readDBBtn = JButtonFactory.createToolButton(readDBIcon, readDBBtnTip);
		readDBBtn.addActionListener(readDBListener);
		JMenuItem readDBItem = new JMenuItem(readDBBtnTip);
		readDBItem.setIcon(readDBIcon);
		readDBItem.addActionListener(readDBListener);

		ImageIcon writeDBIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDatabaseNew.png");
		final String writeDBBtnTip = bundle.getString("writeDBBtnTip");
		writeDBBtn = JButtonFactory.createToolButton(writeDBIcon, writeDBBtnTip);
		writeDBBtn.addActionListener(writeDBListener);
		JMenuItem writeDBItem = new JMenuItem(writeDBBtnTip);
		writeDBItem.setIcon(writeDBIcon);
		writeDBItem.addActionListener(writeDBListener);

		//批量modify
		ImageIcon batchModifyIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png");
		final String batchModifyBtnTip = bundle.getString("batchModify");
		batchModifyBtn = JButtonFactory.createToolButton(batchModifyIcon, batchModifyBtnTip);
		// Offers the column 3 header name with the same PVC values as the cell editor, keyed by
		// column name in the map given to the dialog; the dialog also receives the table itself.
		AbstractAction batchModifyActionListener = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				String pvcEnabledColName = table.getColumnName(3);

				Map<String, List<Serializable>> selectItemMap = new HashMap<String, List<Serializable>>();
				List<Serializable> selectItemList = new ArrayList<Serializable>();
				boolean isAN50061516 = isAN50061516();
				List<NameValue> items = PvcEnableTableModel.getPvcValues(isAN50061516);
				selectItemList.addAll(items);
				selectItemMap.put(pvcEnabledColName, selectItemList);

				PVCEnabledBatchModifyDialog PVCEnabledBatchModifyDialog = new PVCEnabledBatchModifyDialog(
						WindowUtil.getCurrentComponent(), table, selectItemMap);
				PVCEnabledBatchModifyDialog.initComponents();
				PVCEnabledBatchModifyDialog.showDialog();
			}
		};

		batchModifyBtn.addActionListener(batchModifyActionListener);
		JMenuItem batchModifyItem = new JMenuItem(batchModifyBtnTip);
		batchModifyItem.setIcon(batchModifyIcon);
		batchModifyItem.addActionListener(batchModifyActionListener);

		ImageIcon selectObjectIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/selectObject.png");
		final String selectObjBtnTip = bundle.getString("selectObjBtnTip");
		selectObjectBtn = JButtonFactory.createToolButton(selectObjectIcon, selectObjBtnTip);
		selectObjectBtn.addActionListener(changeObjectListener);
		// Disabled when the source object type is 1 or no board types are set. This runs from the
		// constructor, before setBoardTypes can be called, so the button first reflects the board
		// types when setBtnEnalbed(true) runs at the end of a send.
		selectObjectBtn.setEnabled(businessBean.getSourceObjectType() != 1 && !isNullOrEmpty(boardTypes));

		// 添加工具条中具体工具按钮
		panToolbar.add(batchModifyBtn);

		panToolbar.addSeparator();
		panToolbar.add(readDBBtn);
		panToolbar.add(writeDBBtn);

		panToolbar.addSeparator();
		panToolbar.add(readDeviceBtn);
		panToolbar.add(wirteDeviceBtn);
		panToolbar.add(writeSelectDeviceBtn);

		panToolbar.addSeparator();
		panToolbar.add(selectObjectBtn);

		//弹出菜单

		// setDisabled
		String setDisabled = bundle.getString("setDisabled");
		JMenuItem setDisabledItem = new JMenuItem(setDisabled);
		setDisabledItem.addActionListener(new SETPVCEnabledStateActionListener(false));

		// setEnabled
		String setEnabled = bundle.getString("setEnabled");
		JMenuItem setEnabledItem = new JMenuItem(setEnabled);
		setEnabledItem.addActionListener(new SETPVCEnabledStateActionListener(true));

		popupMenu.add(setDisabledItem);
		popupMenu.add(setEnabledItem);

		popupMenu.addSeparator();
		popupMenu.add(batchModifyItem);
		// 添加分隔符
		popupMenu.addSeparator();
		popupMenu.add(readDBItem);
		popupMenu.add(writeDBItem);

		// 添加分隔符
		popupMenu.addSeparator();
		popupMenu.add(readDeviceItem);
		popupMenu.add(writeDeviceItem);
		popupMenu.add(writeSelectToDeviceItem);
		return panToolbar;
	}

	/**
	 * Sets column 3 of every selected row to one NameValue: value "1" for enabled or "0" for
	 * disabled, with its display name taken from bundle key enabledState_1 or enabledState_0.
	 */
	private class SETPVCEnabledStateActionListener implements ActionListener {
		private final String enabledValue;
		private final String enabledName;

		private SETPVCEnabledStateActionListener(boolean enabled) {
			this.enabledValue = enabled ? String.valueOf(1) : String.valueOf(0);
			this.enabledName = bundle.getString("enabledState_" + enabledValue);
		}

		public void actionPerformed(ActionEvent e) {
			int[] selectedRowIndex = table.getSelectedRows();
			int selectedRowCount = selectedRowIndex.length;
			for (int i = 0; i < selectedRowCount; i++) {
				int realRow = table.convertRowIndexToModel(selectedRowIndex[i]);
				Object value = table.getValueAt(realRow, 3);
				// A missing cell value gets a new NameValue; an existing one is changed in place
				// and then set back.
				if (null == value) {
					value = new NameValue(enabledName, enabledValue);
				} else {
					((NameValue) value).name = enabledName;
					((NameValue) value).value = enabledValue;
				}
				table.setValueAt(value, realRow, 3);
			}
			// A full data change clears the table's row selection, so the selected view rows saved
			// at the start are added back afterwards.
			pvcTableModel.fireTableDataChanged();

			//重新设置选中项
			for (int i = 0; i < selectedRowCount; i++) {
				int selection = selectedRowIndex[i];
				table.getSelectionModel().addSelectionInterval(selection, selection);
			}
		}

	}

	// 从设备读取
	private ActionListener readDeviceListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			sendAction(true, false, false);
		}
	};
	// 向设备写入
	private ActionListener writeDeviceListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			sendAction(false, false, false);
		}
	};

	// 向设备写入选中数据
	private ActionListener writeSelectToDeviceListener = new ActionListener() {
		// Stops with a prompt when the tree selection yields no port beans; a selected root counts
		// as selecting all ports.
		public void actionPerformed(ActionEvent e) {
			if (isSelectNull()) {
				String msg = bundle.getString("pleaseSelectObj");
				JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), msg);
				return;
			}
			sendAction(false, false, true);
		}
	};

	// 从数据库读取
	private ActionListener readDBListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			sendAction(true, true, false);
		}
	};

	// 向数据库写入
	private ActionListener writeDBListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			sendAction(false, true, false);
		}
	};

	// 更换资源
	private ActionListener changeObjectListener = new ActionListener() {
		// selectObj may point businessBean at a new board. The table is then emptied, and a device
		// read rebuilds the tree and table for it. The read also runs when no board is chosen, so
		// the current board is read again.
		public void actionPerformed(ActionEvent e) {
			selectObj(boardTypes);
			// 先清空，再查询
			pvcTableModel.setVector(null);
			// 按从设备读取切换资源的方式
			sendAction(true, false, false);
		}
	};

	private JComponent createMsgPanel() {
		return getMessageBox().getContentPane();
	}

	/**
	 * Created lazily; the constructor triggers this through createMsgPanel, so later callers share
	 * that same instance.
	 */
	public MessageBox getMessageBox() {
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
		return messageBox;
	}

	public void printMessage(String msg) {
		getMessageBox().showMessage(msg);
	}

	public void printMessage(String msg, String type) {
		getMessageBox().showMessage(msg, type);
	}

	/**
	 * Prints each message as its own entry, all with the same type.
	 */
	public void printErrorMessage(List<String> msgs, String type) {
		for (String msg : msgs) {
			getMessageBox().showMessage(msg, type);
		}
	}

	public void printMessage(String msg, Color color, String type) {
		getMessageBox().showMessage(msg, color, type);
	}

	/**
	 * Builds one result line from getTipMsg, with the second flag passed on as getTipMsg's
	 * database flag, then the success or failure text, separated by a space outside Chinese
	 * locales. Success is printed in blue; failure is printed in red with errorMsg appended.
	 */
	private void printMessage(boolean isRead, boolean isFromDevice, boolean isSuccess, String errorMsg) {
		String msgStr = getTipMsg(isRead, isFromDevice);

		boolean isChinese = MiscUtils.isLocalChina();
		if (!isChinese) {
			msgStr += " ";
		}

		if (isSuccess) {
			String successResult = bundle.getString("successResult");
			msgStr += successResult;
			printMessage(msgStr, Color.blue, IMessageBox.DEFAULT_TYPE);
		} else {
			String failResult = bundle.getString("failResult");
			msgStr += failResult + errorMsg;
			printMessage(msgStr, Color.RED, IMessageBox.DEFAULT_TYPE);
		}
	}

	/**
	 * Maps the two flags to one of four bundle keys, read or write crossed with database or
	 * device; the branches cover all four combinations, so one key is always appended.
	 */
	private String getTipMsg(boolean isRead, boolean isFromDB) {
		String msgStr = "";
		if (isRead && isFromDB) {
			String msgType = bundle.getString("isReadDBType");
			msgStr += msgType;
		} else if (!isRead && isFromDB) {
			String msgType = bundle.getString("isWriteDBType");
			msgStr += msgType;
		} else if (isRead && !isFromDB) {
			String msgType = bundle.getString("isReadDeviceType");
			msgStr += msgType;
		} else if (!isRead && !isFromDB) {
			String msgType = bundle.getString("isWriteDeviceType");
			msgStr += msgType;
		}

		return msgStr;
	}

	/**
	 * True when getSelectNodeBeans returns null or an empty list.
	 */
	private boolean isSelectNull() {
		List<PvcEnableBean> beans = getSelectNodeBeans();
		if (beans != null && !beans.isEmpty()) {
			return false;
		}
		return true;
	}

	private List<PvcEnableBean> getSelectNodeBeans() {
		// Row 0 is the root, so a selected root stands for all visible port nodes. Otherwise only
		// selected nodes whose user object is a PvcEnableBean count, which skips the root's
		// string. Returns null when nothing is selected.
		if (tree.isRowSelected(0)) {
			// 返回所有的,（根节点已经选中）
			return getAllNodeBeans();
		}
		TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
		if (selectTreePath == null) {
			return null;
		}
		List<PvcEnableBean> selectNodeBeans = new ArrayList<PvcEnableBean>();
		for (TreePath treePath : selectTreePath) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
			Object userObj = node.getUserObject();
			if (userObj instanceof PvcEnableBean) {
				selectNodeBeans.add((PvcEnableBean) userObj);
			}
		}

		return selectNodeBeans;
	}

	/**
	 * Walks the visible rows, not the model, so only port nodes shown under an expanded root are
	 * found; sendAction expands row 0 after each read.
	 */
	private List<PvcEnableBean> getAllNodeBeans() {
		List<PvcEnableBean> selectNodeBeans = new ArrayList<PvcEnableBean>();
		int rowCount = tree.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			TreePath treePath = tree.getPathForRow(row);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
			Object userObj = node.getUserObject();
			if (userObj instanceof PvcEnableBean) {
				selectNodeBeans.add((PvcEnableBean) userObj);
			}
		}
		return selectNodeBeans;
	}

	/**
	 * Asks AnmObjectAccess for the port numbers of every slot of the network element and keeps
	 * those of the current board number, giving one bean with an empty PVC map per port. Example:
	 * with slot 3 mapped to ports [1, 2] and board number 3, two beans are returned, slot 3 port 1
	 * and slot 3 port 2.
	 */
	private List<PvcEnableBean> getQueryBeans() {
		List<PvcEnableBean> allPortBeans = new ArrayList<PvcEnableBean>();

		Integer neId = businessBean.getNeID();
		Integer slotNo = businessBean.getBoardNo();

		Map<Integer, List<Integer>> slotInfoMap = null;
		boolean querySuccess = false;
		try {
			slotInfoMap = AnmObjectAccess.getSlotDataByNeId(neId);
			querySuccess = true;
		} catch (IceException ex) {
			querySuccess = false;
		} catch (BeanAdaptException ex) {
			querySuccess = false;
		} catch (QueryException ex) {
			querySuccess = false;
		} catch (NullValueException ex) {
			querySuccess = false;
		}

		// A failed query is printed, not thrown; the map stays null, so an empty list is returned
		// and the read goes on with no port beans.
		if (!querySuccess) {
			String errorMsg = bundle.getString("queryBoardPortFail");
			printMessage(errorMsg, Color.RED, IMessageBox.DEFAULT_TYPE);
		}

		if (slotInfoMap == null) {
			return allPortBeans;
		}
		// A board number missing from the map also yields an empty list, without any message.
		List<Integer> ports = slotInfoMap.get(slotNo);
		if (ports == null) {
			return allPortBeans;
		}
		for (Integer portNo : ports) {
			PvcEnableBean bean = new PvcEnableBean();
			bean.setSlotNo(slotNo);
			bean.setPortNo(portNo);
			bean.setPvcMap(new HashMap<>());
			allPortBeans.add(bean);
		}

		return allPortBeans;

	}

	/**
	 * 不选择：全量发送
	 * @param isRead
	 * @param isReadFromDB
	 * @param isSelected
	 */
	public void sendAction(final boolean isRead, final boolean isReadFromDB, final boolean isSelected) {
		// Runs on the event thread. It prints the start text, saves table edits into the tree,
		// disables the buttons and, for a read, clears the table and tree before the worker
		// starts. The buttons come back only in done, so the toolbar can start one send at a time.
		String msgStr = getTipMsg(isRead, isReadFromDB);

		printMessage(msgStr);

		// Must come before the worker collects beans, because writes take their beans from the
		// tree nodes.
		updateTreeNodeByTable();

		setBtnEnalbed(false);
		if (isRead) {
			pvcTableModel.clearData();
			treeRootNode.removeAllChildren();
			tree.updateUI();
		}
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			// One errorMessage is passed to every provider call in this worker, including the
			// database follow-up in done, so each check reads what the latest call left in it.
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			List<PvcEnableBean> pvcbeans = new ArrayList<PvcEnableBean>();

			boolean isSuccess = true;
			String errorMsg = "";

			@Override
			protected ErrorCode doInBackground() throws Exception {
				// A write sends either the selected beans or all beans from the tree. A read
				// ignores the tree and builds one empty bean per port
				// of the current slot.
				if (!isRead && isSelected) {
					// 获取选中资源
					pvcbeans.addAll(getSelectNodeBeans());
				}
				if (!isRead && !isSelected) {
					// 更改所有资源
					pvcbeans.addAll(getAllNodeBeans());
				}

				//读取资源
				if (isRead) {
					
					String rootNodeStr = businessBean.getObjectName();
					treeRootNode.setUserObject(rootNodeStr);

					pvcbeans.addAll(getQueryBeans());
				}

				// For a read, this same pvcbeans list is what done later places in the tree, so
				// the results reach the UI through these bean objects.
				return PVCEnableProvider.sendPvcEnable(ClientInfoFactory.create(0), businessBean,
						errorMessage, isRead, isReadFromDB, pvcbeans);
			}

			@Override
			protected void done() {
				// An exception from the background call is only logged; errorCode stays null and
				// goes through the same success check.
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (Exception e) {
					LogUtil.error(e);
				}
				if (ErrorCodeUtil.isSuccess(errorCode)) {
					// A successful call can still carry a configuration failure: errorMessage code
					// 1 means success, and any other code becomes the main and per-object error
					// text.
					if (errorMessage.getErrorCode() != 1) {
						errorMsg = getErrorMsg(errorMessage);
						isSuccess = false;
					} else {
						// After a successful device write, the data is also saved to the database.
						// A database failure is printed as its own write-database line and does
						// not change the device result printed afterwards.
						if (!isRead && !isReadFromDB) {
							String dbErrorMsg = null;
							try {
								List<PvcEnableBean> nodeToSaveDB = null;
								// For a selected write, an empty list is first passed to a
								// database read. Each written bean then supplies its PVC map to
								// the bean in that list with the same slot and port, or is
								// appended when none matches, and the merged list is written.
								// Example: if the list holds ports 1 to 4 and ports 2 and 5 were
								// written, the save covers 1, 2 with the new map, 3, 4 and 5.
								if (isSelected) {
									// 更改资源，如果是从设备写入，则只向数据库写入这部分数据，其他设备数据库配置也不需要发生改变。
									nodeToSaveDB = new ArrayList<PvcEnableBean>();
									dbErrorMsg = getFailMsg(PVCEnableProvider.sendPvcEnable(ClientInfoFactory.create(0),
											businessBean, errorMessage, true, true, nodeToSaveDB), errorMessage);

									for (PvcEnableBean modifiedBean : pvcbeans) {
										boolean isAlreadyHas = false;
										for (PvcEnableBean currentBean : nodeToSaveDB) {
											if (currentBean.getSlotNo() == modifiedBean.getSlotNo()
													&& currentBean.getPortNo() == modifiedBean.getPortNo()) {
												currentBean.setPvcMap(modifiedBean.getPvcMap());
												isAlreadyHas = true;
												break;
											}
										}
										if (!isAlreadyHas) {
											nodeToSaveDB.add(modifiedBean);
										}
									}

								} else {
									// A full write saves every bean visible in the tree.
									nodeToSaveDB = getAllNodeBeans();
								}
								// The database write is skipped when the preceding database read
								// already produced a failure text.
								if (dbErrorMsg == null) {
									dbErrorMsg = getFailMsg(PVCEnableProvider.sendPvcEnable(ClientInfoFactory.create(0),
											businessBean, errorMessage, false, true, nodeToSaveDB), errorMessage);
								}
							} catch (Exception e) {
								LogUtil.error(e);
								// String.valueOf turns a null exception message into the text
								// null, which keeps dbErrorMsg non-null so the failure is still
								// printed.
								dbErrorMsg = String.valueOf(e.getMessage());
							}
							if (dbErrorMsg != null) {
								printMessage(false, true, false, dbErrorMsg);
							}

						}
						// Read results become tree nodes. Selecting row 0 fires the tree listener,
						// which loads all port beans into the table.
						if (isRead) {
							updateTree(pvcbeans);
							tree.expandRow(0);
							tree.updateUI();

							// Clearing first makes setSelectionRow(0) a real selection change even
							// when the root was already selected, so the listener fires.
							tree.clearSelection();
							tree.setSelectionRow(0);//默认选择根节点
						}
					}
				} else {
					isSuccess = false;
					errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
				}

				// Printed for every outcome, after any database follow-up line.
				printMessage(isRead, isReadFromDB, isSuccess, errorMsg);
				setBtnEnalbed(true);
			}

		};
		worker.execute();

	}

	/**
	 * Returns empty text when there are no object errors, even if a main error is set. Otherwise
	 * it returns the main error followed by each non-null object error, one per line.
	 */
	private String getErrorMsg(ConfigErrorMessage errorMessage) {
		if (errorMessage.getObjectError() == null) {
			return "";
		}
		StringBuilder sbrText = new StringBuilder();
		sbrText.append(errorMessage.getMainError()).append("\n");

		for (ObjectErrorMessage objMsg : errorMessage.getObjectError()) {
			if (objMsg.getErrorString() != null) {
				sbrText.append(objMsg.getErrorString()).append("\n");
			}
		}
		return sbrText.toString();
	}

	/**
	 * Null means both the call and the configuration succeeded. Any failure yields text, with an
	 * empty string when the error code has no message, so callers can treat null alone as success.
	 */
	private String getFailMsg(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String msg = ErrorCodeUtil.getErrorMsg(errorCode);
			return msg == null ? "" : msg;
		}
		if (errorMessage.getErrorCode() != 1) {
			return getErrorMsg(errorMessage);
		}
		return null;
	}

	/**
	 * Appends one child per bean in list order; it does not clear the root, which sendAction has
	 * already done for a read.
	 */
	private void updateTree(List<PvcEnableBean> pvcBeans) {
		for (PvcEnableBean bean : pvcBeans) {
			DefaultMutableTreeNode portNode = new DefaultMutableTreeNode();
			portNode.setUserObject(bean);
			treeRootNode.add(portNode);
		}
	}

	/**
	 * Replaces the user object of the first visible node whose bean has the same port number. Slot
	 * numbers are not compared, and a bean with no matching visible node is dropped.
	 */
	private void updateTreeNode(PvcEnableBean pvcBean) {
		int rowCount = tree.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			TreePath treePath = tree.getPathForRow(row);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
			Object userObj = node.getUserObject();
			if (userObj instanceof PvcEnableBean) {
				int portNo = ((PvcEnableBean) userObj).getPortNo();
				int curPortNo = pvcBean.getPortNo();
				if (portNo == curPortNo) {
					node.setUserObject(pvcBean);
					return;
				}
			}
		}
	}

	/**
	 * Writes table rows back into the tree, so later selections and writes see the edits made in
	 * the table.
	 */
	private void updateTreeNodeByTable() {
		List<PvcEnableBean> tableBeans = pvcTableModel.getAllBean();
		for (PvcEnableBean bean : tableBeans) {
			updateTreeNode(bean);
		}
	}

	/**
	 * Sorts the given list in place by ascending port number, then hands that list to the model;
	 * null or empty clears the table.
	 */
	private void updateTable(List<PvcEnableBean> pvcBeans) {
		if (pvcBeans == null || pvcBeans.isEmpty()) {
			pvcTableModel.setVector(null);
			return;
		}
		Collections.sort(pvcBeans, new Comparator<PvcEnableBean>() {

			public int compare(PvcEnableBean p1, PvcEnableBean p2) {
				int count1 = p1.getPortNo();
				int count2 = p2.getPortNo();
				return (count1 > count2) ? 1 : -1;
			}
		});

		pvcTableModel.setVector(pvcBeans);
	}

	/**
	 * The select-object button comes back only under the same conditions as at construction:
	 * source object type not 1 and board types set.
	 */
	private void setBtnEnalbed(boolean enabled) {
		readDeviceBtn.setEnabled(enabled);
		wirteDeviceBtn.setEnabled(enabled);
		writeSelectDeviceBtn.setEnabled(enabled);

		readDBBtn.setEnabled(enabled);
		writeDBBtn.setEnabled(enabled);

		batchModifyBtn.setEnabled(enabled);

		if (enabled) {
			selectObjectBtn.setEnabled(businessBean.getSourceObjectType() != 1
					&& !isNullOrEmpty(boardTypes));
		} else {
			selectObjectBtn.setEnabled(false);
		}
	}
	private boolean isNullOrEmpty(Collection<Integer> col) {
		return col == null || col.isEmpty();
	}

	//选择要配置的板卡对象
	private void selectObj(Collection<Integer> colBoardTypes) {
		if(isNullOrEmpty(colBoardTypes)){
			return;
		}
		NodeType nodeType = NodeType.BOARD;
		int defaultPageType = 0;
		if (defaultPageType == 6 || defaultPageType == 8) {
			return;
		}
		CheckBoxTree objectTree = CmTreeHelper.buildObjectTreeByType(businessBean.getNeID(),
				nodeType, colBoardTypes);

		String cmdName = bundle.getString("pvcEnable");

		String title = bundle.getString("selectObject") + "(" + cmdName + ")";
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) objectTree.getModel().getRoot();
		SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root) {
			private static final long serialVersionUID = -5817254245302230310L;

			protected boolean checkSelectedNode(Object node) {
				boolean accept = node instanceof BoardNode;
				if (!accept) {
					JideOptionPaneFactory.createDetailsDialog(PvcEnablePanel.this.bundle.getString("errorObjectType"));
				}
				return accept;
			}
		};

		selectDialog.setTreeExpand(true);
		if (selectDialog.showDialog()) {
			DefaultMutableTreeNode selectNode = selectDialog.getSelectedTreeNode();
			if (selectNode instanceof DefaultDualTreeNode) {
				// The object id is the low int of the node's long id. For a board node, its
				// number, type and name are also stored, and the next read uses them through
				// getBoardNo and getObjectName.
				int objectId = MiscUtils.getLowIntFromLong(((DefaultDualTreeNode) selectNode).getId());
				businessBean.setObjectID(objectId);
				if ((Object) selectNode instanceof BoardNode) {
					businessBean.setBoardNo(((BoardNode) (Object) selectNode).getNo());
					businessBean.setBoardType(((BoardNode) (Object) selectNode).getTypeId());
					String boardName = ((BoardNode) (Object) selectNode).getUserObject().toString();
					businessBean.setObjectName(boardName);
				}
			}
		}
	}

}
