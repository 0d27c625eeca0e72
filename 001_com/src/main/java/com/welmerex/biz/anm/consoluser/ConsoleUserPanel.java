/*
 * Provides a Swing panel for managing console users on network elements: it reads their user
 * lists, and adds, modifies, deletes, enables or disables users. The left tree lists domains and
 * NEs filtered by supportTypes. Selecting an NE shows its users from neRowDataMap or starts a
 * read. Toolbar buttons, a double click and ConsoleUserCallBack all go through action(), which
 * stores the confirmed dialog's options in currentOptionBean and hands an operation-to-NE map to
 * doInSwingWorkerThread. That worker calls IBusinessHelper off the event thread and publishes one
 * WrapResult per NE, which process() routes into the user table, the results table, cacheResults
 * and neErrCmdMap. beforeQuery disables the buttons and done() restores them, while readingNeIds
 * marks the NEs whose read is still in flight.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.consoluser.actions.ConsoleUserEventAdapter;
import com.welmerex.biz.anm.consoluser.actions.IConsoleUserEvent;
import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.Lookup;

public class ConsoleUserPanel extends JPanel {
    /**
     * Operation keys serve as button names (createButton sets them with setName), as resource
     * bundle keys for labels, and as the actionName stored in WrapResult and neErrCmdMap.
     * action(), reSentErrorCmd and getOperName all dispatch on them, and each treats any
     * unrecognised key as OPER_ENABLE.
     */
    public static final String OPER_READ = "readUserInfo";
    private static final String OPER_ADD = "addUser";
    private static final String OPER_DELETE = "deleteUser";
    private static final String OPER_MODIFY = "modifyUser";
    private static final String OPER_ENABLE = "enableUser";

    /**
     * Filled in toolbar order by createButton: add 0, modify 1, delete 2, enable 3, read 4. The
     * info table selection listener swaps the icon of index 3, and beforeQuery and afterQuery
     * toggle every entry together.
     */
    private final List<JButton> allButtons = new ArrayList<>();

    // 操作结果显示
    private DefaultTableModel resultTableModel = null;
    /**
     * Four columns: object (a NameValue of NE name and NE id string), operation, message text and
     * a ReSentCmdBean for the resend button. Rows come only from addResultTableRowDatas.
     */
    private JTable resultTable = null;

    // 主界面
    private NormalTableModel infoTableModel = null;
    /**
     * Columns are user name, enable-state label, role name and level name, all strings. action()
     * and the selection listener read columns 0 and 1 back to recover the selected user.
     */
    private FHTable infoTable = null;

    /**
     * Used in single-selection mode. The listener in initListeners turns a selected NET node's id
     * into currentNeId.
     */
    private ChoosedAllTree neTree; // 对象树针对于网元的操作

    // key: neId, value : row datas
    private final Map<Integer, List<UserInfoBean>> neRowDataMap = new ConcurrentHashMap<>();

    // 所有命令操作结果
    private final List<WrapResult> cacheResults = new CopyOnWriteArrayList<>();

    // 读取中的网元
    private final List<Integer> readingNeIds = new CopyOnWriteArrayList<>();

    // 操作错误的命令
    // key: neId, value : oper
    private final Map<Integer, String> neErrCmdMap = new ConcurrentHashMap<>();

    /**
     * -1 means no NET node is selected. Reads, dialogs and isCurrentNe all use this value to
     * decide which NE's rows belong in the visible user table.
     */
    private int currentNeId = -1;
    private String currentUserName;
    /**
     * Set from the selected row's column 1 in action(). When no row is selected it keeps its last
     * value, while currentUserName is reset to an empty string.
     */
    private boolean currentUserEnable = true;

    /**
     * When false, addResultTableRowDatas skips successful results, so the results table lists only
     * failures. showAll() and showError() set it and rebuild the table from cacheResults.
     */
    private boolean showAll = true;

    private final ResourceBundle bundle = ResourceManager.getBundle(ConsoleUserPanel.class);

    /**
     * Options from the last confirmed dialog. The add, modify, delete and enable page builders
     * read the user name, passwords, role, level and enable flag from it on the worker thread, so
     * it must be set before a write operation reaches doInSwingWorkerThread.
     */
    private DialogOptionBean currentOptionBean;

    /**
     * Performs every device read, write and delete, and supplies the page metadata used by the
     * create*PageDataBean methods. destory() sets it to null.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    // 当前正在做的查询
    private boolean doingQuery = false;

    /**
     * Used only to choose between the two config IDs in each create*BusinessBean method.
     */
    private final ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * NE type codes this panel handles. Both the tree filter in createObjectTree and the search
     * filter in createNeTreePanel hide NEs whose type is not listed, so a type added here appears
     * in both places.
     */
    private final List<Integer> supportTypes = Arrays.asList(113, 220, 119, 115, 219, 256, 300, 253, 503, 504, 505, 500, 502, 501);


    /**
     * initComponent must run before initListeners, because the tree selection listener is attached
     * to neTree, which createNeTreePanel creates during initComponent.
     */
    public ConsoleUserPanel() {
        initComponent();
        initListeners();
    }

    private void initComponent() {
        setLayout(new BorderLayout());
        add(createMainPane(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);
    }

    /**
     * The west side holds the NE tree. The centre is split again: the user table on top and the
     * operation-result table below, with dividers at 250 and 200.
     */
    private Component createMainPane() {
        Splitpane splitPane = new Splitpane();
        splitPane.setWestComponent(createNeTreePanel());

        // 右边
        Splitpane rightSplitPane = new Splitpane();
        rightSplitPane.setCenterComponent(createInfoTablePanel());
        rightSplitPane.setSouthComponent(createResultTablePanel());
        splitPane.setCenterComponent(rightSplitPane);

        rightSplitPane.setSouthDriverLocation(200);
        splitPane.setWestDriverLocation(250);
        return splitPane;
    }

    /**
     * Adding the buttons in this order fixes their allButtons indexes, which the selection
     * listener in createInfoTablePanel relies on when it updates the icon at index 3.
     */
    private Component createToolBar() {
        JToolBar toolbar = ToolBarFactory.createToolBar();
        toolbar.add(createButton(OPER_ADD, "com/welmerex/biz/anm/icons/add_user.png", bundle.getString(OPER_ADD)));
        toolbar.add(createButton(OPER_MODIFY, "com/welmerex/biz/anm/icons/modify_user.png", bundle.getString(OPER_MODIFY)));
        toolbar.add(createButton(OPER_DELETE, "com/welmerex/biz/anm/icons/delete_user.png", bundle.getString(OPER_DELETE)));
        toolbar.add(createButton(OPER_ENABLE, "com/welmerex/biz/anm/icons/disable_user.png", bundle.getString(OPER_ENABLE)));
        toolbar.add(createButton(OPER_READ, "com/welmerex/biz/core/icons/readDeviceNew.png", bundle.getString(OPER_READ)));
        return toolbar;
    }

    /**
     * Stores the operation key as the component name so the shared listener can recover it from
     * the event source and pass it to action(). The bundle label, with its mnemonic marker
     * stripped, becomes the tooltip.
     */
    private JButton createButton(String oper, String iconPath, String tooltip) {
        Icon icon = IconFactory.getImageIcon(iconPath);
        JButton button = JButtonFactory.createButton(icon);
        button.setName(oper);
        button.setToolTipText(MiscUtils.removeMnemonic(tooltip));
        button.setEnabled(true);

        button.addActionListener((ActionEvent e) -> {
            JButton button1 = (JButton) e.getSource();
            String name = button1.getName();
            action(name);
        });
        allButtons.add(button);
        return button;
    }

    /**
     * Snapshots the selected row into currentUserName and currentUserEnable, then either reads the
     * current NE directly or opens the dialog for the operation. Only a dialog result of 0
     * continues: its option bean becomes currentOptionBean, and the NEs chosen in the dialog run
     * under this single operation key in one background worker. Any name other than read, add,
     * modify or delete opens the enable dialog.
     */
    public void action(String name) {
        // 操作用户名和当前使能状态
        int rowIndex = infoTable.getSelectedRow();
        if (rowIndex != -1) {
            currentUserName = (String) infoTable.getValueAt(rowIndex, 0);
            String enableStr = (String) infoTable.getValueAt(rowIndex, 1);
            // Column 1 holds a localized label, so the enable state is recovered by comparing it
            // with the user.enable bundle string.
            currentUserEnable = enableStr.equals(bundle.getString("user.enable"));
        } else {
            // With no row selected the dialogs get an empty name, and currentUserEnable keeps
            // whatever the previous selection left.
            currentUserName = "";
        }
        if (name.equals(OPER_READ)) {
            // Read skips the dialog and targets currentNeId, which is -1 when no NET node is
            // selected.
            readCurrentNeInfo();
            return;
        }
        AbstractConsoleUserDialog dialog;
        if (name.equals(OPER_ADD)) {
            dialog = new AddUserDiolaog(currentNeId, currentUserName, currentUserEnable);
        } else if (name.equals(OPER_MODIFY)) {
            dialog = new ModifyUserPasswordDialog(currentNeId, currentUserName);
        } else if (name.equals(OPER_DELETE)) {
            dialog = new DeleteUserDialog(currentNeId, currentUserName);
        } else {
            dialog = new EnableUserDialog(currentNeId, currentUserName, currentUserEnable);
        }
        dialog.setVisible(true);
        // Only 0 counts as confirmation; any other result leaves state unchanged and starts no
        // worker.
        if (dialog.getDialogResult() == 0) {
            currentOptionBean = dialog.getDialogOptionBean();
            List<Integer> neIds = currentOptionBean.getSelectedNeIds();
            // With a single NE, earlier results and cached rows stay. With two or more, the
            // results table is reset and those NEs lose their cached rows, so they are read fresh
            // when next shown.
            if (neIds.size() > 1) {
                // 一次选择多网元用户控制
                // 先清空操作结果和所选网元的缓存数据
                clearResult();
                // Only the chosen NEs are removed; every other NE keeps its cached rows.
                neIds.stream().filter((neId) -> (neRowDataMap.containsKey(neId))).forEachOrdered((neId) -> {
                    neRowDataMap.remove(neId);
                });
            }
            Map<String, List<Integer>> operNeMap = new HashMap<>();
            operNeMap.put(name, neIds);
            // Sets doingQuery and disables every toolbar button before the worker starts; done()
            // or the tree selection listener re-enables them.
            beforeQuery();
            doInSwingWorkerThread(operNeMap);
        }
    }

    /**
     * The root is hidden and selection is single, so the listener in initListeners sees at most
     * one selected node. The search toolbar's filter hides NE beans whose type is not in
     * supportTypes.
     */
    private Component createNeTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        neTree = createObjectTree();
        neTree.getTree().setRootVisible(false);
        neTree.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        UIUtil.setMatteBorder(neTree.getScrollPane());

        TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(neTree.getTree(), "ConsoleUserManagement/NeTree", false);
        neTree.getTree().addMouseListener(mouseAdapter);

        // 创建对象树工具栏
        SearchParm sp = new SearchParm();
        // Nodes that are not NE beans return true, so domains and other nodes stay searchable.
        sp.setNodeFilter(node -> {
            if (node instanceof NePropertyBean) {
                NePropertyBean bean = (NePropertyBean) node;
                return supportTypes.contains(bean.getNeType());
            }
            return true;
        });
        TreeToolBar toolBar = new TreeToolBar(neTree, sp, WindowUtil.getMainFrame());
        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(neTree.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Builds the read-only, sortable, single-selection user table with a search bar above and a
     * status bar below. A double left click opens the modify dialog, and selecting a row swaps the
     * enable button's icon to match that row.
     */
    private Component createInfoTablePanel() {
        // 主要的用户信息显示
        Vector<Object> cols = new Vector<>();
        cols.add(bundle.getString("col.userName"));
        cols.add(bundle.getString("col.enableUser"));
        cols.add(bundle.getString("col.userRole"));
        cols.add(bundle.getString("col.userLevel"));

        infoTableModel = new NormalTableModel();
        infoTable = new FHTable(infoTableModel) {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        infoTableModel.setColumnIdentifiers(cols);
        infoTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        // Going through action() makes the double click pick up the selected row
                        // the same way a toolbar click does.
                        ConsoleUserPanel.this.action(OPER_MODIFY);
                    }
                }
            }
        });

        // Index 3 is the enable button. An enabled user shows the disable icon and any other state
        // shows the enable icon, so the icon names the action a click would take.
        infoTable.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
            int idx = infoTable.getSelectedRow();
            // An empty selection, for example after clearInfoTable removes every row, leaves the
            // icon as it was.
            if (idx == -1) {
                return;
            }
            String enableState = (String) infoTable.getValueAt(idx, 1);
            if (enableState.equals(bundle.getString("user.enable"))) {
                allButtons.get(3).setIcon(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/disable_user.png"));
            } else {
                allButtons.get(3).setIcon(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/enable_user.png"));
            }
        });
        // With a sorter installed, getSelectedRow returns a view index, and action() reads through
        // infoTable.getValueAt with that same view index, so sorting keeps name and state from the
        // same row.
        infoTable.setAutoCreateRowSorter(true);

        infoTable.setRowHeight(20);
        infoTable.setShowVerticalLines(false);
        infoTable.setGridColor(new Color(214, 211, 206));
        infoTable.getTableHeader().setReorderingAllowed(false);

        infoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The same key is passed to TableUtil and cleared in destory(). The callback lets whoever
        // holds the table invoke add, modify, delete, enable, filtering and resend on this panel.
        infoTable.putClientProperty("ConsoleUserManagement/InfoTable", new ConsoleUserCallBack());
        JComponent tablePanel = TableUtil.getTablePanelWithoutLabel(infoTable, "ConsoleUserManagement/InfoTable");
        UIUtil.setMatteBorder(tablePanel);

        JPanel searchPanel = ToolBarFactory.createToolBar(null, infoTable);

        JPanel userInfoPanel = JPanelFactory.createPanel(new BorderLayout());
        JPanel statusPanel = StatusBarFactory.createStatusBar(null, infoTable);

        userInfoPanel.add(searchPanel, BorderLayout.NORTH);
        userInfoPanel.add(tablePanel, BorderLayout.CENTER);
        userInfoPanel.add(statusPanel, BorderLayout.SOUTH);

        return userInfoPanel;
    }

    /**
     * Every column uses ButtonCellRender. Only column 3 gets a ButtonCellEditor, started by a
     * single click, and it is editable only when the row's NE has a recorded failed command.
     */
    private Component createResultTablePanel() {
        // 操作结果界面显示
        Vector<Vector<Object>> datas = new Vector<>();
        Vector<Object> cols = new Vector<>();
        cols.add(bundle.getString("col.object"));
        cols.add(bundle.getString("col.oper"));
        cols.add(bundle.getString("col.result"));
        cols.add(bundle.getString("col.reSentErrCmd"));
        resultTableModel = new DefaultTableModel(datas, cols);
        resultTable = new JTable(resultTableModel) {

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == 3) {
                    // Column 0 holds the NameValue built in addResultTableRowDatas, whose value is
                    // the NE id as a string, so it parses back to the key of neErrCmdMap.
                    Object value = resultTableModel.getValueAt(row, 0);
                    NameValue neNameValue = (NameValue) value;
                    return isReSentErrCmdEnable(Integer.valueOf(neNameValue.value));
                }
                return false;
            }
        };

        // Routes the resend button to reSentErrorCmd and uses the panel's per-NE check.
        // ConsoleUserCallBack checks instead whether any failure is recorded and no read is
        // pending.
        IConsoleUserEvent action = new ConsoleUserEventAdapter() {
            @Override
            public void reSentErrCmd(Map<Integer, String> neOperMap) {
                ConsoleUserPanel.this.reSentErrorCmd(neOperMap);
            }

            @Override
            public boolean isReSentErrCmdEnable(Integer neId) {
                return ConsoleUserPanel.this.isReSentErrCmdEnable(neId);
            }
        };

        // The resend column keeps its default width; the other three are widened to 200.
        for (int i = 0; i < resultTable.getColumnCount(); i++) {
            TableColumn column = resultTable.getColumnModel().getColumn(i);
            column.setCellRenderer(new ButtonCellRender(action));
            if (i == 3) {
                ButtonCellEditor editor = new ButtonCellEditor(action);
                editor.setClickCountToStart(1);
                column.setCellEditor(editor);
            } else {
                column.setPreferredWidth(200);
            }
        }

        resultTable.setShowVerticalLines(false);
        resultTable.setGridColor(new Color(233, 233, 233));
        resultTable.getTableHeader().setReorderingAllowed(false);

        resultTable.putClientProperty("ConsoleUserManagement/ResultsTable", new ConsoleUserCallBack());
        JComponent tablePanel = TableUtil.getTablePanelWithoutLabel(resultTable, "ConsoleUserManagement/ResultsTable");
        UIUtil.setMatteBorder(tablePanel);
        return tablePanel;
    }

    /**
     * The tree shows domain and NE nodes, but only NE nodes can be selected. The filter keeps an
     * NE whose type detail is in supportTypes, and a domain when FilterUtils.filterLogicNode
     * accepts it against the same list. Nodes without a ConfigBean, and nodes of any other type,
     * are dropped.
     */
    private ChoosedAllTree createObjectTree() {
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<>();
        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
        List<NodeType> canSelectType = Arrays.asList(NodeType.NET);
        ITreeNodeFilter targetNodeFilter = new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                NodeType nodeType = node.getType();
                ConfigBean cfgBean = node.getObject();
                if (null == cfgBean) {
                    return false;
                }
                if (NodeType.NET.equals(nodeType)) {
                    int nodeNeType = cfgBean.getTypeDetail();
                    // The put happens before the type test, so every NE node the filter visits is
                    // recorded in cannotLazyNodeMap, rejected ones included, and that map goes
                    // into the FilterBean.
                    cannotLazyNodeMap.put(node.getId(), node);
                    if (supportTypes.contains(nodeNeType)) {
                        return true;
                    }
                } // 域
                else if (NodeType.LOGICFIELD.equals(nodeType)) {
                    return FilterUtils.filterLogicNode(node, supportTypes);
                }

                return false;
            }
        };

        FilterBean targetFilterBean = new FilterBean(targetNodeFilter, canSelectType, null, null, null, false, showTypes, cannotLazyNodeMap);
        // createTree is overridden to build a CheckBoxTree over this tree's own root with its
        // dig-in setting.
        return new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), targetFilterBean) {
            @Override
            public JTree createTree() {
                return new CheckBoxTree(this.getRoot(), this.isDigIn(), false);
            }
        };
    }

    /**
     * Groups an NE-to-operation map by operation so that one worker runs every non-empty group; a
     * null map resends every failure in neErrCmdMap. Example: {7: addUser, 9: deleteUser, 12:
     * addUser} becomes addUser → [7, 12] and deleteUser → [9]. Write operations reuse
     * currentOptionBean, the options of the last confirmed dialog. Because operNeMap is a HashMap,
     * the groups run in no fixed order.
     */
    private void reSentErrorCmd(Map<Integer, String> neOperMap) {
        if (neOperMap == null) {
            neOperMap = neErrCmdMap;
        }
        // 重发错误的命令
        // 分开不同的命令一次性执行下去
        List<Integer> readNes = new ArrayList<>();
        List<Integer> addNes = new ArrayList<>();
        List<Integer> modifyNes = new ArrayList<>();
        List<Integer> deleteNes = new ArrayList<>();
        List<Integer> enableNes = new ArrayList<>();

        for (Map.Entry<Integer, String> entry : neOperMap.entrySet()) {
            String oper = entry.getValue();
            int neId = entry.getKey();
            if (oper.equals(OPER_READ)) {
                readNes.add(neId);
            } else if (oper.equals(OPER_ADD)) {
                addNes.add(neId);
            } else if (oper.equals(OPER_MODIFY)) {
                modifyNes.add(neId);
            } else if (oper.equals(OPER_DELETE)) {
                deleteNes.add(neId);
            } else {
                // Any other key falls to enable, the same default that action() and getOperName
                // use.
                enableNes.add(neId);
            }
        }

        Map<String, List<Integer>> operNeMap = new HashMap<>();
        if (!readNes.isEmpty()) {
            operNeMap.put(OPER_READ, readNes);
        }
        if (!addNes.isEmpty()) {
            operNeMap.put(OPER_ADD, addNes);
        }
        if (!modifyNes.isEmpty()) {
            operNeMap.put(OPER_MODIFY, modifyNes);
        }
        if (!deleteNes.isEmpty()) {
            operNeMap.put(OPER_DELETE, deleteNes);
        }
        if (!enableNes.isEmpty()) {
            operNeMap.put(OPER_ENABLE, enableNes);
        }
        beforeQuery();
        clearResult();
        doInSwingWorkerThread(operNeMap);
    }

    /**
     * Per-NE check for the results table editor: a row's resend cell is editable only while its NE
     * has an entry in neErrCmdMap.
     */
    private boolean isReSentErrCmdEnable(Integer neId) {
        return neErrCmdMap.containsKey(neId);
    }

    /**
     * On each selection change the user table is emptied first. For a NET node, a read already in
     * flight keeps the buttons disabled and its rows arrive through process(); cached rows are
     * shown and the buttons re-enabled; otherwise a read starts. Any other selection, or none,
     * sets currentNeId to -1.
     */
    private void initListeners() {
        neTree.getTree().getSelectionModel().addTreeSelectionListener((TreeSelectionEvent e) -> {
            clearInfoTable();
            TristateMutableTreeNode selectNode = (TristateMutableTreeNode) neTree.getTree().getLastSelectedPathComponent();
            if (selectNode != null && selectNode.getType() == NodeType.NET) {
                // Narrowed to int because every cache and result in this panel keys NEs by int.
                currentNeId = (int) selectNode.getId();
                if (readingNeIds.contains(currentNeId)) {
                    beforeQuery();
                } else if (neRowDataMap.containsKey(currentNeId)) {
                    initInfoTabelDatas(currentNeId);
                    afterQuery();
                } else {
                    readCurrentNeInfo();
                }
            } else {
                currentNeId = -1;
            }
        });

    }

    /**
     * Reads only currentNeId. After a multi-NE write, only the selected NE is refreshed; the
     * others were removed from the cache in action() and are read when next selected.
     */
    private void readCurrentNeInfo() {
        List<Integer> neIds = new ArrayList<>();
        neIds.add(currentNeId);
        Map<String, List<Integer>> operNeMap = new HashMap<>();
        operNeMap.put(OPER_READ, neIds);
        beforeQuery();
        doInSwingWorkerThread(operNeMap);
    }

    /**
     * Runs every operation and NE pair in the map on a background thread and publishes one
     * WrapResult per pair; process() handles them on the event thread in publish order. Follow-ups
     * are scheduled on the event thread instead of running here: a disable after an add that asked
     * for a disabled user, and a re-read of the selected NE after each write group.
     */
    private void doInSwingWorkerThread(final Map<String, List<Integer>> operNeMap) {
        SwingWorker<WrapResult, WrapResult> sw = new SwingWorker<WrapResult, WrapResult>() {
            // Only the NE of the most recent read is kept, so for a multi-NE read done() handles
            // just that one; process() removes the others from readingNeIds as their results
            // arrive.
            int readingNeId = -1;

            @Override
            protected WrapResult doInBackground() throws Exception {
                // One client info object is created per worker and passed to every helper call it
                // makes.
                ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                for (Map.Entry<String, List<Integer>> entry : operNeMap.entrySet()) {
                    String name = entry.getKey();
                    List<Integer> neIds = entry.getValue();
                    for (Integer neId : neIds) {
                        ErrorCode errorCode;
                        PageDataBean pageDataBean;
                        ConfigErrorMessage configErrorMessage;
                        // Reads mark the NE in readingNeIds before calling the helper. An NE
                        // already marked is skipped without publishing, so repeated reads of one
                        // NE merge into the read already in flight.
                        if (name.equals(OPER_READ)) {
                            // 读取用户信息
                            if (readingNeIds.contains(neId)) {
                                // 正在读取中
                                continue;
                            }
                            readingNeId = neId;
                            readingNeIds.add(neId);
                            BusinessBean businessBean = createReadBusinessBean(neId);
                            pageDataBean = createReadPageDataBean();
                            configErrorMessage = new ConfigErrorMessage();
                            errorCode = businessHelper.readDeviceConfiguration(clientInfo, businessBean, pageDataBean, false, configErrorMessage);
                        } else if (name.equals(OPER_ADD)) {
                            // 添加用户
                            BusinessBean businessBean = createAddBusinessBean(neId);
                            pageDataBean = createAddPageDataBean(businessBean);
                            configErrorMessage = new ConfigErrorMessage();
                            errorCode = businessHelper.writeDeviceConfiguration(clientInfo, businessBean, pageDataBean, configErrorMessage);
                        } else if (name.equals(OPER_MODIFY)) {
                            // 修改用户密码
                            BusinessBean businessBean = createModifyBusinessBean(neId);
                            pageDataBean = createModifyPageDataBean(businessBean);
                            configErrorMessage = new ConfigErrorMessage();
                            errorCode = businessHelper.writeDeviceConfiguration(clientInfo, businessBean, pageDataBean, configErrorMessage);
                        } else if (name.equals(OPER_DELETE)) {
                            // 删除用户
                            BusinessBean businessBean = createDeleteBusinessBean(neId);
                            pageDataBean = createDeletePageDataBean(businessBean);
                            configErrorMessage = new ConfigErrorMessage();
                            errorCode = businessHelper.deleteDeviceConfiguration(clientInfo, businessBean, pageDataBean, configErrorMessage);
                        } else {
                            // 启用或者禁用用户
                            BusinessBean businessBean = createEnableBusinessBean(neId);
                            pageDataBean = createEnablePageDataBean(businessBean);
                            configErrorMessage = new ConfigErrorMessage();
                            errorCode = businessHelper.writeDeviceConfiguration(clientInfo, businessBean, pageDataBean, configErrorMessage);
                        }
                        // For a read, pageDataBean is the object passed to
                        // readDeviceConfiguration, and addInfoTableRowDatas takes the user rows
                        // from its first table.
                        WrapResult result = new WrapResult(errorCode, configErrorMessage, pageDataBean, neId, name);
                        publish(result);
                    }
                    // A disabled new user needs a second write: the same NE list is queued as an
                    // enable operation, whose page builder sends 1 when isIsEnable is false. The
                    // continue skips the re-read here, because the enable worker schedules one
                    // when its own loop ends.
                    if (name.equals(OPER_ADD)) {
                        if (!currentOptionBean.isIsEnable()) {
                            // 新增的用户需要禁用时，再下发禁用命令
                            Map<String, List<Integer>> operNeMap1 = new HashMap<>();
                            operNeMap1.put(OPER_ENABLE, neIds);
                            // The new worker starts from the event thread while this one goes on
                            // with its remaining groups.
                            SwingUtilities.invokeLater(() -> doInSwingWorkerThread(operNeMap1));
                            continue;
                        }
                    }
                    // One re-read per write group rather than per NE, and of whatever currentNeId
                    // is when the runnable runs.
                    if (!name.equals(OPER_READ)) {
                        // 读取用户数据
                        SwingUtilities.invokeLater(() -> readCurrentNeInfo());
                    }
                }
                return null;
            }

            // For each result in order: a read result updates the cache and the user table; then
            // every result is appended to the results table and cacheResults, its failure is
            // recorded or cleared in neErrCmdMap, and its NE loses its reading mark. An exception
            // is printed and ends handling of the rest of this batch.
            @Override
            protected void process(List<WrapResult> chunks) {
                if (chunks == null) {
                    return;
                }
                try {
                    for (WrapResult result : chunks) {
                        String name = result.actionName;
                        // Wrapping each result in a one-element list lets it use the same
                        // list-based helpers that showAll() and showError() call with the whole
                        // cacheResults.
                        List<WrapResult> results = Arrays.asList(result);
                        if (name.equals(OPER_READ)) {
                            addInfoTableRowDatas(results);
                        }
                        addResultTableRowDatas(results);
                        cacheResults.addAll(results);
                        cacheOperateErrCmd(results);
                        for (WrapResult res : results) {
                            if (readingNeIds.contains(res.neId)) {
                                readingNeIds.remove(Integer.valueOf(res.neId));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void done() {
                // If process() has not yet removed the last read NE, done() removes it, and
                // re-enables the buttons only if that NE is still the selected one.
                if (readingNeIds.contains(readingNeId)) {
                    readingNeIds.remove(Integer.valueOf(readingNeId));
                    if (isCurrentNe(readingNeId)) {
                        afterQuery();
                    }
                } else if (!readingNeIds.contains(currentNeId)) {
                    // process() already cleared this NE, or this worker did no read, so the
                    // buttons are restored unless the selected NE is still being read.
                    afterQuery();
                }
            }
        };
        sw.execute();
    }

    /**
     * Synchronized together with setDoingQuery, so the callback reading the flag sees the latest
     * value written by beforeQuery or afterQuery.
     */
    private synchronized boolean isDoingQuery() {
        return doingQuery;
    }

    public synchronized void setDoingQuery(boolean doingQuery) {
        this.doingQuery = doingQuery;
    }

    private void beforeQuery() {
        setDoingQuery(true);
        for (JButton button : allButtons) {
            button.setEnabled(false);
        }
    }

    private void afterQuery() {
        setDoingQuery(false);
        allButtons.forEach((button) -> {
            button.setEnabled(true);
        });
    }

    // 从缓存中加载网元的用户数据到表格
    private void initInfoTabelDatas(int neID) {
        // Rows are appended, not replaced; the selection listener clears the table before calling
        // this.
        List<UserInfoBean> rows = neRowDataMap.get(neID);
        if (rows == null) {
            return;
        }
        for (UserInfoBean row : rows) {
            Vector<Object> rowData = new Vector<>();
            rowData.add(row.getUserName());
            rowData.add(row.getEnable());
            rowData.add(row.getUserRole());
            rowData.add(row.getUserLevel());
            infoTableModel.addRow(rowData);
        }
    }

    /**
     * Only results with a successful error code count. A config error drops the NE's cached rows
     * and leaves the visible table untouched. Otherwise table 0 is parsed with field 0 as user
     * name, 2 as the enable value, 3 as the role code and 4 as the level code, and role and level
     * go through their enums to display names. An enable value of 1 shows the user.disable label
     * and any other number shows user.enable.
     */
    private void addInfoTableRowDatas(List<WrapResult> results) {
        if (results == null) {
            return;
        }
        for (WrapResult result : results) {
            if (!ErrorCodeUtil.isSuccess(result.errorCode)) {
                continue;
            }
            int neId = result.neId;
            ConfigErrorMessage configErrorMessage = result.configErrorMessage;
            if (configErrorMessage != null && !ErrorCodeUtil.isSuccess(configErrorMessage)) {
                // 配置数据错误
                if (neRowDataMap.containsKey(neId)) {
                    neRowDataMap.remove(neId);
                }
                continue;
            }

            // 真实数据
            PageDataBean pageDataBean = result.pageDataBean;
            TableDataBean tableData = pageDataBean.getTableData(0);
            int count = tableData.getRowCount();
            // Each successful read replaces the NE's cached rows and, for the selected NE, the
            // visible rows, even when the read returns no rows.
            neRowDataMap.remove(neId);
            if (isCurrentNe(neId)) {
                clearInfoTable();
            }
            for (int i = 0; i < count; i++) {
                NodeDataBean nodeDataBean = tableData.getNodeData(i);
                String userName = (String) nodeDataBean.getChildAt(0).getValue();
                // Going through String.valueOf and then Integer.valueOf accepts the value whether
                // the node holds a number or a numeric string. A non-numeric value throws
                // NumberFormatException, which process() catches and prints.
                String enableValue = String.valueOf(nodeDataBean.getChildAt(2).getValue());
                Long userRole = (Long) nodeDataBean.getChildAt(3).getValue();
                UserRoleEnum userRoleEnum = UserRoleEnum.valueOf(userRole.intValue());
                Long userLevel = (Long) nodeDataBean.getChildAt(4).getValue();
                UserLevelEnum userLevelEnum = UserLevelEnum.valueOf(userLevel.intValue());

                String enableState = bundle.getString("user.enable");
                if (Integer.valueOf(enableValue) == 1) {
                    enableState = bundle.getString("user.disable");
                }

                // The list is created on the first row only. A read that returns zero rows
                // therefore leaves the NE out of neRowDataMap, and selecting that NE again starts
                // a new read instead of showing an empty cache.
                if (!neRowDataMap.containsKey(neId)) {
                    neRowDataMap.put(neId, new CopyOnWriteArrayList<UserInfoBean>());
                }
                neRowDataMap.get(neId).add(new UserInfoBean(userName, enableState, userRoleEnum.getName(), userLevelEnum.getName()));

                if (isCurrentNe(neId)) {
                    Vector<Object> rowData = new Vector<>();
                    rowData.add(userName);
                    rowData.add(enableState);
                    rowData.add(userRoleEnum.getName());
                    rowData.add(userLevelEnum.getName());
                    infoTableModel.addRow(rowData);
                }
            }
            // Fired once per result after all its rows are added, including when none were added
            // for a non-selected NE.
            infoTableModel.fireTableDataChanged();
        }
    }

    /**
     * Object ID and NE ID are both the NE id. The NE type comes from the config tree node and
     * selects one of two config IDs through the provider's series check. The read, modify, delete
     * and enable builders follow the same pattern, each with its own pair of config IDs.
     */
    private BusinessBean createAddBusinessBean(Integer neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID(neId);
        bean.setNeID(neId);
        // find() must return a node for this id, because its object type sets the bean's NE type,
        // which also drives is6000NE.
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (cmStaticDataProvider.isAN5516Series(neType)) {
            bean.setConfigID(5331);
        } else {
            bean.setConfigID(6941);
        }
        return bean;
    }

    /**
     * Builds one row from the page metadata, seeding every field with its default value and data
     * style. It then overwrites field 0 with the user name and field 1 with the new password.
     * Fields 2 and 3 take role and level only when is6000NE accepts the NE type. So for type 500 a
     * four-field row carries name, password, role and level, while for a type outside that list
     * fields 2 and 3 keep their defaults.
     */
    private PageDataBean createAddPageDataBean(BusinessBean businessBean) {
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
            if (j == 0) {
                nodeDataBean.setValue(currentOptionBean.getUserName());
            } else if (j == 1) {
                nodeDataBean.setValue(currentOptionBean.getNewPassWord());
            }
            if (is6000NE(businessBean) && j == 2) {
                nodeDataBean.setValue(currentOptionBean.getUserRole());
            }
            if (is6000NE(businessBean) && j == 3) {
                nodeDataBean.setValue(currentOptionBean.getUserLevel());
            }
        }
        return pageDataBean;
    }

    /**
     * True for exactly the five type codes listed. The Integer from the bean is unboxed for each
     * comparison, so a null NE type would throw here.
     */
    protected boolean is6000NE(BusinessBean businessBean) {
        Integer neType = businessBean.getNeType();
        if (neType == 500 || neType == 253 || neType == 504 || neType == 503
                || neType == 505) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes a long and narrows it to int. Besides the config ID it sets a read operation id on a
     * CmdPrivOperId, which none of the write builders set.
     */
    private BusinessBean createReadBusinessBean(long neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID((int) neId);
        bean.setNeID((int) neId);
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (cmStaticDataProvider.isAN5516Series(neType)) {
            bean.setConfigID(5330);
        } else {
            bean.setConfigID(6940);
        }
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(9973000);
        bean.setCmdPrivOperId(cmdPrivOperId);
        return bean;
    }

    private BusinessBean createModifyBusinessBean(Integer neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID(neId);
        bean.setNeID(neId);
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (cmStaticDataProvider.isAN5516Series(neType)) {
            bean.setConfigID(5333);
        } else {
            bean.setConfigID(6943);
        }
        return bean;
    }

    /**
     * Fields 0, 1 and 2 take the user name, old password and new password from currentOptionBean.
     * Any later field keeps its default value.
     */
    private PageDataBean createModifyPageDataBean(BusinessBean businessBean) {
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
            switch (j) {
                case 0:
                    nodeDataBean.setValue(currentOptionBean.getUserName());
                    break;
                case 1:
                    nodeDataBean.setValue(currentOptionBean.getOldPassWord());
                    break;
                case 2:
                    nodeDataBean.setValue(currentOptionBean.getNewPassWord());
                default:
                    break;
            }
        }
        return pageDataBean;
    }

    private BusinessBean createDeleteBusinessBean(Integer neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID(neId);
        bean.setNeID(neId);
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (cmStaticDataProvider.isAN5516Series(neType)) {
            bean.setConfigID(5332);
        } else {
            bean.setConfigID(6942);
        }
        return bean;
    }

    /**
     * Only field 0, the user name, is overwritten; every other field keeps its default.
     */
    private PageDataBean createDeletePageDataBean(BusinessBean businessBean) {
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
            if (j == 0) {
                nodeDataBean.setValue(currentOptionBean.getUserName());
            }
        }
        return pageDataBean;
    }

    private boolean isCurrentNe(long neId) {
        return neId == currentNeId;
    }

    private BusinessBean createEnableBusinessBean(long neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID((int) neId);
        bean.setNeID((int) neId);
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (cmStaticDataProvider.isAN5516Series(neType)) {
            bean.setConfigID(5334);
        } else {
            bean.setConfigID(6944);
        }
        return bean;
    }

    /**
     * Field 1 carries 0 to enable and 1 to disable, the same encoding addInfoTableRowDatas reads
     * back from field 2 of a read row, where 1 is shown as disabled.
     */
    private PageDataBean createEnablePageDataBean(BusinessBean businessBean) {
        PageElement pageElement = businessHelper.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int j = 0; j < fieldElements.size(); j++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
            rowNodeDataBean.addNode(nodeDataBean);
            if (j == 0) {
                nodeDataBean.setValue(currentOptionBean.getUserName());
            } else if (j == 1) {
                if (currentOptionBean.isIsEnable()) {
                    nodeDataBean.setValue(0);
                } else {
                    nodeDataBean.setValue(1);
                }
            }
        }
        return pageDataBean;
    }

    /**
     * An empty page holding one table. The read call fills it, and addInfoTableRowDatas takes that
     * table as table 0.
     */
    private PageDataBean createReadPageDataBean() {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        return pageDataBean;
    }

    /**
     * A failure records its operation for the NE and replaces any earlier one, so a resend retries
     * only the latest failed operation per NE. A success removes the entry only when it matches
     * the recorded operation: NE 7 with a failed addUser is cleared by a successful addUser, not
     * by a successful read.
     */
    private void cacheOperateErrCmd(List<WrapResult> results) {
        for (WrapResult result : results) {
            int neId = result.neId;
            if (isSuccessed(result.errorCode, result.configErrorMessage)) {
                // 取消上次错误的命令
                String errOper = neErrCmdMap.get(neId);
                if (errOper != null && errOper.equals(result.actionName)) {
                    neErrCmdMap.remove(neId);
                } else {
                    return;
                }
            } else {
                neErrCmdMap.put(neId, result.actionName);
            }
        }
    }

    /**
     * Each row holds the NE name with its id, the operation label with its key, a message, and a
     * ReSentCmdBean carrying the key and a success flag for the resend cell. When showAll is
     * false, successes are skipped.
     */
    private void addResultTableRowDatas(List<WrapResult> results) {
        if (results == null) {
            return;
        }
        for (WrapResult result : results) {
            if (!showAll) {
                if (isSuccessed(result.errorCode, result.configErrorMessage)) {
                    continue;
                }
            }
            Vector<Object> row = new Vector<>();
            String neName = CoreUtils.getFieldNodeName(result.neId);
            NameValue neNameValue = new NameValue(neName, String.valueOf(result.neId));
            row.add(neNameValue); // object
            row.add(new NameValue(getOperName(result.actionName), result.actionName));  // oper

            ErrorCode errorCode = result.errorCode;
            ConfigErrorMessage configErrorMessage = result.configErrorMessage;
            if (configErrorMessage == null) {
                row.add(ErrorCodeUtil.getErrorMsg(errorCode));
            } else if (isSuccessed(errorCode, configErrorMessage)) {
                row.add(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                StringBuilder sb = new StringBuilder(50);
                // Failure message: the error-code text and a non-blank config message joined by
                // ';', so when both fail the cell reads "codeMsg;configMsg", and when only the
                // config part fails it holds the config message alone.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    sb.append(ErrorCodeUtil.getErrorMsg(errorCode));
                }
                if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    String msg = ErrorCodeUtil.getErrorMsg(configErrorMessage);
                    if (msg != null && msg.trim().length() != 0) {
                        if (sb.length() > 0) {
                            sb.append(";");
                        }
                        sb.append(msg);
                    }
                }
                row.add(sb.toString());
            }
            boolean operateResult = isSuccessed(errorCode, configErrorMessage);
            row.add(new ReSentCmdBean(result.actionName, operateResult)); // actionName
            resultTableModel.addRow(row);
            if (resultTable != null && resultTable.getRowCount() > 1) {
                resultTable.scrollRectToVisible(resultTable.getCellRect(resultTable.getRowCount(), 0, true));
            }
        }
        resultTableModel.fireTableDataChanged();
    }

    /**
     * A null config message means only the error code is judged; otherwise both the error code and
     * the config message must report success.
     */
    private boolean isSuccessed(ErrorCode errorCode, ConfigErrorMessage configErrorMessage) {
        if (configErrorMessage == null) {
            return ErrorCodeUtil.isSuccess(errorCode);
        } else {
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Maps the key to its bundle label with the mnemonic marker stripped; an unrecognised key gets
     * the enable label.
     */
    private String getOperName(String oper) {
        String operName;
        switch (oper) {
            case OPER_READ:
                operName = MiscUtils.removeMnemonic(bundle.getString(OPER_READ));
                break;
            case OPER_ADD:
                operName = MiscUtils.removeMnemonic(bundle.getString(OPER_ADD));
                break;
            case OPER_MODIFY:
                operName = MiscUtils.removeMnemonic(bundle.getString(OPER_MODIFY));
                break;
            case OPER_DELETE:
                operName = MiscUtils.removeMnemonic(bundle.getString(OPER_DELETE));
                break;
            default:
                operName = MiscUtils.removeMnemonic(bundle.getString(OPER_ENABLE));
                break;
        }
        return operName;
    }

    /**
     * Empties the tables and caches, removes the button listeners and releases the tree.
     * infoTable, resultTable and businessHelper end up null, so it must be the last call made on
     * the panel, with no worker still running.
     */
    public void destory() {
        clearInfoTable();
        clearResultTable();
        clearResult();

        for (JButton button : allButtons) {
            for (ActionListener listener : button.getActionListeners()) {
                button.removeActionListener(listener);
            }
            button.removeAll();
            button = null;
        }
        allButtons.clear();

        // Each cached list is cleared before its key is removed. Removing entries while iterating
        // is allowed because the map is a ConcurrentHashMap.
        for (Integer id : neRowDataMap.keySet()) {
            neRowDataMap.get(id).clear();
            neRowDataMap.remove(id);
        }
        neRowDataMap.clear();
        neErrCmdMap.clear();

        infoTable.putClientProperty("ConsoleUserManagement/InfoTable", null);
        infoTable = null;
        resultTable.putClientProperty("ConsoleUserManagement/ResultsTable", null);
        resultTable = null;

        businessHelper = null;
        if (neTree != null) {
            neTree.onFree();
        }
    }

    /**
     * Removes rows from the end so the indexes of the rows still to be removed do not shift.
     */
    private void clearInfoTable() {
        int count = infoTableModel.getRowCount();
        if (count == 0) {
            return;
        }
        for (int i = count - 1; i >= 0; i--) {
            infoTableModel.removeRow(i);
        }
    }

    private List<UserInfoBean> getCurrentTableRowDatas() {
        int count = infoTableModel.getRowCount();
        List<UserInfoBean> rows = new CopyOnWriteArrayList<>();
        for (int i = 0; i < count; i++) {
            String userName = (String) infoTableModel.getValueAt(i, 0);
            String enableState = (String) infoTableModel.getValueAt(i, 1);
            String userRole = (String) infoTableModel.getValueAt(i, 2);
            String userLevel = (String) infoTableModel.getValueAt(i, 3);
            UserInfoBean row = new UserInfoBean(userName, enableState, userRole, userLevel);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Rebuilds the results table from cacheResults with every result; showError does the same with
     * showAll false, so only failures return.
     */
    private void showAll() {
        showAll = true;
        clearResultTable();
        addResultTableRowDatas(cacheResults);
    }

    private void showError() {
        showAll = false;
        clearResultTable();
        addResultTableRowDatas(cacheResults);
    }

    /**
     * Drops the cached results as well as the visible rows, so a later showAll or showError has
     * nothing to rebuild. neErrCmdMap is kept, so a resend of every failure still works.
     */
    private void clearResult() {
        cacheResults.clear();
        clearResultTable();
    }

    private void clearResultTable() {
        int count = resultTableModel.getRowCount();
        for (int i = count - 1; i >= 0; i--) {
            resultTableModel.removeRow(i);
        }
        resultTableModel.fireTableDataChanged();
    }

    /**
     * Connects the tables' client properties to the panel. The user operations go through
     * action(), and filtering, clearing and resending go through the panel's own methods.
     * hasSelectNe returns true in all cases.
     */
    class ConsoleUserCallBack extends ConsoleUserEventAdapter {

        @Override
        public void addUser() {
            ConsoleUserPanel.this.action(OPER_ADD);
        }

        @Override
        public void modifyUser() {
            ConsoleUserPanel.this.action(OPER_MODIFY);
        }

        @Override
        public void deleteUser() {
            ConsoleUserPanel.this.action(OPER_DELETE);
        }

        @Override
        public void enableUser() {
            ConsoleUserPanel.this.action(OPER_ENABLE);
        }

        @Override
        public boolean isShowAll() {
            return !showAll;
        }

        @Override
        public boolean isShowError() {
            return showAll;
        }

        @Override
        public void showAll() {
            ConsoleUserPanel.this.showAll();
        }

        @Override
        public void showError() {
            ConsoleUserPanel.this.showError();
        }

        @Override
        public void clearResult() {
            ConsoleUserPanel.this.clearResult();
        }

        @Override
        public boolean hasSelectNe() {
            return true;
        }

        @Override
        public void reSentErrCmd(Map<Integer, String> neOperMap) {
            ConsoleUserPanel.this.reSentErrorCmd(neOperMap);
        }

        /**
         * Ignores neId: resend is offered whenever any failure is recorded and no read is in
         * flight.
         */
        @Override
        public boolean isReSentErrCmdEnable(Integer neId) {
            return !neErrCmdMap.isEmpty() && readingNeIds.isEmpty();
        }

        @Override
        public boolean isDoingQuery() {
            return ConsoleUserPanel.this.isDoingQuery();
        }
    }

    /**
     * Outcome of one operation on one NE. It is created on the worker thread, consumed on the
     * event thread by process(), and kept in cacheResults for showAll and showError.
     * configErrorMessage and pageDataBean are the objects that were passed to the helper call.
     */
    static class WrapResult {
        public ErrorCode errorCode;
        public ConfigErrorMessage configErrorMessage;
        public PageDataBean pageDataBean;
        public int neId;
        public String actionName;

        public WrapResult(ErrorCode errorCode, ConfigErrorMessage configErrorMessage, PageDataBean pageDataBean, int neId, String actionName) {
            this.errorCode = errorCode;
            this.configErrorMessage = configErrorMessage;
            this.pageDataBean = pageDataBean;
            this.neId = neId;
            this.actionName = actionName;
        }
    }
}
