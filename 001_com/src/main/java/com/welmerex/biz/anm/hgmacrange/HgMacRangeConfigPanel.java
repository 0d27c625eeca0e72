/*
 * A Swing panel for editing the begin and end MAC address rows of each network element (NE), and
 * for moving those rows between the on-screen table, a per-NE cache, the database and the devices.
 * A checkbox tree lists logic fields and the accepted NE types. Selecting one NE fills the
 * editable table, either from the neRowDataMap cache or through a background device read. Toolbar
 * buttons and the context-menu callback build a map from operation name to NE ids, and a
 * SwingWorker runs the IBusinessHelper calls for each NE and publishes one result per NE. On the
 * event thread those results refresh the cache, the table, the result table and the map of failed
 * operations that can be resent. currentNeId tracks whose rows are shown, and the table must be
 * saved back into neRowDataMap before another NE is shown or any write is sent.
 */
package com.welmerex.biz.anm.hgmacrange;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.hgmacrange.actions.HgMacRangeEventAdapter;
import com.welmerex.biz.anm.hgmacrange.actions.IHgMacRangeEvent;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.table.cellcomponent.FormatCellEditor;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

public class HgMacRangeConfigPanel extends javax.swing.JPanel {

    /**
     * Client-property keys on each button that updateButtonState combines. The tree flag reflects
     * the tree selection or the checked NEs. The table-row flag exists only on the delete button
     * and reflects whether any table row is selected.
     */
    private static final String TREE_NODE_CONDITION = "treeNodeConditon";
    private static final String TABLE_ROW_CONDITION = "tableRowCondition";
    /**
     * Begin and end value given to every row created by add(), before the user edits it.
     */
    private static final String MAC_DEFAULT_VALUE = "00-00-00-00-00-00";
    /**
     * These operation names serve as button names for dispatch in action(), as keys of the map
     * given to doInSwingWorkerThread, and as WrapResult.actionName values.
     */
    private static final String OPER_ADD = "add";
    private static final String OPER_DELETE = "delete";
    private static final String OPER_READ_DEVICE = "readDevices";
    private static final String OPER_WRITE_DEVICE = "writeDevices";
    private static final String OPER_READ_SELECT_DEVICE = "readSelectDevices";
    private static final String OPER_WRITE_SELECT_DEVICE = "writeSelectDevices";
    private static final String OPER_READ_DATABASE = "readDataBase";
    private static final String OPER_WRITE_DATABASE = "writeDataBase";
    /**
     * Told when background processing starts and stops. It may be null, so every use checks it
     * first.
     */
    private IHgMacRangeEvent event;
    /**
     * Every button made by createButton. Later code finds a particular button by comparing
     * getName() with an operation constant.
     */
    private List<JButton> allButtons = new ArrayList<JButton>();
    private ResourceBundle bundle = ResourceManager.getBundle(HgMacRangeConfigPanel.class);
    private DefaultTableModel resultTableModel = null;
    private JTable resultTable = null;
    private NormalTableModel macConfigTableModel = null;
    private JTable macConfigTable = null;
    private ListSelectionListener macConfigTableListener = null;
    private ChoosedAllTree neTree;
    /**
     * Cached rows for each NE id. The entry for the NE shown in the table can lag behind edits
     * until the tree selection changes or beforeSentCommand saves the table into it. Write
     * operations send only what this map holds.
     */
    private Map<Long, List<MacRangeRowDataBean>> neRowDataMap = new ConcurrentHashMap<Long, List<MacRangeRowDataBean>>();
    /**
     * Stays null until the first copy, and isCopied tests for exactly that.
     */
    private List<MacRangeRowDataBean> neCopiedData = null;
    /**
     * Every published result, in arrival order. showAll and showErr rebuild the result table by
     * replaying this list under the current filter.
     */
    private List<WrapResult> cacheResults = new CopyOnWriteArrayList<WrapResult>();
    /**
     * Maps an NE id to the name of its most recent failed operation. Each NE has at most one
     * entry, so a newer failure replaces the older one.
     */
    private Map<Long, String> neErrCmdMap = new ConcurrentHashMap<Long, String>();
    /**
     * Holds -1 whenever the tree selection is not exactly one NET node. Checks elsewhere use > 0
     * to ask whether some NE is shown.
     */
    private long currentNeId = -1;
    /**
     * When false, addResultTableRowDatas leaves out successful results so that only failures are
     * listed.
     */
    private boolean showAll = true;

    public HgMacRangeConfigPanel(IHgMacRangeEvent e) {
        this.event = e;
        initComponent();
    }

    private void initComponent() {
        setLayout(new BorderLayout());
        add(createToolBar(), BorderLayout.NORTH);
        add(createMainPane(), BorderLayout.CENTER);
    }

    /**
     * Places the tree on the west side (divider at 250) and the MAC table in the center. The
     * result table sits below the MAC table (divider at 200).
     */
    private Splitpane createMainPane() {
        Splitpane splitPane = new Splitpane();
        splitPane.setWestComponent(createObjectTreePanel());
        Splitpane rightSplitPane = new Splitpane();
        rightSplitPane.setCenterComponent(createHgMacRangeTablePanel());
        rightSplitPane.setSouthComponent(createResultPanel());
        splitPane.setCenterComponent(rightSplitPane);
        rightSplitPane.setSouthDriverLocation(200);
        splitPane.setWestDriverLocation(250);
        return splitPane;
    }

    private JToolBar createToolBar() {
        JToolBar toolbar = ToolBarFactory.createToolBar();
        toolbar.add(createButton(OPER_ADD, "com/welmerex/biz/core/icons/add.png", bundle.getString("add")));
        toolbar.add(createButton(OPER_DELETE, "com/welmerex/biz/core/icons/delete.png", bundle.getString("delete")));

        toolbar.add(createButton(OPER_READ_DATABASE, "com/welmerex/biz/core/icons/readDatabaseNew.png", bundle.getString("readDataBase")));
        toolbar.add(createButton(OPER_WRITE_DATABASE, "com/welmerex/biz/core/icons/writeDatabaseNew.png", bundle.getString("writeDataBase")));

        toolbar.add(createButton(OPER_READ_SELECT_DEVICE, "com/welmerex/biz/core/icons/readDeviceNew.png", bundle.getString("readSelectDevices")));
        toolbar.add(createButton(OPER_WRITE_SELECT_DEVICE, "com/welmerex/biz/core/icons/writeDeviceNew.png", bundle.getString("writeSelectDevices")));
        return toolbar;
    }

