/*
 * Drives a screen that binds alarm-report profiles to the boards, ports, ONUs and ONU ports of one
 * network element. The bindings appear in a sortable table whose profile column offers only the
 * profiles that match each row's object type. Profile names and types come from a configuration
 * page chosen by buildProfileBusinessBean, and refreshProfileData groups them into selectItemMap,
 * which the cell editor, the batch list and the renderers all read. Tree nodes become beans
 * through objectNodeToBean, which caches them in the inherited objBeanMap under keys built by
 * getIds. createTablePanel must run before refreshProfileData, because it creates the table and,
 * through initTableCols, the map.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;

import lanmeza.profilebind.AlarmReportProfileBindBean;

/**
 * 告警探针配置
 *
 */
public class AlarmReportProfileBindAction extends AbstractExtraConfigAction<AlarmReportProfileBindBean> {
    private static final long serialVersionUID = 1L;
    /**
     * Supplies the title, the remove-profile item label and the empty-selection error text used
     * below.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(AlarmReportProfileBindAction.class);

    // 用于展示模版表的数据
    private AlarmPorfileBindModel profileModel = new AlarmPorfileBindModel(
            new ArrayList<AlarmReportProfileBindBean>());

    // 包含所有对象类型的profile的map，通过对象类型key获取到对应的profile下拉内容
    private Map<Long, List<SelectItem>> selectItemMap;

    // 对象类型为所有类型的key
    private static final long ALLTYPE_KEY = 0x10000;

    // 对象类型当前行无效的key
    private static final long NOTYPE_KEY = 0x10001;

    // 一代ONU GPON的profile配置
    private static final int PROFILE_PAGEINDEX = 3491;
    /**
     * Configuration page ids for the profile list: 2637 for NE type 219, 34911 for an H2000
     * client, and 3491 otherwise.
     */
    private static final int PROFILE_PAGEINDEX_H2000 = 34911;
    private static final int PROFILE_PAGEINDEX_219 = 2637;

    /**
     * ONU object types; objectNodeToBean treats a node whose parent has one of these types as an
     * ONU port and derives its bean type from the PON port above.
     */
    private static final int ONU20_OBJ_TYPE = 343;
    private static final int ONU30_OBJ_TYPE = 871;

    /**
     * PON port types checked two levels above an ONU port: 814 sets the bean's object type to 813,
     * and 727 sets it to 263.
     */
    private static final int XGPON_PORT_OBJTYPE = 814;
    private static final int EPON_PORT_OBJTYPE = 727;

    /**
     * 构造函数
     */
    public AlarmReportProfileBindAction() {
        // Fills the inherited fields that name this action and set its tree node type, bean class
        // and command codes.
        operationName = bundle.getString("title.alarmProfileBind");
        nodeType = NodeType.ONT_PORT;
        beanClass = AlarmReportProfileBindBean.class;
        cmdCode = 1061;
        hardCodingType = HardCodingMsgType.ANM_ALARM_REPORT_PROFILEBIND_CMD;
    }

    /**
     * Builds the request for the current NE's profile page, reusing its NE and object ids, and
     * returns null when no business bean is set. Example: NE type 219 gets config id 2637 even on
     * an H2000 client, because the NE type is checked first.
     */
    private BusinessBean buildProfileBusinessBean() {
        if (businessBean == null) {
            return null;
        }
        BusinessBean bizbean = new BusinessBean();
        bizbean.setNeID(businessBean.getNeID());
        bizbean.setObjectID(businessBean.getObjectID());
        if (219 == businessBean.getNeType()) {
            bizbean.setConfigID(PROFILE_PAGEINDEX_219);
        } else {
            if (PlatFormLoaderFilter.isH2000Client()) {
                bizbean.setConfigID(PROFILE_PAGEINDEX_H2000);
            } else {
                bizbean.setConfigID(PROFILE_PAGEINDEX);
            }
        }
        return bizbean;
    }

