/*
 * Lets the user bind an alarm threshold profile to each board or port object of one network
 * element, with the object tree on one side and an editable table on the other. Tree selections go
 * through objectNodeToBean, which caches one bean per location and type in objBeanMap. Table rows
 * come from updateTable. Profile choices are loaded by refreshProfileData into selectItemMap,
 * keyed by object type, which both the profile cell editor and the batch-selection list read. For
 * network element type 300 the static type lists limit which tree nodes, rows and type names
 * appear.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import lanmeza.profilebind.AlarmThresholdProfileBindBean;

/**
 * <p>
 * 告警门限模板绑定配置界面.
 */
@SuppressWarnings("unchecked")
public class AlarmThresholdProfileBindAction extends
        AbstractExtraConfigAction<AlarmThresholdProfileBindBean> {
    /**
     * 国际化.
     */
    private static final ResourceBundle RESOURCE = ResourceManager
            .getBundle(AlarmThresholdProfileBindAction.class);

    /**
     * Backing model for the table; it starts empty and its bean list is replaced whenever
     * updateTable runs.
     */
    private AlarmThresholdProfileBindModel profileModel = new AlarmThresholdProfileBindModel(
            new ArrayList<AlarmThresholdProfileBindBean>());

    /**
     * Profile choices per object type, plus the two synthetic keys below; it stays null until
     * initTableCols runs, and refreshProfileData rebuilds it.
     */
    private Map<Long, List<SelectItem>> selectItemMap;
    // 全部性能类型key.
    private static final long ALLTYPE_KEY = 65536;
    // 无性能类型key.
    private static final long NOTYPE_KEY = 65537;

    /**
     * Key into THRESHOLD_300TYPE_MAP for the board-level type codes.
     */
    private static final int BOARD_TYPE = 1;

    /**
     * Key into THRESHOLD_300TYPE_MAP for the port-level type codes.
     */
    private static final int PORT_TYPE = 2;

    /**
     * 300对象类型定义.
     */
    private static final List<SelectItem> THRESHOLD_300TYPE_ITEMS = new ArrayList<SelectItem>();

    /**
     * The same fifteen codes as THRESHOLD_300TYPE_ITEMS, split into nine board codes and six port
     * codes; createTreePanel uses it to work out the supported tree node types.
     */
    private static final Map<Integer, List<SelectItem>> THRESHOLD_300TYPE_MAP;

    static {
        // Each item pairs the resource text "performance.300.<code>" with that numeric code; the
        // order added here is the order the column 1 renderer sees.
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.392"), 392));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.394"), 394));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.594"), 594));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.595"), 595));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.2002"), 2002));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.2001"), 2001));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.2006"), 2006));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.763"), 763));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.56"), 56));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.818"), 818));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.622"), 622));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.699"), 699));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.764"), 764));
        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.600"), 600));

        THRESHOLD_300TYPE_ITEMS.add(new SelectItem(RESOURCE
                .getString("performance.300.2012"), 2012));

        THRESHOLD_300TYPE_MAP = new HashMap<Integer, List<SelectItem>>();
        THRESHOLD_300TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());
        THRESHOLD_300TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.392"),
                        392));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.394"),
                        394));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.594"),
                        594));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.595"),
                        595));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.2002"),
                        2002));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.2001"),
                        2001));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.2006"),
                        2006));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.763"),
                        763));
        THRESHOLD_300TYPE_MAP.get(BOARD_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.2012"),
                        2012));

        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.56"),
                        56));
        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.818"),
                        818));
        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.622"),
                        622));
        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.699"),
                        699));
        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.764"),
                        764));
        THRESHOLD_300TYPE_MAP.get(PORT_TYPE).add(
                new SelectItem(RESOURCE.getString("performance.300.600"),
                        600));
    }

    /**
     * 
     * * 构造函数.
     */
    public AlarmThresholdProfileBindAction() {
        // Sets this screen's title and the object level, bean class, command code and message type
        // that the base action works with.
        super();

        operationName = RESOURCE.getString("title.alarmThresholdProfileBind");

        nodeType = NodeType.PORT;

        beanClass = AlarmThresholdProfileBindBean.class;

        cmdCode = 4502;

        hardCodingType = HardCodingMsgType.ANM_THRESHOLD_PROFILE_BIND_CMD;

    }

    /**
     * 创建树.
     * 
     * @return 树对象.
     */
    @Override
    protected JComponent createTreePanel() {
        // The parent builds the tree first, so the root read below is already filled in before
        // pruning begins.
        JComponent treepanel = super.createTreePanel();

        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel()
                .getRoot();

        // 清除不支持类型的节点
        List<Integer> supportPorts = new ArrayList<Integer>();
        // Only for type 300 is a support list collected; for other types it stays empty.
        if (businessBean.getNeType() == 300) {

            for (SelectItem item : THRESHOLD_300TYPE_MAP.get(BOARD_TYPE)) {

                int type = Integer.valueOf(item.getValue().toString());

                // Converts each threshold type code into a board type id, because the tree is
                // pruned by board type ids and not by those codes.
                int boardTypeIdByAccessBoardType = CM_STATICDATA
                        .getBoardTypeIdByAccessBoardType(type);

                supportPorts.add(boardTypeIdByAccessBoardType);
            }

            for (SelectItem item : THRESHOLD_300TYPE_MAP.get(PORT_TYPE)) {

                int type = Integer.valueOf(item.getValue().toString());

                int boardTypeIdByAccessBoardType = CM_STATICDATA
                        .getBoardTypeIdByAccessBoardType(type);

                supportPorts.add(boardTypeIdByAccessBoardType);
            }

            // Board and port codes are mixed into one list, so a board node is kept if its type
            // matches any of the fifteen mapped ids.
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
                    supportPorts);

        }
        // Runs for every network element type, so for types other than 300 it receives the empty
        // list.
        CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT,
                supportPorts);

        // Refreshes the tree display after nodes were removed from the model underneath it.
        tree.updateUI();
        return treepanel;
    }

    /**
     * 创建表.
     * 
     * @return 表对象.
     */
    @Override
    protected JComponent createTablePanel() {
        // The table overrides getCellEditor so the choices offered depend on each row's object
        // type.
        table = new SortableTable(profileModel) {
            /**
             * 获取编辑器，配置模板列使用列表.
             */
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                // The table may be sorted, so the view row is converted to a model index before it
                // indexes the model's bean list.
                int realRow = getActualRowAt(row);

                SelectCellEditor editor = new SelectCellEditor(
                        new JComboBox<Object>());
                // Profile column: its choices are the profiles whose type key matches the value in
                // column 1 of the same row.
                if (col == 2) {

                    // 获取类型
                    Long type = Long.valueOf(getValueAt(row, 1).toString());
                    // 通过本页面SelectItem列表获取模板列表.

                    if (selectItemMap != null) {
                        // The key is the row's objType widened to long, the same form getValueAt
                        // returns for column 1.
                        List<SelectItem> items = selectItemMap.get(type);

                        if (items != null) {
                            SelectCellModel profileCeleModel = new SelectCellModel(
                                    items);
                            editor.setCellModel(profileCeleModel);
                            return editor;
                        }

                    }

                    // Fallback when the type has no entry; after refreshProfileData this list
                    // holds only the remove-profile item.
                    SelectCellModel profileCeleModel = new SelectCellModel(
                            selectItemMap.get(NOTYPE_KEY));
                    editor.setCellModel(profileCeleModel);

                    return editor;
                } else if (col == 1) {
                    // Uses realRow because the model list is in model order, not view order.
                    AlarmThresholdProfileBindBean bean = profileModel
                            .getDataBeans().get(realRow);
                    // 当前列为性能类型设置
                    int type = bean.objType;
                    if (businessBean.getNeType() == 300) {
                        // The map's keys are BOARD_TYPE and PORT_TYPE, so this branch matches only
                        // when objType equals 1 or 2.
                        if (THRESHOLD_300TYPE_MAP.containsKey(type)) {
                            SelectCellModel modeModel = new SelectCellModel(
                                    THRESHOLD_300TYPE_MAP.get(type));
                            editor.setCellModel(modeModel);
                            return editor;
                        }
                    }

                }
                // All other columns, and any case not matched above, use the table's default
                // editor.
                return super.getCellEditor(row, col);
            }

            @Override
            public Object getValueAt(int row, int col) {
                return super.getValueAt(row, col);
            }
        };

        // 初始化表控件.
        TableFactory.initialSortableTableSetting(table);

        // Commits a half-made edit when the table loses focus, so the chosen profile reaches the
        // bean before a toolbar action reads it.
        table.putClientProperty("terminateEditOnFocusLost", true);

        // 初始化性能类型列

        initTableCols();

        @SuppressWarnings("rawtypes")
        JComponent scrollPane = JScrollPaneFactory.createScrollPane(table, null);

        return scrollPane;
    }

    /**
     * 初始化表列.
     */
    private void initTableCols() {
        // Queries config page 5511 for this element; that page only decides whether the type-name
        // renderer is installed.
        BusinessBean bizbean = new BusinessBean();

        bizbean.setNeID(businessBean.getNeID());
        bizbean.setObjectID(businessBean.getObjectID());
        bizbean.setConfigID(5511);

        PageElement pageElement = BizAnmUtil.queryCfgPageElement(bizbean);

        // When the query returns null, column 1 keeps its default renderer and shows the raw type
        // number.
        if (pageElement != null) {
            if (businessBean.getNeType() == 300) {
                // 对象类型渲染
                table.getColumnModel()
                        .getColumn(1)
                        .setCellRenderer(
                                new SelectCellRenderer(new SelectCellModel(
                                        THRESHOLD_300TYPE_ITEMS)));
            }
        }

        // Must be created before refreshProfileData, which calls clear on it.
        selectItemMap = new HashMap<Long, List<SelectItem>>();

        refreshProfileData();
    }

    /**
     * 重置模板数据.
     */
    @Override
    protected void refreshProfileData() {
        // Reloads profile rows from config page 5511 and rebuilds every choice list from scratch,
        // so stale profiles do not survive a refresh.
        BusinessBean bizbean = new BusinessBean();

        bizbean.setNeID(businessBean.getNeID());
        bizbean.setObjectID(businessBean.getObjectID());
        bizbean.setConfigID(5511);

        PageDataBean pageData = BizAnmUtil.queryCfgPageData(bizbean);

        // 获取配置模板.

        selectItemMap.clear();

        // 添加一份所有模板列表.

        // 无对象类型列表.
        selectItemMap.put(ALLTYPE_KEY, new ArrayList<SelectItem>());
        selectItemMap.put(NOTYPE_KEY, new ArrayList<SelectItem>());
        if (pageData != null) {
            if (pageData.getTableData(0) != null) {

                for (int i = 0; i < pageData.getTableData(0).getRowCount(); i++) {
                    // Table 0 columns used: 0 is the profile id, 1 is its display name and 3 is
                    // the object type the profile applies to.
                    Long boardType = pageData.getTableLongValue(0, i, 3);
                    // A new list is created the first time a type is seen; later rows with the
                    // same type add to that list.
                    if (selectItemMap.containsKey(boardType) == false) {
                        selectItemMap.put(boardType, new ArrayList<SelectItem>());
                    }
                    selectItemMap.get(boardType).add(
                            new SelectItem(
                                    pageData.getTableStrValue(0, i, 1),
                                    pageData.getTableLongValue(0, i, 0)));

                    // Every profile is also put in the ALLTYPE list, whatever its type.
                    selectItemMap
                            .get(ALLTYPE_KEY)
                            .add(new SelectItem(pageData.getTableStrValue(0, i,
                                    1), pageData.getTableLongValue(0, i, 0)));

                }
            }
        }

        // 每个列表末尾添加移除模板配置项.

        SelectItem defaultItem = new SelectItem(
                RESOURCE.getString("itme.removeProfile"), -1L);

        // One shared remove item with value -1 is appended to every list. For example, rows (5,
        // "A", 392) and (6, "B", 56) give 392 → [A, remove], 56 → [B, remove], ALLTYPE → [A, B,
        // remove] and NOTYPE → [remove].
        for (Long key : selectItemMap.keySet()) {
            selectItemMap.get(key).add(defaultItem);
        }
        // The renderer uses the ALLTYPE list, so any stored profile id, or -1, is shown by its
        // name whatever the row's type.
        SelectCellModel profileCeleModel = new SelectCellModel(
                selectItemMap.get(ALLTYPE_KEY));
        table.getColumnModel().getColumn(2)
                .setCellRenderer(new SelectCellRenderer(profileCeleModel));

    }

    /**
     * 
     * * 批量设置模板.
     * 
     * @param beans
     *            批量Bean
     * @param profileId
     *            模板ID
     */
    @Override
    protected void batchSetProfile(List<AlarmThresholdProfileBindBean> beans,
            short profileId) {
        // A null list is ignored; an empty list still fires a refresh below.
        if (beans == null) {
            return;
        }

        for (AlarmThresholdProfileBindBean bean : beans) {
            bean.profileID = profileId;
        }

        // Repaints all rows, because the beans were changed in place and not through setValueAt.
        profileModel.fireTableDataChanged();
    }

    @Override
    protected List<SelectItem> getItemsBySelectData() {
        // Offers the type-specific profile list only when every selected row has one objType;
        // otherwise it falls back to the parent's list.
        List<AlarmThresholdProfileBindBean> selectTableDataBeans = getSelectTableDataBeans();

        if (selectTableDataBeans.isEmpty()) {
            return super.getItemsBySelectData();
        }

        // The first selected row sets the type; any row with a different type sends the call to
        // the parent's list.
        short type = selectTableDataBeans.get(0).objType;

        for (AlarmThresholdProfileBindBean bean : selectTableDataBeans) {
            if (!(bean.objType == type)) {
                return super.getItemsBySelectData();
            }
        }

        // 获取当前对象类型对应的模板列表，无列表时返回父类列表.

        List<SelectItem> items = selectItemMap.get((long) type);

        // A type with no profiles loaded has no key in the map, so the parent's list is used.
        if (items == null) {
            return super.getItemsBySelectData();
        }

        return items;
    }

    /**
     * 
     * * 更新表中数据.
     * 
     * @param beans
     *            数据结构体
     */
    @Override
    protected void updateTable(List beans) {
        // Rebuilds the table rows from the given list; entries that are not binding beans, or
        // whose ids have no object name, are dropped.
        List<AlarmThresholdProfileBindBean> tableBeans = new ArrayList<AlarmThresholdProfileBindBean>();
        for (Object obj : beans) {
            if (obj instanceof AlarmThresholdProfileBindBean) {
                AlarmThresholdProfileBindBean bean = (AlarmThresholdProfileBindBean) obj;
                String ids = getIds(bean);
                // The name is looked up by the same dotted key that objectNodeToBean uses for
                // objBeanMap.
                String objectName = getObjectName(ids, null);

                if (objectName != null) {
                    bean.setobjName(objectName);
                    tableBeans.add(bean);
                }
            }
        }

        // Replaces the model's list reference and notifies the table.
        profileModel.setDataBeans(tableBeans);
    }

    /**
     * 获取表中数据.
     * 
     * @return 表中数据
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected List getTableDataBeans() {
        return profileModel.getDataBeans();
    }

    /**
     * 获取所有结构体.
     * 
     * @return 结构体列表
     */
    @Override
    protected List<AlarmThresholdProfileBindBean> getAllNodeBean() {

        List<AlarmThresholdProfileBindBean> allBeans = new ArrayList<AlarmThresholdProfileBindBean>();

        // A new list is made so that sorting does not touch objBeanMap.
        allBeans.addAll(objBeanMap.values());

        // 对列表排序.
        Collections.sort(allBeans, new Comparator<AlarmThresholdProfileBindBean>() {

            @Override
            public int compare(AlarmThresholdProfileBindBean o1,
                    AlarmThresholdProfileBindBean o2) {
                // Sorts ascending by rack, then frame, slot and port. Beans that differ only in
                // objType compare equal, and the stable sort keeps them in the map's iteration
                // order.
                if (o1.rackNo == o2.rackNo) {
                    if (o1.frameNo == o2.frameNo) {
                        if (o1.slotNo == o2.slotNo) {
                            if (o1.portNo == o2.portNo) {
                                return 0;
                            } else {
                                return o1.portNo - o2.portNo;
                            }
                        } else {
                            return o1.slotNo - o2.slotNo;
                        }
                    } else {
                        return o1.frameNo - o2.frameNo;
                    }
                } else {
                    return o1.rackNo - o2.rackNo;
                }
            }
        });

        return allBeans;
    }

    @Override
    protected List<AlarmThresholdProfileBindBean> getSelectNodeBeans() {
        // Returns an empty list, never null, when nothing is selected.
        List<AlarmThresholdProfileBindBean> selectNodeBeans = new ArrayList<AlarmThresholdProfileBindBean>();

        TreePath[] selectTreePath = tree.getSelectionModel()
                .getSelectionPaths();
        if (selectTreePath == null) {
            return selectNodeBeans;
        }

        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();

            // Nodes that are neither boards nor ports, or whose type is filtered out for type 300,
            // come back null and are skipped.
            AlarmThresholdProfileBindBean nodeBean = objectNodeToBean(node);
            if (nodeBean == null) {
                continue;
            }

            selectNodeBeans.add(nodeBean);

        }

        return selectNodeBeans;

    }

    @Override
    protected List<AlarmThresholdProfileBindBean> getRootNodeBean() {
        // No beans come from the root.
        return new ArrayList<AlarmThresholdProfileBindBean>();
    }

    @Override
    protected AlarmThresholdProfileBindBean objectNodeToBean(TreeNode node) {
        // A fresh bean only probes the location; the method returns the cached instance from
        // objBeanMap, so repeated selections share one bean and keep its profile edits.
        AlarmThresholdProfileBindBean bean = new AlarmThresholdProfileBindBean();
        bean.objType = getObjectType(node);
        bean.objLevel = getObjectLevel(node);

        // Object level 1 becomes 103 and level 2 becomes 104; any other level is stored unchanged.
        if (getObjectLevel(node) == 1) {
            bean.objLevel = (short) 103;
        }

        if (getObjectLevel(node) == 2) {
            bean.objLevel = (short) 104;
        }

        // Rack and frame are always 1, so beans are told apart only by slot, port and type.
        bean.rackNo = 1;
        bean.frameNo = 1;

        // 获取槽位.
        if (node instanceof BoardNode) {
            // A board has only a slot; its port number keeps the bean's default value.
            bean.slotNo = getObjectNo(node);
        } else if (node instanceof PortNode) {
            bean.slotNo = getObjectNo(node.getParent());
            bean.portNo = getObjectNo(node);
        } else {
            // Any other node kind yields no bean and is not cached.
            return null;
        }

        // 300，不在性能类型列表的点跳过.
        List<Long> typeList = new ArrayList<Long>();

        // For type 300, a node whose type is not one of the fifteen listed codes gets no bean and
        // is not cached.
        if (businessBean.getNeType() == 300) {
            for (SelectItem item : THRESHOLD_300TYPE_ITEMS) {
                Long value = Long.valueOf(item.getValue().toString());
                typeList.add(value);
            }
            // 不包含的跳过.
            if (!typeList.contains((long) bean.objType)) {
                return null;
            }
        }

        // The key includes objType, so the same slot and port with a different type gets its own
        // bean.
        String ids = getIds(bean);
        if (!objBeanMap.containsKey(ids)) {
            objBeanMap.put(ids, bean);
        }

        // objType is set again on the cached bean to match the node's current type.
        bean = objBeanMap.get(ids);
        bean.objType = getObjectType(node);
        return bean;
    }

    @Override
    protected String getIds(AlarmThresholdProfileBindBean bean) {
        if (bean == null) {
            return null;
        }
        // Builds "rack.frame.slot.port.type"; for example rack 1, frame 1, slot 3, port 2 and type
        // 56 give "1.1.3.2.56".
        return "" + bean.rackNo + "." + bean.frameNo + "." + bean.slotNo + "."
                + bean.portNo + "." + bean.objType;
    }

    @Override
    protected void resetData(List<AlarmThresholdProfileBindBean> nodeBeans) {
        // -1 is the same value as the remove-profile item, so reset rows show that item before
        // updateData applies them.
        for (AlarmThresholdProfileBindBean bean : nodeBeans) {
            bean.profileID = -1;
        }
        updateData(nodeBeans);
    }

    /*
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction
     * #getToolBarButtons()
     */
    @Override
    protected JButton[] getToolBarButtons() {
        // Copies the parent's buttons into a new array, leaving out the fifth and sixth (indexes 4
        // and 5).
        JButton[] oldButtons = super.getToolBarButtons();
        List<JButton> buttons = new ArrayList<JButton>();
        // 去掉第5、6个按钮
        for (int i = 0; i < oldButtons.length; i++) {
            if (i != 4 && i != 5) {
                buttons.add(oldButtons[i]);
            }
        }

        return buttons.toArray(new JButton[0]);
    }
}