    /**
     * The button name is set to the operation constant so that one shared listener can dispatch
     * through action(getName()).
     */
    private JButton createButton(String oper, String iconPath, String tooltip) {
        Icon icon = IconFactory.getImageIcon(iconPath);
        JButton button = JButtonFactory.createButton(icon);
        button.setName(oper);
        button.setToolTipText(MiscUtils.removeMnemonic(tooltip));

        // Only the two whole-device operations start enabled. Every other button waits for its
        // condition flags to become true.
        if (!(oper.equals(OPER_READ_DEVICE) || oper.equals(OPER_WRITE_DEVICE))) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JButton button = (JButton) e.getSource();
                String name = button.getName();
                action(name);
            }
        });
        // Only the delete button gets a table-row flag, so updateButtonState needs both flags for
        // delete and only the tree flag for every other button.
        button.putClientProperty(TREE_NODE_CONDITION, false);
        if (oper.equals(OPER_DELETE)) {
            button.putClientProperty(TABLE_ROW_CONDITION, false);
        }
        allButtons.add(button);
        return button;
    }

    private JComponent createHgMacRangeTablePanel() {
        Vector<Object> cols = new Vector<Object>();
        cols.add(bundle.getString("col.logicAddress"));
        cols.add(bundle.getString("col.macBegin"));
        cols.add(bundle.getString("col.macEnd"));

        macConfigTableModel = new NormalTableModel();
        macConfigTableModel.setColumnIdentifiers(cols);

        macConfigTable = new FHTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Column 0 shows the NE's logic-address name, which add() and
                // initMacRangeTabelDatas fill in. It is not part of the row data, so it is kept
                // read-only.
                if (column == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        macConfigTable.setModel(macConfigTableModel);
        // Sorting makes view row indices differ from model indices. For that reason delete() and
        // batchModify convert each index with convertRowIndexToModel before they touch the model.
        macConfigTable.setAutoCreateRowSorter(true);
        JTextField textField = TextFieldFactory.createMacTextField(2);
        // The begin and end columns share a single MAC-formatted editor instance.
        FormatCellEditor cellEditor = new FormatCellEditor(textField, FieldStyle.MAC);
        TableColumn col = macConfigTable.getColumnModel().getColumn(1);
        col.setCellEditor(cellEditor);
        col = macConfigTable.getColumnModel().getColumn(2);
        col.setCellEditor(cellEditor);

        macConfigTableListener = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                // Intermediate events during a drag selection are ignored, so the delete flag is
                // computed once, from the final selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                boolean buttonState = false;

                int count = macConfigTable.getSelectedRowCount();

                buttonState = (count > 0);

                for (JButton button : allButtons) {

                    if (button.getName().equals(OPER_DELETE)) {
                        button.putClientProperty(TABLE_ROW_CONDITION, buttonState);
                        break;
                    }
                }

                updateButtonState();

            }
        };

        macConfigTable.getSelectionModel().addListSelectionListener(macConfigTableListener);

        //给table添加callback       
        macConfigTable.putClientProperty("client_property_tree_callback", new HgMacRangeCallBack());

        return TableUtil.getTablePanelWithoutLabel(macConfigTable, "hgMacRangeTable");
    }

    private JComponent createObjectTreePanel() {
        //构造树列表
        neTree = createTree();
        // The tree and table mouse adapter is keyed by the name "hgMacRangeTree", the same way the
        // tables are keyed.
        TreeTableMouseAdapter mouseAdapter = new TreeTableMouseAdapter(neTree.getTree(), "hgMacRangeTree", false);
        neTree.getTree().addMouseListener(mouseAdapter);

        neTree.getTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {

                // A click on a checkbox can also change the tree selection. Returning here keeps a
                // checkbox click from saving and reloading the table.
                if (neTree.getTree().isPressedInCheckBox()) {
                    return;
                }
                //离开目前选择的网络元素树节点事件
                if (currentNeId > 0) {
                    // This snapshot is the only way table edits reach the cache when the user
                    // leaves an NE. Without it, clearMacRangeTable below would discard them.
                    List<MacRangeRowDataBean> currentRowDatas = getCurrentTableRowDatas();
                    neRowDataMap.put(currentNeId, currentRowDatas);
                }

                // The table is cleared and currentNeId reset before the new selection is examined,
                // so a selection that is not a single NET node leaves an empty table.
                clearMacRangeTable();
                currentNeId = -1;

                boolean buttonState = false;

                TreePath[] selects = neTree.getTree().getSelectionPaths();
                //单选的情况

                if (selects != null && selects.length == 1) {
                    TristateMutableTreeNode selectNode = (TristateMutableTreeNode) selects[0].getLastPathComponent();
                    if (selectNode.getType() == NodeType.NET) {

                        buttonState = true;
                        currentNeId = selectNode.getId();

                        // A cached NE is redrawn from neRowDataMap at once. An uncached NE
                        // triggers a one-NE device read, and process() fills the table when that
                        // result arrives, because currentNeId already matches.
                        if (neRowDataMap.containsKey(currentNeId)) {
                            initMacRangeTabelDatas(currentNeId);
                        } else {
                            List<Long> neIds = new ArrayList<Long>();
                            neIds.add(currentNeId);
                            Map<String, List<Long>> operNeMap = new HashMap<String, List<Long>>();
                            operNeMap.put(OPER_READ_SELECT_DEVICE, neIds);
                            doInSwingWorkerThread(operNeMap);
                        }

                    } else {
                        //重置为初始值                    
                        currentNeId = -1;
                    }

                }

                // Add and Delete depend on a single selected NE. The other buttons depend on
                // checked NEs, which the checkbox listener below sets.
                for (JButton button : allButtons) {

                    if (button.getName().equals(OPER_ADD) || button.getName().equals(OPER_DELETE)) {
                        button.putClientProperty(TREE_NODE_CONDITION, buttonState);
                    }
                }

                updateButtonState();
            }
        });

        //checkbox的点击事件
        neTree.getCheckBoxTree().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                // Checking or unchecking any box sets the tree flag of every button except Add and
                // Delete. The flag is true when at least one NET node is checked.
                boolean hasSelect = !ArrayUtils.isEmpty(getSelectNes());

                for (JButton button : allButtons) {

                    if (button.getName().equals(OPER_ADD) || button.getName().equals(OPER_DELETE)) {
                        continue;
                    }
                    button.putClientProperty(TREE_NODE_CONDITION, hasSelect);
                }

                updateButtonState();
            }
        });

        //树的右键菜单
        neTree.getTree().putClientProperty("client_property_tree_callback", new HgMacRangeCallBack());

        JPanel panel = new JPanel(new BorderLayout());
        neTree.getTree().setRootVisible(false);
        UIUtil.setMatteBorder(neTree.getScrollPane());
        panel.add(neTree.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * 构造NE节点树ChoosedAllTree树管理器。
     */
    private ChoosedAllTree createTree() {
        // The filter fills this map with every NE node it accepts, and the map is handed to
        // FilterBean together with the filter.
        final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

        List<Integer> typeList = new ArrayList<Integer>();
        // Accepted NE types are the series types from the static data provider plus type 99. The
        // logic-field filter uses the same list.
        typeList.addAll(CoreUtils.getICmStaticDataProvider().getAn5516SeriesNeTypes());
        typeList.add(99);
        //过滤器
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

            // Logic-field nodes are decided by FilterUtils against typeList. NET nodes pass when
            // their type is in the series or is 99, and every other node type is rejected. The NE
            // type stays 0 when the user object is neither bean class.
            public boolean filterNode(TristateMutableTreeNode node) {
                long id = node.getId();
                if (node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNode(node, typeList);
                }
               
                if (node.getType() == NodeType.NET) {
                    int neType = 0;
                    ConfigBean configBean = (ConfigBean) node.getUserObject();
                    Object neObj = configBean.getObject().getObject();
                    if (neObj instanceof NESimpleBean) {
                        NESimpleBean neBean = (NESimpleBean) neObj;
                        neType = neBean.getiNEType();
                    } else if (neObj instanceof NEBean) {
                        NEBean neBean = (NEBean) neObj;
                        neType = neBean.getNeType();
                    }
                    if(CoreUtils.getICmStaticDataProvider().isAN5516Series(neType) || neType == 99){
                        cannotLazyNodeMap.put(id, node);
                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }

        };
        
        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD,NodeType.NET);
        //树管理器过滤器
        FilterBean filterBean = new FilterBean(nodeFilter, null, null, null, null, true, showTypes, cannotLazyNodeMap);
        //构造ChoosedAllTree
        return new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean) {

            @Override
            public JTree createTree() {
                // Replaces the default tree with a CheckBoxTree so that NEs can be checked for
                // batch operations apart from the single selection.
                return new CheckBoxTree(getRoot(), isDigIn(), false);
            }
        };
    }

    private JComponent createResultPanel() {
        Vector<Vector<Object>> datas = new Vector<Vector<Object>>();
        Vector<Object> cols = new Vector<Object>();
        cols.add(bundle.getString("col.object"));
        cols.add(bundle.getString("col.oper"));
        cols.add(bundle.getString("col.result"));
        cols.add(bundle.getString("col.reSentErrCmd"));

        resultTableModel = new DefaultTableModel(datas, cols);

        resultTable = new JTable(resultTableModel) {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the resend column can be edited, and only for an NE with a recorded
                // failure. The NE id is read from the NameValue in column 0, whose value holds the
                // id as a string.
                if (column == 3) {
                    Object value = resultTableModel.getValueAt(row, 0);
                    NameValue neNameValue = (NameValue) value;
                    return isReSentErrCmdEnable(Long.valueOf(neNameValue.value));
                }
                return false;
            }
        };

        resultTable.setGridColor(new Color(233, 233, 233));

        //设置错误弄颜色
        for (int i = 0; i < resultTable.getColumnCount() - 1; i++) {

            TableColumn column = resultTable.getColumnModel().getColumn(i);
            column.setCellRenderer(new FailedCellRender());
        }

        TableColumn col = resultTable.getColumnModel().getColumn(3);

        // Connects the button renderer and editor in the resend column to this panel's resend
        // logic and to its per-NE enable test.
        IHgMacRangeEvent action = new HgMacRangeEventAdapter() {

            @Override
            public void reSentErrCmd(Map<Long, String> neOperMap) {
                reSentErrorCmd(neOperMap);
            }

            @Override
            public boolean isReSentErrCmdEnable(long neId) {
                return HgMacRangeConfigPanel.this.isReSentErrCmdEnable(neId);
            }
        };

        col.setCellRenderer(new ButtonCellRender(action));
        ButtonCellEditor editor = new ButtonCellEditor(action);
        // A single click starts the editor, so the resend button responds to the first click.
        editor.setClickCountToStart(1);
        col.setCellEditor(editor);

        resultTable.putClientProperty("clinet_property_table_callback", new HgMacRangeCallBack());
        return TableUtil.getTablePanelWithoutLabel(resultTable, "resultTable");
    }

    /**
     * Add and Delete act on the table at once, with Delete asking for confirmation first. Every
     * other name is a read or write on the checked NEs, and device writes also need confirmation.
     */
    private void action(String name) {
        if (name.equals(OPER_ADD)) {
            add();
        } else if (name.equals(OPER_DELETE)) {
            int confirm = JideOptionPaneFactory.createConfirmDialog(bundle.getString("msg.confirm.delete"));
            if (confirm != JOptionPane.OK_OPTION) {
                return;
            }
            delete();
        } else {
            if (name.equals(HgMacRangeConfigPanel.OPER_WRITE_DEVICE) || name.equals(HgMacRangeConfigPanel.OPER_WRITE_SELECT_DEVICE)) {
                int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("msg.comfirm.null"));
                if (result != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            // This must run before the worker starts. It disables the buttons and, for writes,
            // saves the visible table into neRowDataMap so the write sends the latest edits.
            beforeSentCommand(name);
            List<Long> neIds = getSelectNes();
            Map<String, List<Long>> operNeMap = new HashMap<String, List<Long>>();
            operNeMap.put(name, neIds);
            doInSwingWorkerThread(operNeMap);
        }
    }

    /**
     * Limits an NE to 1000 rows, or 96 when its type is 99. The dialog is offered the remaining
     * space. For example, with 990 rows already present it allows at most 10 more.
     */
    private void add() {
        int count = macConfigTableModel.getRowCount();
        int totalCount = 1000;
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(currentNeId);
        int neType = configTreeNode.getObjectType();
        if (neType == 99) {
            totalCount = 96;
        }
        AddRowDialog dialog = new AddRowDialog((totalCount - count), (int) getSelectedNeId());
        int rowAddCount = dialog.showDialog();
        //获取逻辑地址的名字
        String logicAddress = CoreUtils.getFieldNodeName((int) getSelectedNeId());
        for (int i = 0; i < rowAddCount; i++) {
            Vector<Object> row = new Vector<Object>();
            row.add(logicAddress);
            row.add(MAC_DEFAULT_VALUE);
            row.add(MAC_DEFAULT_VALUE);
            macConfigTableModel.addRow(row);
        }
        macConfigTableModel.fireTableDataChanged();
    }

    private void delete() {
        // The selected view rows are mapped to model rows and sorted, then removed from the
        // highest index down. With model rows 2 and 5, removing 5 first keeps row 2 in place.
        // Removing 2 first would shift the later row to index 4.
        int[] selectRows = macConfigTable.getSelectedRows();
        //因为表格可以排序要全转成模型的index，再删除。
        List<Integer> modelRowIndexs = new ArrayList<Integer>();
        for (int row : selectRows) {
            modelRowIndexs.add(macConfigTable.convertRowIndexToModel(row));
        }
        Collections.sort(modelRowIndexs);
        for (int i = modelRowIndexs.size() - 1; i >= 0; i--) {
            macConfigTableModel.removeRow(modelRowIndexs.get(i));
        }
        macConfigTableModel.fireTableDataChanged();

        //设置button状态
        for (JButton button : allButtons) {
            if (button.getName().equals(OPER_DELETE )) {
                button.putClientProperty(TABLE_ROW_CONDITION, false);
                break;
            }
        }

        updateButtonState();
    }

    /**
     * doInBackground makes the blocking IBusinessHelper calls off the event thread and publishes
     * one WrapResult for each NE of each operation. process() applies those results on the event
     * thread. done() reports any exception and always calls afterSentCommand.
     */
    private void doInSwingWorkerThread(final Map<String, List<Long>> operNeMap) {

        SwingWorker<WrapResult, WrapResult> sw = new SwingWorker<WrapResult, WrapResult>() {

            @Override
            protected WrapResult doInBackground() throws Exception {
                IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
                BusinessBean businessBean = null;
                PageDataBean pageDataBean = null;
                ConfigErrorMessage configErrorMessage = null;
                ErrorCode errorCode = new ErrorCode();
                ClientInfoBean clientInfo = ClientInfoFactory.create(0);

                for (Map.Entry<String, List<Long>> entry : operNeMap.entrySet()) {
                    String name = entry.getKey();
                    List<Long> neIds = entry.getValue();
                    for (long neId : neIds) {
                        // The error holders are reset for each NE so that one NE's outcome does
                        // not carry over into the next NE's result.
                        errorCode = new ErrorCode();
                        configErrorMessage = null;
                        businessBean = createBusinessBean(neId);
                        if (name.equals(OPER_READ_DEVICE) || name.equals(OPER_READ_SELECT_DEVICE)) {
                            pageDataBean = createReadPageDataBean();
                            configErrorMessage = new ConfigErrorMessage();
                            // Device reads fill pageDataBean, and process() later turns its rows
                            // into cache and table entries.
                            errorCode = bizHelp.readDeviceConfiguration(clientInfo, businessBean, pageDataBean, false, configErrorMessage);
                        } else if (name.equals(OPER_WRITE_DEVICE) || name.equals(OPER_WRITE_SELECT_DEVICE)) {
                            List<MacRangeRowDataBean> rowDatas = neRowDataMap.get(neId);
                            // With no cached rows no write is made, but a result is still
                            // published. For device writes, addResultTableRowDatas shows that
                            // result as a no-data message.
                            if (!ArrayUtils.isEmpty(rowDatas)) {
                                pageDataBean = createWritePageDataBean(businessBean, rowDatas);
                                configErrorMessage = new ConfigErrorMessage();
                                errorCode = bizHelp.writeDeviceConfiguration(clientInfo, businessBean, pageDataBean, configErrorMessage);
                                // After a successful device write the configuration is read back
                                // with true as the fourth argument. The published error values
                                // still come from the write, and the pageDataBean becomes the
                                // read-back one.
                                if (isSuccessed(errorCode, configErrorMessage)) {
                                    pageDataBean = createReadPageDataBean();
                                    configErrorMessage = new ConfigErrorMessage();
                                    bizHelp.readDeviceConfiguration(clientInfo, businessBean, pageDataBean, true, configErrorMessage);
                                }
                            }
                        } else if (name.equals(OPER_READ_DATABASE)) {
                            // Database operations pass no ConfigErrorMessage, so their success
                            // depends on the ErrorCode alone.
                            pageDataBean = createReadPageDataBean();
                            errorCode = bizHelp.readDatabaseConfiguration(clientInfo,
                                    businessBean, pageDataBean);
                        } else if (name.equals(OPER_WRITE_DATABASE)) {
                            List<MacRangeRowDataBean> rowDatas = neRowDataMap.get(neId);
                            if (!ArrayUtils.isEmpty(rowDatas)) {
                                pageDataBean = createWritePageDataBean(businessBean, rowDatas);
                                errorCode = bizHelp.writeDatabaseConfiguration(clientInfo, businessBean, pageDataBean);
                            }
                        }

                        // The whole-device names are turned into their "select" forms, so results,
                        // labels and the resend map only ever see the select variants.
                        if (name.equals(OPER_READ_DEVICE)) {
                            name = OPER_READ_SELECT_DEVICE;
                        }
                        if (name.equals(OPER_WRITE_DEVICE)) {
                            name = OPER_WRITE_SELECT_DEVICE;
                        }
                        
                        publish(new WrapResult(errorCode, configErrorMessage, pageDataBean, (int) neId, name));                      
                    }
                }
                return null;
            }

            // Each chunk entry is handled alone. Reads refresh the cache and the MAC table. Every
            // result is added to the result table, appended to cacheResults and passed to the
            // failure map. An exception stops the remaining entries of that chunk and is printed.
            protected void process(List<WrapResult> chunks) {
                if (chunks == null) {
                    return;
                }
                try{
                    for (WrapResult result : chunks) {

                        String name = result.actionName;
                        List<WrapResult> results = Arrays.asList(result);

                        if (name.equals(OPER_READ_DEVICE) || name.equals(OPER_READ_SELECT_DEVICE) || name.equals(OPER_READ_DATABASE)) {
                            addMacRangeTableRowDatas(results);
                        }
                        addResultTableRowDatas(results);
                        cacheResults.addAll(results);
                        cacheOperateErrCmd(results);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // get() rethrows any exception from doInBackground wrapped in an ExecutionException,
            // so the dialog shows the underlying cause. The finally block re-enables the buttons
            // even after a failure.
            protected void done() {
                try {
                    get();
                } catch (Exception e) {
                    e.printStackTrace();
                    Throwable cause = (e.getCause() != null) ? e.getCause() : e;
                    JOptionPane.showMessageDialog(HgMacRangeConfigPanel.this, String.valueOf(cause), null, JOptionPane.ERROR_MESSAGE);
                } finally {
                    afterSentCommand();
                }
            }
        };

        sw.execute();
    }

    /**
     * Takes a snapshot of the table into a new list, leaving any list already pasted untouched.
     */
    private void copy() {

        if (neCopiedData == null) {
            neCopiedData = new CopyOnWriteArrayList<MacRangeRowDataBean>();
        } else {
            neCopiedData = new CopyOnWriteArrayList<MacRangeRowDataBean>();
        }

        // getCurrentTableRowDatas builds a new list from the table model, so later table edits do
        // not change the copied rows.
        List<MacRangeRowDataBean> rows = getCurrentTableRowDatas();
        neCopiedData.addAll(rows);
    }

    /**
     * Asks for confirmation, then gives every checked NE the copied rows and redraws the current
     * NE from the cache. Nothing happens when no NE is checked.
     */
    private void paste() {
        int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("msg.comfirm.paste"));
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        List<Long> nes = getSelectNes();
        if (nes == null || nes.isEmpty()) {
            return;
        }
        for (long neId : nes) {
            // The same list instance is stored for every checked NE, replacing any rows cached for
            // that NE.
            neRowDataMap.put(neId, neCopiedData);
        }
        clearMacRangeTable();
        initMacRangeTabelDatas(currentNeId);
    }

    /**
     * Pastes into the single selected NE only. Confirmation is asked just when the table already
     * has rows that would be replaced.
     */
    private void pasteCurrent() {

        if (getSelectedNeId() < 0) {
            return;
        }

        if (!ArrayUtils.isEmpty(getCurrentTableRowDatas())) {
            int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("msg.comfirm.paste"));
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
        }

        neRowDataMap.put(getSelectedNeId(), neCopiedData);
        clearMacRangeTable();
        initMacRangeTabelDatas(currentNeId);
    }

    /**
     * A null map means every recorded failure is resent. Entries are grouped by operation, so {7:
     * writeSelectDevices, 9: readDataBase} becomes {writeSelectDevices: [7], readDataBase: [9]},
     * and all groups run in one worker.
     */
    private void reSentErrorCmd(Map<Long, String> neOperMap) {

        if (neOperMap == null) {
            neOperMap = neErrCmdMap;
        }

        List<Long> readDeviceNes = new ArrayList<Long>();
        List<Long> writeDeviceNes = new ArrayList<Long>();
        List<Long> readDataBaseNes = new ArrayList<Long>();
        List<Long> writeDataBaseNes = new ArrayList<Long>();

        for (Map.Entry<Long, String> entry : neOperMap.entrySet()) {

            String oper = entry.getValue();
            long neId = entry.getKey();
            if (oper.equals(OPER_READ_DEVICE) || oper.equals(OPER_READ_SELECT_DEVICE)) {
                readDeviceNes.add(neId);
            } else if (oper.equals(OPER_WRITE_DEVICE) || oper.equals(OPER_WRITE_SELECT_DEVICE)) {
                writeDeviceNes.add(neId);
            } else if (oper.equals(OPER_READ_DATABASE)) {
                readDataBaseNes.add(neId);
            } else if (oper.equals(OPER_WRITE_DATABASE)) {
                writeDataBaseNes.add(neId);
            }
        }

        Map<String, List<Long>> operNeMap = new HashMap<String, List<Long>>();
        if (!readDeviceNes.isEmpty()) {
            operNeMap.put(OPER_READ_SELECT_DEVICE, readDeviceNes);
        }
        if (!writeDeviceNes.isEmpty()) {
            operNeMap.put(OPER_WRITE_SELECT_DEVICE, writeDeviceNes);
        }

        if (!readDataBaseNes.isEmpty()) {
            operNeMap.put(OPER_READ_DATABASE, readDataBaseNes);
        }
        if (!writeDataBaseNes.isEmpty()) {
            operNeMap.put(OPER_WRITE_DATABASE, writeDataBaseNes);
        }
        // OPER_WRITE_DEVICE is passed whatever operations are resent. As a result the visible
        // table is always saved into the cache before the worker starts.
        beforeSentCommand(OPER_WRITE_DEVICE);
        doInSwingWorkerThread(operNeMap);

    }

    /**
     * Per-NE test used by the result table's resend column. It is true only while the NE has a
     * failed operation recorded.
     */
    private boolean isReSentErrCmdEnable(long neId) {
        return neErrCmdMap.containsKey(neId);
    }

    private void beforeSentCommand(String name) {

        for (JButton button : allButtons) {
            button.setEnabled(false);
        }

        // The event's start and stop calls are paired: the stop call comes from afterSentCommand,
        // which done() reaches through its finally block.
        if (event != null) {
            event.startProcessComponent();
        }

        if (name.equals(OPER_WRITE_DEVICE) || name.equals(OPER_WRITE_SELECT_DEVICE)
                || name.equals(OPER_WRITE_DATABASE)) {
            // The visible table is saved only when an NE is shown. Writes to other checked NEs use
            // whatever neRowDataMap already holds for them.
            if (currentNeId > 0) {
                neRowDataMap.put(currentNeId, getCurrentTableRowDatas());
            }
        }
    }

    /**
     * The condition flags are left untouched when buttons are disabled, so updateButtonState can
     * restore the state from before the send.
     */
    private void afterSentCommand() {

        if (event != null) {
            event.stopProcessComponent();
        }

        updateButtonState();
    }

    /**
     * Each button's enabled state comes from its flags. The two whole-device operations are always
     * enabled. A button without a table-row flag follows its tree flag alone. Delete needs both
     * flags to be true.
     */
    private void updateButtonState() {

        for (JButton button : allButtons) {
            String oper = button.getName();
            if (oper.equals(OPER_READ_DEVICE) || oper.equals(OPER_WRITE_DEVICE)) {
                button.setEnabled(true);
                continue;
            }
            Boolean state1 = (Boolean) button.getClientProperty(TREE_NODE_CONDITION);
            Boolean state2 = (Boolean) button.getClientProperty(TABLE_ROW_CONDITION);
            if (state2 == null) {
                button.setEnabled(state1);
            } else {
                button.setEnabled(state1 && state2);
            }
        }
    }

    /**
     * The NE id is used as both the object id and the NE id. The config id depends on whether the
     * NE type, looked up in the config tree, is 99. The read and write privilege operation ids are
     * fixed.
     */
    private BusinessBean createBusinessBean(long neId) {
        BusinessBean bean = new BusinessBean();
        bean.setObjectID((int) neId);
        bean.setNeID((int) neId);
        ConfigTreeNode configTreeNode = CoreUtils.getIConfigTreeManager().find(bean.getNeID());
        int neType = configTreeNode.getObjectType();
        bean.setNeType(neType);
        if (neType == 99) {
            bean.setConfigID(1009);
        } else {
            bean.setConfigID(3354);
        }

        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(1760000);
        cmdPrivOperId.setWriteOperId(1760100);
        bean.setCmdPrivOperId(cmdPrivOperId);
        return bean;
    }

    /**
     * A page with one empty table, which the read call fills with the device or database rows.
     */
    private PageDataBean createReadPageDataBean() {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        return pageDataBean;
    }

    /**
     * Builds the write page from the field layout that IBusinessHelper reports for the NE. Each
     * row gets one child node per field, seeded with that field's default value and data-style
     * ordinal. Field 0 receives the 1-based row index, fields 1 and 2 the begin and end MACs, and
     * any further fields keep their defaults.
     */
    private PageDataBean createWritePageDataBean(BusinessBean businessBean, List<MacRangeRowDataBean> rows) {
        IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
        PageElement pageElement = bizHelp.readPageElement(businessBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();

        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);

        for (int i = 0; i < rows.size(); i++) {

            MacRangeRowDataBean row = rows.get(i);
            NodeDataBean rowNodeDataBean = new NodeDataBean();
            tableDataBean.getNodeData().addNode(rowNodeDataBean);
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
                rowNodeDataBean.addNode(nodeDataBean);
                if (j == 0) {
                    // Index numbering starts at 1, so two rows are sent with indices 1 and 2,
                    // whatever their order in the view.
                    nodeDataBean.setValue(i + 1);
                } else if (j == 1) {
                    nodeDataBean.setValue(row.beginMac);
                } else if (j == 2) {
                    nodeDataBean.setValue(row.endMac);
                }
            }
        }
        return pageDataBean;
    }

    private void addResultTableRowDatas(List<WrapResult> results) {

        if (results == null) {
            return;
        }
        for (WrapResult result : results) {

            // While only errors are shown, successful results are skipped. They stay in
            // cacheResults, so showAll can bring them back.
            if (!showAll && isSuccessed(result.errorCode, result.configErrorMessage)) {
                continue;
            }

            Vector<Object> row = new Vector<Object>();

            String neName = CoreUtils.getFieldNodeName(result.neId);
            // The NE id is stored as the NameValue value string, and isCellEditable parses it back
            // from column 0.
            NameValue neNameValue = new NameValue(neName, String.valueOf(result.neId));
            row.add(neNameValue);

            row.add(new NameValue(getOperName(result.actionName), result.actionName));

            ErrorCode errorCode = result.errorCode;
            ConfigErrorMessage configErrorMessage = result.configErrorMessage;
            // A device write for an NE with no cached rows gets a no-data message and a resend
            // marker whose result is false.
            if (ArrayUtils.isEmpty(neRowDataMap.get(Long.valueOf(result.neId)))
                    && result.actionName.equals(OPER_WRITE_SELECT_DEVICE)) {
                row.add(bundle.getString("msg.data.null"));
                row.add(new ReSentCmdBean(result.actionName, false));
                resultTableModel.addRow(row);
                // Scrolls to the bottom so the newest row stays visible.
                resultTable.scrollRectToVisible(resultTable.getCellRect(resultTable.getRowCount(), 0, true));
                continue;
            }
            // A single message is shown when there is no config message or the operation
            // succeeded. Otherwise only the failing parts are joined with ";". For example, a
            // failed error code "A" and a config message "B" show as "A;B".
            if (configErrorMessage == null) {
                row.add(ErrorCodeUtil.getErrorMsg(errorCode));
            } else if (isSuccessed(errorCode, configErrorMessage)) {
                row.add(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                StringBuilder sb = new StringBuilder(50);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    sb.append(ErrorCodeUtil.getErrorMsg(errorCode));
                }
                if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
                    String msg = ErrorCodeUtil.getErrorMsg(configErrorMessage);
                    // A failing config message that is blank adds nothing, so no separator is left
                    // hanging at the end.
                    if (msg != null && msg.trim().length() != 0) {
                        if (sb.length() > 0) {
                            sb.append(";");
                        }
                        sb.append(msg);
                    }
                }
                row.add(sb.toString());
            }

            boolean operateResult = HgMacRangeConfigPanel.this.isSuccessed(errorCode, configErrorMessage);
            row.add(new ReSentCmdBean(result.actionName, operateResult));
            resultTableModel.addRow(row);
            resultTable.scrollRectToVisible(resultTable.getCellRect(resultTable.getRowCount(), 0, true));
        }

        resultTableModel.fireTableDataChanged();
    }

    /**
     * Clears both the replay list and the visible table, so a later filter switch has nothing left
     * to show.
     */
    private void clearResult() {
        cacheResults.clear();
        clearResultTable();
    }

    private void showAll() {
        this.showAll = true;
        clearResultTable();
        addResultTableRowDatas(this.cacheResults);
    }

    private void showErr() {
        this.showAll = false;
        clearResultTable();
        addResultTableRowDatas(this.cacheResults);
    }

    /**
     * Rows are removed from the last index down, so each remaining index stays valid.
     */
    private void clearResultTable() {

        int count = resultTableModel.getRowCount();

        for (int i = count - 1; i >= 0; i--) {

            resultTableModel.removeRow(i);
        }

        resultTableModel.fireTableDataChanged();
    }

    /**
     * Both variants of a device operation map to one label, and an unknown name maps to an empty
     * string.
     */
    private String getOperName(String oper) {
        if (oper.equals(OPER_READ_DEVICE) || oper.equals(OPER_READ_SELECT_DEVICE)) {
            return bundle.getString("oper.readDevice");
        } else if (oper.equals(OPER_WRITE_SELECT_DEVICE) || oper.equals(OPER_WRITE_DEVICE)) {
            return bundle.getString("oper.writeDevice");
        } else if (oper.equals(OPER_READ_DATABASE)) {
            return bundle.getString("oper.readDataBase");
        } else if (oper.equals(OPER_WRITE_DATABASE)) {
            return bundle.getString("oper.writeDataBase");
        } else {
            return "";
        }
    }

    /**
     * A failure records or replaces the NE's operation in neErrCmdMap. A success removes the entry
     * only when it records that same operation. For example, if NE 5 failed writeSelectDevices and
     * then readSelectDevices succeeded, the entry for writeSelectDevices stays.
     */
    private void cacheOperateErrCmd(List<WrapResult> results) {

        for (WrapResult result : results) {

            long neId = result.neId;

            if (isSuccessed(result.errorCode, result.configErrorMessage)) {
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
     * With no config message only the error code counts. With a config message both must report
     * success.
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
     * Applies read results to the cache and the table. A failed read drops the NE's cached rows,
     * and the shown table is cleared if the NE is current. A config-message failure leaves the
     * cache as it was. A successful read with rows replaces the cache. A successful read with zero
     * rows changes nothing.
     */
    private void addMacRangeTableRowDatas(List<WrapResult> results) {

        if (results == null) {
            return;
        }

        for (WrapResult result : results) {

            if (!ErrorCodeUtil.isSuccess(result.errorCode)) {
                if ((result.actionName.equals(OPER_READ_SELECT_DEVICE)
                        || result.actionName.equals(OPER_READ_DATABASE)) && neRowDataMap.containsKey((long) result.neId)) {
                    neRowDataMap.remove((long) result.neId);
                }

                if (isCurrentNe((long) result.neId)) {
                    clearMacRangeTable();
                }
                continue;
            }

            ConfigErrorMessage configErrorMessage = result.configErrorMessage;
            if (configErrorMessage != null && !ErrorCodeUtil.isSuccess(configErrorMessage)) {
                continue;
            }

            long neId = result.neId;
            String logicName = CoreUtils.getFieldNodeName(result.neId);

            PageDataBean pageDataBean = result.pageDataBean;
            // Table 0 holds one node per device row. Children 1 and 2 are the begin and end MACs,
            // and child 0, the row index, is ignored.
            TableDataBean tableData = pageDataBean.getTableData(0);

            int count = tableData.getRowCount();
            if (count != 0) {
                neRowDataMap.remove(neId);
                if (isCurrentNe(neId)) {
                    clearMacRangeTable();
                }
            }

            for (int i = 0; i < count; i++) {
                NodeDataBean nodeDataBean = tableData.getNodeData(i);
                String beginMac = (String) nodeDataBean.getChildAt(1).getValue();
                String endMac = (String) nodeDataBean.getChildAt(2).getValue();

                // The list is created on first use because the old entry was removed just above.
                if (!neRowDataMap.containsKey(neId)) {
                    neRowDataMap.put(neId, new CopyOnWriteArrayList<MacRangeRowDataBean>());
                }
                neRowDataMap.get(neId).add(new MacRangeRowDataBean(beginMac, endMac));
                // Only the NE shown in the table gets visible rows. Results for other NEs update
                // the cache alone.
                if (isCurrentNe(neId)) {
                    Vector<Object> rowData = new Vector<Object>();
                    rowData.add(logicName);
                    rowData.add(beginMac);
                    rowData.add(endMac);
                    macConfigTableModel.addRow(rowData);
                }

            }

            if (isCurrentNe(neId)) {
                macConfigTableModel.fireTableDataChanged();
            }

            macConfigTableModel.fireTableDataChanged();
        }
    }

    /**
     * Converts a read page into row beans with the same child mapping as addMacRangeTableRowDatas,
     * returning an empty list when the page has no rows.
     */
    private List<MacRangeRowDataBean> getRowDatasByPageDataBean(PageDataBean pageDataBean) {
        List<MacRangeRowDataBean> beans = new ArrayList<MacRangeRowDataBean>();
        TableDataBean tableData = pageDataBean.getTableData(0);
        int count = tableData.getRowCount();

        for (int i = 0; i < count; i++) {
            NodeDataBean nodeDataBean = tableData.getNodeData(i);
            String beginMac = (String) nodeDataBean.getChildAt(1).getValue();
            String endMac = (String) nodeDataBean.getChildAt(2).getValue();
            MacRangeRowDataBean bean = new MacRangeRowDataBean(beginMac, endMac);

            beans.add(bean);
        }

        return beans;
    }

    /**
     * Appends rows without clearing the table first, so callers clear it beforehand. Nothing is
     * added when the NE has no cache entry.
     */
    private void initMacRangeTabelDatas(long neId) {
        List<MacRangeRowDataBean> rows = neRowDataMap.get(neId);
        if (rows == null) {
            return;
        }

        // The logic-address name is looked up once and repeated in column 0 of every row.
        String logicAddress = CoreUtils.getFieldNodeName((int) neId);

        for (MacRangeRowDataBean row : rows) {
            Vector<Object> rowData = new Vector<Object>();
            rowData.add(logicAddress);
            rowData.add(row.beginMac);
            rowData.add(row.endMac);
            macConfigTableModel.addRow(rowData);
        }
    }

    /**
     * Reads the model rather than the view, so the rows keep insertion order whatever the sort.
     * Each call returns a new list, so the snapshots it hands out are independent of one another.
     */
    private List<MacRangeRowDataBean> getCurrentTableRowDatas() {
        int count = macConfigTableModel.getRowCount();

        List<MacRangeRowDataBean> rows = new CopyOnWriteArrayList<MacRangeRowDataBean>();
        for (int i = 0; i < count; i++) {
            String beginMac = (String) macConfigTableModel.getValueAt(i, 1);
            String endMac = (String) macConfigTableModel.getValueAt(i, 2);
            MacRangeRowDataBean row = new MacRangeRowDataBean(beginMac, endMac);
            rows.add(row);
        }

        return rows;
    }

    /**
     * Returns the live table rows for the NE that is shown and the cached rows for any other NE.
     * The result is null when a non-current NE has no cache entry.
     */
    private List<MacRangeRowDataBean> getTableRowDatas(long neId) {
        if (isCurrentNe(neId)) {
            return getCurrentTableRowDatas();
        }
        return neRowDataMap.get(neId);
    }

    private void clearMacRangeTable() {
        // The selection listener is detached during removal so that each row removal does not
        // trigger its own delete-flag and button update. It is re-attached after the loop, and the
        // flag is then cleared directly.
        macConfigTable.getSelectionModel().removeListSelectionListener(macConfigTableListener);
        int count = macConfigTableModel.getRowCount();

        for (int i = count - 1; i >= 0; i--) {
            macConfigTableModel.removeRow(i);
        }

        macConfigTable.getSelectionModel().addListSelectionListener(macConfigTableListener);
        for (JButton button : allButtons) {
            if (button.getName().equals(OPER_DELETE)) {
                button.putClientProperty(TABLE_ROW_CONDITION, false);
                break;
            }
        }

        updateButtonState();
    }

    /**
     * Uses the tree's last selected node, not the checked nodes, and casts it to
     * TristateMutableTreeNode.
     */
    private long getSelectedNeId() {
        TristateMutableTreeNode selectNode = (TristateMutableTreeNode) neTree.getTree().getLastSelectedPathComponent();
        return selectNode.getId();
    }

    /**
     * Collects the NE ids of all checked NET nodes, using the network id from each node's
     * ConfigBean. The result is an empty list, not null, when nothing is checked.
     */
    public List<Long> getSelectNes() {
        List<Long> neIds = new ArrayList<Long>();

        List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(NodeType.NET));
        List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();
        TreeUtil.getAllSelectedNode(neTree.getRoot(), types, selectNodes);

        for (TristateTreeNode treeNode : selectNodes) {
            ConfigBean configBean = (ConfigBean) treeNode.getUserObject();
            int neId = configBean.getNetId();

            neIds.add(Long.valueOf(neId));
        }

        return neIds;
    }

    private boolean isCurrentNe(long neId) {
        return (neId == currentNeId);
    }

    /**
     * Receives context-menu actions from the tree and both tables and forwards them to the panel's
     * own methods and state.
     */
    class HgMacRangeCallBack extends HgMacRangeEventAdapter {

        @Override
        public void copy() {
            HgMacRangeConfigPanel.this.copy();
        }

        @Override
        public void paste() {
            HgMacRangeConfigPanel.this.paste();
        }

        @Override
        public void pasteCurrent() {
            HgMacRangeConfigPanel.this.pasteCurrent();
        }

        @Override
        public void writeObjConfigToDevices() {
            // Goes through action(), so confirmation, button disabling and saving of the visible
            // table apply just as for the toolbar button.
            action(OPER_WRITE_SELECT_DEVICE);
        }

        @Override
        public void readSelectedDeviceConfigs() {
            action(OPER_READ_SELECT_DEVICE);
        }

        @Override
        public boolean isCopied() {
            return (neCopiedData != null);
        }

        @Override
        public void reSentErrCmd(Map<Long, String> neOperMap) {
            HgMacRangeConfigPanel.this.reSentErrorCmd(neOperMap);
        }

        @Override
        public boolean isReSentErrCmdEnable(long neId) {
            // Unlike the per-NE check behind the result column, this is true whenever any NE has a
            // recorded failure.
            return !neErrCmdMap.isEmpty();
        }

        /**
         * Fills one column of the selected rows, or of all rows, with generated MACs. Each group
         * of repeat rows shares one value, and each new group adds step. With repeat 2, step 1 and
         * five rows, rows 0-1 get the start value, rows 2-3 start+1 and row 4 start+2, counted in
         * macToLong's numeric form.
         */
        @Override
        public void batchModify(int columnIndex, ModifyProperty modifyProperty, boolean modifySelectRows) {
            //获取所需参数
            long step = modifyProperty.getStep().longValue();
            int repeat = modifyProperty.getRepeat();
            String mac = modifyProperty.getMacStart();
            int[] rows = null;
            if (modifySelectRows) {
                rows = macConfigTable.getSelectedRows();
            } else {
                int rowCount = macConfigTable.getRowCount();
                rows = new int[rowCount];
                for (int i = 0; i < rowCount; i++) {
                    rows[i] = i;
                }
            }

            for (int i = 0; i < rows.length; i += repeat) {

                //每repeat行使用同一个MAC，之后按step递增
                long seq = ConfigUtils.macToLong(modifyProperty.getMacStart()) + (i / repeat) * step;
                mac = ConfigUtils.longToMac(seq);

                // The bound (i + j) <= rows.length - 1 lets a final group that is shorter than
                // repeat stop at the last row.
                for (int j = 0; j < repeat && (i + j) <= rows.length - 1; j++) {
                    // Row positions are view indices, so each is converted to a model index before
                    // the value is written.
                    macConfigTableModel.setValueAt(mac, macConfigTable.convertRowIndexToModel(rows[i + j]), columnIndex);
                }
            }
        }

        @Override
        public boolean isShowAll() {
            // Returns true while the panel is showing only errors. isShowError below returns the
            // opposite.
            return !HgMacRangeConfigPanel.this.showAll;
        }

        @Override
        public boolean isShowError() {
            return HgMacRangeConfigPanel.this.showAll;
        }

        @Override
        public void showAll() {
            HgMacRangeConfigPanel.this.showAll();
        }

        @Override
        public void showError() {
            HgMacRangeConfigPanel.this.showErr();
        }

        @Override
        public void clearResult() {
            HgMacRangeConfigPanel.this.clearResult();
        }

        @Override
        public boolean hasSelectNe() {
            // Uses the checked NEs, not the single tree selection.
            return !ArrayUtils.isEmpty(getSelectNes());
        }

    }

    /**
     * Holds the outcome of one operation on one NE, passed from the worker thread to process().
     * actionName always holds a select variant for device operations. pageDataBean is the read
     * result, or the read-back page after a successful device write.
     */
    static class WrapResult {

        public ErrorCode errorCode;
        public ConfigErrorMessage configErrorMessage;
        public PageDataBean pageDataBean;
        public int neId;
        public String actionName;

        public WrapResult(ErrorCode errorCode,
                ConfigErrorMessage configErrorMessage,
                PageDataBean pageDataBean, int neId, String actionName) {
            super();
            this.errorCode = errorCode;
            this.configErrorMessage = configErrorMessage;
            this.pageDataBean = pageDataBean;
            this.neId = neId;
            this.actionName = actionName;
        }
    }

    /**
     * One table row's begin and end MAC strings, stored exactly as they appear in the table cells.
     */
    static class MacRangeRowDataBean {

        public String beginMac;
        public String endMac;

        public MacRangeRowDataBean(String beginMac, String endMac) {
            this.beginMac = beginMac;
            this.endMac = endMac;
        }
    }
}
