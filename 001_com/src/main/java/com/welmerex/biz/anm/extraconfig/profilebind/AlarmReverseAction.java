/*
 * Sets up an alarm-reverse screen with a device tree beside an editable table, where each row
 * gives an object an alarm code (column 1) and a reverse mode (column 2). Each supported tree node
 * (board, port, ONT or ONT port) becomes a key bean, and getIds turns it into the string that
 * indexes objListMap, the in-memory store of configured rows per object. updateData refills that
 * store from the table's rows, and updateTable puts the rows for the current tree selection back
 * into profileModel. The Add button, the alarm-code editor and the Add limit all read
 * ALARM_ITEMS_MAP by object type. validate rejects an empty list and any repeated key and alarm
 * code pair.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import lanmeza.profilebind.AlarmReverseBean;

/**
 * 告警倒换设置。子类如果扩充业务指定，可参考表格数据模型：{@code AlarmReverseModel}
 */
public class AlarmReverseAction extends AbstractExtraConfigAction<AlarmReverseBean>{
    // 国际化资源
    private static final ResourceBundle BUNDLE = ResourceManager.getBundle(AlarmReverseAction.class);
    /**
     * The table, its renderers and every update method share this model; createTablePanel binds
     * the table to whatever model is held when it runs, so setProfileModel only reaches the table
     * if it is called before that.
     */
    private AlarmReverseModel profileModel = new AlarmReverseModel(new ArrayList<AlarmReverseBean>());
    /**
     * Object type values compared with bean.objType; most of them are keys of ALARM_ITEMS_MAP
     * below.
     */
    private static final int GE_OPTICS_PORT_TYPE = 242;
    private static final int EC2_PON_PORT_TYPE = 261;
    /**
     * Set by getObjectType in place of the node's own type for OntNode objects on NE types 99 and
     * 103, and used by the column 1 editor for ONT-level rows.
     */
    private static final int ONU_TYPE = -1;
    private static final int ONU_LAN_TYPE = 264;
    private static final int ONU_GE_TYPE = 699;
    private static final int PON_PORT_TYPE = 727;
    private static final int ONU_E1_TYPE = 285;
    private static final int BOARD_MCU_TYPE = 356;
    /**
     * Reverse mode choices; each item's value equals its list index, which the batch dialog relies
     * on when it reads an item by combo index.
     */
    private static final List<SelectItem> REVERSEA_MODE_ITEMS = new ArrayList<SelectItem>();
    /**
     * Every alarm code, used only by the column 1 renderer, so a row shows its code's label
     * whatever its object type.
     */
    private static final List<SelectItem> ALARM_ITEMS;
    /**
     * Allowed alarm codes per object type; the first entry is the default in doAdd, the list size
     * caps the rows in updateButtonState, and the list fills the column 1 editor; e.g. ONU_E1_TYPE
     * holds 670 and 645, so an E1 ONU port can take two rows and the first one added gets 670.
     */
    private static final Map<Integer, List<SelectItem>> ALARM_ITEMS_MAP;
    /**
     * Type lists passed with the tree root to CmTreeHelper.clearNtSupportNodeByTypes in
     * createTablePanel's sibling createTreePanel, for NE type 115 and for NE types 99 and 103
     * respectively.
     */
    private static final List<Integer> SUPPORT_BOARD_PORT_TYPES_115;
    private static final List<Integer> SUPPORT_BOARD_PORT_TYPES_99;

