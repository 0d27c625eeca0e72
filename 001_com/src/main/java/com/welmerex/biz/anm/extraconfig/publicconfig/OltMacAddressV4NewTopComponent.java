/*
 * Builds a NetBeans window that reads an OLT's MAC address table from the device, shows it in a
 * VisualTable with a message panel below, and exports the rows to CSV or XLSX files. Opening the
 * window calls initReadMacAddress, which prints start messages, disables the read and export
 * buttons, starts a progress handle and asks the controller to load. Data comes back through
 * MacAddressBizReadDataCallBack: it clears the model, appends each page of beans, then finishes
 * the progress and prints the result. Both exports run on SwingWorkers, build string rows from the
 * table's cells and report progress through a ProgressDialog.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.exportfile.ProgressDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.component.vt.VisualTable;
import com.welmerex.component.vt.VisualTableModel;
import com.welmerex.component.vt.util.ScrollBarShowTipsUtil;
import com.welmerex.component.vt.util.VisualTableUtil;
import com.welmerex.core.action.tabletemplate.ExportTableAction;
import com.welmerex.core.action.tabletemplate.FieldCopyAction;
import com.welmerex.core.action.tabletemplate.PrintTableAction;
import com.welmerex.interfaces.anm.IPageBizReadCallBack;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressRetSeqBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Utilities;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.windows.TopComponent;

/**
 * the olt mac address table component.
 */
public class OltMacAddressV4NewTopComponent extends TopComponent {
	/**
	 * Every label, header match, dialog text and message is looked up here, including the
	 * "olt_macType" header text that locates the MAC type column.
	 */
	private ResourceBundle resource = ResourceManager.getBundle(OltMacAddressV4NewTopComponent.class);

	/** the mac address page controller */
	private MacAddressPageNavigatorController controller = new MacAddressPageNavigatorController(this);;

	/** the olt mac table model */
	private VisualTableModel<OltMacAddressV4Bean> model = null;

	/** the business bean */
	private BusinessBean businessBean;

	/** message box */
	private MessageBox messageBox;
	private Splitpane splitPane;
	/**
	 * Created lazily by createReadCallBack and set to null on close, so a later call builds a
	 * fresh instance.
	 */
	private MacAddressBizReadDataCallBack callBack;
	private static final int MAC_TYPE = 3;
	protected JToggleButton autoReportButton;
	protected JButton refreshToolButton;
	protected JToggleButton autoScrollButton;
	protected JComponent tablePanel;
	protected String tableMenuPath;
	protected String tblSettingFile;
	protected JButton showTabButton;
	protected JPopupMenu tblSettingPopupMenu;
	protected JLabel lblToolBarText;
	protected List<JComponent> relatedSaveButtons;
	protected JButton readButton;
	protected JButton exportButton;
	protected List<JComponent> toolAllButtons;
	protected JComponent mainPanel;
	protected JComponent northPanel;
	protected JComponent southPanel;
	protected JButton[] toolButtons;
	private JPanel tablePane;
	/**
	 * Started in startProcess when a read begins and finished by stopProcess when the callback
	 * reports the end of the data.
	 */
	protected ProgressHandle processHandle;
	/**
	 * Captured in createTablePanel; the renderer listener and the XLSX export both read column
	 * headers from it in display order.
	 */
	private TableColumnModel columnModel;

	/**
	 * the component init when build.
	 */
	protected void init() {
		// The window name comes from the same bundle key as the tab title and the settings file
		// name.
		setName(getActionName());
		// Only JButton entries are kept, so any other component returned as a toolbar item stays
		// out of the related-button array.
		List<JButton> jtoolbarButtons = new CopyOnWriteArrayList<>();
		toolAllButtons = getToolBarButtons();
		if (!ArrayUtils.isNullOrEmpty(toolAllButtons)) {
			for (JComponent component : toolAllButtons) {
				if (component instanceof JButton) {
					jtoolbarButtons.add((JButton) component);
				}
			}

		}
		// These are the buttons from this first getToolBarButtons call; createToolbar calls it
		// again later and places a second pair on the toolbar.
		toolButtons = jtoolbarButtons.toArray(new JButton[0]);
		model = new VisualTableModel(OltMacAddressV4Bean.class, resource);
		VisualTable visTable = new VisualTable(model);
		southPanel = getMessagePanel();
		// createNorthPanel reaches createToolbar, which calls getToolBarButtons again, so the
		// readButton and exportButton fields end up holding the buttons that are actually shown.
		northPanel = createNorthPanel(visTable);
		// tableMenuPath has to be set before createTablePanel, which passes it to TableUtil along
		// with the related buttons.
		tableMenuPath = getTablePopupMenuPath();
		tblSettingFile = getTblSettingFile();
		tablePanel = createTablePanel(visTable);
		// Only fills the title when nothing has set it yet, so an existing value is kept.
		if (visTable.getClientProperty("tableTitle") == null) {
			visTable.putClientProperty("tableTitle", getTabTitle());
		}
		tablePane = JPanelFactory.createPanel(new BorderLayout());
		tablePane.add(tablePanel, BorderLayout.CENTER);
		tablePane.add(northPanel, BorderLayout.NORTH);
		splitPane = new Splitpane();
		splitPane.setCenterComponent(tablePane);
		splitPane.setSouthComponent(southPanel);
		splitPane.setSouthDriverLocation(150);
		splitPane.setDriverSize(5);
		// The table takes the center and the message panel the south, with a 5 pixel divider that
		// cannot be slid.
		splitPane.setSlideable(false);
		this.setLayout(new BorderLayout());
		mainPanel = JPanelFactory.createPanel(new BorderLayout());
		mainPanel.add(splitPane, BorderLayout.CENTER);
		this.add(mainPanel);
	}

