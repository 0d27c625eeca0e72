package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.ponflowswitch.action.AddAction;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.pm.IPonFlowStatisticConfigHelpr;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * PON流统计配置
 */
@TopComponent.Description(preferredID = "PmPonFlowUploadTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class PmPonFlowUploadTopComponent extends TopComponent implements IHelperAction {

    /**
     * Preferred window id; the annotation repeats the same literal and getHelp returns it as the
     * help id.
     */
    public static final String PREFERRED_ID = "PmPonFlowUploadTopComponent";
    /**
     * Used only by refresh to log worker failures; the other paths log through LogUtil.
     */
    private Logger logger = Logger.getLogger(PmPonFlowUploadTopComponent.class);

    /**
     * Labels, column titles and messages for this window; a key missing from it makes getString
     * throw MissingResourceException.
     */
    private ResourceBundle bundle = NbBundle.getBundle(PmPonFlowUploadTopComponent.class);

    // 配置表格模型
    private NormalTableModel tableModel = null;

    // 配置表格
    private FHTable tableConfig = null;

    /**
     * Reads page layouts and reads or writes device configuration pages; used by device sync and
     * by both save paths.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**
     * Loads the stored statistics settings in refresh and receives the upload and switch settings
     * read during device sync.
     */
    private IPonFlowStatisticConfigHelpr helper = Lookup.getDefault().lookup(IPonFlowStatisticConfigHelpr.class);

    /**
     * FTP servers known to the system, filled by getFtpHost on a worker thread and read on the
     * event thread by the FTP editor, add and refresh; the copy-on-write list lets those readers
     * iterate while it is being written.
     */
    private java.util.List<FtpBean> ftpbeans = new CopyOnWriteArrayList<FtpBean>();

    /**
     * Snapshot of the rows as last loaded, synced or written, keyed by element id with one entry
     * per neNo; entries are clones, so edits in the table do not reach them. isExisted, isMoidfy
     * and setDeleteData compare the table against it.
     */
    private Map<Long, java.util.List<RowDataBean>> dbDatas = new HashMap<Long, java.util.List<RowDataBean>>();

    /**
     * Handle of the progress indicator shown while a background task runs; startProcesshandle
     * replaces it and stopProcesshandle finishes it.
     */
    private ProgressHandle processHandle;

    /**
     * Switch settings captured by copy; it is the source row's own bean, and paste clones it for
     * each target row.
     */
    private PmPonFlowSwitchBean copeBean;

    /**
     * Top part shows the configuration table, bottom part the device sync result table, which
     * stays hidden until the view button is pressed.
     */
    private JSplitPane splitPane;

    /**
     * Single combo box behind the FTP column editor; its items are rebuilt each time an FTP cell
     * starts editing.
     */
    private JComboBox<FtpBean> cbFtp;

    /**
     * Holds the button panel and, while a task runs, the progress panel inserted before it at
     * index 0.
     */
    private JPanel operationPanel;
    private JButton btnDeviceSyn;
    private JButton btnAddNe;
    private JButton btnRefresh;
    private JButton btnDelNe;
    private JButton btnSaveSelected;
    private JButton btnSaveAll;
    private JButton btnSynResult;
    /**
     * Two-column table of element name and sync result, emptied and refilled by
     * deviceSynchronized.
     */
    private JTable tableSynResult;
    private JScrollPane scrollpaneSynResult;
    /**
     * FTP entries that the FTP editor created from row values matching no server in ftpbeans, kept
     * per element id so they are offered again for that element; refresh clears it.
     */
    private Map<Long, List<FtpBean>> deviceFtpMap = new HashMap<Long, List<FtpBean>>();
    /**
     * Element types for which add can place a second row and whose VRF capability is queried;
     * getConfigedNes and getExistNeRowInModel treat them apart from other types.
     */
    private static final List<Integer> AN6000_SERIES = Arrays.asList(253, 504, 503);

    /**
     * neNo values of the first and the second row of one element.
     */
    private int rowNo0 = 0;
    private int rowNo1 = 1;
    /**
     * FormLayout column and row specs for the '...' button panels: the button sits in the middle
     * column between two growing gaps, in a 12dlu row.
     */
    private String colString = "1dlu:g(1),p,1dlu:g(1)";
    private String rowString = "12dlu,1dlu";

    /**
     * Builds the table, the sync result area and the button bar, wires the popup, selection and
     * model listeners, then starts the background FTP server load and the table refresh.
     */
    public PmPonFlowUploadTopComponent() {
        setName(bundle.getString("PmPonFlowUploadTopComponent"));
        setToolTipText(bundle.getString("PmPonFlowUploadTopComponent"));

        // createModel also assigns tableModel, which every other method reads; it has to run
        // before initTableRenderer, which configures columns 1 and 3 to 5 of this model.
        tableConfig = new FHTable(createModel());

        tableConfig.putClientProperty("tableDescription", bundle.getString("PmFTPSwitchSetDec"));
        TableFactory.initialTableSetting(tableConfig);

        // 设置可以排序
        tableConfig.setAutoCreateRowSorter(true);
        // With the row sorter on, view and model row indices can differ: methods that read
        // tableModel convert with convertRowIndexToModel, while the save and validation code reads
        // view rows through tableConfig.
        JScrollPane scrollPane = new JScrollPane(tableConfig);
        scrollPane.getViewport().setBackground(Color.white);
        // Registered on both the table and its scroll pane so clicks on either reach the same
        // popup handler.
        TreeTableMouseAdapter treeTableMouseAdapter = new TreeTableMouseAdapter(tableConfig, "Popup/Pm/PonFlowTable");
        tableConfig.addMouseListener(treeTableMouseAdapter);
        scrollPane.addMouseListener(treeTableMouseAdapter);

        // Needs the table and its column model, so it follows the table's creation.
        initTableRenderer();

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.setLeftComponent(scrollPane);
        splitPane.setRightComponent(createDeviceSynResultPanel());

        operationPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        operationPanel.add(createRightOperationPanel());

        // Row-count and selection label, kept current by the selection listener created below.
        JLabel lblTableRowInfo = JLabelFactory.createLabel();
        lblTableRowInfo.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        // Only the six buttons from getButtons are tied to the popup menu; the sync result toggle
        // is not.
        TableUtil.setButtonActionWithPopupMenu(true, tableConfig, "Popup/Pm/PonFlow", getButtons());
        TableButtonSelectionListener buttonSelectionListener = new TableButtonSelectionListener(tableConfig,
                lblTableRowInfo, getButtons());
        // Sets the label once before any selection event has arrived.
        buttonSelectionListener.updateRowSelectedState();
        // 监听行选择事件
        tableConfig.getSelectionModel().addListSelectionListener(buttonSelectionListener);
        // Adds, removals and the refresh reload also update the button state and the row label,
        // not only selection changes.
        tableConfig
                .getModel()
                .addTableModelListener(
                        e -> {
                            buttonSelectionListener.updateButtonState();
                            buttonSelectionListener.updateRowSelectedState();
                        });

        // Must run after createRightOperationPanel, which creates btnSynResult.
        initButtonSynResult();

        JPanel panBottom = JPanelFactory.createPanel(new BorderLayout());
        panBottom.add(lblTableRowInfo, BorderLayout.WEST);
        panBottom.add(operationPanel, BorderLayout.EAST);

        // 布局设置
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        add(panBottom, BorderLayout.SOUTH);
        add(ToolBarFactory.createToolBar(null, tableConfig), BorderLayout.NORTH);

        // Both calls return at once and their workers finish in no fixed order; refresh matches
        // FTP names against whatever ftpbeans holds when its done method runs.
        getFtpHost();
        refresh();
    }

    /**
     * Creates the empty two-column sync result table; its scroll pane starts hidden and is shown
     * by the view toggle.
     */
    private Component createDeviceSynResultPanel() {
        Object[][] datas = new Object[][] {};
        Object[] cols = new Object[] { bundle.getString("column.neName"), bundle.getString("column.result") };
        tableSynResult = new JTable(new DefaultTableModel(datas, cols));
        scrollpaneSynResult = new JScrollPane(tableSynResult);
        scrollpaneSynResult.setVisible(false);
        return scrollpaneSynResult;
    }

    /**
     * Builds the table model with its editability rule and the listener that keeps the user and
     * password columns in step with the FTP column, and stores it in tableModel.
     */
    private NormalTableModel createModel() {
        tableModel = new NormalTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Column 5 holds a VrfConfigBean; it is editable only when the element reported
                // VRF capability 1, so a row with capability 0 keeps its VRF cell read-only.
                if (column == 5) {
                    VrfConfigBean vrfConfigBean = (VrfConfigBean) getValueAt(row, column);
                    return vrfConfigBean.getVrfCap() == 1;
                }
                // Columns 0 (element), 2 (user) and 3 (password) are read-only, leaving 1 (FTP
                // host) and 4 (switch settings) editable; user and password change only through
                // the FTP column.
                return column != 0 && column != 2 && column != 3;
            }
        };

        // 设置表头
        String[] columns = new String[] { bundle.getString("neName"), bundle.getString("FTPHost"),
                bundle.getString("FTPUserName"), bundle.getString("FTPUserPassWord"),
                bundle.getString("trafficSwitchSet"), bundle.getString("vrfConfig") };

        // Column order: 0 element, 1 FTP host, 2 user, 3 password, 4 switch settings, 5 VRF.
        tableModel.setDataVector(new Vector<Vector<?>>(), new Vector<Object>(Arrays.asList(columns)));
        tableModel
                .addTableModelListener(e -> {
                    // Only edits of the FTP column react; the setValueAt calls below fire events
                    // for columns 2, 3 and 0, which this check ignores, so the listener does not
                    // re-enter itself.
                    if (e.getColumn() == 1) {
                        Object value = tableModel.getValueAt(e.getLastRow(), e.getColumn());
                        // The FTP editor returns an FtpBean; any other cell value, such as a
                        // PmPonFlowUploadBean, is left alone.
                        if (value instanceof FtpBean) {
                            FtpBean ftpBean = (FtpBean) value;
                            // Copies the chosen server's credentials into the read-only user and
                            // password columns.
                            tableModel.setValueAt(ftpBean.getUserName(), e.getLastRow(), 2);
                            tableModel.setValueAt(ftpBean.getPassword(), e.getLastRow(), 3);

                            Object obj = tableModel.getValueAt(e.getLastRow(), 0);
                            if (obj instanceof RowDataBean) {
                                RowDataBean userBean = (RowDataBean) obj;

                                // Stores the server's address, name and credentials in the row's
                                // upload bean so that saving writes the chosen server; the port is
                                // not copied.
                                PmPonFlowUploadBean pmPonFlowUploadBean = userBean.getPmPonFlowUploadBean();
                                pmPonFlowUploadBean.setFtpIP(ftpBean.getFtpIp());
                                pmPonFlowUploadBean.setFtpName(ftpBean.getFtpName());
                                pmPonFlowUploadBean.setFtpUserName(ftpBean.getUserName());
                                pmPonFlowUploadBean.setFtpPassword(ftpBean.getPassword());

                                userBean.setPmPonFlowUploadBean(pmPonFlowUploadBean);
                                tableModel.setValueAt(userBean, e.getLastRow(), 0);
                            }
                        }
                    }
                });
        return tableModel;
    }

    /**
     * 获取ftp主机信息
     */
    private void getFtpHost() {
        // Loads the FTP server list into ftpbeans on a worker thread; a failure code is handed to
        // showAlerMsgLater from that thread, and done refills the FTP combo from whatever the list
        // holds, even when it is empty.
        final SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                ErrorCode errorCode = Lookup.getDefault().lookup(ITaskHelper.class)
                        .getSettingFtp(ClientInfoFactory.create(0), ftpbeans);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                }
                return null;
            }

            @Override
            protected void done() {
                initFtpComboBoxData();
            }
        };
        sw.execute();
    }

    /**
     * Column 1 edits through the FTP combo, column 3 renders the password masked, and columns 4
     * and 5 show a '...' button whose editor opens the switch or VRF dialog.
     */
    private void initTableRenderer() {
        setFtpColumnCellEditor(tableConfig.getColumnModel().getColumn(1));
        tableConfig.getColumnModel().getColumn(3).setCellRenderer(new UserPasswordCellRender());
        tableConfig.getColumnModel().getColumn(4).setCellRenderer(new UserDefaultTableCellRenderer());
        tableConfig.getColumnModel().getColumn(4).setCellEditor(new UserDefaultCellEditor(new JTextField()));
        tableConfig.getColumnModel().getColumn(5).setCellRenderer(new UserDefaultTableCellRenderer());
        tableConfig.getColumnModel().getColumn(5).setCellEditor(new VrfConfigCellEditor(new JTextField()));
    }

    /**
     * processHandle显示查询的进度状态
     * 
     */
    private void startProcesshandle(String message) {
        // Shows an indeterminate progress bar with the given message before the buttons; any
        // earlier indicator is finished and removed first so indicators do not pile up.
        stopProcesshandle();

        processHandle = ProgressHandleFactory.createHandle(message);
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        JComponent processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        // The client property tags this panel so stopProcesshandle can find and remove it.
        processComponent.putClientProperty("processBar", true);

        // Index 0 places the indicator ahead of the button panel in the trailing flow layout.
        operationPanel.add(processComponent, 0);
        processHandle.start();
        processHandle.switchToIndeterminate();
    }

    /**
     * 停止ProcessHandle
     * 
     */
    private void stopProcesshandle() {
        // Does nothing before the first start; otherwise finishes the handle and removes the first
        // component tagged as a progress panel.
        if (processHandle != null) {
            processHandle.finish();
            Component[] components = operationPanel.getComponents();
            for (Component component : components) {
                if (component instanceof JComponent
                        && ((JComponent) component).getClientProperty("processBar") != null) {
                    operationPanel.remove(component);
                    break;
                }
            }
            // Lays the panel out again after the removal so the buttons move back.
            operationPanel.updateUI();
        }
    }

    /**
     * 创建右侧操作面板
     * 
     * @return JPanel 面板
     */
    private JPanel createRightOperationPanel() {
        // Button texts come from the resource bundle looked up for AddAction; the seven buttons
        // are added in this order, the last being the sync result toggle.
        ResourceBundle rb = ResourceManager.getBundle(AddAction.class);
        JPanel pane = JPanelFactory.createPanel(new FlowLayout(FlowLayout.TRAILING));
        btnRefresh = JButtonFactory.createButton(rb.getString("RefreshAction"));
        btnDeviceSyn = JButtonFactory.createButton(rb.getString("DeviceSyncAction"));
        btnAddNe = JButtonFactory.createButton(rb.getString("AddAction"));
        btnDelNe = JButtonFactory.createButton(rb.getString("DeleteAction"));
        btnSaveSelected = JButtonFactory.createButton(rb.getString("SaveSelectAction"));
        btnSaveAll = JButtonFactory.createButton(rb.getString("SaveAllAction"));
        btnSynResult = JButtonFactory.createButton(rb.getString("ViewSynResult"));
        pane.add(btnRefresh);
        pane.add(btnDeviceSyn);
        pane.add(btnAddNe);
        pane.add(btnDelNe);
        pane.add(btnSaveSelected);
        pane.add(btnSaveAll);
        pane.add(btnSynResult);
        return pane;
    }

    /**
     * 初始化同步结果的按钮
     */
    private void initButtonSynResult() {
        // The toggle keeps its state in the button's client property, 'view' or 'hide', and swaps
        // its text to match.
        final String actionType = "actionType";
        btnSynResult.putClientProperty(actionType, "view");
        btnSynResult.addActionListener(e -> {
            final ResourceBundle rb = ResourceManager.getBundle(AddAction.class);
            String type = (String) btnSynResult.getClientProperty(actionType);
            if (type.equals("view")) {
                btnSynResult.putClientProperty(actionType, "hide");
                TextAndMnemonicUtil.setTextAndMnemonic(btnSynResult, rb.getString("HideSynResult"));
                scrollpaneSynResult.setVisible(true);
                // Moves the divider so the result table gets its preferred height less 40 pixels;
                // for example a 600-pixel split pane at y 0 and a 400-pixel preferred table height
                // put the divider at 600 - 400 + 0 - 40 = 160.
                double splHeight = splitPane.getSize().getHeight();
                double tabHeight = scrollpaneSynResult.getPreferredSize().getHeight();
                double loc = (splHeight - tabHeight + splitPane.getLocation().y) - 40;
                splitPane.setDividerLocation((int) loc);
            } else if (type.equals("hide")) {
                btnSynResult.putClientProperty(actionType, "view");
                TextAndMnemonicUtil.setTextAndMnemonic(btnSynResult, rb.getString("ViewSynResult"));
                // Hiding only hides the result pane; the divider location is left as it is.
                scrollpaneSynResult.setVisible(false);
            }
        });
    }

    /**
     * Buttons driven by the popup menu and the selection listener; btnSynResult is not among them.
     */
    private JButton[] getButtons() {
        JButton[] buttons = new JButton[6];
        buttons[0] = btnRefresh;
        buttons[1] = btnDeviceSyn;
        buttons[2] = btnAddNe;
        buttons[3] = btnDelNe;
        buttons[4] = btnSaveSelected;
        buttons[5] = btnSaveAll;

        return buttons;
    }

    // **********************************************************************
    // 以下为table的编辑方法
    // **********************************************************************
    public void paste() {
        // Applies the copied switch settings to every selected row; without a prior copy nothing
        // happens.
        if (copeBean == null) {
            return;
        }
        int[] selectedRows = tableConfig.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            // Selected rows are view indices; tableModel needs the model index.
            int row = tableConfig.convertRowIndexToModel(selectedRows[i]);
            Object value = tableModel.getValueAt(row, 0);
            if (value instanceof RowDataBean) {
                RowDataBean userBean = (RowDataBean) value;
                PmPonFlowSwitchBean oldbean = userBean.getPmPonFlowSwitchBean();
                // Each row gets its own clone, keeping its own element id, so rows do not share
                // one bean; the FTP and VRF values stay as they were.
                PmPonFlowSwitchBean newBean = copeBean.clone();
                newBean.setNeID(oldbean.getNeID());
                userBean.setPmPonFlowSwitchBean(newBean);

                // 删除原来的行,添加设置后的行
                tableModel.removeRow(row);
                // Re-inserting at the same model index keeps the row's position while the row is
                // rebuilt from the changed bean.
                tableModel.insertRow(row, userBean.toArray());
            }
        }
    }

    /**
     * Keeps a reference to the switch bean of the single selected row; with more than one row
     * selected it does nothing.
     */
    public void copy() {
        // 在复制时只能选择一行.
        if (tableConfig.getSelectedRows().length > 1) {
            return;
        }
        int selectedRow = tableConfig.getSelectedRow();
        // Reads through the table, so the view row from getSelectedRow needs no conversion.
        Object obj = tableConfig.getValueAt(selectedRow, 0);
        if (obj instanceof RowDataBean) {
            RowDataBean userFTPSwitchBean = (RowDataBean) obj;
            // No clone is taken here, so edits to this row's switch settings made before paste are
            // included in what paste applies.
            copeBean = userFTPSwitchBean.getPmPonFlowSwitchBean();
        }
    }

    /**
     * 批量设备同步
     */
    public void deviceSynchronized(final int[] neIds) {
        // Clears the table, the snapshot and the result table, then reads the FTP and switch pages
        // of the given elements from the devices on a worker thread. Each element's outcome is
        // published to process, which fills both tables; afterwards the collected settings go to
        // the statistics helper, upload first and switch second, and done shows the first failure.
        clear(tableModel);
        dbDatas.clear();
        clear((DefaultTableModel) tableSynResult.getModel());

        // Disables the action buttons and shows progress until done calls afterQuery.
        beforeQuery(bundle.getString("message.deviceSynchronized"));

        final SwingWorker<ErrorCode, DeviceSyncResult> sw = new SwingWorker<ErrorCode, DeviceSyncResult>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Collected across all elements: one upload bean per FTP row read from a device
                // and one switch bean per element.
                List<PmPonFlowUploadBean> ftpBeans = new ArrayList<PmPonFlowUploadBean>();
                List<PmPonFlowSwitchBean> switchBeans = new ArrayList<PmPonFlowSwitchBean>();

                for (int neId : neIds) {
                    PmPonFlowUploadBean pmPonFlowUploadBean = new PmPonFlowUploadBean();
                    PmPonFlowSwitchBean pmPonFlowSwitchBean = new PmPonFlowSwitchBean();
                    pmPonFlowUploadBean.setNeID(neId);
                    pmPonFlowSwitchBean.setNeID(neId);
                    RowDataBean rowDataBean = new RowDataBean(pmPonFlowUploadBean, pmPonFlowSwitchBean);

                    // The VRF capability decides which FTP configuration id getFtpBusinessBean
                    // uses, so it is set before the business bean is built.
                    VrfConfigBean vrfBean = new VrfConfigBean();
                    vrfBean.setNeID(neId);
                    vrfBean.setVrfCap(getVrfCap(neId));
                    rowDataBean.setVrfConfigBean(vrfBean);

                    // 业务读取,获取配置表明细
                    PageElement[] pageElements = new PageElement[2];
                    BusinessBean businessBeanFtp = getFtpBusinessBean(rowDataBean);
                    // An element whose FTP page layout or switch page layout cannot be read is
                    // passed over without any result row.
                    pageElements[0] = businessHelper.readPageElement(businessBeanFtp);

                    if (pageElements[0] != null) {
                        BusinessBean businessBeanSwitch = getPmSwitchBusinessBean(rowDataBean);
                        pageElements[1] = businessHelper.readPageElement(businessBeanSwitch);
                        if (pageElements[1] != null) {
                            List<RowDataBean> configs = new ArrayList<RowDataBean>();
                            configs.add(rowDataBean);
                            // The page data starts from the layout defaults and this row's empty
                            // beans; readDeviceConfiguration is given it, and handleDeviceData
                            // then parses the device values from it.
                            PageDataBean pageDataBeanFtp = buildFtpPageData(pageElements[0], configs);
                            PageDataBean pageDataBeanSwitch = buildPmSwitchPageData(pageElements[1], rowDataBean);

                            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                            // The FTP page is read first; the switch page is read only when this
                            // read succeeded.
                            ErrorCode errorCode = businessHelper.readDeviceConfiguration(
                                    ClientInfoFactory.create(0), businessBeanFtp,
                                    pageDataBeanFtp, true, configErrorMessage);

                            // A failed FTP read gives one result row with the error message and no
                            // beans, so process adds nothing to the configuration table for it.
                            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                                DeviceSyncResult result = new DeviceSyncResult(neId,
                                        PmPonFlowUploadTopComponent.getNetWholeNameByNetId(neId),
                                        ErrorCodeUtil.getErrorCodeMsg(errorCode), errorCode);
                                publish(result);
                            } else {
                                errorCode = businessHelper.readDeviceConfiguration(
                                        ClientInfoFactory.create(0), businessBeanSwitch,
                                        pageDataBeanSwitch, true, configErrorMessage);
                                // Yields one result per FTP row on success, or a single failure
                                // result.
                                List<DeviceSyncResult> results = handleDeviceData(neId, errorCode, pageDataBeanFtp,
                                        pageDataBeanSwitch, ftpBeans, switchBeans);
                                for (DeviceSyncResult result : results) {
                                    publish(result);
                                }
                            }
                        }
                    }
                }

                // When no element was read successfully there is nothing to send, and done shows
                // nothing.
                if (ftpBeans.isEmpty()) {
                    return null;
                }
                // Upload settings are sent first; the switch settings are sent only if that
                // succeeded, and the first failing code goes to done.
                ErrorCode errorCode = helper.pMSetPonFlowUploadConfig(
                        ClientInfoFactory.create(0), ftpBeans);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    return errorCode;
                }
                errorCode = helper.pMSetPonFlowSwitchConfig(
                        ClientInfoFactory.create(0), switchBeans);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    return errorCode;
                }
                return null;
            }

            @Override
            protected void process(List<DeviceSyncResult> chunks) {
                if (chunks == null) {
                    return;
                }

                for (DeviceSyncResult result : chunks) {
                    DefaultTableModel model = (DefaultTableModel) tableSynResult.getModel();
                    Vector<Object> row = new Vector<Object>();
                    row.add(result.neName);
                    row.add(result.result);
                    model.addRow(row);
                    // Failed results carry no beans, so only successful ones are turned into
                    // configuration rows.
                    if (ErrorCodeUtil.isSuccess(result.errorCode)) {
                        RowDataBean rowData = new RowDataBean(result.ftpBean, result.switchBean);
                        rowData.setNeNo(result.neNo);
                        // Entries read with the valid flag off appear only in the result table.
                        if (rowData.getPmPonFlowUploadBean().isbValid()) {
                            VrfConfigBean vrfConfigBean = new VrfConfigBean();
                            // Rebuilds the VRF bean from the values read from the device; the
                            // capability is queried again here, on the event thread.
                            vrfConfigBean.setNeID((int) result.ftpBean.getNeID());
                            vrfConfigBean.setVrfCap(getVrfCap(vrfConfigBean.getNeID()));
                            vrfConfigBean.setVrfName(result.ftpBean.getVrfName());
                            vrfConfigBean.setInterfaceIp(result.ftpBean.getVlanIp());
                            rowData.setVrfConfigBean(vrfConfigBean);
                            tableModel.addRow(rowData.toArray());
                            // Recording the row in the snapshot marks it as unchanged, so it
                            // counts as saved until it is edited.
                            upDataCach(Collections.singletonList(rowData));
                        }
                    }
                }
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    // Null means either nothing was sent or both sends succeeded.
                    if (errorCode == null) {
                        return;
                    }
                    ErrorCodeUtil.showAlertMsg(errorCode);
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                    // A worker exception is logged and a generic failure dialog is shown.
                    JideOptionPaneFactory.createMessageDialog(bundle.getString("title.fail"),
                            WindowUtil.getCurrentComponent());
                } finally {
                    // Re-enables the buttons whatever the outcome.
                    afterQuery();
                }
            }
        };
        sw.execute();
    }

    /**
     * Turns one element's device read into sync results and fills the shared lists. On success
     * each FTP row of the page becomes a result whose neNo is its position on the device, and all
     * of them get a clone of one switch bean parsed from the switch page; two FTP rows, for
     * example, give results with neNo 0 and 1, two upload beans and one switch bean. On failure a
     * single result without beans is returned.
     */
    private List<DeviceSyncResult> handleDeviceData(int neId, ErrorCode errorCode, PageDataBean pageDataBeanFtp,
            PageDataBean pageDataBeanSwitch, List<PmPonFlowUploadBean> ftpBeans, List<PmPonFlowSwitchBean> switchBeans) {
        List<DeviceSyncResult> results = new ArrayList<DeviceSyncResult>();
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            List<PmPonFlowUploadBean> pmPonFlowUploadBeans = buildPmPonFlowUploadBean(pageDataBeanFtp);
            PmPonFlowSwitchBean rowSwitchBean = new PmPonFlowSwitchBean();
            rowSwitchBean.setNeID(neId);
            buildPmPonFlowSwitchBean(pageDataBeanSwitch, rowSwitchBean);
            // The switch bean is added once per element, while the upload beans below are added
            // once per row.
            switchBeans.add(rowSwitchBean);
            for (int i = 0; i < pmPonFlowUploadBeans.size(); i++) {
                PmPonFlowUploadBean pmPonFlowUploadBean = pmPonFlowUploadBeans.get(i);
                final DeviceSyncResult result = new DeviceSyncResult(neId, getNetWholeNameByNetId(neId),
                        ErrorCodeUtil.getErrorCodeMsg(errorCode), errorCode);
                // The parsed beans carry no element id, so it is set here from the result.
                pmPonFlowUploadBean.setNeID(result.neId);
                result.ftpBean = pmPonFlowUploadBean;
                ftpBeans.add(pmPonFlowUploadBean);
                result.neNo = i;
                // Each result gets its own clone so the rows built from them do not share switch
                // settings.
                result.switchBean = rowSwitchBean.clone();
                results.add(result);
            }
        } else {
            final DeviceSyncResult result = new DeviceSyncResult(neId, getNetWholeNameByNetId(neId),
                    ErrorCodeUtil.getErrorCodeMsg(errorCode), errorCode);
            results.add(result);
        }
        return results;
    }

    /**
     * Puts the given switch settings into the selected row and redraws it. Column 1 keeps the
     * cell's current value instead of the one rebuilt from the bean, so an FTP choice shown in
     * that cell is preserved.
     */
    public void setValues(PmPonFlowSwitchBean bean) {
        int selectedRow = tableConfig.getSelectedRow();
        // getSelectedRow gives a view index; tableModel needs the model index.
        selectedRow = tableConfig.convertRowIndexToModel(selectedRow);
        Object obj = tableModel.getValueAt(selectedRow, 0);
        if (obj instanceof RowDataBean) {
            RowDataBean userBean = (RowDataBean) obj;
            userBean.setPmPonFlowSwitchBean(bean);
            Vector<Vector<?>> vecs = new Vector<Vector<?>>();

            Object ftpValue = tableModel.getValueAt(selectedRow, 1);
            Vector<Object> dataVector = userBean.toVector();
            dataVector.set(1, ftpValue);
            vecs.add(dataVector);

            int[] rowIndexs = new int[1];
            rowIndexs[0] = selectedRow;
            // updateRows replaces the single model row with the rebuilt vector.
            tableModel.updateRows(rowIndexs, vecs);
        }
    }

    /**
     * Same as setValues, but replaces the selected row's VRF bean.
     */
    public void setVrfValues(VrfConfigBean bean) {
        int selectedRow = tableConfig.getSelectedRow();
        selectedRow = tableConfig.convertRowIndexToModel(selectedRow);
        Object obj = tableModel.getValueAt(selectedRow, 0);
        if (obj instanceof RowDataBean) {
            RowDataBean userBean = (RowDataBean) obj;
            userBean.setVrfConfigBean(bean);
            Vector<Vector<?>> vecs = new Vector<Vector<?>>();

            Object ftpValue = tableModel.getValueAt(selectedRow, 1);
            Vector<Object> dataVector = userBean.toVector();
            dataVector.set(1, ftpValue);
            vecs.add(dataVector);

            int[] rowIndexs = new int[1];
            rowIndexs[0] = selectedRow;
            tableModel.updateRows(rowIndexs, vecs);
        }
    }

    /**
     * Resets the FTP combo to the servers in ftpbeans, dropping entries that were added for an
     * earlier cell.
     */
    private void initFtpComboBoxData() {
        cbFtp.removeAllItems();
        if (ftpbeans == null || ftpbeans.isEmpty()) {
            return;
        }
        for (FtpBean bean : ftpbeans) {
            cbFtp.addItem(bean);
        }
    }

    /**
     * 编辑ftp地址列，此列编辑需要增加ftp地址
     *
     * @param column
     *            tabels某一列
     */
    private void setFtpColumnCellEditor(TableColumn column) {
        // Installs the FTP column editor. Whenever a cell starts editing the combo is refilled: a
        // cell value whose address, user and password match no known server becomes a new entry
        // that is selected and remembered for the element, otherwise the element's remembered
        // entries are appended. In both cases the server used by the element's previous row is
        // removed, and the editor's value is the selected FtpBean.
        cbFtp = new JComboBox<FtpBean>();
        initFtpComboBoxData();
        column.setCellEditor(new DefaultCellEditor(cbFtp) {
            @Override
            public Component getTableCellEditorComponent(final JTable table1, Object value, boolean isSelected,
                    final int row, int column) {
                // Rebuilt on every edit because one combo serves all rows and earlier additions
                // may belong to other elements.
                initFtpComboBoxData();
                int modelRow = table1.convertRowIndexToModel(row);
                // Column 0 must hold a RowDataBean; the cast fails otherwise.
                RowDataBean rowData = (RowDataBean) tableModel.getValueAt(modelRow, 0);
                long neId = rowData.getPmPonFlowUploadBean().getNeID();
                if (value instanceof PmPonFlowUploadBean) {
                    PmPonFlowUploadBean bean = (PmPonFlowUploadBean) value;
                    // Only address, user and password decide whether the server is known; name and
                    // port are not compared.
                    boolean isExisted = isFtpExist(bean.getFtpIP(), bean.getFtpUserName(), bean.getFtpPassword());
                    if (!isExisted) {
                        FtpBean newBean = new FtpBean();
                        newBean.setFtpName(bean.getFtpName());
                        newBean.setFtpIp(bean.getFtpIP());
                        newBean.setUserName(bean.getFtpUserName());
                        newBean.setPassword(bean.getFtpPassword());
                        newBean.setPort(bean.getFtpPort());
                        cbFtp.addItem(newBean);
                        cbFtp.setSelectedItem(newBean);
                        //同一设备采集，可以设置不同ftp参数
                        updateDeviceFtpMap(neId, newBean);
                        setCbFtpComboBox(modelRow, neId);
                        // The combo is not editable and the upload bean passed as value is not one
                        // of its items, so JComboBox keeps the selection made above.
                        return super.getTableCellEditorComponent(table1, value, isSelected, row, column);
                    }
                }
                // For a known server, the entries remembered for this element are offered as well.
                List<FtpBean> ftpBeans = deviceFtpMap.get(neId);
                if (ftpBeans != null) {
                    ftpBeans.forEach(ftpBean -> {
                        cbFtp.addItem(ftpBean);
                    });
                }
                setCbFtpComboBox(modelRow, neId);
                return super.getTableCellEditorComponent(table1, value, isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                // The selected FtpBean becomes the cell value, which the model listener from
                // createModel then copies into the row.
                return cbFtp.getSelectedItem();
            }
        });
    }

    /**
     * Gives the new entry an id after all existing ones by counting every remembered entry and
     * every server: three servers and two remembered entries give id 5. Then appends it to the
     * element's list, creating the list on first use.
     */
    private void updateDeviceFtpMap(long neId, FtpBean newBean) {
        int id = 0;
        for (Map.Entry<Long, List<FtpBean>> entry : deviceFtpMap.entrySet()) {
            List<FtpBean> value = entry.getValue();
            id += value.size();
        }
        id += ftpbeans.size();
        newBean.setId(id);
        if (deviceFtpMap.containsKey(neId)) {
            deviceFtpMap.get(neId).add(newBean);
        } else {
            List<FtpBean> list = new ArrayList<>();
            list.add(newBean);
            deviceFtpMap.put(neId, list);
        }
    }

    /**
     * Removes from the combo the server already used by the previous model row when that row
     * belongs to the same element, so an element's two rows cannot pick the same server. Nothing
     * happens for model row 0 or when the previous row is another element.
     */
    private void setCbFtpComboBox(final int row, long neId) {
        if (row == 0) {
            return;
        }
        // 同一设备的上一行已使用的ftp参数从下拉框中移除
        RowDataBean rowData = (RowDataBean) tableModel.getValueAt(row - 1, 0);
        PmPonFlowUploadBean bean = rowData.getPmPonFlowUploadBean();
        if (neId != bean.getNeID()) {
            return;
        }
        // Built only for the toString comparison with the combo items; the first match is removed
        // and the method returns.
        FtpBean newBean = new FtpBean();
        newBean.setFtpName(bean.getFtpName());
        newBean.setFtpIp(bean.getFtpIP());
        newBean.setUserName(bean.getFtpUserName());
        newBean.setPassword(bean.getFtpPassword());
        newBean.setPort(bean.getFtpPort());
        int itemCount = cbFtp.getItemCount();
        for (int item = 0; item < itemCount; item++) {
            FtpBean itemAt = cbFtp.getItemAt(item);
            if (itemAt.toString().equals(newBean.toString())) {
                cbFtp.removeItem(itemAt);
                return;
            }
        }
    }

    /**
     * True when a server in ftpbeans has exactly this address, user name and password; an empty
     * list gives false.
     */
    private boolean isFtpExist(String ftpIp, String ftpUserName, String ftpUserPassword) {
        for (FtpBean ftpBean : ftpbeans) {
            if (ftpBean.getFtpIp().equals(ftpIp) && ftpBean.getUserName().equals(ftpUserName)
                    && ftpBean.getPassword().equals(ftpUserPassword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for confirmation, then removes the selected rows from the model only; snapshot rows
     * that no longer appear in the table are written with the valid flag off by a later saveAll
     * through setDeleteData.
     */
    public void delete() {
        int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("deleteConfirm"),
                bundle.getString("deleteConfirmTitle"), this);
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        int[] rows = tableConfig.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Converted to model indices before sorting, since view order can differ under the
            // sorter.
            rows[i] = tableConfig.convertRowIndexToModel(rows[i]);
        }
        Arrays.sort(rows);
        // Deleting from the highest model row downwards keeps the indices not yet visited valid.
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] >= 0) {
                Object obj = tableModel.getValueAt(rows[i], 0);
                if (obj instanceof RowDataBean) {
                    tableModel.removeRow(rows[i]);
                }
            }
        }
    }

    /**
     * Saves the selected rows that differ from the snapshot, together with the partner row of the
     * same element. Validation and gathering run on the event thread and the device writes on a
     * worker; duplicate FTP settings stop the save and are shown as errors instead.
     */
    public void saveSelected() {
        beforeQuery(bundle.getString("message.sendingData"));
        // Commit any open cell edit before the rows are read, so the value being typed is
        // included. The table is read here on the event thread.
        if (null != tableConfig.getCellEditor()) {
            tableConfig.getCellEditor().stopCellEditing();
        }
        final List<RowDataBean> statisticConfig = new ArrayList<RowDataBean>();
        // getSelectedRows returns view indices in ascending order; the helpers below read them
        // through tableConfig, so they need no conversion.
        int[] selectedRows = tableConfig.getSelectedRows();
        List<Integer> rowList = ArrayUtils.toList(selectedRows);
        final Map<String, String> errResultMap = new HashMap<String, String>();
        // When duplicates are found, no rows are gathered and the worker only returns the errors.
        validateSaveSelectNeIpRepeated(rowList, errResultMap);
        if (errResultMap.isEmpty()) {
            handleSelectedStatisticConfig(statisticConfig, rowList);
        }
        final SwingWorker<Map<String, String>, Void> sw = new SwingWorker<Map<String, String>, Void>() {
            @Override
            protected Map<String, String> doInBackground() throws Exception {
                if (!errResultMap.isEmpty()) {
                    return errResultMap;
                }
                // Returns one entry per element whose write failed; an empty map means every write
                // succeeded.
                return savePBData(statisticConfig);
            }

            @Override
            protected void done() {
                // Buttons are re-enabled before the result dialog opens.
                afterQuery();
                try {
                    Map<String, String> errResultMap = get();
                    showResult(errResultMap);
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }
        };
        sw.execute();
    }

    /**
     * Like saveSelected but over every table row, and it also writes snapshot rows that have
     * disappeared from the table, with their valid flag off.
     */
    public void saveAll() {

        beforeQuery(bundle.getString("message.sendingData"));
        if (null != tableConfig.getCellEditor()) {
            tableConfig.getCellEditor().stopCellEditing();
        }
        final List<RowDataBean> statisticConfig = new ArrayList<RowDataBean>();
        final Map<String, String> errResultMap = new HashMap<String, String>();
        // The whole table is checked pairwise before anything is gathered.
        validateSaveAllNeIpRepeated(errResultMap);
        if (errResultMap.isEmpty()) {
            handleAllStatisticConfig(statisticConfig);
            // Deleted rows are added after the changed ones; savePBData sorts by element id, so
            // they end up grouped with their element.
            setDeleteData(statisticConfig);
        }
        final SwingWorker<Map<String, String>, Void> sw = new SwingWorker<Map<String, String>, Void>() {
            @Override
            protected Map<String, String> doInBackground() throws Exception {
                if (!errResultMap.isEmpty()) {
                    return errResultMap;
                }
                // With nothing changed and nothing deleted, null is returned and showResult shows
                // the success message.
                if (statisticConfig.isEmpty()) {
                    return null;
                }
                return savePBData(statisticConfig);
            }

            @Override
            protected void done() {
                afterQuery();
                try {
                    Map<String, String> errResultMap = get();
                    showResult(errResultMap);
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }
        };
        sw.execute();
    }

    /**
     * Adds every snapshot row whose element id and neNo no longer appear in the table, after
     * turning its valid flag off; this changes the snapshot entry itself.
     */
    private void setDeleteData(List<RowDataBean> statisticConfig) {
        for (Map.Entry<Long, java.util.List<RowDataBean>> entry : dbDatas.entrySet()) {
            java.util.List<RowDataBean> value = entry.getValue();
            for (RowDataBean rowDataBean : value) {
                if (isDeleted(rowDataBean)) {
                    rowDataBean.getPmPonFlowUploadBean().setbValid(false);
                    statisticConfig.add(rowDataBean);
                }
            }
        }
    }

    /**
     * 统计选中的表格数据
     * 
     * @param statisticConfig
     * @param rowList
     */
    private void handleSelectedStatisticConfig(List<RowDataBean> statisticConfig, List<Integer> rowList) {
        // Walks the selected view rows in order; when a row was saved together with the next row
        // and that row is selected too, its entry is skipped so it is not added twice. For
        // example, selected rows 4 and 5 holding neNo 0 and 1 of one element, with row 4 changed,
        // add both rows at row 4 and skip row 5.
        boolean needSkip = false;
        for (Integer currentRow : rowList) {
            if (needSkip) {
                needSkip = false;
                continue;
            }
            Object obj = tableConfig.getValueAt(currentRow, 0);
            needSkip = setSelectedData(statisticConfig, rowList, currentRow, obj);
        }
    }

    /**
     * Picks the partner row for one selected row: a first row (neNo 0) looks at the next table
     * row, a second row (neNo 1) at the previous one, and any other row is saved alone. Returns
     * true only when the pair was added and the partner is also selected.
     */
    private boolean setSelectedData(List<RowDataBean> statisticConfig, List<Integer> rowList, int currentRow,
            Object currentData) {
        boolean needSkip = false;
        if (currentData instanceof RowDataBean) {
            RowDataBean rowData = (RowDataBean) currentData;
            if (rowData.getNeNo() == rowNo0 && currentRow + 1 < tableConfig.getRowCount()) {
                Object obj1 = tableConfig.getValueAt(currentRow + 1, 0);
                needSkip = handleNeighborData(rowData, obj1, statisticConfig) && rowList.contains(currentRow + 1);
            } else if (rowData.getNeNo() == rowNo1 && currentRow > 0) {
                Object obj1 = tableConfig.getValueAt(currentRow - 1, 0);
                handleNeighborData(rowData, obj1, statisticConfig);
            } else {
                handleNeighborData(rowData, null, statisticConfig);
            }
        }
        return needSkip;
    }

    /**
     * Adds the row, and its neighbor when both belong to one element, in neNo order so the first
     * row comes first; an unchanged row adds nothing. The neighbor is added even when unchanged,
     * so saveData writes the element's two rows together in one FTP page. Returns true only when
     * the current row is neNo 0 and its pair was added.
     */
    private boolean handleNeighborData(RowDataBean obj, Object obj1, List<RowDataBean> statisticConfig) {
        boolean needSkip = false;
        if (isExisted(obj)) {
            return needSkip;
        }
        if (obj1 instanceof RowDataBean) {
            RowDataBean rowData = (RowDataBean) obj1;
            if (obj.getPmPonFlowUploadBean().getNeID() == rowData.getPmPonFlowUploadBean().getNeID()) {
                if (obj.getNeNo() == rowNo0) {
                    statisticConfig.add(obj);
                    statisticConfig.add(rowData);
                    needSkip = true;
                } else {
                    statisticConfig.add(rowData);
                    statisticConfig.add(obj);
                }
            } else {
                statisticConfig.add(obj);
            }
        } else {
            statisticConfig.add(obj);
        }
        return needSkip;
    }

    /**
     * 统计所有表格数据
     */
    private void handleAllStatisticConfig(List<RowDataBean> statisticConfig) {

        // Walks all view rows, pairing each row with the next when both belong to the same
        // element; a pair is added whole when either row changed, and its second row is then
        // skipped. When neither changed, nothing is added and the next row is examined again as
        // the start of a new pair. A row without a same-element neighbor is added only if it
        // changed.
        int rowCount = tableConfig.getRowCount();
        boolean isContiue = false;

        for (int i = 0; i < rowCount; i++) {
            if (isContiue) {
                isContiue = false;
                continue;
            }
            Object obj = tableConfig.getValueAt(i, 0);
            Object obj1 = null;
            if (i + 1 < rowCount) {
                obj1 = tableConfig.getValueAt(i + 1, 0);
            }

            // Null for a cell without a RowDataBean, including the missing row after the last one.
            PmPonFlowStatisticsBean config1 = setPmPonBean(obj);
            PmPonFlowStatisticsBean config2 = setPmPonBean(obj1);

            if (config1 != null && config2 != null && config1.getNeID() == config2.getNeID()) {
                // 如果用户没有更改原值，则不需要配置
                if (!isExisted((RowDataBean) obj) || !isExisted((RowDataBean) obj1)) {
                    statisticConfig.add((RowDataBean) obj);
                    statisticConfig.add((RowDataBean) obj1);
                    isContiue = true;
                }
            } else {
                // 如果用户没有更改原值，则不需要配置
                if (!isExisted((RowDataBean) obj)) {
                    statisticConfig.add((RowDataBean) obj);
                }
            }
        }
    }

    /**
     * Wraps a row's upload and switch beans, with the element id taken from the upload bean, into
     * the bean type the save code works with; anything that is not a RowDataBean gives null.
     */
    private PmPonFlowStatisticsBean setPmPonBean(Object obj) {
        PmPonFlowStatisticsBean config = null;
        if (obj instanceof RowDataBean) {
            RowDataBean userFTPSwitchBean = (RowDataBean) obj;
            config = new PmPonFlowStatisticsBean();
            config.setNeID(userFTPSwitchBean.getPmPonFlowUploadBean().getNeID());
            config.setPmPonFlowUploadBean(userFTPSwitchBean.getPmPonFlowUploadBean());
            config.setPmPonFlowSwitchBean(userFTPSwitchBean.getPmPonFlowSwitchBean());
        }
        return config;
    }

    /**
     * 验证设备NE和服务器IP是否唯一
     * 
     * @param rowList
     * @param errResultMap
     */
    private void validateSaveSelectNeIpRepeated(List<Integer> rowList, Map<String, String> errResultMap) {

        // For each selected view row, compares it with the next row and, if that finds no
        // duplicate, compares the previous row with it; duplicates are recorded in errResultMap.
        // When a duplicate is found with the next row and that row is selected too, its turn is
        // skipped. tableRowCount is the last index, since only earlier rows have a next row to
        // compare with.
        int tableRowCount = tableConfig.getRowCount() - 1;
        boolean needSkip = false;
        for (Integer currentRow : rowList) {
            if (needSkip) {
                needSkip = false;
                continue;
            }
            boolean checkPreRow = false;
            if (currentRow < tableRowCount) {
                checkPreRow = checkIp(currentRow, errResultMap);
                // 已与下一行比较出重复，下一行选中时不用再检查
                needSkip = checkPreRow && rowList.contains(currentRow + 1);
            }
            // 检查前一条记录的设备IP是否重复
            if (!checkPreRow && currentRow > 0) {
                checkIp(currentRow - 1, errResultMap);
            }
        }
    }

    /**
     * 检验所有的配置
     * 
     * @param errResultMap
     */
    private void validateSaveAllNeIpRepeated(Map<String, String> errResultMap) {
        // Compares every adjacent pair of rows; the bound is the last index because checkIp also
        // reads row + 1, and an empty table gives -1 and no iterations.
        int rowCount = tableConfig.getRowCount() - 1;
        for (int row = 0; row < rowCount; row++) {
            checkIp(row, errResultMap);
        }
    }

    /**
     * Reports whether view rows row and row + 1 belong to the same element and have upload beans
     * with equal toString; on a match it records an error keyed by the first row's toString. The
     * caller must keep row + 1 inside the table.
     */
    private boolean checkIp(int row, Map<String, String> errResultMap) {
        boolean rtnValue = false;
        Object valueAt1 = tableConfig.getValueAt(row, 0);
        Object valueAt2 = tableConfig.getValueAt(row + 1, 0);

        if ((valueAt1 instanceof RowDataBean) && (valueAt2 instanceof RowDataBean)) {
            RowDataBean rowDataBean1 = (RowDataBean) valueAt1;
            RowDataBean rowDataBean2 = (RowDataBean) valueAt2;
            if (rowDataBean1.getPmPonFlowUploadBean().getNeID() == rowDataBean2.getPmPonFlowUploadBean().getNeID()) {
                if (rowDataBean1.getPmPonFlowUploadBean().toString()
                        .equals(rowDataBean2.getPmPonFlowUploadBean().toString())) {
                    errResultMap.put(rowDataBean1.toString(), bundle.getString("serverIp"));
                    rtnValue = true;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Null or empty means success; otherwise a dialog lists each key with its message.
     */
    private void showResult(Map<String, String> errResultMap) {
        if (errResultMap == null || errResultMap.isEmpty()) {
            JideOptionPaneFactory
                    .createMessageDialog(bundle.getString("msg.success"), WindowUtil.getCurrentComponent());
        } else {
            final ErrorResultDialog dialog = new ErrorResultDialog(WindowUtil.getCurrentComponent(),
                    bundle.getString("title.fail"), errResultMap);
            dialog.showDialog();
        }
    }

    /**
     * Returns 0 for an element whose type is not in AN6000_SERIES, otherwise the VRF name
     * capability from the bean filled by getDeviceCapability; that query runs on the calling
     * thread, a worker in deviceSynchronized and the event thread in process and refresh.
     */
    private int getVrfCap(int neId) {
        int vrfCap = 0;
        int neType = getNeType(neId);
        if (AN6000_SERIES.contains(neType)) {
            IDataModelExt nmModelExt = Lookup.getDefault().lookup(IDataModelExt.class);
            DeviceCapabilityBean deviceCapability = new DeviceCapabilityBean();
            nmModelExt.getDeviceCapability(ClientInfoFactory.create(0), neId,
                    deviceCapability, false);
            vrfCap = deviceCapability.getCapability().getVrfNameCap();
        }
        return vrfCap;
    }

    /**
     * Resolves the element type through the config tree: node, config bean, its object, then the
     * element bean, which may be either of two bean types. Any missing link or other bean type
     * gives -1, which is not in AN6000_SERIES.
     */
    private int getNeType(int neId) {
        IConfigTreeManager configTreeManager = Lookup.getDefault().lookup(IConfigTreeManager.class);
        ConfigTreeNode neNode = configTreeManager.find(neId);
        if (neNode == null) {
            return -1;
        }
        ConfigBean configBean = neNode.getConfigBean();
        if (configBean == null) {
            return -1;
        }
        ConfigBeanObject configObjectBean = configBean.getObject();
        if (configObjectBean == null) {
            return -1;
        }
        Object neBean = configObjectBean.getObject();
        if (neBean == null) {
            return -1;
        }

        if (neBean instanceof NESimpleBean) {
            NESimpleBean bean = (NESimpleBean) neBean;
            return bean.getiNEType();
        }
        if (neBean instanceof NEBean) {
            NEBean bean = (NEBean) neBean;
            return bean.getNeType();
        }
        return -1;
    }

    /**
     * Lists element ids taken as already configured, in table order: an element of an
     * AN6000_SERIES type only once its second row is seen, any other element once for each of its
     * rows. An AN6000_SERIES element with one row, for example, is not listed, and with two rows
     * it is listed once.
     */
    public List<Long> getConfigedNes() {
        List<Long> neIds = new ArrayList<Long>();
        List<Long> an6000Cach = new ArrayList<Long>();
        int count = tableConfig.getRowCount();
        for (int i = 0; i < count; i++) {
            Object obj = tableConfig.getValueAt(i, 0);
            if (obj instanceof RowDataBean) {
                RowDataBean rowDataBean = (RowDataBean) obj;
                Long neId = rowDataBean.getPmPonFlowUploadBean().getNeID();
                addConfigedNes(an6000Cach, neId, neIds);
            }
        }
        return neIds;
    }

    /**
     * an6000Cach remembers AN6000_SERIES elements seen once, so their second sighting is what adds
     * the id.
     */
    private void addConfigedNes(List<Long> an6000Cach, Long neId, List<Long> neIds) {
        int neType = getNeType(neId.intValue());
        if (AN6000_SERIES.contains(neType)) {
            if (an6000Cach.contains(neId)) {
                neIds.add(neId);
            } else {
                an6000Cach.add(neId);
            }
        } else {
            neIds.add(neId);
        }
    }

    /**
     * 获取ftp配置业务Bean对象
     * 
     * @param rowDataBean
     * @return
     */
    private BusinessBean getFtpBusinessBean(RowDataBean rowDataBean) {
        // Describes the FTP upload configuration page of the row's element: element and object ids
        // are both the element id, the type comes from the config tree, and the configuration id
        // is switched when the row's VRF capability is 1. The row must have a VRF bean.
        PmPonFlowUploadBean pmPonFlowUploadBean = rowDataBean.getPmPonFlowUploadBean();
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID((int) pmPonFlowUploadBean.getNeID());
        businessBean.setObjectID((int) pmPonFlowUploadBean.getNeID());
        businessBean.setNeType(getNeType((int) pmPonFlowUploadBean.getNeID()));

        // ponflow 采集配置
        businessBean.setConfigID(3999);
        if (rowDataBean.getVrfConfigBean().getVrfCap() == 1) {
            businessBean.setConfigID(6913);
        }

        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(1388000);// 查询的操作符
        cmdPrivOperId.setWriteOperId(1388100);// 设置的操作符

        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Same as getFtpBusinessBean for the collection switch page, with a fixed configuration id and
     * its own operator ids.
     */
    private BusinessBean getPmSwitchBusinessBean(RowDataBean rowDataBean) {
        PmPonFlowUploadBean pmPonFlowUploadBean = rowDataBean.getPmPonFlowUploadBean();
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID((int) pmPonFlowUploadBean.getNeID());
        businessBean.setObjectID((int) pmPonFlowUploadBean.getNeID());
        businessBean.setNeType(getNeType((int) pmPonFlowUploadBean.getNeID()));

        // ponflow 采集开关配置
        businessBean.setConfigID(3998);
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(1389000);// 查询的操作符
        cmdPrivOperId.setWriteOperId(1389100);// 设置的操作符

        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Reads both page layouts for a row; index 0 is the FTP page and index 1 the switch page, the
     * order saveData relies on.
     */
    private PageElement[] getPageElements(RowDataBean rowDataBean) {
        PageElement[] pageElements = new PageElement[2];
        // 业务读取,获取配置表明细
        BusinessBean businessBean = getFtpBusinessBean(rowDataBean);
        pageElements[0] = businessHelper.readPageElement(businessBean);

        // 业务读取,获取开关配置表明细
        businessBean = getPmSwitchBusinessBean(rowDataBean);
        pageElements[1] = businessHelper.readPageElement(businessBean);
        return pageElements;
    }

    /**
     * 从ftp配置页面数据解析出上传配置
     * 
     * @param pageData
     * @return
     */
    private List<PmPonFlowUploadBean> buildPmPonFlowUploadBean(PageDataBean pageData) {
        // Parses table 0 of an FTP page into one upload bean per row node, by field position: 0
        // valid flag (true only for the integer 1), 1 address, 2 user, 3 password, 4 VRF name, 5
        // VLAN IP. Further fields are ignored, missing ones leave defaults, and the element id is
        // not set here.
        TableDataBean tableDataBean = pageData.getTableData(0);
        List<NodeDataBean> rowNodes = tableDataBean.getNodeData().getNodes();
        List<PmPonFlowUploadBean> pmPonFlowUploadBeans = new ArrayList<PmPonFlowUploadBean>();
        for (NodeDataBean nodeDataBean : rowNodes) {
            PmPonFlowUploadBean ftpBean = new PmPonFlowUploadBean();
            pmPonFlowUploadBeans.add(ftpBean);

            for (int i = 0; i < nodeDataBean.getNodes().size(); i++) {
                switch (i) {
                case 0:
                    Object obj = nodeDataBean.getNodes().get(i).getValue();
                    int value = getIntValue(obj);
                    ftpBean.setbValid(value == 1);
                    break;
                case 1:
                    ftpBean.setFtpIP((String) nodeDataBean.getNodes().get(i).getValue());
                    break;
                case 2:
                    ftpBean.setFtpUserName((String) nodeDataBean.getNodes().get(i).getValue());
                    break;
                case 3:
                    ftpBean.setFtpPassword((String) nodeDataBean.getNodes().get(i).getValue());
                    break;
                case 4:
                    ftpBean.setVrfName((String) nodeDataBean.getNodes().get(i).getValue());
                    break;
                case 5:
                    ftpBean.setVlanIp((String) nodeDataBean.getNodes().get(i).getValue());
                    break;
                default:
                    break;
                }
            }
        }
        return pmPonFlowUploadBeans;
    }

    /**
     * Integer and Long values are narrowed to int; anything else, null included, gives -1, which
     * reads as not enabled wherever the result is compared with 1.
     */
    private int getIntValue(Object obj) {
        if (obj instanceof Integer) {
            Integer value = (Integer) obj;
            return value.intValue();
        } else if (obj instanceof Long) {
            Long value = (Long) obj;
            return value.intValue();
        }
        return -1;
    }

    /**
     * 从开关配置页面数据解析出三种开关设置
     * 
     * @param pageData
     * @param switchBean
     */
    private void buildPmPonFlowSwitchBean(PageDataBean pageData, PmPonFlowSwitchBean switchBean) {
        // Reads the three row nodes of table 0 of a switch page, in the order flow, power and
        // distance (ONU), into switchBean. In each row field 1 is the state, enabled only for 1,
        // field 2 the interval code and field 3 the delay; field 0, the row index written by
        // buildPmSwitchPageData, is skipped. A page with fewer than three rows makes get throw
        // IndexOutOfBoundsException.
        TableDataBean tableDataBean = pageData.getTableData(0);
        NodeDataBean nodeDataFlow = tableDataBean.getNodeData().getNodes().get(0);
        NodeDataBean nodeDataPower = tableDataBean.getNodeData().getNodes().get(1);
        NodeDataBean nodeDataOnu = tableDataBean.getNodeData().getNodes().get(2);
        for (int i = 0; i < nodeDataFlow.getNodes().size(); i++) {

            switch (i) {
            case 1:
                Object obj = nodeDataFlow.getNodes().get(i).getValue();
                int isValid = getIntValue(obj);
                switchBean.setFlowState(CollectSwitchState.getCollectSwitchState(isValid == 1));
                break;
            case 2:
                obj = nodeDataFlow.getNodes().get(i).getValue();
                int timeSpace = getIntValue(obj);
                switchBean.setFlowTimeSpace(CollectTimeSpace.getCollectTimeSpace(timeSpace));
                break;
            case 3:
                obj = nodeDataFlow.getNodes().get(i).getValue();
                int delayTime = getIntValue(obj);
                switchBean.setFlowDelayTime(delayTime);
                break;
            default:
                break;
            }
        }
        // Same field layout for the power row.
        for (int i = 0; i < nodeDataPower.getNodes().size(); i++) {

            switch (i) {
            case 1:
                Object obj = nodeDataPower.getNodes().get(i).getValue();
                int isValid = getIntValue(obj);
                switchBean.setPowerState(CollectSwitchState.getCollectSwitchState(isValid == 1));
                break;
            case 2:
                obj = nodeDataPower.getNodes().get(i).getValue();
                int timeSpace = getIntValue(obj);
                switchBean.setPowerTimeSpace(CollectTimeSpace.getCollectTimeSpace(timeSpace));
                break;
            case 3:
                obj = nodeDataPower.getNodes().get(i).getValue();
                int delayTime = getIntValue(obj);
                switchBean.setPowerDelayTime(delayTime);
                break;
            default:
                break;
            }
        }
        // Same field layout for the distance row.
        for (int i = 0; i < nodeDataOnu.getNodes().size(); i++) {

            switch (i) {
            case 1:
                Object obj = nodeDataOnu.getNodes().get(i).getValue();
                int isValid = getIntValue(obj);
                switchBean.setDistanceState(CollectSwitchState.getCollectSwitchState(isValid == 1));
                break;
            case 2:
                obj = nodeDataOnu.getNodes().get(i).getValue();
                int timeSpace = getIntValue(obj);
                switchBean.setDistanceTimeSpace(CollectTimeSpace.getCollectTimeSpace(timeSpace));
                break;
            case 3:
                obj = nodeDataOnu.getNodes().get(i).getValue();
                int delayTime = getIntValue(obj);
                switchBean.setDistanceDelayTime(delayTime);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Builds an FTP page with one row node per given row, in list order, so both rows of an
     * element go into one page. Each field starts from the layout's default value and data style;
     * positions 0 to 5 are then overwritten with the valid flag (1 or 0), address, user, password,
     * VRF name and interface IP, and later positions keep their defaults.
     */
    private PageDataBean buildFtpPageData(PageElement pageElement, List<RowDataBean> rowDataBeans) {
        PageDataBean pageDataBean = new PageDataBean();
        // 设置默认数据
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fileElements = tableElement.getFieldElements();
        for (RowDataBean config : rowDataBeans) {

            NodeDataBean rowNodeDataBean = new NodeDataBean();
            tableDataBean.getNodeData().addNode(rowNodeDataBean);

            for (int i = 0; i < fileElements.size(); i++) {

                NodeDataBean nodeDataBean = new NodeDataBean(fileElements.get(i).getDefaultValue(), fileElements.get(i)
                        .getDataStyle().ordinal());

                if (i == 0) {
                    nodeDataBean.setValue(config.getPmPonFlowUploadBean().isbValid() ? 1 : 0);
                } else if (i == 1) {
                    nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpIP());
                } else if (i == 2) {
                    nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpUserName());
                } else if (i == 3) {
                    nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpPassword());
                } else if (i == 4) {
                    nodeDataBean.setValue(config.getVrfConfigBean().getVrfName());
                } else if (i == 5) {
                    nodeDataBean.setValue(config.getVrfConfigBean().getInterfaceIp());
                }
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }
        return pageDataBean;
    }

    /**
     * 构建开关配置页面数据
     * 设置三种开关表
     * 
     * @param pageElement
     * @param rowDataBean
     */
    private PageDataBean buildPmSwitchPageData(PageElement pageElement, RowDataBean rowDataBean) {
        // Builds the switch page with three rows, flow, power and distance, each starting from the
        // layout defaults. Field 0 is the row index, field 1 the state, field 2 the interval code
        // and field 3 the delay.
        PageDataBean pageDataBean = new PageDataBean();

        // 设置默认数据
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);

        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fileElements = tableElement.getFieldElements();

        PmPonFlowSwitchBean pmPonFlowSwitchBean = rowDataBean.getPmPonFlowSwitchBean();
        for (int row = 0; row < 3; row++) {
            NodeDataBean rowNodeDataBean = new NodeDataBean();
            tableDataBean.getNodeData().addNode(rowNodeDataBean);

            for (int i = 0; i < fileElements.size(); i++) {
                NodeDataBean nodeDataBean = new NodeDataBean(fileElements.get(i).getDefaultValue(), fileElements.get(i)
                        .getDataStyle().ordinal());

                if (i == 0) {
                    nodeDataBean.setValue(row);
                } else if (i == 1) {
                    int value = 0;
                    CollectSwitchState switchState = CollectSwitchState.DISABLE;
                    if (row == 0) {
                        switchState = pmPonFlowSwitchBean.getFlowState();
                    } else if (row == 1) {
                        switchState = pmPonFlowSwitchBean.getPowerState();
                    } else if (row == 2) {
                        switchState = pmPonFlowSwitchBean.getDistanceState();
                    }
                    // Only ENABLE writes 1; DISABLE or a null state writes 0.
                    if (switchState == CollectSwitchState.ENABLE) {
                        value = 1;
                    }
                    nodeDataBean.setValue(value);
                } else if (i == 2) {
                    // Interval codes: FIVE_MIN gives 5, DAY gives 2, and anything else,
                    // FIVETEEN_MIN or null included, keeps 1.
                    int value = 1;
                    CollectTimeSpace timeSpace = CollectTimeSpace.FIVETEEN_MIN;
                    if (row == 0) {
                        timeSpace = pmPonFlowSwitchBean.getFlowTimeSpace();
                    } else if (row == 1) {
                        timeSpace = pmPonFlowSwitchBean.getPowerTimeSpace();
                    } else if (row == 2) {
                        timeSpace = pmPonFlowSwitchBean.getDistanceTimeSpace();
                    }

                    if (timeSpace == CollectTimeSpace.FIVE_MIN) {
                        value = 5;
                    } else if (timeSpace == CollectTimeSpace.DAY) {
                        value = 2;
                    }

                    nodeDataBean.setValue(value);
                } else if (i == 3) {
                    int delayReportInterval = 0;
                    if (row == 0) {
                        delayReportInterval = pmPonFlowSwitchBean.getFlowDelayTime();
                    } else if (row == 1) {
                        delayReportInterval = pmPonFlowSwitchBean.getPowerDelayTime();
                    } else if (row == 2) {
                        delayReportInterval = pmPonFlowSwitchBean.getDistanceDelayTime();
                    }
                    nodeDataBean.setValue(delayReportInterval);
                }
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }
        return pageDataBean;
    }

    /**
     * 保存配置
     * 
     * @param statisticConfig
     * @return errResultMap
     */
    private Map<String, String> savePBData(List<RowDataBean> statisticConfig) {
        // Sorts the rows by element id, then writes them in groups: a row and the row after it
        // form one group when they belong to the same element, otherwise the row goes alone. For
        // example [A0, A1, B0] writes A0 with A1, then B0. Collections.sort is stable, so the neNo
        // order set while gathering survives within an element. Returns failures keyed by element
        // name.
        Map<String, String> errResultMap = new HashMap<String, String>();
        sortRowDataBeans(statisticConfig);

        int count = statisticConfig.size();
        boolean isContinue = false;

        for (int i = 0; i < count; i++) {
            if (isContinue) {
                isContinue = false;
                continue;
            }

            RowDataBean configBean = statisticConfig.get(i);
            RowDataBean configBean1 = null;
            if (i + 1 < count) {
                configBean1 = statisticConfig.get(i + 1);
            }

            List<RowDataBean> configs = new ArrayList<RowDataBean>();
            configs.add(configBean);

            if (configBean1 != null && configBean.getPmPonFlowUploadBean().getNeID() == configBean1.getPmPonFlowUploadBean().getNeID()) {
                configs.add(configBean1);
                isContinue = true;
            }
            saveData(configs, errResultMap);
        }
        return errResultMap;
    }

    /**
     * 保存配置
     * 
     * @param rowDataBeans
     * @param errResultMap
     */
    private void saveData(List<RowDataBean> rowDataBeans, Map<String, String> errResultMap) {

        // Writes one element's rows: the FTP page holding all given rows, then, only if that
        // succeeded, the switch page built from the first row. Both page layouts are read again
        // for each call. A failure at either step records the element's full name with its
        // message; the snapshot is updated only when both writes succeed.
        List<PmPonFlowStatisticsBean> configs = new ArrayList<PmPonFlowStatisticsBean>();
        rowDataBeans.forEach((rowDataBean) -> {
            PmPonFlowStatisticsBean setPmPonBean = setPmPonBean(rowDataBean);
            configs.add(setPmPonBean);
        });

        // Only the first entry's element id is used, as the error key.
        PmPonFlowStatisticsBean configBean = configs.get(0);
        PageElement[] elements = getPageElements(rowDataBeans.get(0));
        PageDataBean pateDataBean1 = buildFtpPageData(elements[0], rowDataBeans);
        PageDataBean pateDataBean2 = buildPmSwitchPageData(elements[1], rowDataBeans.get(0));

        // The same configuration error message object is passed to both writes.
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = businessHelper.writeDeviceConfiguration(
                ClientInfoFactory.create(0), getFtpBusinessBean(rowDataBeans.get(0)),
                pateDataBean1, configErrorMessage);

        if (!isSuccess(errorCode, configErrorMessage)) {
            errResultMap.put(getNetWholeNameByNetId(configBean.getNeID()),
                    getErrorCodeMsg(errorCode, configErrorMessage));
        } else {
            errorCode = businessHelper.writeDeviceConfiguration(
                    ClientInfoFactory.create(0), getPmSwitchBusinessBean(rowDataBeans.get(0)),
                    pateDataBean2, configErrorMessage);

            if (!isSuccess(errorCode, configErrorMessage)) {
                errResultMap.put(getNetWholeNameByNetId(configBean.getNeID()),
                        getErrorCodeMsg(errorCode, configErrorMessage));
            } else {
                upDataCach(rowDataBeans);
            }
        }
    }

    /**
     * Records rows as saved: a snapshot entry with the same element id and neNo is overwritten
     * with clones, otherwise a clone is appended to the element's list, created on first use.
     * Cloning keeps later table edits out of the snapshot.
     */
    private void upDataCach(List<RowDataBean> configs) {
        for (int i =0; i < configs.size(); i++) {
            RowDataBean configBean = configs.get(i);
            RowDataBean dbData = getDBData(configBean);
            if (dbData != null) {
                dbData.setPmPonFlowUploadBean(configBean.getPmPonFlowUploadBean().clone());
                dbData.setPmPonFlowSwitchBean(configBean.getPmPonFlowSwitchBean().clone());
                dbData.setVrfConfigBean(configBean.getVrfConfigBean().clones());
            } else {
                RowDataBean cached = new RowDataBean(configBean.getPmPonFlowUploadBean().clone(),
                        configBean.getPmPonFlowSwitchBean().clone());
                cached.setNeNo(configBean.getNeNo());
                cached.setVrfConfigBean(configBean.getVrfConfigBean().clones());
                dbDatas.computeIfAbsent(configBean.getPmPonFlowUploadBean().getNeID(),
                        k -> new CopyOnWriteArrayList<RowDataBean>()).add(cached);
            }
        }
    }

    /**
     * 返回errCode 和 errMessage 是否是成功的
     * 
     * @param errCode
     * @param errMessage
     * @return
     */
    private boolean isSuccess(ErrorCode errCode, ConfigErrorMessage errMessage) {
        // A null code counts as failure; otherwise both the code and the configuration error
        // message must report success.
        if (errCode == null) {
            return false;
        }

        return ErrorCodeUtil.isSuccess(errCode) && ErrorCodeUtil.isSuccess(errMessage);
    }

    /**
     * Joins the code's message and the configuration message with a comma, skipping either one
     * when it reports success or is empty; messages 'A' and 'B', for example, give 'A,B'.
     */
    private String getErrorCodeMsg(ErrorCode errorCode, ConfigErrorMessage configErrorMessage) {
        StringBuilder sb = new StringBuilder(50);

        String msg = null;
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            msg = ErrorCodeUtil.getErrorMsg(errorCode);
            if (!MiscUtils.isNullOrEmpty(msg)) {
                sb.append(msg);
            }
        }

        if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
            msg = ErrorCodeUtil.getErrorMsg(configErrorMessage);
            if (sb.length() != 0 && msg.trim().length() != 0) {
                sb.append(",");
            }
            if (!MiscUtils.isNullOrEmpty(msg)) {
                sb.append(msg);
            }
        }

        return sb.toString();
    }

    /**
     * Finds the snapshot entry with the row's element id and neNo, or null when the element has no
     * entries or none with that neNo.
     */
    private RowDataBean getDBData(RowDataBean rowDataBean) {
        Long neId =rowDataBean.getPmPonFlowUploadBean().getNeID();
        int neNo =rowDataBean.getNeNo();
        java.util.List<RowDataBean> beans = dbDatas.get(neId);
        if (beans == null) {
            return null;
        }
        for (RowDataBean bean : beans) {
            if (bean.getPmPonFlowUploadBean().getNeID() == neId && Objects.equals(neNo, bean.getNeNo())) {
                return bean;
            }
        }
        return null;

    }

    /**
     * 判断该行数据是否与已保存的数据一致
     * 
     * @param obj
     * @return
     */
    private boolean isExisted(RowDataBean obj) {
        // Tells whether the row matches a snapshot entry by equalParm, meaning it is unchanged.
        // Null counts as unchanged, so nothing is saved for it. A row of an element without
        // snapshot entries counts as changed; otherwise every snapshot entry, of any element, is
        // tried.
        if (obj == null) {
            return true;
        }
        if (dbDatas.containsKey(obj.getPmPonFlowUploadBean().getNeID())) {
            for (Map.Entry<Long, java.util.List<RowDataBean>> entry : dbDatas.entrySet()) {
                java.util.List<RowDataBean> value = entry.getValue();
                for (RowDataBean rowDataBean : value) {
                    if (obj.equalParm(rowDataBean)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A snapshot row counts as deleted when no table row has its element id and neNo.
     */
    private boolean isDeleted(RowDataBean rowData) {
        for (int i = 0; i < tableConfig.getRowCount(); i++) {
            Object obj = tableConfig.getValueAt(i, 0);
            if (obj instanceof RowDataBean) {
                RowDataBean userFTPSwitchBean = (RowDataBean) obj;
                long neId = userFTPSwitchBean.getPmPonFlowUploadBean().getNeID();
                if (rowData.getPmPonFlowUploadBean().getNeID() == neId
                        && Objects.equals(rowData.getNeNo(), userFTPSwitchBean.getNeNo())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reports unsaved changes: a row count different from the number of snapshot entries, or any
     * row that matches no snapshot entry. Three table rows against two snapshot entries, for
     * example, report a change without comparing any rows.
     */
    public boolean isMoidfy() {
        int count = tableModel.getRowCount();
        int dbSize = 0;
        dbSize = dbDatas.entrySet().stream()
                        .map(Map.Entry::getValue)
                        .map(List::size)
                        .reduce(dbSize, Integer::sum);
        if (count != dbSize) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            Object obj = tableModel.getValueAt(i, 0);
            if (obj instanceof RowDataBean) {
                RowDataBean userFTPSwitchBean = (RowDataBean) obj;
                if (!isExisted(userFTPSwitchBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one selected row differs from the snapshot; no selection gives false.
     */
    public boolean isSelectRowModify() {
        int[] selectRows = tableConfig.getSelectedRows();
        if (selectRows == null || selectRows.length == 0) {
            return false;
        }
        for (int i = 0; i < selectRows.length; i++) {
            int rowIndex = tableConfig.convertRowIndexToModel(selectRows[i]);
            // Guards against a model index past the last row.
            if (rowIndex < tableModel.getRowCount()) {
                Object obj = tableModel.getValueAt(rowIndex, 0);
                if (obj instanceof RowDataBean) {
                    RowDataBean rowData = (RowDataBean) obj;
                    if (!isExisted(rowData)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds one row per given element id with a default FTP server and empty switch and VRF
     * settings. An element for which getExistNeRowInModel finds a row gets a second row (neNo 1)
     * inserted right after it, using the second server; otherwise a first row (neNo 0) is
     * appended. Null ids do nothing.
     */
    public void add(int[] ids) {
        if (ids == null) {
            return;
        }
        // Empty-string server used when no servers are known; otherwise getFtpBean replaces it
        // with the first server.
        FtpBean bean = new FtpBean();
        bean.setFtpIp("");
        bean.setFtpName("");
        bean.setPassword("");
        bean.setUserName("");
        bean = getFtpBean(bean,0);
        for (int id : ids) {
            int rowIndex = getExistNeRowInModel(id);
            FtpBean rowBean = bean;
            if (rowIndex != -1) {
                // With servers S1 and S2 a second row gets S2; with only S1 it gets S1 as well.
                rowBean = getFtpBean(bean,1);
            }
            // The new upload bean is marked valid.
            PmPonFlowUploadBean pmPonFlowUploadBean = new PmPonFlowUploadBean(id, true, rowBean.getFtpName(),
                    rowBean.getFtpIp(), rowBean.getPort(), rowBean.getUserName(), rowBean.getPassword());
            PmPonFlowSwitchBean pmPonFlowSwitchBean = new PmPonFlowSwitchBean();
            pmPonFlowSwitchBean.setNeID(id);
            VrfConfigBean vrfConfigBean = new VrfConfigBean();
            vrfConfigBean.setNeID(id);
            vrfConfigBean.setVrfCap(getVrfCap(id));

            RowDataBean rowDataBean = new RowDataBean(pmPonFlowUploadBean, pmPonFlowSwitchBean);
            rowDataBean.setVrfConfigBean(vrfConfigBean);

            if (rowIndex == -1) {
                rowDataBean.setNeNo(rowNo0);
                tableModel.addRow(rowDataBean.toArray());
            } else {
                rowDataBean.setNeNo(rowNo1);
                tableModel.insertRow(rowIndex + 1, rowDataBean.toArray());
            }
        }
    }

    /**
     * Returns the server at index, falling back to the first one when a later index is asked for
     * but fewer than two servers exist; with no servers the given bean comes back unchanged.
     */
    private FtpBean getFtpBean(FtpBean bean, int index) {
        if (ftpbeans != null && !ftpbeans.isEmpty()) {
            if (index > 0 && ftpbeans.size() < 2) {
                bean = ftpbeans.get(0);
            } else {
                bean = ftpbeans.get(index);
            }
        }
        return bean;
    }

    /**
     * 获取表格中的该设备所在的行，区AN6000特殊处理
     * 
     * @param id
     * @return
     */
    private int getExistNeRowInModel(int id) {
        // Finds where to insert a second row for the element: for an AN6000_SERIES type the model
        // index of the element's first row, or -1 when it has none; for any other type -1.
        int rowIndex = -1;
        int rowCount = tableModel.getRowCount();
        int neType = getNeType(id);
        List<Integer> an6000Cach = new ArrayList<Integer>();
        for (int i = 0; i < rowCount; i++) {
            Object obj = tableModel.getValueAt(i, 0);
            if (obj instanceof RowDataBean) {
                RowDataBean userShieldBean = (RowDataBean) obj;
                if (AN6000_SERIES.contains(neType) && id == userShieldBean.getPmPonFlowUploadBean().getNeID()) {
                    if (an6000Cach.contains(id)) {
                        return rowIndex;
                    } else {
                        rowIndex = i;
                        an6000Cach.add(id);
                    }
                } else if (id == userShieldBean.getPmPonFlowUploadBean().getNeID()) {
                    return rowIndex;
                }
            }
        }
        return rowIndex;
    }

    /**
     * 清空表格内容
     * 
     * @param model
     *            表格
     */
    private void clear(DefaultTableModel model) {
        // Removes rows one at a time from the top until the model is empty; each removal fires its
        // own event.
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
    }

    /**
     * 在查询前设置界面不可用及processHandle显示进度
     * 
     */
    private void beforeQuery(String message) {
        // Disables the six action buttons and shows the progress indicator with the message.
        btnRefresh.setEnabled(false);
        btnDeviceSyn.setEnabled(false);
        btnAddNe.setEnabled(false);
        btnDelNe.setEnabled(false);
        btnSaveSelected.setEnabled(false);
        btnSaveAll.setEnabled(false);
        startProcesshandle(message);
    }

    /**
     * Removes the progress indicator and re-enables refresh, device sync and add; the delete and
     * save buttons are not touched here.
     */
    private void afterQuery() {
        stopProcesshandle();
        btnRefresh.setEnabled(true);
        btnDeviceSyn.setEnabled(true);
        btnAddNe.setEnabled(true);
    }

    /**
     * 刷新PON流统计配置表格
     * 
     */
    public void refresh() {
        // Reloads the table from the statistics helper. The worker fetches a map of statistics
        // beans, and done replaces the remembered FTP entries, the table and the snapshot with
        // them, sorted by element id. On a fetch failure the alert is queued and the table is left
        // as it was.
        beforeQuery(bundle.getString("processHandleLoading") + getName());
        final SwingWorker<Object, Void> swingWorker = new SwingWorker<Object, Void>() {

            @Override
            protected Object doInBackground() throws Exception {
                List<PmPonFlowStatisticsBean> statisticsBeans = new ArrayList<PmPonFlowStatisticsBean>();
                // Filled by the helper; only its values are used.
                Map<Integer, PmPonFlowStatisticsBean> map = new HashMap<Integer, PmPonFlowStatisticsBean>();
                ErrorCode errorCode = helper.pMGetPonFlowStatisticsConfigByNeID(
                        ClientInfoFactory.create(0), map);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return null;
                }
                Collection<PmPonFlowStatisticsBean> values = map.values();
                statisticsBeans.addAll(values);
                return statisticsBeans;
            }

            @Override
            protected void done() {
                try {
                    Object obj = get();
                    if (obj == null) {
                        return;
                    }

                    // Everything is cleared before rebuilding, so the snapshot holds exactly what
                    // handleRecivedData adds.
                    deviceFtpMap.clear();
                    clear(tableModel);
                    dbDatas.clear();

                    // Unchecked cast; the worker returns only this list or null.
                    java.util.List<PmPonFlowStatisticsBean> beans = (List<PmPonFlowStatisticsBean>) obj;

                    sortRowDatas(beans);
                    if (!beans.isEmpty()) {
                        // 由于主处理是移除所有原来的数据，再增加现在的数据，所以这边先把tabelModel监听使得的tabel的监听事件移除，处理完数据后再恢复回来
                        // 这样可以避免不必要的触发tabel Model和tabel界面渲染时间
                        TableModelListener[] listeners = tableModel.getTableModelListeners();
                        for (TableModelListener listen : listeners) {
                            // The JTable's own listener stays registered, so the view follows each
                            // added row.
                            if (!(listen instanceof JTable)) {
                                tableModel.removeTableModelListener(listen);
                            }
                        }
                        handleRecivedData(beans);
                        for (TableModelListener listen : listeners) {
                            if (!(listen instanceof JTable)) {
                                tableModel.addTableModelListener(listen);
                            }
                        }
                        // One data-changed event then reaches the re-added listeners; its column
                        // is TableModelEvent.ALL_COLUMNS, so the FTP-column listener from
                        // createModel ignores it while the button-state listener runs.
                        tableModel.fireTableDataChanged();
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                } finally {
                    // Runs also when the fetch failed and done returned early.
                    afterQuery();
                }
            }
        };
        swingWorker.execute();

    }

    /**
     * 处理接收的数据
     * 
     * @param beans
     */
    private void handleRecivedData(List<PmPonFlowStatisticsBean> beans) {
        // Turns each statistics bean into a table row and a cloned snapshot entry. The first bean
        // of an element gets neNo 0 and starts its snapshot list; any further bean of the same
        // element gets neNo 1 and is appended. The VRF bean takes its name and interface IP from
        // the upload bean and its capability from getVrfCap.
        for (PmPonFlowStatisticsBean bean : beans) {
            PmPonFlowUploadBean pmPonFlowUploadBean = bean.getPmPonFlowUploadBean();
            PmPonFlowSwitchBean pmPonFlowSwitchBean = bean.getPmPonFlowSwitchBean();
            // Fills in the FTP server name from the known servers before the row is built.
            updatePmPonFlowUploadBean(pmPonFlowUploadBean);

            VrfConfigBean vrfConfigBean = new VrfConfigBean();
            vrfConfigBean.setNeID((int) bean.getNeID());
            vrfConfigBean.setVrfCap(getVrfCap(vrfConfigBean.getNeID()));
            vrfConfigBean.setVrfName(pmPonFlowUploadBean.getVrfName());
            vrfConfigBean.setInterfaceIp(pmPonFlowUploadBean.getVlanIp());

            RowDataBean rowDataBean = new RowDataBean(pmPonFlowUploadBean, pmPonFlowSwitchBean);
            rowDataBean.setVrfConfigBean(vrfConfigBean);
            if (dbDatas.containsKey(bean.getNeID())) {
                rowDataBean.setNeNo(rowNo1);
                RowDataBean rowDataBean1 = new RowDataBean(pmPonFlowUploadBean.clone(), pmPonFlowSwitchBean.clone());
                rowDataBean1.setNeNo(rowNo1);
                rowDataBean1.setVrfConfigBean(vrfConfigBean.clones());
                java.util.List<RowDataBean> valueBeans = dbDatas.get(bean.getNeID());
                valueBeans.add(rowDataBean1);
            } else {
                rowDataBean.setNeNo(rowNo0);
                RowDataBean rowDataBean1 = new RowDataBean(pmPonFlowUploadBean.clone(), pmPonFlowSwitchBean.clone());
                rowDataBean1.setNeNo(rowNo0);
                rowDataBean1.setVrfConfigBean(vrfConfigBean.clones());
                java.util.List<RowDataBean> valueBeans = new CopyOnWriteArrayList<RowDataBean>();
                valueBeans.add(rowDataBean1);
                dbDatas.put(bean.getNeID(), valueBeans);
            }

            tableModel.addRow(rowDataBean.toArray());
        }
    }

    /**
     * Sets the upload bean's FTP name from a known server with the same address and user name;
     * with several matches the last one wins, and with none the name is unchanged.
     */
    private void updatePmPonFlowUploadBean(PmPonFlowUploadBean pmPonFlowUploadBean) {
        for (FtpBean ftpBean : ftpbeans) {
            if (ftpBean.getFtpIp().equals(pmPonFlowUploadBean.getFtpIP())
                    && ftpBean.getUserName().equals(pmPonFlowUploadBean.getFtpUserName())) {
                pmPonFlowUploadBean.setFtpName(ftpBean.getFtpName());
            }
        }
    }

    /**
     * 行数据排序
     * 按照NEID排序
     * 
     * @param rows
     *            要排序的数据
     */
    private void sortRowDatas(List<PmPonFlowStatisticsBean> rows) {
        // Sorts ascending by element id, boxed to Long for compareTo.
        Collections.sort(rows, (PmPonFlowStatisticsBean o1, PmPonFlowStatisticsBean o2) -> {
            Long ne1 = o1.getNeID();
            Long ne2 = o2.getNeID();
            return ne1.compareTo(ne2);
        });
    }

    /**
     * 行数据排序
     * 按照NEID排序
     * 
     * @param rowDataBeans
     *            要排序的数据
     */
    private void sortRowDataBeans(List<RowDataBean> rowDataBeans) {
        // Same ordering for rows, by their upload bean's element id; the sort is stable, keeping
        // the gathered order within one element.
        Collections.sort(rowDataBeans, (RowDataBean o1, RowDataBean o2) -> {
            Long ne1 = o1.getPmPonFlowUploadBean().getNeID();
            Long ne2 = o2.getPmPonFlowUploadBean().getNeID();
            return ne1.compareTo(ne2);
        });
    }

    /**
     * @categroup 工具类
     * @Title: 获得网元的全名
     * @Description: 获得网元的全名
     * @param netId
     * @return
     */
    public static String getNetWholeNameByNetId(long netId) {
        // Builds the element's display path: names of the enclosing LOGICFIELD nodes from the
        // outermost down, each followed by '/', then the element node itself. The climb stops at
        // the first parent that is not LOGICFIELD or has id 3, which is left out. Parents P2
        // (nearest) and P1, for example, give 'P1/P2/' followed by the element's name. An unknown
        // element id gives an empty string.
        IConfigTreeManager configTreeManager = Lookup.getDefault().lookup(IConfigTreeManager.class);
        List<String> wholeExtendedInfoList = new ArrayList<String>();
        ConfigTreeNode configTreeNode = configTreeManager.find(netId);
        if (configTreeNode == null) {
            return "";
        }
        ConfigBean parentConfigBean = configTreeNode.getParent();

        if (null != parentConfigBean && parentConfigBean.getType() == NodeType.LOGICFIELD) {
            do {
                if (parentConfigBean.getType() != NodeType.LOGICFIELD) {
                    break;
                }
                ConfigTreeNode configTreeNodeId = configTreeManager.find(parentConfigBean.getId());

                if (3L == parentConfigBean.getId()) {
                    break;
                }
                wholeExtendedInfoList.add(configTreeNodeId.toString());
                parentConfigBean = configTreeNodeId.getParent();

            } while (null != parentConfigBean);
        }
        StringBuilder wholeExtendedInfoName = new StringBuilder();
        // The list was filled nearest parent first, so it is read backwards.
        for (int i = wholeExtendedInfoList.size() - 1; i >= 0; i--) {
            wholeExtendedInfoName.append(wholeExtendedInfoList.get(i)).append("/");
        }
        return wholeExtendedInfoName.toString() + configTreeNode;
    }

    /**
     * Returns the live server list, not a copy.
     */
    public List<FtpBean> getFtpbeans() {
        return ftpbeans;
    }

    /**
     * Applies one template row to every selected row: all nine switch fields and the FTP address,
     * name, user and password (not the port) are copied into each row's own beans, and the VRF
     * name and interface IP only into rows with VRF capability 1. The changed rows are then
     * replaced in the model.
     */
    public void batchModify(RowDataBean bean) {
        int[] rows = tableConfig.getSelectedRows();
        int[] rowIndexs = new int[rows.length];
        Vector<Vector<?>> vecs = new Vector<Vector<?>>();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // Selection is in view order; updateRows needs model indices.
            int modelRowIndex = tableConfig.convertRowIndexToModel(row);
            Object value = tableModel.getValueAt(modelRowIndex, 0);
            if (value instanceof RowDataBean) {
                RowDataBean rowDataBean = (RowDataBean) value;

                PmPonFlowSwitchBean switchBean = rowDataBean.getPmPonFlowSwitchBean();
                switchBean.setDistanceDelayTime(bean.getPmPonFlowSwitchBean().getDistanceDelayTime());
                switchBean.setDistanceState(bean.getPmPonFlowSwitchBean().getDistanceState());
                switchBean.setDistanceTimeSpace(bean.getPmPonFlowSwitchBean().getDistanceTimeSpace());
                switchBean.setFlowDelayTime(bean.getPmPonFlowSwitchBean().getFlowDelayTime());
                switchBean.setFlowState(bean.getPmPonFlowSwitchBean().getFlowState());
                switchBean.setFlowTimeSpace(bean.getPmPonFlowSwitchBean().getFlowTimeSpace());
                switchBean.setPowerDelayTime(bean.getPmPonFlowSwitchBean().getPowerDelayTime());
                switchBean.setPowerState(bean.getPmPonFlowSwitchBean().getPowerState());
                switchBean.setPowerTimeSpace(bean.getPmPonFlowSwitchBean().getPowerTimeSpace());

                PmPonFlowUploadBean flowUploadBean = rowDataBean.getPmPonFlowUploadBean();
                flowUploadBean.setFtpIP(bean.getPmPonFlowUploadBean().getFtpIP());
                flowUploadBean.setFtpName(bean.getPmPonFlowUploadBean().getFtpName());
                flowUploadBean.setFtpUserName(bean.getPmPonFlowUploadBean().getFtpUserName());
                flowUploadBean.setFtpPassword(bean.getPmPonFlowUploadBean().getFtpPassword());

                VrfConfigBean vrfConfigBean = rowDataBean.getVrfConfigBean();
                if (vrfConfigBean.getVrfCap() == 1) {
                    vrfConfigBean.setVrfName(bean.getVrfConfigBean().getVrfName());
                    vrfConfigBean.setInterfaceIp(bean.getVrfConfigBean().getInterfaceIp());
                }

                vecs.add(rowDataBean.toVector());
                rowIndexs[i] = modelRowIndex;
            }
        }
        tableModel.updateRows(rowIndexs, vecs);
    }

    /**
     * The window id doubles as its help id.
     */
    @Override
    public String getHelp() {
        return PREFERRED_ID;
    }

    /**
     * Renders the password column with a password field so the value shows masked; one field is
     * reused for every cell and only its text and background change.
     */
    class UserPasswordCellRender extends DefaultTableCellRenderer {
        private JPasswordField texField = TextFieldFactory.createPasswordLimitField(64);

        public UserPasswordCellRender() {
            texField.setBorder(BorderFactory.createEmptyBorder());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Color background = table.getBackground();
            Color selectBackground = table.getSelectionBackground();

            if (value != null) {
                texField.setText(value.toString());
            } else {
                texField.setText("");
            }

            if (isSelected) {
                texField.setBackground(selectBackground);
            } else {
                texField.setBackground(background);
            }
            return texField;
        }
    }

    /**
     * 表格中的默认编辑器
     */
    class UserDefaultCellEditor extends DefaultCellEditor {

        /**
         * Editor for the switch settings column: the cell shows a '...' button that opens the
         * switch dialog for the selected row; editing starts on a single click and stops when the
         * mouse leaves the panel.
         */
        private JPanel jp = new JPanel();
        private JButton jButton = JButtonFactory.createButton("...");

        public UserDefaultCellEditor(final JTextField jt) {
            // DefaultCellEditor needs a delegate component; the text field fills that role, and
            // editorComponent is then swapped for the button.
            super(jt);
            editorComponent = jButton;
            setClickCountToStart(1);
            FormLayout layout = new FormLayout(colString, rowString);

            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();

            jButton.setMargin(new Insets(0, 0, 0, 0));
            builder.add(jButton, cc.xy(2, 1));
            jp = builder.getPanel();
            jp.setOpaque(true);

            jp.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);
                    // Leaving the cell ends the edit so the button panel does not stay in place.
                    stopCellEditing();
                }
            });
            
            jButton.addActionListener(e -> {

                // The dialog works on the selected row's own switch bean, or on a fresh one when
                // column 0 holds no RowDataBean.
                int rowIndex = tableConfig.getSelectedRow();
                rowIndex = tableConfig.convertRowIndexToModel(rowIndex);
                Object value = tableModel.getValueAt(rowIndex, 0);

                PmPonFlowSwitchBean pmPonFlowSwitchBean;
                if (value instanceof RowDataBean) {
                    RowDataBean userBean = (RowDataBean) value;
                    pmPonFlowSwitchBean = userBean.getPmPonFlowSwitchBean();
                } else {
                    pmPonFlowSwitchBean = new PmPonFlowSwitchBean();
                }

                final TrafficSwitchDialog dialog = new TrafficSwitchDialog(WindowUtil.getMainFrame(),
                        PmPonFlowUploadTopComponent.this, pmPonFlowSwitchBean);
                dialog.setVisible(true);
            });
        }

        /**
         * Shows the button panel in the selection colour; the cell value is not used.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            final Color selectBackground = table.getSelectionBackground();
            jp.setBackground(selectBackground);
            jButton.setBackground(selectBackground);
            return jp;
        }

    }

    /**
     * 表格中的默认渲染器
     */
    class UserDefaultTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Renders the switch and VRF columns as a '...' button panel, coloured as selected or not;
         * the cell value is not shown.
         */
        private JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        private JButton jButton = JButtonFactory.createButton("...");

        public UserDefaultTableCellRenderer() {
            FormLayout layout = new FormLayout(colString, rowString);

            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();

            jButton.setMargin(new Insets(0, 0, 0, 0));
            builder.add(jButton, cc.xy(2, 1));
            // The builder's panel replaces the one created in the field initializer.
            jp = builder.getPanel();
            jp.setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            Color background = table.getBackground();
            Color selectBackground = table.getSelectionBackground();

            if (isSelected) {
                jp.setBackground(selectBackground);
                jButton.setBackground(selectBackground);
            } else {
                jp.setBackground(background);
                jButton.setBackground(background);
            }

            return jp;
        }
    }

    /**
     * VRF配置列的编辑器
     */
    class VrfConfigCellEditor extends DefaultCellEditor {

        /**
         * Editor for the VRF column: it keeps the cell's VrfConfigBean when editing starts,
         * replaces it with the dialog's bean when the dialog is confirmed, and returns it as the
         * new cell value.
         */
        private JPanel jp = new JPanel();
        private JButton jButton = JButtonFactory.createButton("...");
        private VrfConfigBean vrfConfigBean;

        public VrfConfigCellEditor(final JTextField jt) {
            super(jt);
            editorComponent = jButton;
            setClickCountToStart(1);
            FormLayout layout = new FormLayout(colString, rowString);

            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();

            jButton.setMargin(new Insets(0, 0, 0, 0));
            builder.add(jButton, cc.xy(2, 1));
            jp = builder.getPanel();
            jp.setOpaque(true);

            jp.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);
                    stopCellEditing();
                }
            });
            
            jButton.addActionListener(e -> {

                int rowIndex = tableConfig.getSelectedRow();
                rowIndex = tableConfig.convertRowIndexToModel(rowIndex);
                Object value = tableModel.getValueAt(rowIndex, 0);
              
                if (value instanceof RowDataBean) {
                    RowDataBean userBean = (RowDataBean) value;
                    vrfConfigBean = userBean.getVrfConfigBean();
                } else {
                    vrfConfigBean = new VrfConfigBean();
                }

                final VrfConfigDialog dialog = new VrfConfigDialog(WindowUtil.getMainFrame(), bundle.getString("vrfConfig"),
                        PmPonFlowUploadTopComponent.this,vrfConfigBean);
                // Only a confirmed dialog changes the bean; otherwise the row's current bean is
                // kept.
                if (dialog.showDialog()) {
                    vrfConfigBean = dialog.getVrfConfigBean();
                }
            });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            final Color selectBackground = table.getSelectionBackground();
            jp.setBackground(selectBackground);
            jButton.setBackground(selectBackground);
            // The cell holds a VrfConfigBean; any other value makes this cast fail.
            vrfConfigBean = (VrfConfigBean) value;
            return jp;
        }

        @Override
        public Object getCellEditorValue() {

            // The table stores this bean in column 5 when editing stops.
            return vrfConfigBean;
        }

    }
    
    
    /**
     * Carries one element's sync outcome from the worker to process: element id, display name,
     * message and error code.
     */
    static class DeviceSyncResult {
        protected long neId;
        protected String neName;
        protected String result;
        protected ErrorCode errorCode;
        
        //同步的时候附加上的属性，不直接显示结果
        protected PmPonFlowUploadBean ftpBean;
        /**
         * Set only for successful reads, by handleDeviceData; neNo is the FTP row's position on
         * the device.
         */
        protected PmPonFlowSwitchBean switchBean;
        protected int neNo;

        public DeviceSyncResult(long neId, String neName, String result, ErrorCode errorCode) {
            this.neId = neId;
            this.neName = neName;
            this.result = result;
            this.errorCode = errorCode;
        }
    }
}