    static {
        REVERSEA_MODE_ITEMS.add(new SelectItem(BUNDLE.getString("item.reverseMode.ntReverse"), 0));
        REVERSEA_MODE_ITEMS.add(new SelectItem(BUNDLE.getString("item.reverseMode.autoRecover"), 1));
        ALARM_ITEMS = new ArrayList<SelectItem>();
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.766"), 766));
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.734"), 734));
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.152"), 152));
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.670"), 670));
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.645"), 645));
        ALARM_ITEMS.add(new SelectItem(BUNDLE.getString("alarmCode.787"), 787));
        // Each entry is put with an empty list and then filled through get, so the lists are built
        // in place in the map.
        ALARM_ITEMS_MAP = new HashMap<Integer, List<SelectItem>>();
        ALARM_ITEMS_MAP.put(GE_OPTICS_PORT_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(GE_OPTICS_PORT_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.766"), 766));
        ALARM_ITEMS_MAP.put(EC2_PON_PORT_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(EC2_PON_PORT_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.734"), 734));
        ALARM_ITEMS_MAP.put(ONU_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(ONU_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.787"), 787));
        ALARM_ITEMS_MAP.get(ONU_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.734"), 734));
        ALARM_ITEMS_MAP.put(ONU_LAN_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(ONU_LAN_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.152"), 152));
        ALARM_ITEMS_MAP.put(ONU_GE_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(ONU_GE_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.152"), 152));
        ALARM_ITEMS_MAP.put(ONU_E1_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(ONU_E1_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.670"), 670));
        ALARM_ITEMS_MAP.get(ONU_E1_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.645"), 645));
        ALARM_ITEMS_MAP.put(BOARD_MCU_TYPE, new ArrayList<SelectItem>());
        ALARM_ITEMS_MAP.get(BOARD_MCU_TYPE).add(new SelectItem(BUNDLE.getString("alarmCode.787"), 787));
        SUPPORT_BOARD_PORT_TYPES_115 = new ArrayList<Integer>();
        SUPPORT_BOARD_PORT_TYPES_115.add(1051);
        SUPPORT_BOARD_PORT_TYPES_115.add(1011);
        SUPPORT_BOARD_PORT_TYPES_115.add(954);
        SUPPORT_BOARD_PORT_TYPES_99 = new ArrayList<Integer>();
        SUPPORT_BOARD_PORT_TYPES_99.add(927);
        SUPPORT_BOARD_PORT_TYPES_99.add(929);
        SUPPORT_BOARD_PORT_TYPES_99.add(930);
        SUPPORT_BOARD_PORT_TYPES_99.add(912);
        SUPPORT_BOARD_PORT_TYPES_99.add(931);
        SUPPORT_BOARD_PORT_TYPES_99.add(934);
        SUPPORT_BOARD_PORT_TYPES_99.add(954);
        SUPPORT_BOARD_PORT_TYPES_99.add(1069);
    }

    /**
     * Maps a getIds key to the rows configured for that object; getBeanList creates empty lists on
     * demand, and the same list instances are cleared and refilled by updateData and resetData.
     */
    private Map<String, List<AlarmReverseBean>> objListMap = new HashMap<String, List<AlarmReverseBean>>();

    private JButton addBtn;
    private JButton delBtn;
    private JButton modeBtn;
    private JPanel optionPanel;
    // 下拉框
    private JComboBox profileCombox;

    /**
     * Fills base-class fields that describe this operation: its title, the tree node type, the
     * bean class, the command code and the message type.
     */
    public AlarmReverseAction() {
        operationName = BUNDLE.getString("title.alarmReverse");
        nodeType = NodeType.ONT_PORT;
        beanClass = AlarmReverseBean.class;
        cmdCode = 0x4cb;
        hardCodingType = HardCodingMsgType.ANM_ALARM_REVERSE;
    }

    /**
     * 115网元使用20用户新主控板时不支持该操作
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // On NE type 115 with a 20-user new control board, a message is shown and the base action,
        // which opens the screen, is never run.
        if (getNe().getNeType() == 115 && AnmTableExtraHandleUtil.is20UserNewControlBoard(getNeId())) {
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), BUNDLE.getString("msg.noSupportAlarmReverse"));
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Each listener first stops table editing, so a pending cell edit is written to its bean
     * before the rows are read. The returned order is add, delete, the first four base buttons,
     * then mode, so the base class must return at least four buttons.
     */
    @Override
    protected JButton[] getToolBarButtons() {
        ImageIcon addIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png");
        addBtn = JButtonFactory.createToolButton(addIcon, ResourceManager.getMessage(AlarmReverseAction.class, "btn.add"));
        addBtn.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                stopTableEditing();
                doAdd();
            }
        });
        ImageIcon delIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png");
        delBtn = JButtonFactory.createToolButton(delIcon, ResourceManager.getMessage(AlarmReverseAction.class, "btn.del"));
        delBtn.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                stopTableEditing();
                doDelete();
            }
        });
        ImageIcon batchModifyIcon = IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png");
        modeBtn = JButtonFactory.createToolButton(batchModifyIcon, ResourceManager.getMessage(AlarmReverseAction.class,
                "btn.batchSetMode"));
        modeBtn.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                stopTableEditing();
                // The dialog shows the shared mode panel; the Yes answer has the same value as
                // OK_OPTION, so confirming goes into the branch.
                int result = JOptionPane.showConfirmDialog(null, getBatchSetModePanel(), BUNDLE.getString("title.batchConfig"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                if (result == JOptionPane.OK_OPTION) {
                    // The combo was filled in REVERSEA_MODE_ITEMS order, so the selected index
                    // picks the matching item; a value of 1 becomes short 1 through toString.
                    Object profileId = REVERSEA_MODE_ITEMS.get(profileCombox.getSelectedIndex()).getValue();
                    batchSetMode(getTableDataBeans(), Short.valueOf(profileId.toString()));
                }
            }
        });
        JButton[] buttons = super.getToolBarButtons();
        return new JButton[] { addBtn, delBtn, buttons[0], buttons[1], buttons[2], buttons[3], modeBtn };
    }

    /**
     * The panel and combo are built only on first use and reused for later dialogs.
     */
    private JPanel getBatchSetModePanel() {
        if (optionPanel == null) {
            FormLayout layout = new FormLayout("p,10dlu,p:g", "p");
            profileCombox = new JComboBox();
            for (SelectItem item : REVERSEA_MODE_ITEMS) {
                profileCombox.addItem(item);
            }
            DefaultFormBuilder builder = new DefaultFormBuilder(layout);
            builder.append(new JLabel(BUNDLE.getString("label.mode")));
            builder.append(profileCombox);
            optionPanel = builder.getPanel();
            optionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BUNDLE
                    .getString("title.configItem")), BorderFactory.createEmptyBorder(15, 10, 15, 10)));
        }
        // The selection is reset to the first mode every time, so an earlier choice does not carry
        // over.
        profileCombox.setSelectedIndex(0);
        return optionPanel;
    }

    /**
     * 批量修改表格中所有告警项的倒换模式
     */
    private void batchSetMode(List<AlarmReverseBean> beans, short profileId) {
        // A null list does nothing; rows are changed in place and only a table refresh is fired,
        // without going through updateData.
        if (beans == null) {
            return;
        }
        for (AlarmReverseBean bean : beans) {
            bean.reservedMode = profileId;
        }
        profileModel.fireTableDataChanged();
    }

    /**
     * Makes a key bean for the single selected node, gives it mode 0 and the first allowed alarm
     * code for its type (type 242 gets 766), then stores the grown list. Add is enabled only with
     * exactly one non-root node selected.
     */
    private void doAdd() {
        List<AlarmReverseBean> tableDataBeans = getTableDataBeans();
        TreeNode node = (TreeNode) tree.getLastSelectedPathComponent();
        AlarmReverseBean objectNodeToBean = objectNodeToBean(node);
        objectNodeToBean.reservedMode = 0; // 默认值为正常倒换
        // Types with no map entry keep whatever alarm code the new bean already holds.
        if (ALARM_ITEMS_MAP.containsKey((int) objectNodeToBean.objType)) {
            Object value = ALARM_ITEMS_MAP.get((int) objectNodeToBean.objType).get(0).getValue();
            objectNodeToBean.alarmCode = Integer.valueOf(value.toString());
        }
        tableDataBeans.add(objectNodeToBean);
        updateData(tableDataBeans);
    }

    /**
     * Removes the selected rows from the table's rows and stores the shortened list through
     * updateData.
     */
    private void doDelete() {
        List<AlarmReverseBean> tableDataBeans = getTableDataBeans();
        int[] selectedRows = table.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] = table.getActualRowAt(selectedRows[i]);
        }
        // e.g. view rows {0, 2} may map to model rows {5, 1}; sorting gives {1, 5}.
        Arrays.sort(selectedRows);
        // 因为排序后，行下标跟表格数据的下标不一致了，所以要获取实际的行下标，然后取到直接删除，而且要从大到小开始删除。
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            // The model indices are sorted in ascending order, so the loop walks from the
            // highest model row back to the lowest.
            int realRow = selectedRows[i];
            // Removing 5 before 1 keeps index 1 pointing at the right row; removing 1 first would
            // shift the old row 5 down to 4 and remove the wrong row.
            tableDataBeans.remove(realRow);
        }
        // The old selection indices no longer match the rows once rows are gone.
        table.clearSelection();
        updateData(tableDataBeans);
    }

    /**
     * After the base tree is built, node types are cleared from it by NE type. The tree is limited
     * to one selection, so the last selected node in doAdd and updateButtonState is the only
     * selected node. updateUI repaints the changed tree.
     */
    protected JComponent createTreePanel() {
        JComponent treepanel = super.createTreePanel();
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        if (businessBean.getNeType() == 115) {
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT, SUPPORT_BOARD_PORT_TYPES_115);
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD, SUPPORT_BOARD_PORT_TYPES_115);
        } else if (businessBean.getNeType() == 99 || businessBean.getNeType() == 103) {
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.ONT_PORT, SUPPORT_BOARD_PORT_TYPES_99);
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT, SUPPORT_BOARD_PORT_TYPES_99);
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD, SUPPORT_BOARD_PORT_TYPES_99);
        }
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.updateUI();
        return treepanel;
    }

    protected JComponent createTablePanel() {
        // getCellEditor is overridden so editors are built per cell from the row's data; a new
        // editor is created on each call.
        table = new SortableTable(profileModel) {
            public javax.swing.table.TableCellEditor getCellEditor(int row, int col) {
                SelectCellEditor editor = new SelectCellEditor(new JComboBox());
                // 第3列为模式列
                if (col == 2) {
                    // Every row offers both reverse modes.
                    SelectCellModel modeModel = new SelectCellModel(REVERSEA_MODE_ITEMS);
                    editor.setCellModel(modeModel);
                    return editor;
                    // 第2列为告警码列
                } else if (col == 1) {
                    // The table is sortable, so the view row is mapped to the model row before the
                    // bean is read.
                    int realRow = getActualRowAt(row);
                    AlarmReverseBean bean = profileModel.getDataBeans().get(realRow);
                    int type = bean.objType;
                    // A row with onuNo set and onuPort 0 came from an OntNode, so it uses the ONT
                    // choices whatever NE type gave it its stored objType.
                    if (bean.onuNo != 0 && bean.onuPort == 0) {
                        // Ont级别的行按ONU_TYPE取告警码可选项
                        type = ONU_TYPE;
                    }
                    // Types without an entry fall through to the default editor.
                    if (ALARM_ITEMS_MAP.containsKey(type)) {
                        SelectCellModel modeModel = new SelectCellModel(ALARM_ITEMS_MAP.get(type));
                        editor.setCellModel(modeModel);
                        return editor;
                    }
                }
                return super.getCellEditor(row, col);
            };
        };
        TableFactory.initialSortableTableSetting(table);
        // An edit in progress is ended when the table loses focus.
        table.putClientProperty("terminateEditOnFocusLost", true);
        initTableCols();
        return JScrollPaneFactory.createScrollPane(table, null);
    }

    protected void initTableCols() {
        // Renderers show labels for stored values: all alarm codes in column 1 and the two modes
        // in column 2.
        table.getColumnModel().getColumn(1).setCellRenderer(new SelectCellRenderer(new SelectCellModel(ALARM_ITEMS)));
        table.getColumnModel().getColumn(2).setCellRenderer(new SelectCellRenderer(new SelectCellModel(REVERSEA_MODE_ITEMS)));
    }

    // 传入的是已经配置的数据，即修改后的数据
    protected void updateData(List<AlarmReverseBean> beans) {
        // 先清空数据
        for (AlarmReverseBean bean : getSelectObjBeans()) {
            // The first pass clears the list of every selected object, so an object whose rows
            // were all deleted ends with an empty list instead of its old rows.
            String ids = getIds(bean);
            if (objListMap.containsKey(ids)) {
                objListMap.get(ids).clear();
            }
        }
        for (AlarmReverseBean bean : beans) {
            // Two passes are needed because several rows can share one key (same object, different
            // alarm codes). Clearing and refilling in a single pass would wipe rows already added
            // for that key. Lists for unselected keys absent from beans keep their old contents.
            String ids = getIds(bean);
            if (objListMap.containsKey(ids)) {
                objListMap.get(ids).clear();
            } else {
                // Keys seen for the first time get a new list.
                objListMap.put(ids, new ArrayList<AlarmReverseBean>());
            }
        }

        // 然后再塞入数据
        for (AlarmReverseBean bean : beans) {
            // After the previous pass every key of beans is present, so each bean is appended to
            // its own object's list.
            String ids = getIds(bean);
            if (objListMap.containsKey(ids)) {
                objListMap.get(ids).add(bean);
            }
        }
        // 更新表格，修改只需要更新表格
        if (tree.isRowSelected(0)) {
            updateTable(getAllNodeBean());
        } else {
            updateTable(getSelectNodeBeans());
        }
    }

    /**
     * The mode button follows the base enabled state, and Add and Delete are recomputed from the
     * table rows only when enabling.
     */
    @Override
    protected void setBtnEnalbed(boolean enabled) {
        super.setBtnEnalbed(enabled);
        modeBtn.setEnabled(enabled);
        if(enabled){
            updateButtonState(getTableDataBeans());
        }
    }

    /**
     * 根据选中的和列表中Ont/光口/电口/ONU端口的基础数据情况来判断添加和删除按钮是否可用
     * @param beans 表中数据
     */
    private void updateButtonState(List<AlarmReverseBean> beans) {
        // e.g. an ONU E1 port with one row: 1 < 2 keeps Add on, and a second row turns it off.
        // Types missing from the map count as 0, so Add stays off for them. Delete needs at least
        // one row.
        if(tree.getSelectionCount() ==1 && !tree.isRowSelected(0)){
            TreeNode node = (TreeNode) tree.getLastSelectedPathComponent();
            short objectType = getObjectType(node);
            List<SelectItem> items = ALARM_ITEMS_MAP.get((int) objectType);
            int rowCount = items == null ? 0 : items.size();
            addBtn.setEnabled(beans.size() < rowCount);
            delBtn.setEnabled(beans.size() > 0);
        }else{
            addBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }
    }

    /**
     * Each row gets its object name from its key before the model is replaced, and the button
     * state then follows the new rows.
     */
    protected void updateTable(List<AlarmReverseBean> beans) {
        for (AlarmReverseBean bean : beans) {
            String objectName = getObjectName(getIds(bean), null);
            bean.setobjName(objectName);
        }
        profileModel.setDataBeans(beans);
        updateButtonState(beans);
    };

    protected List<AlarmReverseBean> getTableDataBeans() {
        return profileModel.getDataBeans();
    };

    /**
     * Collects the stored rows of each selected node; nodes that make no key bean add nothing, and
     * no selection gives an empty list. The list is new but holds the same bean objects as
     * objListMap.
     */
    protected List<AlarmReverseBean> getSelectNodeBeans() {
        List<AlarmReverseBean> selectNodeBeans = new ArrayList<AlarmReverseBean>();
        // 获取选中的树路径
        TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
        if (selectTreePath == null) {
            return selectNodeBeans;
        }
        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();
            List<AlarmReverseBean> beanList = getBeanList(node);
            if (!beanList.isEmpty()) {
                selectNodeBeans.addAll(beanList);
            }
        }
        return selectNodeBeans;
    };

    /**
     * Walks the whole tree in preorder and gathers the stored rows of every node; getBeanList adds
     * an empty map entry for each supported node not yet seen.
     */
    protected List<AlarmReverseBean> getAllNodeBean() {
        List<AlarmReverseBean> allBeans = new ArrayList<AlarmReverseBean>();
        // 树中所有的节点
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
        // 遍历每个节点
        while (en.hasMoreElements()) {
            DefaultDualTreeNode n = en.nextElement();
            allBeans.addAll(getBeanList(n));
        }
        return allBeans;
    };

    /**
     * 每个支持的树节点生成1条表格基础数据
     * 
     * @return 树形结构选择数据
     */
    protected List<AlarmReverseBean> getRootNodeBean() {
        List<AlarmReverseBean> allBeans = new ArrayList<AlarmReverseBean>();
        // 树中所有的节点
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
        // 遍历每个节点
        while (en.hasMoreElements()) {
            DefaultDualTreeNode n = en.nextElement();
            AlarmReverseBean bean = objectNodeToBean(n);
            if (bean != null) {
                allBeans.add(bean);
            }
        }
        return allBeans;
    }

    /**
     * Returns key beans for the selected nodes, not their stored rows; updateData uses them to
     * find which keys to clear.
     */
    protected List<AlarmReverseBean> getSelectObjBeans() {
        List<AlarmReverseBean> selectNodeBeans = new ArrayList<AlarmReverseBean>();
        // 获取选中的树路径
        TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
        if (selectTreePath == null) {
            return selectNodeBeans;
        }
        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();
            AlarmReverseBean nodeBean = objectNodeToBean(node);
            if (nodeBean != null) {
                selectNodeBeans.add(nodeBean);
            }
        }
        return selectNodeBeans;
    }

    /**
     * Returns the live list held in the map, creating an empty one if needed, so changes to it
     * change the store; unsupported nodes get a new detached empty list.
     */
    private List<AlarmReverseBean> getBeanList(TreeNode node) {
        AlarmReverseBean bean = objectNodeToBean(node);
        if (bean == null) {
            return new ArrayList<AlarmReverseBean>();
        }
        String ids = getIds(bean);
        if (!objListMap.containsKey(ids)) {
            objListMap.put(ids, new ArrayList<AlarmReverseBean>());
        }
        return objListMap.get(ids);
    }

    /**
     * Position numbers come from walking up the parents: a board gives the slot, a port its parent
     * slot, an ONT its grandparent slot and parent port, an ONT port three levels up. e.g. ONT
     * port 4 under ONT 7 under port 2 under slot 3 gives 3.2.7.4. Any other node type gives null.
     */
    protected AlarmReverseBean objectNodeToBean(TreeNode node) {
        AlarmReverseBean bean = new AlarmReverseBean();
        bean.objLevel = getObjectLevel(node);
        bean.objType = getObjectType(node);
        if (node instanceof BoardNode) {// 板卡层级没有端口号,但为了区分，故此处赋0
            bean.slotNo = getObjectNo(node);
            bean.cardPortNo = 0;
        } else if (node instanceof PortNode) {
            bean.slotNo = getObjectNo(node.getParent());
            bean.cardPortNo = getObjectNo(node);
        } else if (node instanceof OntNode) {// Ont层级编号放到了onuNo中
            bean.slotNo = getObjectNo(node.getParent().getParent());
            bean.cardPortNo = getObjectNo(node.getParent());
            bean.onuNo = getObjectNo(node);
        } else if (node instanceof OntPortNode) {
            bean.slotNo = getObjectNo(node.getParent().getParent().getParent());
            bean.cardPortNo = getObjectNo(node.getParent().getParent());
            bean.onuNo = getObjectNo(node.getParent());
            bean.onuPort = getObjectNo(node);
        } else {
            return null;
        }
        return bean;
    }

    /**
     * 获取节点类型，如果网元类型为99或103并且是Ont节点，在表格中是ONU，所以返回的是ONU_TYPE
     * 
     * @param node
     *            选中树节点
     */
    @Override
    protected short getObjectType(TreeNode node) {
        // With -1 returned, ONT rows on NE types 99 and 103 are keyed and offered alarm codes 787
        // and 734 from ALARM_ITEMS_MAP.
        if (!(businessBean.getNeType() == 99 || businessBean.getNeType() == 103)) {
            return super.getObjectType(node);
        }
        if ((node instanceof OntNode)) {
            return ONU_TYPE;
        } else {
            return super.getObjectType(node);
        }
    }

    /**
     * Joins the four position numbers and the type with dots, e.g. slot 3, port 2, no ONU, type
     * 242 gives "3.2.0.0.242"; a null bean gives null. Because the type is part of the key, two
     * objects at the same position with different types stay apart.
     */
    protected String getIds(AlarmReverseBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.slotNo + "." + bean.cardPortNo + "." + bean.onuNo + "." + bean.onuPort + "." + bean.objType;
    };

    /**
     * A null or empty list fails with a message. Each row adds its key followed by its alarm code
     * to a set, and a set smaller than the list means a repeat: two rows "3.2.0.0.242" with 766
     * leave one entry for two rows and fail.
     */
    protected boolean validate(List<AlarmReverseBean> beans) {
        if (MiscUtils.isNullOrEmpty(beans)) {
            printMessage(BUNDLE.getString("noSupportobj"), MessageBox.ERROR_TYPE);
            return false;
        }
        int size = beans.size();
        Set<String> valueSet = new HashSet<String>();
        for (AlarmReverseBean bean : beans) {
            if (valueSet.contains(getIds(bean) + bean.alarmCode)) {
                System.out.println(getIds(bean) + bean.alarmCode);
            }
            valueSet.add(getIds(bean) + bean.alarmCode);
        }
        if (valueSet.size() != size) {
            printMessage(BUNDLE.getString("repeatMsg"), MessageBox.ERROR_TYPE);
            return false;
        }
        return true;
    };

    /**
     * Clears the stored rows of the given objects and empties the table; keys not in nodeBeans
     * keep their rows.
     */
    protected void resetData(List<AlarmReverseBean> nodeBeans) {
        for (AlarmReverseBean bean : nodeBeans) {
            String ids = getIds(bean);
            if (objListMap.containsKey(ids) && objListMap.get(ids) != null) {
                objListMap.get(ids).clear();
            }
        }
        updateTable(new ArrayList<AlarmReverseBean>());
    }

    /**
     * 设置表格数据模型
     */
    public void setProfileModel(AlarmReverseModel profileModel) {
        // Only later model calls see the new model; a table that is already built keeps the model
        // it was created with.
        this.profileModel = profileModel;
    };


}