	@Override
	protected void componentOpened() {
		// Every open starts a new read from the device, so the table is reloaded each time the
		// window is shown.
		super.componentOpened();
		initReadMacAddress();
	}

	@Override
	protected void componentClosed() {
		// Dropping the callback makes createReadCallBack build a new instance on the next read.
		super.componentClosed();
		model.destroy();
		callBack = null;
	}

	public JComponent getMainPanel() {
		return mainPanel;
	}

	public void setMainPanel(JComponent mainPanel) {
		this.mainPanel = mainPanel;
	}

	/**
	 * Lays out one row: the read/export toolbar at its preferred width, the right-aligned status
	 * label taking all remaining width (VARY), and the table's own toolbar at its preferred width
	 * on the right, with an 8 pixel gap between them.
	 */
	private JComponent createNorthPanel(VisualTable visTable) {
		lblToolBarText = JLabelFactory.createLabel();
		lblToolBarText.setHorizontalAlignment(SwingConstants.RIGHT);
		JPanel createToolBar = ToolBarFactory.createToolBar(null, visTable);
		JPanel panTop = new JPanel();
		JideBoxLayout boxLayout = new JideBoxLayout(panTop, JideBoxLayout.X_AXIS, 8);
		panTop.setLayout(boxLayout);
		JComponent toolbar = createToolbar();
		panTop.add(toolbar, JideBoxLayout.FIX);
		panTop.add(lblToolBarText, JideBoxLayout.VARY);
		panTop.add(createToolBar, JideBoxLayout.FIX);
		// 设置该面板默认高度
		panTop.setPreferredSize(new Dimension(250, 28));
		return panTop;
	}

	/**
	 * No popup menu path is used; this null value is what TableUtil receives in createTablePanel.
	 */
	private String getTablePopupMenuPath() {
		return null;
	}

	/**
	 * The settings file name is the tab title, which in turn is the localized action name.
	 */
	private String getTblSettingFile() {
		return getTabTitle();
	}

	/**
	 * get the table title.
	 * @return table title.
	 */
	private String getTabTitle() {
		return getActionName();
	}