    /**
     * 重载创建树节点面板方法，加入标识剩余符合条件的类型
     * 
     */
    @Override
    protected JComponent createTreePanel() {
        // Builds the inherited tree first and then prunes it against the object types the profile
        // page accepts; without a page element the tree comes back unchanged.
        JComponent treePanel = super.createTreePanel();

        PageElement pageElement = BizAnmUtil.queryCfgPageElement(buildProfileBusinessBean());
        if (pageElement != null) {

            List<Integer> suportTypes = new ArrayList<Integer>();
            // Field (0, 2) of the profile page lists the selectable object types. Each value is
            // parsed as an integer and converted to a board type id so it can be compared with
            // tree node types; a value that is not numeric text makes Integer.valueOf throw.
            SelectCellModel cellModel = (SelectCellModel) pageElement.getFieldElement(0, 2).getCellModel();
            for (Serializable item : cellModel.getItems()) {
                if (item instanceof SelectItem) {
                    int supportType = Integer.valueOf(((SelectItem) item).getValue().toString());
                    suportTypes.add(CM_STATICDATA.getBoardTypeIdByAccessBoardType(supportType));
                }
            }
            DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
            // 标识左侧树分支
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT, suportTypes);
            CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.ONT_PORT, suportTypes);
            // olt的第一级节点也用于标识service port/vlan的关联关系
            // hcu20-olt不需要
            if (businessBean.getNeType() == 115 || businessBean.getNeType() == 219 || businessBean.getNeType() == 107
                    || businessBean.getNeType() == 108) {
                CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD, suportTypes);
            }
            // 如果是卫星盒olt，有些节点下的pon需要被清除。
            if (Arrays.asList(113, 253, 503, 504, 505, 220, 119, 244, 500, 502, 501).contains(businessBean.getNeType())) {
                // 删除掉fx300 board 下面的pon节点
                clearUnnecessaryLan(root, NodeType.BOARD, suportTypes);
                // Line OLT ports are added after the removal pass, so the nodes added here are not
                // pruned by it.
                addLineOltPortForHCUOlt(root);
            }
            // hcu20-olt的第一级节点不需要，需要添加2个line节点
            if (businessBean.getNeType() == 115) {
                addLine20PortForHCU(root);
            }
            // Refreshes the tree view once, after all structural changes.
            tree.updateUI();
        }

        return treePanel;
    }

    /**
     * 重载创建Table面板方法，加入逻辑使其当对象类型为所有类型时，profile为所有类型的并集
     * 
     */
    @Override
    protected JComponent createTablePanel() {
        table = new SortableTable(profileModel) {
            // For column 2, a new combo editor is built on every call. It lists the profiles keyed
            // by the row's object type plus the remove item; other columns use the default editor.
            // Example: a row of type 727 offers the profiles whose page type is 727, and a type
            // with no profiles falls back to the NOTYPE_KEY list, which holds only the remove
            // item.
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                if (col != 2) {
                    return super.getCellEditor(row, col);
                } else {
                    // Column 1 is read through the overridden getValueAt, which shows ONU rows as
                    // 65535. Profiles of type 0xFFFF are keyed as -1, so the substitution below
                    // looks every ONU row up under -1, whatever its objType.
                    Long type = Long.valueOf(getValueAt(row, 1).toString());
                    // MA8000的5102处理比较特殊得单独处理
                    if (businessBean.getNeType() == 99 || businessBean.getNeType() == 103) {
                        // The row is mapped from the sorted view to the model before the bean is
                        // read.
                        int realRow = getActualRowAt(row);
                        AlarmReportProfileBindBean bean = profileModel.getDataBeans()
                                .get(realRow);
                        // On NE types 99 and 103, any ONU row (ONU number set, ONU port 0) uses
                        // key -1, whatever type it displays.
                        if (bean.onuNo > 0 && bean.onuPort == 0) {
                            type = -1l;
                        }
                    }
                    List<SelectItem> items = selectItemMap.get(type);
                    SelectCellEditor editor = new SelectCellEditor(new JComboBox());
                    if (items != null) {
                        SelectCellModel profileCeleModel = new SelectCellModel(items);
                        editor.setCellModel(profileCeleModel);
                        return editor;
                    } else {
                        SelectCellModel profileCeleModel = new SelectCellModel(selectItemMap.get(NOTYPE_KEY));
                        editor.setCellModel(profileCeleModel);
                        return editor;
                    }

                }
            }

            // On NE types 99 and 103, an ONU row with object type -1 is shown as 65535 in the type
            // column, so the renderer from initTableCols matches it to the 0xffff ONU item.
            @Override
            public Object getValueAt(int row, int col) {
                if (col == 1
                        && (businessBean.getNeType() == 99 || businessBean.getNeType() == 103)) {
                    int realRow = getActualRowAt(row);
                    AlarmReportProfileBindBean bean = profileModel.getDataBeans()
                            .get(realRow);
                    if (bean.objType == -1 && bean.onuNo > 0 && bean.onuPort == 0) {
                        return 65535l;
                    }
                }
                return super.getValueAt(row, col);
            }
        };
        // Shared table settings are applied first. Any active edit is stopped when focus leaves
        // the table.
        TableFactory.initialSortableTableSetting(table);
        table.putClientProperty("terminateEditOnFocusLost", true);
        // initTableCols also creates and loads selectItemMap, so the table must exist before this
        // call.
        initTableCols();
        return JScrollPaneFactory.createScrollPane(table, null);
    }

    /**
     * <p>
     * 初始化表格
     * </p>
     * 
     */
    private void initTableCols() {
        // Sets the type column's renderer and loads the profile lists. The page's object-type
        // items gain GE (0x2bb), PON (0x107) and ONU (0xffff) entries and one entry per ONU
        // capability template, so these types also get display names.
        table.getColumnModel().getColumn(0).setPreferredWidth(230);
        PageElement pageElement = BizAnmUtil.queryCfgPageElement(buildProfileBusinessBean());
        if (pageElement != null) {
            AbstractCellModel cellModel = pageElement.getFieldElement(0, 2).getCellModel();
            SelectCellModel model = (SelectCellModel) cellModel;
            // OLT只有单端口
            model.getItems().add(new SelectItem("GE", 0x2bbL));
            // OLT有PON口
            model.getItems().add(new SelectItem("PON", 0x107L));
            // 所有ONU都有模板
            model.getItems().add(new SelectItem("ONU", 0xffffL));

            /*
             * 从onu能力集获取prifile的名字 ---------开始---------
             */
            IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault()
                    .lookup(IOnuCapStaticDataProvider.class);
            // Each capability template adds its profile name, with its integer key narrowed to
            // short as the item value.
            Map<Integer, OnuCapabilityTemplateBean> onucapMap = onuCapDataProvider.getOnuCapsMap();
            if (!MiscUtils.isNullOrEmpty(onucapMap)) {
                for (Map.Entry<Integer, OnuCapabilityTemplateBean> entry : onucapMap.entrySet()) {
                    model.getItems().add(new SelectItem(entry.getValue().getProfileName(),
                            (short) entry.getKey().intValue()));
                }
            }
            /*
             * 从onu能力集获取prifile的名字 ---------结束---------
             */

            table.getColumnModel().getColumn(1).setCellRenderer(new SelectCellRenderer(model));
        }

        // The map must exist before refreshProfileData, which clears it and fills it again.
        selectItemMap = new HashMap<Long, List<SelectItem>>();
        refreshProfileData();
    }

    /**
     * 重载刷新profile数据方法,设置每个对象类型对应的下拉选项
     */
    @Override
    protected void refreshProfileData() {
        // Rebuilds selectItemMap from the profile page. Each row adds an item (name from column 1,
        // id from column 0) to the list for its type (column 2) and to the all-types list. The
        // type is narrowed to short before it is used as a key, so 65535 becomes -1 while 727
        // stays 727. The keys 0x10000 and 0x10001 lie outside the short range, so they cannot
        // collide with these.
        PageDataBean pageData = BizAnmUtil.queryCfgPageData(buildProfileBusinessBean());
        // Clearing first makes each refresh replace the earlier lists instead of adding to them.
        selectItemMap.clear();
        selectItemMap.put(ALLTYPE_KEY, new ArrayList<SelectItem>());
        selectItemMap.put(NOTYPE_KEY, new ArrayList<SelectItem>());
        if (pageData != null) {
            if (pageData.getTableData(0) != null) {
                for (int i = 0; i < pageData.getTableData(0).getRowCount(); i++) {
                    Long boardType = pageData.getTableLongValue(0, i, 2);
                    short value = boardType.shortValue();
                    long curType = value;
                    // Example: rows (5, p1, 727) and (6, p2, 65535) give 727 → [p1], -1 → [p2] and
                    // all types → [p1, p2], before the remove item is appended.
                    if (!selectItemMap.containsKey(curType)) {
                        selectItemMap.put(curType, new ArrayList<SelectItem>());
                    }
                    selectItemMap.get(curType).add(
                            new SelectItem(pageData.getTableStrValue(0, i, 1), pageData.getTableLongValue(0, i, 0)));
                    selectItemMap.get(ALLTYPE_KEY).add(
                            new SelectItem(pageData.getTableStrValue(0, i, 1), pageData.getTableLongValue(0, i, 0)));
                }
            }
        }

        // 所有类型的map添加清除和删除当前项
        SelectItem defaultItem = new SelectItem(bundle.getString("itme.removeProfile"), -1l);
        // Every list, including the otherwise empty NOTYPE_KEY list, ends with the same remove
        // item, whose value -1 clears a binding; resetData uses the same -1.
        selectItemMap.keySet().forEach((key) -> {
            selectItemMap.get(key).add(defaultItem);
        });

        // 表格中设置所有类型对应的profile下拉选项
        SelectCellModel profileCeleModel = new SelectCellModel(selectItemMap.get(ALLTYPE_KEY));
        // The profile column renders through the all-types list, so any bound id shows its name
        // whatever the row's type; only editing is limited by type.
        table.getColumnModel().getColumn(2).setCellRenderer(new SelectCellRenderer(profileCeleModel));
    }

    /**
     * 重载更新表格数据方法，遍历所有类型端口的Profile
     */
    @Override
    protected void updateTable(List<AlarmReportProfileBindBean> beans) {
        // Keeps only the beans whose id string resolves to an object name and stores that name on
        // the bean; beans without a name are dropped from the table rather than shown blank.
        List<AlarmReportProfileBindBean> tableBeans = new ArrayList<AlarmReportProfileBindBean>();
        for (AlarmReportProfileBindBean bean : beans) {
            String ids = getIds(bean);
            String objectName = getObjectName(ids, null);
            if (objectName != null) {
                bean.setobjName(objectName);
                tableBeans.add(bean);
            }
        }

        profileModel.setDataBeans(tableBeans);
    }

    /**
     * Sets one profile id on each given bean in place and then fires a full data change so the
     * table redraws; a null list changes nothing.
     */
    @Override
    protected void batchSetProfile(List<AlarmReportProfileBindBean> beans, short profileId) {
        if (beans == null) {
            return;
        }

        for (AlarmReportProfileBindBean bean : beans) {
            bean.profileID = profileId;
        }

        profileModel.fireTableDataChanged();
    }

    /**
     * 重载 根据选中表格行的对象类型创建、获取profile的选项列表
     */
    @Override
    protected List<SelectItem> getItemsBySelectData() {

        // Returns the choices for the batch action. When all selected rows share one object type
        // that has a cached list, that list is returned; otherwise (no selection, mixed types, or
        // an uncached type) the inherited list is used. Example: two selected rows of type 727 get
        // the 727 list, ending with its remove item.
        List<AlarmReportProfileBindBean> selectTableDataBeans = getSelectTableDataBeans();

        // 如果表格未选中数据，取所有类型的profile下拉选项
        if (selectTableDataBeans.isEmpty()) {
            return super.getItemsBySelectData();
        }

        // 表格选有选中但不是同一类型也取所有类型
        short type = selectTableDataBeans.get(0).objType;
        for (AlarmReportProfileBindBean bean : selectTableDataBeans) {
            if (bean.objType != type) {
                return super.getItemsBySelectData();
            }
        }

        // 取已缓存数据中已对应的对象类型profile下拉选项
        List<SelectItem> items = selectItemMap.get((long) type);
        if (items != null) {
            return items;
        }

        // 缓存数据中没有该对象类型数据时，取所有类型数据
        return super.getItemsBySelectData();
    }

    /**
     * 获取表格数据对象实例
     * 
     * @return 表格数据对象集合
     */
    @Override
    protected List getTableDataBeans() {
        // Returns the model's own list, so callers see the rows currently shown.
        return profileModel.getDataBeans();
    }

    /**
     * Converts the last node of each selected path into its cached bean; unsupported nodes are
     * skipped, and no selection gives an empty list.
     */
    @Override
    protected List<AlarmReportProfileBindBean> getSelectNodeBeans() {
        List<AlarmReportProfileBindBean> selectNodeBeans = new ArrayList<AlarmReportProfileBindBean>();
        TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
        if (selectTreePath == null) {
            return selectNodeBeans;
        }
        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();

            AlarmReportProfileBindBean nodeBean = objectNodeToBean(node);
            if (nodeBean != null) {
                selectNodeBeans.add(nodeBean);
            }
        }
        return selectNodeBeans;
    }

    /**
     * 5102需要ObjectType来区分，OLT下只有alarm-eport
     * 
     * @return 选中节点的Bean对象集合
     */
    private List<AlarmReportProfileBindBean> getSelectNodeBeansForRead5116() {
        // Works like getSelectNodeBeans but sets each bean's object type to the inherited one.
        // This bypasses this class's -1 for ONU nodes and the 813/263 mapping. Because
        // objectNodeToBean returns the cached bean, the cached instance keeps this type until its
        // next conversion resets it.
        List<AlarmReportProfileBindBean> selectNodeBeans = new ArrayList<AlarmReportProfileBindBean>();
        TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
        if (selectTreePath == null) {
            return selectNodeBeans;
        }
        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();
            AlarmReportProfileBindBean nodeBean = objectNodeToBean(node);
            if (nodeBean != null) {

                // 端口节点处理objectType，VDSP对象ObjType为Vds，
                nodeBean.objType = super.getObjectType(node);
                selectNodeBeans.add(nodeBean);
            }
        }
        return selectNodeBeans;
    }

    /**
     * 重载获取所有节点Bean对象，按照obj_no顺序编列
     * 
     * @return beans
     */
    @Override
    protected List<AlarmReportProfileBindBean> getAllNodeBean() {
        // Returns every cached bean ordered by slot, then card port, then ONU number, then ONU
        // port. Beans equal on all four keep the map's iteration order, because Collections.sort
        // is stable.
        List<AlarmReportProfileBindBean> allBeans = new ArrayList<AlarmReportProfileBindBean>();

        allBeans.addAll(objBeanMap.values());

        Collections.sort(allBeans, (o1, o2) -> {
            if (o1.slotNo != o2.slotNo) {
                return o1.slotNo - o2.slotNo;
            } else if (o1.cardPortNo != o2.cardPortNo) {
                return o1.cardPortNo - o2.cardPortNo;
            } else if (o1.onuNo != o2.onuNo) {
                return o1.onuNo - o2.onuNo;
            } else if (o1.onuPort != o2.onuPort) {
                return o1.onuPort - o2.onuPort;
            } else {
                return 0;
            }
        });

        return allBeans;
    }

    /**
     * Builds the device read list used when the read is not limited to a selection or when tree
     * row 0 is selected. NE types 115 and 219, and any type not listed, get an empty list. Listed
     * types get a root bean with slot and card port -1, plus one bean per PORT node in preorder,
     * which carries its parent's number, its own number, and -1 for ONU number, ONU port and
     * object type.
     */
    @Override
    protected List<AlarmReportProfileBindBean> getRootNodeBean() {
        List<AlarmReportProfileBindBean> allBeans = new ArrayList<AlarmReportProfileBindBean>();

        if (businessBean.getNeType() == 115
                || businessBean.getNeType() == 219) {

            return new ArrayList<>();
        } else if (businessBean.getNeType() == 113 || businessBean.getNeType() == 99
                || businessBean.getNeType() == 220 || businessBean.getNeType() == 119 || businessBean.getNeType() == 103
                || businessBean.getNeType() == 244 || businessBean.getNeType() == 253 || businessBean.getNeType() == 500
                || businessBean.getNeType() == 503
                || businessBean.getNeType() == 504
                || businessBean.getNeType() == 502
                || businessBean.getNeType() == 501 || businessBean.getNeType() == 505) {
            AlarmReportProfileBindBean rootBean = new AlarmReportProfileBindBean();

            rootBean.slotNo = -1;
            rootBean.cardPortNo = -1;
            allBeans.add(rootBean);
            // 为每个端口节点添加一个读取对象
            DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
            Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
            while (en.hasMoreElements()) {
                DefaultDualTreeNode n = en.nextElement();
                if (n.getNodeType() == NodeType.PORT) {
                    AlarmReportProfileBindBean bean = new AlarmReportProfileBindBean();
                    bean.slotNo = getObjectNo(n.getParent());
                    bean.cardPortNo = getObjectNo(n);
                    bean.onuNo = -1;
                    bean.onuPort = -1;
                    bean.objType = -1;
                    allBeans.add(bean);
                }
            }
            return allBeans;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * <p>
     * 节点转为Bean对象
     * </p>
     * 
     * @param node 选中节点
     * @return Bean对象
     */
    @Override
    protected AlarmReportProfileBindBean objectNodeToBean(TreeNode node) {
        // Turns a board, port, ONT or ONT port node into its cached bean, keyed by getIds(node);
        // other nodes return null. Position numbers are taken from the node and its ancestors by
        // depth, and only on first conversion. The object type is recomputed on every call: for a
        // node whose parent is an ONU of type 343 or 871, a grandparent of type 814 or 727 gives
        // 813 or 263.
        AlarmReportProfileBindBean bean = new AlarmReportProfileBindBean();
        String ids = getIds(node);
        if (ids == null) {
            return null;
        }

        if (!objBeanMap.containsKey(ids)) {
            bean.objType = getObjectType(node);
            if (node instanceof BoardNode) {
                bean.slotNo = getObjectNo(node);
            } else if (node instanceof PortNode) {
                bean.slotNo = getObjectNo(node.getParent());
                bean.cardPortNo = getObjectNo(node);
            } else if (node instanceof OntNode) {
                bean.slotNo = getObjectNo(node.getParent().getParent());
                bean.cardPortNo = getObjectNo(node.getParent());
                bean.onuNo = getObjectNo(node);
            } else if (node instanceof OntPortNode) {
                bean.slotNo = getObjectNo(node.getParent().getParent().getParent());
                bean.cardPortNo = getObjectNo(node.getParent().getParent());
                bean.onuNo = getObjectNo(node.getParent());
                bean.onuPort = getObjectNo(node);
                // ONU管理的VDSP需要
                if (getObjectType(node.getParent()) == ONU20_OBJ_TYPE || getObjectType(node.getParent()) == ONU30_OBJ_TYPE) {
                    if (getObjectType(node.getParent().getParent()) == XGPON_PORT_OBJTYPE) {
                        bean.objType = 813;
                    } else if (getObjectType(node.getParent().getParent()) == EPON_PORT_OBJTYPE) {
                        bean.objType = 263;
                    }
                }
            } else {
                return null;
            }
            objBeanMap.put(ids, bean);
        }

        // Example: an ONT port under an ONU of type 871 on a port of type 727 is stored under a
        // key ending in its own type, yet its bean's object type becomes 263.
        bean = objBeanMap.get(ids);
        bean.objType = getObjectType(node);
        if (getObjectType(node.getParent()) == ONU20_OBJ_TYPE || getObjectType(node.getParent()) == ONU30_OBJ_TYPE) {
            if (getObjectType(node.getParent().getParent()) == XGPON_PORT_OBJTYPE) {
                bean.objType = 813;
            } else if (getObjectType(node.getParent().getParent()) == EPON_PORT_OBJTYPE) {
                bean.objType = 263;
            }
        }
        return bean;
    }

    /**
     * 获取节点所在对象类型，删除VDSP所对应的对象类型
     * 
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction#getObjectType(javax.swing.tree.TreeNode)
     * @important MA8000的5102处理比较特殊得单独处理
     */
    @Override
    protected short getObjectType(TreeNode node) {
        // On NE types 99 and 103, ONT nodes report -1, the same key refreshProfileData gives
        // profiles of type 65535, so ONU rows are offered those profiles; other cases use the
        // inherited type.
        if ((businessBean.getNeType() == 99 || businessBean.getNeType() == 103) && node instanceof OntNode) {
            // 为了支持profile的全部删除
            return -1;
        } else {
            return super.getObjectType(node);
        }
    }

    /**
     * Builds the key slot.cardPort.onu.onuPort.objType; for example slot 3, port 1, ONU 0, ONU
     * port 0 and type 727 give "3.1.0.0.727". A null bean gives null.
     */
    @Override
    protected String getIds(AlarmReportProfileBindBean bean) {
        if (bean == null) {
            return null;
        }
        return "" + bean.slotNo + "." + bean.cardPortNo + "." + bean.onuNo + "." + bean.onuPort + "." + bean.objType;
    }

    /**
     * Builds the same key format from a node's position, with 0 for the levels below the node and
     * the type from getObjectType(node); other node kinds give null. Example: port 2 on board 5
     * with type 727 gives "5.2.0.0.727".
     */
    private String getIds(TreeNode node) {
        short slotNo = 0;
        short cardPortNo = 0;
        short onuNo = 0;
        short onuPort = 0;
        short objType = getObjectType(node);
        if (node instanceof BoardNode) {
            slotNo = getObjectNo(node);
        } else if (node instanceof PortNode) {
            slotNo = getObjectNo(node.getParent());
            cardPortNo = getObjectNo(node);
        } else if (node instanceof OntNode) {
            slotNo = getObjectNo(node.getParent().getParent());
            cardPortNo = getObjectNo(node.getParent());
            onuNo = getObjectNo(node);
        } else if (node instanceof OntPortNode) {
            slotNo = getObjectNo(node.getParent().getParent().getParent());
            cardPortNo = getObjectNo(node.getParent().getParent());
            onuNo = getObjectNo(node.getParent());
            onuPort = getObjectNo(node);
        } else {
            return null;
        }

        return "" + slotNo + "." + cardPortNo + "." + onuNo + "." + onuPort + "." + objType;
    }

    /**
     * Description 5116读取需要特殊处理，是根节点是默认的需要清空用的 所以从读的时候，始终对跟节保留一个对象 仍然会发送配置命令， 但是从DB里去配置的固有数据。
     * 
     * @see com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction#sendAction(boolean, boolean,
     *      boolean)
     */
    @Override
    protected void sendAction(boolean isRead, boolean isReadFromDB, boolean isSelected) {
        // 读取发送命令
        if (isRead && !isReadFromDB
                && (businessBean.getNeType() == 99 || businessBean.getNeType() == 113 || businessBean.getNeType() == 220
                        || businessBean.getNeType() == 119 || businessBean.getNeType() == 103
                        || businessBean.getNeType() == 244 || businessBean.getNeType() == 253
                        || businessBean.getNeType() == 500 || businessBean.getNeType() == 503
                        || businessBean.getNeType() == 504 || businessBean.getNeType() == 502
                        || businessBean.getNeType() == 501 || businessBean.getNeType() == 505)) {
            // Device reads on the listed NE types follow their own path. With a selection that
            // excludes tree row 0, NE types 99 and 103 read the selected nodes with inherited
            // object types, and the other types use the inherited send. Otherwise the root and
            // every port are read through getRootNodeBean. DB reads, writes and other NE types go
            // straight to the inherited send.
            if (isSelected && !tree.isRowSelected(0)) {
                if (businessBean.getNeType() == 99 || businessBean.getNeType() == 103) {
                    // ma8000 2 tab 生效
                    batchReadData(getSelectNodeBeansForRead5116());
                } else {
                    super.sendAction(isRead, isReadFromDB, isSelected);
                }
            } else {
                batchReadData(getRootNodeBean());
            }
        } else {
            super.sendAction(isRead, isReadFromDB, isSelected);
        }
    }

    /**
     * Sets each bean's profile id to -1, the remove item's value, and then passes the beans to
     * updateData.
     */
    @Override
    protected void resetData(List<AlarmReportProfileBindBean> nodeBeans) {
        nodeBeans.forEach((bean) -> {
            bean.profileID = -1;
        });

        updateData(nodeBeans);
    }

    /**
     * Collects nodes in one breadth-first pass and removes them afterwards, because changing the
     * tree during the enumeration would invalidate it. A node is collected when it has the given
     * node type but a type outside the list, when it has type 934 under a parent of type 1004, 995
     * or 997, or when it has type 954 under a parent of type 1004.
     */
    private void clearUnnecessaryLan(DefaultDualTreeNode root,
            NodeType nodeType, Collection<Integer> colTypes) {

        List<DefaultDualTreeNode> clearNodes = new ArrayList<DefaultDualTreeNode>();
        Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            DefaultDualTreeNode node = en.nextElement();
            if (node != null && node.getNodeType() == nodeType
                    && !colTypes.contains(node.getType())) {
                clearNodes.add(node);
            }
            // 父节点为1004、995、997类型时清除934节点
            if (node.getType() == 934) {
                int onuType = ((DefaultDualTreeNode) node.getParent()).getType();
                if (onuType == 1004 || onuType == 995 || onuType == 997) {
                    clearNodes.add(node);
                }
            }
            // 父节点为1004类型时清除954节点
            if (node.getType() == 954) {
                int onuType = ((DefaultDualTreeNode) node.getParent()).getType();
                if (onuType == 1004) {
                    clearNodes.add(node);
                }
            }
        }
        for (DefaultDualTreeNode clearNode : clearNodes) {
            clearNode.removeFromParent();
        }
    }

    /**
     * An empty bean list shows the unsupported-object-type error and stops; otherwise the
     * inherited checks decide.
     */
    @Override
    protected boolean validate(List<AlarmReportProfileBindBean> beans) {
        if (beans.isEmpty()) {
            printMessage(bundle.getString("noSupportobjType"), IMessageBox.ERROR_TYPE);
            return false;
        }
        return super.validate(beans);
    }
}
