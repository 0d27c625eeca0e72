/*
 * Shows a window where the user picks a verification command from a small tree, chooses target
 * devices in a dialog, and then reads each device's configuration in a background SwingWorker,
 * appending the results as rows to one shared table. Each CommandNode keeps its own table model,
 * so switching commands only swaps the model in the shared displayTable and rebuilds the main
 * panel around it. The selected command, the two lists of chosen objects, the doingQuery flag and
 * the progress handle are shared by the tree listener, the dialog flow, the worker and the toolbar
 * callbacks. Panel building has a required order: getTablePanel creates the table and status bar
 * that getToolPanel and getButtomPanel then read. A running query is stopped only by clearing
 * doingQuery, which the worker checks once per object.
 */
package com.welmerex.biz.anm.configverification;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.configverification.actions.IConfigCallBack;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * PERSISTENCE_NEVER keeps the window manager from saving this window and restoring it in a later
 * session.
 */
@TopComponent.Description(
        preferredID = "ConfigVerificationTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public class ConfigVerificationTopComponent extends TopComponent implements IHelperAction {

    private ResourceBundle bundle = ResourceManager.getBundle(ConfigVerificationTopComponent.class);
    private Splitpane splitpane = new Splitpane();
    private JTree objectTree;
    /**
     * Picks the tree icon by whether a node is a command leaf or a group header.
     */
    private DefaultTreeCellRenderer myCellRenderer = new MyTreeCellRender();
    private JPanel searchPanel;
    /**
     * Built by StatusBarFactory inside getTablePanel; getButtomPanel later pulls its buttons out
     * by child position.
     */
    private JPanel buttomPanel;
    private FHTable displayTable = null;
    private JButton chooseObjectsButton;
    private JButton refreshButton;
    private JButton stopButton;
    /**
     * Progress component.
     */
    private JComponent processComponent;
    /**
     * Progress handle.
     */
    private ProgressHandle processHandle;
    /**
     * The command currently shown. isOnuType and the bean builders dereference it, so they may run
     * only after a command leaf has been selected.
     */
    private CommandNode selectedCommandNode;
    private JLabel commandLabel = null;
    /**
     * Chosen objects for the non-ONU commands; the list is kept when the user switches between
     * those commands, so each reuses the same selection.
     */
    private List<TristateTreeNode> selectedNeNodes = null; // used to store oltNode
    private List<TristateTreeNode> selectedOnuNodes = null; // used to store boardNode
    /**
     * Written on the event thread and read by the worker thread, so it is touched only through the
     * synchronized accessors.
     */
    private boolean doingQuery = false;
    /**
     * Business helper to query data.
     */
    private IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**
     * initComponent must run before initListeners, because getLeftPanel is what creates the
     * objectTree the listener attaches to.
     */
    public ConfigVerificationTopComponent() {

        setName(NbBundle.getMessage(ConfigVerificationTopComponent.class, "ConfigVerificationTopComponent"));
        setToolTipText(NbBundle.getMessage(ConfigVerificationTopComponent.class, "ConfigVerificationTopComponent"));

        setLayout(new BorderLayout());
        add(splitpane);
        initComponent();
        initListeners();
    }

    private void initComponent() {

        splitpane.setWestComponent(getLeftPanel());
        // Places the divider 250 pixels from the left edge, giving the command tree a fixed
        // starting width.
        splitpane.setWestDriverLocation(250);
    }

    private void initListeners() {
        objectTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // While a query runs, a new selection only shows a waiting message; the tree
                // highlight still moves, but the table and selectedCommandNode stay as they were.
                if (isDoingQuery()) {
                    String msg = ResourceManager.getMessage(getClass(), "tip.waiting");
                    JideOptionPaneFactory.createMessageDialog(msg, null);
                    return;
                }

                TreePath treePath = objectTree.getSelectionPath();
                if (treePath == null) {
                    return;
                }
                Object obj = treePath.getLastPathComponent();
                if (obj == null || !(obj instanceof DefaultMutableTreeNode)) {
                    return;
                }
                // Group headers such as the OLT and ONU nodes are not commands, so selecting one
                // blanks the center area.
                if (obj instanceof CommandNode) {
                    selectedCommandNode = (CommandNode) obj;
                    actionSelect((CommandNode) obj);
                } else {
                    splitpane.setCenterComponent(new JPanel());
                }
            }
        });
    }

    /**
     * Rebuilds the main panel each time, so the table shows this command's own model and its
     * earlier rows. An ONU command with saved objects is not re-queried; a non-ONU command is
     * queried again only when its model holds no data. Either kind opens the object dialog when no
     * objects are saved yet.
     */
    private void actionSelect(CommandNode commandNode) {
        splitpane.setCenterComponent(getMainPanel());
        commandLabel.setText(commandNode.toString());
        // Runs after getMainPanel so that the command's model, and therefore its columns, are
        // already installed in the table.
        adjustTableWidth();
        if (isOnuType()) {
            // query ONU data, set ONU nodes
            if (ArrayUtils.isEmpty(selectedOnuNodes)) {
                chooseObject();
            }
        } else {
            // query olt data, set OLT nodes
            if (ArrayUtils.isEmpty(selectedNeNodes)) {
                chooseObject();
            } else if (!selectedCommandNode.hasData()) {
                queryData(selectedCommandNode, selectedNeNodes);
            }
        }
    }

    /**
     * Keeps only the BOARD-type nodes from the ONU selection. It returns null on an empty
     * selection; queryData returns early on an empty list, so the loop in getSelectedOnuBeans
     * never receives that null.
     */
    private List<TristateTreeNode> getSelectedBoardNodes() {
        if (ArrayUtils.isEmpty(selectedOnuNodes)) {
            return null;
        }
        List<TristateTreeNode> selectedBoardNodes = new ArrayList<TristateTreeNode>();
        for (TristateTreeNode node : selectedOnuNodes) {
            ConfigBean configBean = (ConfigBean) node.getUserObject();
            if (configBean.getType() == NodeType.BOARD) {
                selectedBoardNodes.add(node);
            }
        }
        return selectedBoardNodes;
    }

    /**
     * Collects the ONTs under every selected board. A board whose lookup throws is logged and
     * skipped, so the other boards still contribute their ONTs.
     */
    private List<OntBean> getSelectedOnuBeans() {
        List<OntBean> ontBeans = new ArrayList<OntBean>();
        for (TristateTreeNode node : getSelectedBoardNodes()) {
            try {
                ConfigBean bean = (ConfigBean) node.getUserObject();
                OntBean[] ontBeanArr = null;
                ontBeanArr = AnmObjectAccess.getONTByBoard(bean.getId());
                if (ontBeanArr != null) {
                    ontBeans.addAll(Arrays.asList(ontBeanArr));
                }
            } catch (IceException ex) {
                LogUtil.error(ex);
            } catch (QueryException ex) {
                LogUtil.error(ex);
            }
        }
        return ontBeans;
    }

    /**
     * Get lef panel with objects tree.
     *
     * @return
     */
    private Component getLeftPanel() {
        // The root stays hidden (see setRootVisible below), so the two group nodes appear as
        // top-level entries.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        objectTree = new JTree(root);
        objectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        objectTree.setCellRenderer(myCellRenderer);

        // Three OLT command leaves; the single ONU leaf below is the only one isOnuType treats as
        // the ONU kind.
        DefaultMutableTreeNode oltNode = new DefaultMutableTreeNode(bundle.getString("OLTConfig"));
        oltNode.add(new CommandNode(CommandType.LACP_CONFIG));
        oltNode.add(new CommandNode(CommandType.ROUTER_OSPF));
        oltNode.add(new CommandNode(CommandType.OSPF_NEIGHBOR_STATUS));

        DefaultMutableTreeNode onuNode = new DefaultMutableTreeNode(bundle.getString("ONUConfig"));
        onuNode.add(new CommandNode(CommandType.ONU_POTS_PORT_STATUS));

        root.add(oltNode);
        root.add(onuNode);

        objectTree.setRootVisible(false);
        // Expands every node so all the command leaves are visible without clicking.
        TreeUtil.expandAll(objectTree, true);
        JScrollPane scrollPane = new JScrollPane(objectTree);
        objectTree.setBorder(new EmptyBorder(5, 5, 5, 5));
        UIUtil.setMatteBorder(scrollPane);
        return scrollPane;
    }

    /**
     * Get main panel with tool panel on the north, table panel on the center,and status bar panel on the
     * south.
     *
     * @return
     */
    private Component getMainPanel() {
        // getTablePanel must be called first, because it creates displayTable and buttomPanel,
        // which the tool panel and the bottom panel then use.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(getTablePanel(), BorderLayout.CENTER);
        mainPanel.add(getToolPanel(), BorderLayout.NORTH);
        mainPanel.add(getButtomPanel(), BorderLayout.SOUTH);
        return mainPanel;
    }

    /**
     * Get ToolPanel with all components.
     *
     * @return
     */
    private Component getToolPanel() {
        // Created once and reused across panel rebuilds; actionSelect sets its text to the
        // selected command's name.
        if (commandLabel == null) {
            commandLabel = new JLabel();
        }
        PanelBuilder builder = new PanelBuilder(new FormLayout("3dlu,fill:pref:grow,3dlu,112dlu,3dlu", "0dlu,pref,0dlu"));
        CellConstraints cc = new CellConstraints();
        builder.add(commandLabel, cc.xy(2, 2));


        // The result renderer is set on every column of the currently installed model each time
        // the panel is rebuilt, since each command brings its own model.
        int columnCount = displayTable.getColumnModel().getColumnCount();
        for (int col = 0; col < columnCount; col++) {

            displayTable.getColumnModel().getColumn(col).setCellRenderer(new ResultTableCellRender());
        }
        // Search toolbar bound to the same shared table, placed in the fixed 112dlu column of the
        // form.
        searchPanel = ToolBarFactory.createToolBar(null, displayTable);
        builder.add(searchPanel, cc.xy(4, 2));
        return builder.getPanel();
    }

    /**
     * Get TablePanel with searchtext field.
     *
     * @return
     */
    private Component getTablePanel() {

        // A single table instance serves every command; only its model changes between them.
        if (displayTable == null) {
            displayTable = new FHTable();
            displayTable.setAutoCreateRowSorter(true); // auto sorter
            displayTable.setRowHeight(20); // row height
            displayTable.setShowVerticalLines(false); // hide vertical lines
            displayTable.setGridColor(new Color(214, 211, 206));
            // Stores a ConfigCallBack under the same key that is passed to StatusBarFactory and
            // TableUtil below; the callback routes chooseObject, refresh, stop and isDoingQuery
            // back to this window.
            displayTable.putClientProperty("configVerificationDisplayTable", new ConfigCallBack()); // add the table callback
        }

        if (selectedCommandNode != null && selectedCommandNode.getModel() != null) {
            displayTable.setModel(selectedCommandNode.getModel());
            // The status bar is rebuilt around the shared progress component, which
            // getProcessComponent creates lazily and startProcessComponent fills with the progress
            // widgets.
            buttomPanel = StatusBarFactory.createStatusBar("configVerificationDisplayTable",
                    getProcessComponent(),
                    displayTable);
            // manual refresh.
            ((NormalTableModel) displayTable.getModel()).fireTableDataChanged();
        }
        return TableUtil.getTablePanelWithoutLabel(displayTable, "configVerificationDisplayTable");
    }

    /**
     * Get ButtonPanel with choose objects, refresh and stop button.
     *
     * @return
     */
    private Component getButtomPanel() {

        // Expects the status bar's third child to be a panel whose first three children are the
        // choose, refresh and stop buttons, in that order. Stop starts disabled and is enabled
        // only by beforeQuery.
        chooseObjectsButton = (JButton) ((JPanel) buttomPanel.getComponent(2)).getComponent(0);
        refreshButton = (JButton) ((JPanel) buttomPanel.getComponent(2)).getComponent(1);
        stopButton = (JButton) ((JPanel) buttomPanel.getComponent(2)).getComponent(2);
        stopButton.setEnabled(false);

        return buttomPanel;
    }

    /**
     * get selected objects based on obj nodes in objectTree (objectTree had been listened) display it on
     * the table by TableModel.
     */
    public void chooseObject() {

        // The dialog opens with the current selection for the command's kind already checked, ONU
        // or non-ONU.
        List<TristateTreeNode> selectNodes = null;
        if (isOnuType()) {
            selectNodes = selectedOnuNodes;
        } else {
            selectNodes = selectedNeNodes;
        }
        SelectObjectDailog selectObjectDailog = new SelectObjectDailog(WindowManager.getDefault().getMainWindow(), bundle.getString("setSelectObject"), selectNodes, selectedCommandNode);
        selectObjectDailog.setVisible(true);
        // Only OK replaces the stored selection; Cancel keeps the old one and starts no query. OK
        // with nothing checked stores the empty list and also skips the query.
        if (selectObjectDailog.isClickOkbutton()) {
            if (isOnuType()) {
                selectedOnuNodes = selectObjectDailog.getSelectedNodes();
                if (!ArrayUtils.isEmpty(selectedOnuNodes)) {
                    queryData(selectedCommandNode, selectedOnuNodes);
                }
            } else {
                selectedNeNodes = selectObjectDailog.getSelectedNodes();
                if (!ArrayUtils.isEmpty(selectedNeNodes)) {
                    queryData(selectedCommandNode, selectedNeNodes);
                }
            }
        }
    }

    /**
     * True only for ONU_POTS_PORT_STATUS; every other command takes the NE path.
     */
    private boolean isOnuType() {
        return selectedCommandNode.getCommandType() == CommandType.ONU_POTS_PORT_STATUS;
    }

    private void clearTable() {
        // The count is read before removal so the delete event covers the old rows; 5 rows give
        // fireTableRowsDeleted(0, 4). With no rows the event is skipped, since the range would be
        // (0, -1), and so it is once removeAllRows has told the table (its sorter shows no rows):
        // a second one would be out of the sorter's range.
        int rowLength = displayTable.getModel().getRowCount();
        ((NormalTableModel) displayTable.getModel()).removeAllRows();
        if (rowLength > 0 && displayTable.getRowCount() > 0) {
            ((NormalTableModel) displayTable.getModel()).fireTableRowsDeleted(0, rowLength - 1);
        }
    }

    /**
     * Returns at once for a null or empty object list. Otherwise the table is cleared on the event
     * thread before the worker starts, so old rows never mix with new ones.
     */
    private void queryData(final CommandNode commandNode, final List<TristateTreeNode> selectNeNodes) {
        if (ArrayUtils.isEmpty(selectNeNodes)) {
            return;
        }
        // clear table
        clearTable();
        // The worker's final result is always null. Each published chunk is the list of rows for
        // one device, so rows appear as each device finishes.
        SwingWorker<List<Vector<Object>>, List<Vector<Object>>> sw = new SwingWorker<List<Vector<Object>>, List<Vector<Object>>>() {
            @Override
            protected List<Vector<Object>> doInBackground() throws Exception {
                // Sets the flag that both loops check and creates the progress handle before the
                // first progress call below uses it.
                beforeQuery();
                BusinessBean businessBean = null;
                PageDataBean pageDataBean = null;
                ConfigErrorMessage configErrorMessage = null;
                ErrorCode errorCode = new ErrorCode();
                ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                if (isOnuType()) {
                    List<OntBean> ontBeans = getSelectedOnuBeans();
                    if (!ArrayUtils.isEmpty(ontBeans)) {
                        int count = 0;
                        int totalOntConut = ontBeans.size();
                        for (OntBean ontBean : ontBeans) {
                            // Checked once per ONT, so Stop takes effect after the current ONT's
                            // port reads finish. Returning null still leads to done().
                            if (!isDoingQuery()) {
                                return null;
                            }
                            // Progress is computed before the count is incremented: with 4 ONTs it
                            // reports 0, 25, 50 and 75.
                            processHandle.progress(count * 100 / totalOntConut);
                            processHandle.setDisplayName(commandNode + ": " + ontBean.getName());
                            count++;
                            businessBean = createOnuBusinessBean(ontBean);
                            PageElement element = bizHelp.readPageElement(businessBean);
                            pageDataBean = createReadPageDataBean();
                            // init table
                            ConfiguraController controller = new ConfiguraController(businessBean);
                            controller.initQueryData(pageDataBean, element);

                            // One device read is made per counted port. With 0 ports, which
                            // includes a failed view lookup, an empty list is published, and
                            // process skips it.
                            int portCount = getOnuPortNumber(ontBean);
                            List<Vector<Object>> rowdatas = new ArrayList<Vector<Object>>();
                            for (int i = 1; i <= portCount; i++) {
                                // Writes the port number i into node (0, 3) of the first table
                                // before each read, so each read targets one port.
                                pageDataBean.getTableData(0).getNodeData(0, 3).setValue(i);
                                configErrorMessage = new ConfigErrorMessage();
                                // The row below is built from whatever pageDataBean holds after
                                // the read, regardless of the returned errorCode.
                                errorCode = bizHelp.readDeviceConfiguration(clientInfo, businessBean,
                                        pageDataBean, false, configErrorMessage);
                                Vector<Object> rowData = getOnuResult(ontBean, pageDataBean, element);
                                rowdatas.add(rowData);
                            }
                            // Publishes one ONT's rows at a time; process appends them on the
                            // event thread.
                            publish(rowdatas);
                        }
                    }
                } else {
                    int count = 0;
                    int totalNeConut = selectNeNodes.size();
                    for (TristateTreeNode node : selectNeNodes) {
                        if (!isDoingQuery()) {
                            return null;
                        }
                        ConfigBean configBean = (ConfigBean) node.getUserObject();
                        // Only NET nodes are queried, but skipped nodes still count in the total.
                        // With 3 NET nodes among 6 selected, progress goes 16, 33 and then ends at
                        // 50.
                        if (configBean.getType() != NodeType.NET) {
                            continue;
                        }

                        count++;
                        // Unlike the ONU loop, the count is incremented first: 4 NE nodes report
                        // 25, 50, 75 and 100.
                        processHandle.progress(count * 100 / totalNeConut);
                        processHandle.setDisplayName(commandNode + ": " + configBean.toString());
                        businessBean = createBusinessBean(configBean);
                        pageDataBean = createReadPageDataBean();
                        configErrorMessage = new ConfigErrorMessage();
                        errorCode = bizHelp.readDeviceConfiguration(clientInfo, businessBean, pageDataBean,
                                false, configErrorMessage);
                        List<Vector<Object>> rowdatas = null;
                        // The page element gives the field definitions that getResults uses to
                        // turn the raw node data into columns.
                        PageElement element = bizHelp.readPageElement(businessBean);
                        rowdatas = getResults(configBean, pageDataBean, element);
                        publish(rowdatas);
                    }
                }
                return null;
            }

            @Override
            protected void process(List<List<Vector<Object>>> chunks) {
                // Runs on the event thread. Rows go into whichever model the table holds at that
                // moment; the tree listener blocks command switches during a query, so this is the
                // command's own model.
                if (chunks == null) {
                    return;
                }
                for (List<Vector<Object>> rowDatas : chunks) {
                    if (ArrayUtils.isEmpty(rowDatas)) {
                        continue;
                    }
                    for (Vector<Object> rowData : rowDatas) {
                        ((NormalTableModel) displayTable.getModel()).addRow(rowData);
                    }
                }
            }

            @Override
            protected void done() {
                // done runs after doInBackground ends by any path, including an early null return,
                // so the buttons and progress are always restored.
                afterQuery();
            }
        };
        sw.execute();
    }

    /**
     * Disables choosing objects and refreshing and enables Stop for the duration of the query.
     */
    private void beforeQuery() {
        setDoingQuery(true);
        startProcessComponent();
        chooseObjectsButton.setEnabled(false);
        refreshButton.setEnabled(false);
        stopButton.setEnabled(true);
    }

    /**
     * Mirror of beforeQuery. Stopping the progress component is harmless if it was never started.
     */
    private void afterQuery() {
        setDoingQuery(false);
        stopPrecessComponent();
        chooseObjectsButton.setEnabled(true);
        refreshButton.setEnabled(true);
        stopButton.setEnabled(false);
    }

    /**
     * Fills the ONU location from the ONT (NE, slot, PON, grant number and type); the config id
     * and read operation id come from the selected command type.
     */
    private BusinessBean createOnuBusinessBean(OntBean ontBean) {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setObjectID(ontBean.getId());
        businessBean.setNeID(ontBean.getNeId());
        businessBean.setBoardNo(ontBean.getSlotNo());
        businessBean.setPortNO(ontBean.getPonId());
        businessBean.setOnuNo(ontBean.getGrantNo());
        businessBean.setOnuType(ontBean.getType());
        businessBean.setConfigID(selectedCommandNode.getCommandType().getConfigId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(selectedCommandNode.getCommandType().getOperId());
        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Get ONU port number
     *
     * @param ontBean
     * @return
     */
    private int getOnuPortNumber(OntBean ontBean) {
        // Counts the ports on the first board view of the ONT's type whose business type is 1. A
        // failed lookup or an empty view list gives 0, and then no port is read for that ONT.
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(ontBean.getType(), views);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return 0;
        }

        List<PortBean> lstPorts;
        if (views.isEmpty()) {
            lstPorts = new ArrayList<PortBean>();
        } else {
            lstPorts = views.get(0).getPortBeans();
        }

        List<PortBean> lstVoicePorts = new ArrayList<PortBean>();
        for (PortBean portBean : lstPorts) {
            ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
            int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
            if (portBizType == 1) {
                lstVoicePorts.add(portBean);
            }
        }
        return lstVoicePorts.size();
    }

    /**
     * The last '/'-separated part of the logical address is the NE name; the first column is the
     * address with that name removed. For example, "A/B/C" gives "A/B/" and "C". Only the first
     * data row is read, one cell per visible field.
     */
    private Vector<Object> getOnuResult(OntBean ontBean, PageDataBean pageDataBean, PageElement element) {
        Vector<Object> rowData = new Vector<Object>();
        String logicAddress = CoreUtils.getFieldNodeName(ontBean.getNeId());
        String[] tempStrs = logicAddress.split("/");
        String neName = tempStrs[tempStrs.length - 1];
        rowData.add(logicAddress.replace(neName, ""));
        rowData.add(neName);

        NodeDataBean rowDataBean = pageDataBean.getTableData(0).getNodeData().getChildAt(0);
        for (int j = 0; j < element.getTableElement(0).getFieldCount(); j++) {
            FieldElement fieldElement = element.getFieldElement(0, j);
            if (fieldElement.isHide()) {
                continue;
            }
            // Hidden fields are skipped while j still advances, so data child j always lines up
            // with field j.
            rowData.add(getDisplayValue(rowDataBean.getChildAt(j), fieldElement));
        }
        return rowData;
    }

    /**
     * Builds one row per data row of the first table, each prefixed with the address without the
     * NE's display name and then the name itself. For example, "X/Y/NE1" with name "NE1" gives
     * "X/Y/" and "NE1".
     */
    private List<Vector<Object>> getResults(ConfigBean configBean, PageDataBean pageDataBean, PageElement element) {

        List<Vector<Object>> results = new ArrayList<Vector<Object>>();
        int rowCount = pageDataBean.getTableData(0).getNodeData().getChildCount();
        if (pageDataBean.getTableData(0).getNodeData() == null || pageDataBean.getTableData(0).getNodeData().getChildCount() == 0) {
            // With no data rows, one row holding only the two address columns is still added, so
            // every queried NE shows up in the table.
            Vector<Object> rowData = new Vector<Object>();
            String logicAddress = CoreUtils.getFieldNodeName(configBean.getId());
            String neName = configBean.toString();
            rowData.add(logicAddress.replace(neName, ""));
            rowData.add(neName);
            results.add(rowData);
        } else {
            for (int i = 0; i < rowCount; i++) {
                Vector<Object> rowData = new Vector<Object>();
                NodeDataBean rowDataBean = pageDataBean.getTableData(0).getNodeData().getChildAt(i);
                String logicAddress = CoreUtils.getFieldNodeName(configBean.getId());
                String neName = configBean.toString();
                rowData.add(logicAddress.replace(neName, ""));
                rowData.add(neName);
                for (int j = 0; j < element.getTableElement(0).getFieldCount(); j++) {
                    FieldElement fieldElement = element.getFieldElement(0, j);
                    if (fieldElement.isHide()) {
                        continue;
                    }
                    rowData.add(getDisplayValue(rowDataBean.getChildAt(j), fieldElement));
                }
                results.add(rowData);
            }
        }
        return results;
    }

    /**
     * Converts a raw cell value to its displayed form by field style. A null bean or field gives
     * an empty cell.
     */
    private Object getDisplayValue(NodeDataBean bean, FieldElement field) {
        if (bean == null || field == null) {
            return null;
        }
        AbstractCellModel model = field.getCellModel();
        switch (field.getStyle()) {
            case BOOLEAN:
                // Only Boolean.TRUE shows as yes; null or any other value shows as no.
                return Boolean.TRUE.equals(bean.getValue()) ? bundle.getString("bool.yes") : bundle.getString("bool.no");

            case SELECT:
                if (model instanceof SelectCellModel) {
                    // SELECT fields show the option text that SelectCellRenderer finds for the raw
                    // value; without a SelectCellModel the cell is left null.
                    return SelectCellRenderer.getDisplayValue(bean.getValue(), (SelectCellModel) model);
                }
                return null;

            case DIALOG:
                DialogCellModel cellModel = (DialogCellModel) model;
                return cellModel.setData(bean.getValue());

            default:
                return bean.getValue();
        }
    }

    /**
     * LACP_CONFIG reads against the NE's main board, so its object id is the board id found by
     * getMainBoardId (-1 if none is found). Every other command uses the NE id as the object. The
     * NE id is always the node's own id.
     */
    private BusinessBean createBusinessBean(ConfigBean configBean) {
        BusinessBean businessBean = new BusinessBean();
        CommandType commandType = selectedCommandNode.getCommandType();
        if (commandType == CommandType.LACP_CONFIG) {
            businessBean.setObjectID(getMainBoardId(configBean));
        } else {
            businessBean.setObjectID(configBean.getId());
        }

        businessBean.setNeID(configBean.getId());
        businessBean.setNeType(configBean.getTypeDetail());
        businessBean.setConfigID(commandType.getConfigId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(commandType.getOperId());
        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Get main board id.
     *
     * @param configBean
     * @return board id.
     */
    private int getMainBoardId(ConfigBean configBean) {
        // Stays -1 when the board query fails or no board passes isHostBoard. When several boards
        // pass, the last one in the list wins.
        int boardId = -1;
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(configBean.getId());
            if (!ArrayUtils.isEmpty(boardBeans)) {
                for (BoardBean bean : boardBeans) {
                    if (isHostBoard(bean)) {
                        boardId = bean.getObjId();
                    }
                }
            }
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LogUtil.error(ex);
        }

        return boardId;
    }

    /**
     * Check whether the board is main board.
     *
     * @param boardType
     * @return true: main board; false: other board.
     */
    private boolean isMainBoard(int boardType) {
        // True only when the board type is known to the static data provider and its sub class
        // equals 1.
        BoardTypeBean boardTypeBean = Lookup.getDefault().lookup(ICmStaticDataProvider.class).getBoardTypeById(
                boardType);
        if (null == boardTypeBean) {
            return false;
        }
        return boardTypeBean.getSubClass() == 1;
    }

    /**
     * Queries the status of all boards of the board's NE; this repeats for each board checked,
     * since only the NE id is passed in. If a main-type board flagged as slaver is found, only the
     * board in that slot passes. If none is found, or the query fails, every board passes.
     */
    private boolean isHostBoard(BoardBean boardBean) {
        ClientInfoBean info = ClientInfoFactory.create(0);
        List<com.welmerex.interfaces.bean.cm.BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
        ErrorCode errorCode = help.queryBoardStatus(info, boardBean.getNetId(), boardStatusList, errorMessage);

        int slotNo = -1;
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (BoardStatusBean boardStatusBean : boardStatusList) {
                if (isMainBoard(boardStatusBean.getAuthBoardType()) && boardStatusBean.isSlaver()) {
                    slotNo = boardStatusBean.getSlotNo();
                }
            }
        }
        if (slotNo != -1) {
            return boardBean.getSlotNo().intValue() == slotNo;
        }
        return true;
    }

    /**
     * Page data with one empty table, which the read and result code address as table 0.
     */
    private PageDataBean createReadPageDataBean() {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        return pageDataBean;
    }

    /**
     * Clears the current command's rows. With no objects stored for its kind, a message is shown,
     * and the queryData call after it then returns at once on the empty list.
     */
    public void refresh() {
        selectedCommandNode.getModel().removeAllRows();
        if ((ArrayUtils.isEmpty(selectedNeNodes) && !isOnuType())
                || (ArrayUtils.isEmpty(selectedOnuNodes) && isOnuType())) {
            String msg = ResourceManager.getMessage(getClass(), "tip.noObjectSelected");
            JideOptionPaneFactory.createMessageDialog(msg, this);
        }
        if (isOnuType()) {
            queryData(selectedCommandNode, selectedOnuNodes);
        } else {
            queryData(selectedCommandNode, selectedNeNodes);
        }
    }

    public void stop() {
        // Only clears the flag; the worker sees the flag at its next object, and its done()
        // restores the buttons and the progress.
        setDoingQuery(false);
    }

    /**
     * Get process component.
     *
     * @return processComponent
     */
    private JComponent getProcessComponent() {
        // Created once and reused by every status bar rebuild, so the progress widgets stay in one
        // panel.
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        }
        return processComponent;
    }

    /**
     * Open process graphical component.
     */
    public void startProcessComponent() {

        // Allows one progress handle at a time. It relies on processComponent already existing,
        // which getTablePanel ensures via getProcessComponent.
        if (processHandle != null) {
            return;
        }
        processHandle = ProgressHandleFactory.createHandle(bundle.getString("executeCommand"));
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);

        processComponent.add(pLabel);
        processComponent.add(pComponent);

        processComponent.setVisible(true);
        // Starts in determinate mode with 100 units, matching the percentages that queryData
        // passes to progress.
        processHandle.start(100);
    }

    /**
     * Close process graphical component.
     */
    public void stopPrecessComponent() {
        // The null check makes a repeated call harmless.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;

            processComponent.removeAll();
            // Refreshes the panel after its widgets are removed, so the emptied area is redrawn.
            processComponent.updateUI();
        }
    }

    @Override
    public String getHelp() {
        // Help key this window reports through IHelperAction.
        return "ConfigVerification";
    }

    /**
     * Synchronized, like the setter, so the worker thread sees the latest value written on the
     * event thread.
     */
    private synchronized boolean isDoingQuery() {
        return doingQuery;
    }

    public synchronized void setDoingQuery(boolean doingQuery) {
        this.doingQuery = doingQuery;
    }

    /**
     * The first two columns are address and NE name. The ONU table turns auto-resize off and sets
     * 17 more widths, so it scrolls sideways and needs at least 19 columns; the other tables
     * stretch to fill the width.
     */
    private void adjustTableWidth() {
        displayTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        if (isOnuType()) {
            displayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            int[] colWidths = {
                50,
                60, 70, 50, 90, 60,
                90, 70, 115, 100, 70,
                80, 90, 90, 85, 160,
                170};
            for (int i = 0; i < colWidths.length; i++) {
                displayTable.getColumnModel().getColumn(i + 2).setPreferredWidth(colWidths[i]);
            }
        } else {
            displayTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }
    }

    /**
     * Drops the split pane and everything inside it when the window closes.
     */
    @Override
    protected void componentClosed() {
        super.componentClosed();
        splitpane.removeAll();
        splitpane = null;
    }

    /**
     *
     * Customize the TreeNode's icon.
     */
    private static class MyTreeCellRender extends DefaultTreeCellRenderer {

        /**
         * The hidden root is never drawn, so in practice group headers get the group icon and
         * command leaves get the operation icon.
         */
        @Override
        public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            if (node instanceof CommandNode) {
                this.setIcon(IconFactory.getImageIcon("com/welmerex/nm/images/operation.png"));
            } else {
                this.setIcon(IconFactory.getImageIcon("com/welmerex/nm/images/operation_group.png"));
            }

            return this;
        }
    }

    /**
     * Adapter that exposes this window's choose, refresh, stop and query-state operations through
     * IConfigCallBack, stored on the table by getTablePanel.
     */
    class ConfigCallBack implements IConfigCallBack {

        @Override
        public void chooseObject() {
            ConfigVerificationTopComponent.this.chooseObject();
        }

        @Override
        public void refresh() {
            ConfigVerificationTopComponent.this.refresh();
        }

        @Override
        public void stop() {
            ConfigVerificationTopComponent.this.stop();
        }

        @Override
        public boolean isDoingQuery() {
            return ConfigVerificationTopComponent.this.isDoingQuery();
        }
    }

    /**
     * Left-aligns every result cell and repeats its text as a tooltip, so values cut off by narrow
     * columns can still be read; a null value keeps the text the superclass set.
     */
    private class ResultTableCellRender extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            if (value != null) {
                label.setText(value.toString());
                label.setToolTipText(value.toString());
            }
            return label;
        }
    }
}