	/**
	 * Configures the table, puts it in a bordered scroll pane with a status bar below, and wires
	 * the popup menu and scroll tips. The MAC type column is found by its localized header text
	 * rather than by index, so it gets the dynamic/static renderer wherever it sits.
	 */
	private JComponent createTablePanel(VisualTable visTable) {
		visTable.setBackground(Color.WHITE);
		visTable.setRowHeight(20);
		visTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		TableFactory.initialTableSetting(visTable);
		VisualTableUtil.registerTableHeadPopupMenu(visTable);
		columnModel = visTable.getColumnModel();
		// If no header matches the localized "olt_macType" text, no custom renderer is set and the
		// raw number is shown.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i).getHeaderValue().equals(resource.getString("olt_macType"))) {
				columnModel.getColumn(i).setCellRenderer(getRenderer());
			}
		}
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(visTable, MatteBorderFactory.createMatteBorder(1));
		// The same handler is registered on the scroll pane and the table, so clicks on the pane
		// area outside the rows reach it too.
		TreeTableMouseAdapter mouseAdapter = setTablePopupMenu(visTable);
		scrollPaneTable.addMouseListener(mouseAdapter);
		visTable.addMouseListener(mouseAdapter);
		ScrollBarShowTipsUtil.bindVerticalScrollBarTips(visTable, scrollPaneTable);
		JPanel table = JPanelFactory.createPanel(new BorderLayout());
		table.add(scrollPaneTable, BorderLayout.CENTER);
		JPanel lablePanel = StatusBarFactory.createEntityBorderStatusBar(null, null, visTable);
		table.add(lablePanel, BorderLayout.SOUTH);
		// Related buttons are the first pair from init, held in toolButtons.
		TableUtil.setButtonActionWithPopupMenu(true, visTable, tableMenuPath, getRelatedButArr());
		// A newly added TableColumn starts with no custom renderer, so each add or remove event
		// rescans the headers and reattaches the MAC type renderer to whichever column matches.
		columnModel.addColumnModelListener(new TableColumnModelListener() {

			@Override
			public void columnAdded(TableColumnModelEvent e) {
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					if (columnModel.getColumn(i).getHeaderValue().equals(resource.getString("olt_macType"))) {
						columnModel.getColumn(i).setCellRenderer(getRenderer());
					}
				}
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e) {
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					if (columnModel.getColumn(i).getHeaderValue().equals(resource.getString("olt_macType"))) {
						columnModel.getColumn(i).setCellRenderer(getRenderer());
					}
				}
			}

			@Override
			public void columnMoved(TableColumnModelEvent e) {
			}

			@Override
			public void columnMarginChanged(ChangeEvent e) {
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
			}

		});
		// Also stores the panel in the field, which init assigns again from the return value.
		tablePanel = table;
		return tablePanel;
	}

	/**
	 * create the renderer showing the mac type as dynamic or static.
	 * @return the cell renderer
	 */
	private DefaultTableCellRenderer getRenderer() {
		// The cell value must print as an integer: 0 shows the "macTypeDynamic" text and any other
		// number, such as 1, shows "macTypeStatic".
		return new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// A null value goes to the default renderer, which shows an empty cell.
				if (value == null) {
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
				String text = "";
				if (Integer.parseInt(value.toString()) == 0) {
					text = resource.getString("macTypeDynamic");
				} else {
					text = resource.getString("macTypeStatic");
				}
				// Each call builds a new label inside a white panel; when the row is selected, the
				// panel and label take the table's selection colours instead.
				JLabel l = JLabelFactory.createLabel();
				l.setText(text);
				JPanel jp = JPanelFactory.createPanel(new BorderLayout());
				jp.add(l, BorderLayout.WEST);
				jp.setBackground(Color.WHITE);
				if (isSelected) {
					l.setForeground(table.getSelectionForeground());
					jp.setBackground(table.getSelectionBackground());
					jp.setForeground(table.getSelectionForeground());
				}
				return jp;
			}
		};
	}

	/**
	 * 设置表格的右键菜单
	 * @param table
	 */
	private TreeTableMouseAdapter setTablePopupMenu(JTable table) {
		// The menu holds a field copy item, a print item and the export submenu, and the returned
		// adapter is attached to the table and its scroll pane by the caller.
		JPopupMenu menu = new JPopupMenu();
		FieldCopyAction action = new FieldCopyAction();
		menu.add(action.getPopupPresenter());
		JMenuItem menuItem = JMenuItemFactory.createMenuItem(new PrintTableAction());
		menu.add(menuItem);
		menu.add(initFieldExportOperation());
		return new TreeTableMouseAdapter(table, menu);
	}

	/**
	 * create the export menu of the table popup menu.
	 */
	protected JMenu initFieldExportOperation() {
		// jide使用文件夹，一级菜单的文件夹需要指定
		List<? extends Action> actionsForPath = Utilities.actionsForPath("Popup/Template/table");
		// Builds the submenu only if an ExportTableAction is registered under the table popup
		// folder; otherwise it returns null. The "export all" item uses the same listener as the
		// toolbar export button.
		for (Action action : actionsForPath) {
			if (action instanceof ExportTableAction) {
				JMenu menu = JMenuFactory.createMenu(resource.getString("exportAs"));
				List<? extends Action> subActionsForPath = Utilities.actionsForPath("template/table/saveAs");
				JMenuItem menuItemAll = new JMenuItem(resource.getString("exportAll"));
				menuItemAll.addActionListener(createActionListener());
				// Takes the second action registered under the saveAs folder, so that folder must
				// hold at least two actions or get throws IndexOutOfBoundsException.
				JMenuItem menuItem = ActionPresenterProvider.getDefault().createPopupPresenter(subActionsForPath.get(1));
				menuItem.setEnabled(true);
				menu.add(menuItemAll);
				menu.add(menuItem);
				return menu;
			}
		}
		return null;
	}


	/**
	 * create the tool bar.
	 * @return the tool bar
	 */
	private JComponent createToolbar() {
		// Each call to getToolBarButtons creates new buttons, so the toolbar shows the read button
		// first and then the export button from this call.
		JToolBar panToolbar = ToolBarFactory.createToolBar("");
		toolAllButtons = getToolBarButtons();
		if (toolAllButtons != null) {
			for (int i = 0; i < toolAllButtons.size(); i++) {
				panToolbar.add(toolAllButtons.get(i));
			}
		}
		return panToolbar;
	}

	/**
	 * Returns a copy of toolButtons, or an empty array when init has not filled it yet.
	 */
	public JButton[] getRelatedButArr() {
		List<JButton> relatedButtonList = new CopyOnWriteArrayList<>();
		if (toolButtons != null) {
			relatedButtonList.addAll(Arrays.asList(toolButtons));
		}
		return relatedButtonList.toArray(new JButton[0]);
	}

	/**
	 * get the action name.
	 * @return action name
	 */
	public String getActionName() {
		// The one source for the window name, tab title, settings file name, start messages and
		// progress title.
		return resource.getString("oltMacTable");
	}

	/**
	 * @return the businessBean
	 */
	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	/**
	 * @param businessBean the businessBean to set
	 */
	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	/**
	 * get the message panel.
	 * @return message panel
	 */
	public JComponent getMessagePanel() {
		// Calling this from init creates the message box, so every later printMessage writes into
		// the same panel.
		return getMessageBox().getContentPane();
	}
	/**
	 * get the message box.
	 * @return message box
	 */
	public MessageBox getMessageBox() {
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
		return messageBox;
	}
	/**
	 * reload data from device.
	 */
	private void refreshData() {
		// Clears the current rows before rereading; does nothing when there is no model.
		if (model != null) {
			model.removeAll();
			initReadMacAddress();
		}
	}
	/**
	 * init read mac address.
	 */
	protected void initReadMacAddress() {
		// Order matters: the command messages are printed first, then the buttons are disabled and
		// the progress handle started, and only then does the controller begin the read. The
		// buttons come back only in endReceiveDatas.
		showStartMsg();
		beginLoadData();
		controller.initOltMacAddressDeviceConfiguration();
	}

	/**
	 * get the tool bar buttons.
	 * @return tool bar buttons
	 */
	protected List<JComponent> getToolBarButtons() {
		List<JComponent> vecBtn = new ArrayList<JComponent>();
		// The read button's tooltip text comes from DefaultSpecialTopComponent's bundle, not this
		// class's. Each call overwrites the readButton and exportButton fields with new instances.
		readButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
				ResourceManager.getBundle(DefaultSpecialTopComponent.class).getString("readFromDevice"));
		readButton.addActionListener(e -> {
			refreshData();
		});
		exportButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/export.png"),
		resource.getString("exportAll"));
		exportButton.addActionListener(createActionListener());
		vecBtn.add(readButton);
		vecBtn.add(exportButton);
		return vecBtn;
	}

	/**
	 * 添加自定义导出的监听事件
	 */
	private ActionListener createActionListener() {
		// Each call returns a new listener: it refuses when the controller reports no rows, asks
		// for a target file with CSV and XLSX filters, settles the extension, confirms overwriting
		// an existing file, then disables the export button and starts the matching worker.
		return e -> {
			// 导出的是表格上有的数据
			if (controller.getMacAddressTotalNumber() == 0) {
				JideOptionPaneFactory.createMessageDialog(resource.getString("noDatatoExport"), WindowUtil.getCurrentComponent());
				return;
			}
			JFileChooser fileChooser = new JFileChooser();
			// With the all-files filter turned off, the chosen filter is always a JavaFileFilter,
			// which makes the later cast hold.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV" + resource.getString("file") + "(.csv)"));
			fileChooser.addChoosableFileFilter(new JavaFileFilter(".xlsx", "XLSX" + resource.getString("file") + "(.xlsx)"));
			String title = getTabTitle();
			// The proposed file name is the tab title inside the user's default directory.
			fileChooser.setSelectedFile(new File(getUserDefaultDirPath() + File.separator + title));
			// 选择保存的路径
			if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
				return;
			}

			String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
			File tempFile = fileChooser.getSelectedFile();
			File file = null;
			// A typed extension of .csv or .xlsx wins over the selected filter. Example:
			// "macs.xlsx" with the CSV filter stays "macs.xlsx" and is written as XLSX; "macs"
			// with the XLSX filter becomes "macs.xlsx"; "macs.txt" with the CSV filter becomes
			// "macs.txt.csv".
			String[] tempFileNames = tempFile.getName().split("\\.");
			if (tempFileNames.length > 1) {
				String extendName = "." + tempFileNames[tempFileNames.length - 1];
				if (extendName.equals(".csv")) {
					filefilterExt = extendName;
					file = new File(tempFile.getAbsolutePath());
				}
				if (extendName.equals(".xlsx")) {
					filefilterExt = extendName;
					file = new File(tempFile.getAbsolutePath());
				}
			} else {
				file = new File(tempFile.getAbsolutePath() + filefilterExt);
			}
			// 其他扩展名时追加所选过滤器的扩展名
			if (file == null) {
				file = new File(tempFile.getAbsolutePath() + filefilterExt);
			}

			// 选择的文件已经存在的话是否覆盖
			if (file.exists()) {
				int overwriteSelect = 0;
				if (MiscUtils.isLocalChina()) {
					overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
							resource.getString("file1") + file.getName() + resource.getString("exist") + "," + resource.getString("isOverride") + "?", resource.getString("isOverride"));
				} else {
					overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
							resource.getString("file1") + file.getName() + " " + resource.getString("exist") + "," + resource.getString("isOverride") + "?", resource.getString("isOverride"));
				}
				if (overwriteSelect != JOptionPane.YES_OPTION) {
					return;
				}
			}
			File file1 = file;
			// The button stays disabled until the worker's done method runs.
			exportButton.setEnabled(false);
			// XLSX is used only when the settled extension is exactly ".xlsx"; every other case
			// writes CSV.
			if (filefilterExt.equals(".xlsx")) {
				exportTableAsXls(file1);
			} else {
				exportTableAsCsv(file1);
			}
		};
	}
	/**
	 * show progress dialog.
	 * @param stringPainted is need shown percent
	 * @param indeterminate is the progress indeterminate
	 */
	private ProgressDialog showProgress(boolean stringPainted, boolean indeterminate) {
		// Shows a determinate dialog at 400 by 160 with the loading tip; both the workers'
		// doInBackground and process methods use it.
		ProgressDialog dialog = new ProgressDialog(stringPainted, indeterminate, null);
		dialog.setTipMessage(resource.getString("tip.loadingData"));
		dialog.setSize(400, 160);
		dialog.showDialog();
		return dialog;
	}

	/**
	 * Wraps each bean of the model in a BaseCacheBean as its user object, in model order; with no
	 * model the list is empty.
	 */
	private List<BaseCacheBean> getCacheDatas() {
		List<BaseCacheBean> cacheBeans = new ArrayList<BaseCacheBean>();
		if (model == null) {
			return cacheBeans;
		}
		Enumeration<OltMacAddressV4Bean> allBeans = model.getAllBeans();
		while (allBeans.hasMoreElements()) {
			OltMacAddressV4Bean nextElement = allBeans.nextElement();
			BaseCacheBean bean = new BaseCacheBean();
			bean.setUserObj(nextElement);
			cacheBeans.add(bean);
		}
		return cacheBeans;
	}

	/**
	 * export table as xlsx file.
	 */
	private void exportTableAsXls(File file) {
		// Builds every row as strings first, then writes them in blocks of up to 300000 rows, one
		// XLSX file per block.
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;
			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(resource.getString("tip.exportingFile"));
				for (Integer integer : chunks) {
					int chunk = integer.intValue();
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}
			}

			@Override
			protected void done() {
				try {
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						}
						dialog.setProgress(100);
						dialog.afterExportFile(file.getName(), file.getPath());
						dialog.autoClose();
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					if (dialog != null) {
						dialog.dispose();
					}
					exportButton.setEnabled(true);
					JideOptionPaneFactory.createMessageDialog(resource.getString("exportExceptionTip"), null);
				}
			}

			@Override
			protected Boolean doInBackground() throws Exception {
				dialog = showProgress(true, false);
				// Headers are read in current display order, so exported columns follow the
				// table's on-screen order.
				int columnCount = columnModel.getColumnCount();
				List<String> list = new ArrayList<String>();// 本地化List
				// Each header goes through a byte round trip in GBK when the default language is
				// Chinese and UTF-8 otherwise, before being compared and written.
				String localEndcode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) columnModel.getColumn(i).getHeaderValue();
					list.add(new String(headerValue.getBytes(localEndcode), localEndcode));
				}
				// Rows are read by view index from zero up to the controller's total, so the
				// export expects the table to show that many rows.
				int rowCount = controller.getMacAddressTotalNumber();
				// markMap holds the index of the MAC type column only when a header matches its
				// localized text; if several match, the last index wins.
				HashMap<String, Integer> markMap = new HashMap<String, Integer>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(resource.getString("olt_macType"))) {
						markMap.put(resource.getString("olt_macType"), i);
					}
				}
				List<List<String>> exportDatasList = new ArrayList<>();
				VisualTable table = model.getTable();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<>();
					for (int j = 0; j < columnCount; j++) {
						// The MAC type column is written as the same dynamic/static text the
						// renderer shows; every other cell uses String.valueOf, so a null cell
						// becomes the text "null".
						Object value = table.getValueAt(i, j);
						if (markMap.size() > 0) {
							// 表格中只处理有静态动态标识的
							if (j == markMap.get(resource.getString("olt_macType")).intValue()) {
								Integer macTypeId = Integer.parseInt(String.valueOf(value));
								if (macTypeId == 0) {
									rowDataList.add(resource.getString("macTypeDynamic"));
								} else {
									rowDataList.add(resource.getString("macTypeStatic"));
								}
							} else {
								rowDataList.add(String.valueOf(value));
							}
						} else {
							rowDataList.add(String.valueOf(value));
						}
					}
					exportDatasList.add(rowDataList);
				}
				List<BaseCacheBean> cacheBeans = getCacheDatas();
				// rowCount is above zero because the listener refuses to export an empty table.
				// Example: 400 rows gives 0.25 per row, and the last row publishes 100, which
				// process shows as 99.
				double percentage = 1.0 / rowCount * 100.0;
				//每个excel最多写30万行数据
				int perExcelTotalRowNum = 300000;
				int excelCount = 0;
				// Example for 700000 rows: a file starts at rows 0, 300000 and 600000, covering
				// [0,300000), [300000,600000) and [600000,700000), with excelCount 0, 1 and 2
				// naming them "f.xlsx", "f1.xlsx" and "f2.xlsx".
				for (int i = 0; i < rowCount; i++) {
					if (i % perExcelTotalRowNum == 0) {
						int fromIndex = i / perExcelTotalRowNum * perExcelTotalRowNum;
						int toIndex = (i / perExcelTotalRowNum + 1) * perExcelTotalRowNum;
						if (toIndex > rowCount) {
							toIndex = rowCount;
						}
						cacheBeans.subList(fromIndex, toIndex);
						excelAboveOperateNew(list, file.getPath(), exportDatasList.subList(fromIndex, toIndex), columnCount, excelCount);
						excelCount++;
					}
					double progress = (i + 1) * percentage;
					publish((int) progress);
				}
				// Only the base file is handed to WebSwingUtils.exportFile.
				WebSwingUtils.exportFile(file);
				return true;
			}
		};
		sw.execute();
	}

	/**
	 * export excel file
	 * @param headerValue
	 * @param filePath
	 * @param datas
	 * @param columnCount
	 * @param excelCount
	 * @throws IOException
	 */
	private void excelAboveOperateNew(List<String> headerValue, String filePath, List<List<String>> datas, int columnCount, int excelCount) throws IOException {
		// Writes one XLSX file. SXSSF keeps at most 100 rows in memory and flushes older rows to
		// temporary files. Each sheet has its header in row 0 and data from row 1, and after every
		// 50000 data rows a new sheet is started unless that row was the last. Example: 120000
		// rows fill sheet1 and sheet2 with 50000 each and sheet3 with 20000.
		int sheetNumI = 1;
		int bodyRowCountI = 1;
		int currentRowCountI = 1;
		int perPageNum = 50000;
		XSSFWorkbook workbook1 = new XSSFWorkbook();
		SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook1, 100);
		SXSSFSheet sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
		CellStyle cellStyle = sxssfWorkbook.createCellStyle();
		cellStyle.setAlignment((short) 1);
		setSheetColumn(sheet, columnCount);
		SXSSFRow row = null;
		SXSSFCell cell = null;
		writeTitleContnet(headerValue, sheet);
		for (List<String> rowData : datas) {
			row = sheet.createRow(bodyRowCountI);
			int colIndex = 0;
			for (String cellText : rowData) {
				cell = row.createCell(colIndex);
				cell.setCellValue(cellText);
				colIndex++;
			}
			// The size check stops an empty trailing sheet when the row count is an exact multiple
			// of 50000; bodyRowCountI resets to 0 and the increment below moves it to 1, just
			// under the new header.
			if (currentRowCountI % perPageNum == 0 && currentRowCountI != datas.size()) {
				sheetNumI++;
				sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
				setSheetColumn(sheet, columnCount);
				bodyRowCountI = 0;
				writeTitleContnet(headerValue, sheet);
			}
			bodyRowCountI++;
			currentRowCountI++;
		}
		String replace = null;
		// The first file keeps the chosen path; later ones get the count before the extension, so
		// "f.xlsx" with count 2 becomes "f2.xlsx".
		if (excelCount > 0) {
			replace = filePath.replace(".xlsx", excelCount + ".xlsx");
		} else {
			replace = filePath;
		}
		// The stream is closed by try-with-resources, and dispose removes SXSSF's temporary files
		// even when the write fails.
		try (FileOutputStream out = new FileOutputStream(replace)) {
			sxssfWorkbook.write(out);
		} finally {
			sxssfWorkbook.dispose();
		}
	}

	private void exportTableAsCsv(File file) {
		// Builds the whole CSV text in memory, then writes it in one pass with the
		// locale-dependent encoding.
		SwingWorker<Boolean, Integer> sw = new SwingWorker<Boolean, Integer>() {
			ProgressDialog dialog = null;

			@Override
			protected void process(List<Integer> chunks) {
				if (dialog == null) {
					dialog = showProgress(true, false);
				}
				dialog.setTipMessage(resource.getString("tip.exportingFile"));
				for (Integer integer : chunks) {
					int chunk = integer.intValue();
					if (chunk == 100) {
						chunk = 99;
					}
					dialog.setProgress(chunk);
				}
			}

			@Override
			protected void done() {
				// Only a true result moves the bar to 100 and shows the file name; a false result
				// just closes the dialog. Exceptions are only logged, and the button is re-enabled
				// only when get returns normally.
				try {
					if (dialog != null) {
						boolean result = get();
						if (!result) {
							dialog.dispose();
						} else {
							dialog.setProgress(100);
							dialog.afterExportFile(file.getName(), file.getPath());
							dialog.autoClose();
						}
					}
					exportButton.setEnabled(true);
				} catch (InterruptedException | ExecutionException ex) {
					LogUtil.error(ex);
				}
			}

			// write file
			@Override
			protected Boolean doInBackground() throws Exception {
				dialog = showProgress(true, false);
				TableColumnModel column = model.getTable().getColumnModel();
				int columnCount = column.getColumnCount();
				StringBuilder sbrText = new StringBuilder();
				// Each header is quoted and followed by a comma, and the trailing comma is
				// removed, so headers A and B give "A","B" followed by CRLF.
				for (int i = 0; i < columnCount; i++) {
					String colName = column.getColumn(i).getHeaderValue().toString();
					sbrText.append("\"").append(colName).append("\"").append(",");
				}
				sbrText.deleteCharAt(sbrText.length() - 1);
				sbrText.append("\r\n");
				// get row number
				int rowCount = controller.getMacAddressTotalNumber();
				// 需要进行多语言处理
				List<String> list = new ArrayList<String>();// 本地化List
				String encode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
				for (int i = 0; i < columnCount; i++) {
					String headerValue = (String) column.getColumn(i).getHeaderValue();
					list.add(new String(headerValue.getBytes(encode), encode));
				}
				HashMap<String, Integer> markMap = new HashMap<String, Integer>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(resource.getString("olt_macType"))) {
						markMap.put(resource.getString("olt_macType"), i);
					}
				}
				List<List<String>> exportDatasList = new ArrayList<>();
				VisualTable table = model.getTable();
				for (int i = 0; i < rowCount; i++) {
					List<String> rowDataList = new ArrayList<>();
					for (int j = 0; j < columnCount; j++) {
						Object value = table.getValueAt(i, j);
						if (markMap.size() > 0) {
							// 表格中只处理有静态动态标识的
							if (j == markMap.get(resource.getString("olt_macType")).intValue()) {
								Integer macTypeId = Integer.parseInt(String.valueOf(value));
								if (macTypeId == 0) {
									rowDataList.add(resource.getString("macTypeDynamic"));
								} else {
									rowDataList.add(resource.getString("macTypeStatic"));
								}
							} else {
								rowDataList.add(String.valueOf(value));
							}
						} else {
							rowDataList.add(String.valueOf(value));
						}
					}
					exportDatasList.add(rowDataList);
				}
				double percentage = 1.0 / rowCount * 100.0;
				// Each value is quoted and comma-separated, with CRLF after the last column; for a
				// row of two values x and y this appends "x","y", then CRLF, keeping the comma
				// after the final value.
				for (int i = 0; i < exportDatasList.size(); i++) {
					List<String> rowList = exportDatasList.get(i);
					for (int j = 0; j < rowList.size(); j++) {
						sbrText.append("\"").append(rowList.get(j)).append("\"").append(",");
						if (j == rowList.size() - 1) {
							sbrText.append("\r\n");
						}
					}
					double progress = (i + 1) * percentage;
					publish((int) progress);
				}
				OutputStreamWriter osw = null;
				try {
					// GBK under a Chinese default language, UTF-8 otherwise, matching the header
					// round trip above.
					String localEndcode = Locale.getDefault().getLanguage().equals("zh") ? "GBK" : "utf-8";
					osw = new OutputStreamWriter(new FileOutputStream(file), localEndcode);
					osw.write(sbrText.toString());
					osw.close();
					WebSwingUtils.exportFile(file);
				} catch (IOException e) {
					JideOptionPaneFactory.createMessageDialog(resource.getString("exportExceptionTip"), null);
					return false;
				} finally {
					// Closing a second time after the successful close has no effect on an
					// OutputStreamWriter.
					if (osw != null) {
						try {
							osw.close();
						} catch (IOException ex) {
							LogUtil.error(ex);
							return false;
						}
					}
				}
				return true;
			}
		};
		sw.execute();
	}


	/**
	 * write
	 * @param headerValue
	 * @param filePath
	 * @param baseCacheBean
	 * @param columnCount
	 * @param excelCount
	 * @throws IOException
	 */
	public void excelAboveOperate(List<String> headerValue, String filePath, List<BaseCacheBean> baseCacheBean, int columnCount, int excelCount) throws IOException {
		// Same sheet splitting and file naming as excelAboveOperateNew, but each row is taken from
		// a BaseCacheBean's user object and written as four fixed cells: port info, MAC address,
		// VLAN id and MAC type text. Entries whose user object is not an OltMacAddressV4Bean leave
		// an empty row but still count toward the 50000-row sheet split.
		int sheetNumI = 1;
		int bodyRowCountI = 1;
		int currentRowCountI = 1;
		int perPageNum = 50000;
		XSSFWorkbook workbook1 = new XSSFWorkbook();
		SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook(workbook1, 100);
		SXSSFSheet sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
		CellStyle cellStyle = sxssfWorkbook.createCellStyle();// 创建cellStyle样式
		cellStyle.setAlignment((short) 1);
		setSheetColumn(sheet, columnCount);
		OltMacAddressV4Bean oltMacAddressV4Bean = null;
		SXSSFRow row = null;
		SXSSFCell cell = null;
		writeTitleContnet(headerValue, sheet);
		for (Iterator<BaseCacheBean> it = baseCacheBean.iterator(); it.hasNext();) {
			BaseCacheBean cacheBean = it.next();
			row = sheet.createRow(bodyRowCountI);
			if (cacheBean.getUserObj() instanceof OltMacAddressV4Bean) {
				oltMacAddressV4Bean = (OltMacAddressV4Bean) cacheBean.getUserObj();
				cell = row.createCell(0);
				cell.setCellValue(oltMacAddressV4Bean.getPortInfo());
				cell = row.createCell(1);
				cell.setCellValue(oltMacAddressV4Bean.getMacAddress());
				cell = row.createCell(2);
				// Only the VLAN cell gets the left-aligned style.
				cell.setCellValue(oltMacAddressV4Bean.getVlanId());
				cell.setCellStyle(cellStyle);
				// MAC type 0 is written as dynamic and any other value as static, the same rule
				// the renderer uses.
				if (oltMacAddressV4Bean.getMacType() == 0) {
					cell = row.createCell(3);
					cell.setCellValue(resource.getString("macTypeDynamic"));
				} else {
					cell = row.createCell(3);
					cell.setCellValue(resource.getString("macTypeStatic"));
				}
			}
			if (currentRowCountI % perPageNum == 0 && currentRowCountI != baseCacheBean.size()) {
				sheetNumI++;
				sheet = sxssfWorkbook.createSheet("sheet" + sheetNumI);
				setSheetColumn(sheet, columnCount);
				bodyRowCountI = 0;
				writeTitleContnet(headerValue, sheet);
			}
			bodyRowCountI++;
			currentRowCountI++;
		}
		// 开始创建输出流
		String replace = null;
		if (excelCount > 0) {
			replace = filePath.replace(".xlsx", excelCount + ".xlsx");
		} else {
			replace = filePath;
		}
		// The inner finally closes the stream and the outer one disposes the temporary files, even
		// if the write throws.
		try {
			FileOutputStream out = new FileOutputStream(replace);
			try {
				sxssfWorkbook.write(out);
			} finally {
				out.close();
			}
		} finally {
			sxssfWorkbook.dispose();
		}
	}

	/**
	 * 设置列宽
	 * @param sheet
	 * @param columnCount
	 */
	public static void setSheetColumn(SXSSFSheet sheet, int columnCount) {
		// POI widths are in 1/256ths of a character, so 4500 is about 17 characters per column.
		for (int i = 0; i < columnCount; i++) {
			// 参数表示:列,宽度
			sheet.setColumnWidth((short) i, 4500);
		}
	}

	/**
	 * 写标题
	 * @param headValue
	 * @param sheet
	 */
	public static void writeTitleContnet(List<String> headValue, SXSSFSheet sheet) {
		// Always writes row 0, one cell per header string in list order, which is why body rows
		// start at 1.
		SXSSFRow row = null;
		SXSSFCell cell = null;
		// 头行
		row = sheet.createRow(0);
		for (int i = 0; i < headValue.size(); i++) {
			cell = row.createCell((short) i);
			cell.setCellValue(headValue.get(i));
		}
	}

	/**
	 * get user default dir path.
	 * @return dir
	 */
	public String getUserDefaultDirPath() {
		// Returns what the platform reports as the user's default directory, used as the starting
		// folder for exports.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		return fsv.getDefaultDirectory().getPath();
	}

	/**
	 * print action.
	 */
	public void showStartMsg() {
		printAction(getActionName());
	}

	/**
	 * get the task process msgs.
	 * @param commandName command name
	 * @return process message list
	 */
	private List<String> getTaskProcessMsgs(String commandName) {
		// Has a side effect: the "sendCommand" line is printed at once with SEND type, and the
		// three lines returned are printed afterwards by printAction with the default type.
		List<String> start = new ArrayList<String>();
		start.add(resource.getString("sendCommand") + "[" + commandName + "]");
		printMessage(start, IMessageBox.SEND);
		List<String> list = new ArrayList<String>();
		list.add(resource.getString("startValidate"));
		list.add(resource.getString("sendSuccess"));
		list.add("[" + commandName + "]" + resource.getString("executing"));
		return list;
	}
	/**
	 * print action.
	 * @param operationName operation name
	 */
	public void printAction(String operationName) {
		printMessage(getTaskProcessMsgs(operationName), IMessageBox.DEFAULT_TYPE);
	}

	/**
	 * print action.
	 * @param msgs messages
	 * @param type message type.
	 */
	public void printMessage(List<String> msgs, String type) {
		for (String msg : msgs) {
			getMessageBox().showMessage(msg, type);
		}
	}

	/**
	 * print action.
	 * @param msg messages
	 * @param type message type.
	 */
	public void printMessage(String msg, String type) {
		getMessageBox().showMessage(msg, type);
	}

	/**
	 * check the biz object is right data type.
	 * @param obj data object.
	 * @param beans bean list
	 */
	public void addOltMacBeans(Object obj, List<OltMacAddressV4Bean> beans) {
		// Only OltMacAddressRetSeqBean objects contribute; other objects and a null inner list are
		// skipped, and beans are appended in order.
		if (obj instanceof OltMacAddressRetSeqBean) {
			OltMacAddressRetSeqBean oltMacAddressRetSeqBeans = (OltMacAddressRetSeqBean) obj;
			if (oltMacAddressRetSeqBeans.getOltMacAddressV4Beans() == null) {
				return;
			}
			for (OltMacAddressV4Bean bean : oltMacAddressRetSeqBeans.getOltMacAddressV4Beans()) {
				beans.add(bean);
			}
		}
	}

	/**
	 * reciver the data for model.
	 * @param beans bean data
	 */
	private void reciveData(List<OltMacAddressV4Bean> beans) {
		// New beans are appended, and any active search condition is applied again so the new rows
		// are filtered like the rows already shown.
		if (model == null) {
			model = new VisualTableModel(OltMacAddressV4Bean.class, resource);
		}
		model.addBeans(beans);
		// 执行条件查询
		if (model.getSearchCondition() != null) {
			model.searchChange(model.getSearchCondition());
		}
	}

	/**
	 * get visual table model.
	 * @return model.
	 */
	public VisualTableModel<OltMacAddressV4Bean> getModel() {
		return model;
	}

	/**
	 * set visual table model.
	 * @param model visual table model.
	 */
	public void setModel(VisualTableModel<OltMacAddressV4Bean> model) {
		this.model = model;
	}

	/**
	 * create the read data call back.
	 * @return call back
	 */
	public IPageBizReadCallBack createReadCallBack() {
		// Returns the same instance until the window closes and clears it.
		if (callBack == null) {
			callBack = new MacAddressBizReadDataCallBack();
		}
		return callBack;
	}

	/**
	 * olt mac address page biz read data call back.
	 *
	 */
	public class MacAddressBizReadDataCallBack implements IPageBizReadCallBack {
		/** page call back */
		@Override
		public void startReceiveDatas() {
			// Clears rows at the start of each read so a reread does not keep the old entries.
			model.removeAll();
		}
		/** page call back */
		@Override
		public void onReceiveDatas(Object... objs) {
			// All objects in one call are flattened into a single list, so each page reaches the
			// model in one addBeans call.
			if (objs == null) {
				return;
			}
			List<OltMacAddressV4Bean> beans = new ArrayList<OltMacAddressV4Bean>();
			for (Object obj : objs) {
				addOltMacBeans(obj, beans);
			}
			reciveData(beans);
		}
		/** page call back */
		@Override
		public void endReceiveDatas(ErrorCode stRetCode, String strExtInfo) {
			// Finishes the progress and re-enables both buttons on success and failure alike. The
			// ConfigErrorMessage code is set to 1 only when ErrorCodeUtil reports success, which
			// printErrorCode needs for its success branch.
			stopProcess();
			readButton.setEnabled(true);
			exportButton.setEnabled(true);
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			if (ErrorCodeUtil.isSuccess(stRetCode)) {
				errorMessage.setErrorCode(1);
			}
			printErrorCode(stRetCode, errorMessage);
		}
	}
	/**
	 * print error code.
	 * @param errorCode error code
	 */
	public void printErrorCode(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
		// Success needs a non-null code with code 0 and type 0 plus an errorMessage code of 1. A
		// null code prints the send-failed text. Otherwise "executeFailed" is printed with the
		// code's message when the code is not a success, or with the errorMessage details when it
		// is.
		if (errorCode != null && errorCode.getCode() == 0 && errorCode.getType() == 0 && errorMessage.getErrorCode() == 1) {
			printMessage(resource.getString("executeSuccess"), IMessageBox.DEFAULT_TYPE);
		} else if (errorCode == null) {
			printMessage(resource.getString("sendCommandFailed"), IMessageBox.DEFAULT_TYPE);
		} else {
			List<String> errorMsg = new ArrayList<String>();
			String executeFail = resource.getString("executeFailed");
			errorMsg.add(executeFail);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				errorMsg.add(ErrorCodeUtil.getErrorCodeMsg(errorCode));
			} else {
				errorMsg.addAll(ErrorCodeUtil.getErrorMsgs(errorMessage));
			}
			printMessage(errorMsg, IMessageBox.ERROR_TYPE);
		}
	}
	/**
	 * start the process.
	 * @param operName operation name
	 */
	private void startProcess(String operName) {
		// businessBean must be set before a read starts, because its NE id selects the frame that
		// supplies the progress handle factory.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(businessBean.getNeID());
		String processTitle = resource.getString("executing") + operName;
		processHandle = frame.getProgressHandleFactory().createHandle(processTitle);
		processHandle.start();
	}
	/**
	 * stop the process.
	 */
	private void stopProcess() {
		// The null check covers an end callback that arrives before any progress was started.
		if (processHandle != null) {
			processHandle.finish();
		}
	}

	/**
	 * begin load data.
	 */
	public void beginLoadData() {
		// Both buttons stay disabled until endReceiveDatas, so no second read or export can start
		// while data is arriving.
		readButton.setEnabled(false);
		exportButton.setEnabled(false);
		startProcess(getActionName());
	}
}
