/*
 * Configures event-report profile bindings on the boards and ports of one network element, pairing
 * a filtered device tree with an editable binding table. The profile list comes from a
 * configuration page chosen by NE type in buildProfileBusinessBean. refreshProfileData rebuilds
 * selectItemMap, which the table's cell editor, the profile renderer and getItemsBySelectData all
 * read. Tree nodes become beans through objectNodeToBean, which keeps one cached bean per
 * "slot.port" key in objBeanMap. createTablePanel must run before refreshProfileData, because
 * initTableCols creates the map and the table that the refresh uses.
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
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;

import java.io.Serializable;
import java.util.ArrayList;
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

import lanmeza.profilebind.EventReportProfileBindBean;

public class EventReportProfileBindAction extends AbstractExtraConfigAction<EventReportProfileBindBean> {

    private static ResourceBundle bundle = ResourceManager.getBundle(EventReportProfileBindAction.class);

    /**
     * Starts with an empty list; updateTable later swaps in the filtered beans through
     * setDataBeans.
     */
    private EventPorfileBindModel profileModel = new EventPorfileBindModel(new ArrayList<EventReportProfileBindBean>());
    /**
     * Maps an object type to its selectable profiles. Key -1 collects every profile, and key null
     * starts empty, so it usually holds only the remove entry. Every list ends with that remove
     * entry.
     */
    private Map<Long, List<SelectItem>> selectItemMap;
    private static final int PROFILE_PAGEINDEX = 4106;
    private static final int PROFILE_PAGEINDEX_219 = 2635;

    public EventReportProfileBindAction() {
        operationName = bundle.getString("title.eventProfileBind");
        nodeType = NodeType.PORT;
        beanClass = EventReportProfileBindBean.class;
        cmdCode = 1583;
        hardCodingType = HardCodingMsgType.ANM_EVENT_REPORT_PROFILEBIND_CMD;
    }

    /**
     * Copies the NE and object IDs from the current businessBean, and returns null when there is
     * none; the null is passed straight on to the BizAnmUtil queries.
     */
    private BusinessBean buildProfileBusinessBean() {
        if (businessBean == null) {
            return null;
        }
        BusinessBean bizbean = new BusinessBean();
        bizbean.setNeID(businessBean.getNeID());
        bizbean.setObjectID(businessBean.getObjectID());
        // NE type 219 uses its own profile page
        if (219 == businessBean.getNeType()) {
            bizbean.setConfigID(PROFILE_PAGEINDEX_219);
        } else {
            bizbean.setConfigID(PROFILE_PAGEINDEX);
        }
        return bizbean;
    }

    @Override
    protected JComponent createTreePanel() {
        JComponent treePanel = super.createTreePanel();
        // Field (0, 2) of the page element lists the supported access board types. Each one is
        // converted to a board type ID, and port and board nodes are then checked against that
        // list.
        PageElement pageElement = BizAnmUtil.queryCfgPageElement(buildProfileBusinessBean());
        if (null == pageElement) {
            return treePanel;
        }
        List<Integer> suportTypes = new ArrayList<Integer>();
        SelectCellModel cellModel = (SelectCellModel) pageElement.getFieldElement(0, 2).getCellModel();
        for (Serializable item : cellModel.getItems()) {
            if (item instanceof SelectItem) {
                // The item value is parsed through its text, so a non-numeric value throws
                // NumberFormatException.
                int supportType = Integer.valueOf(((SelectItem) item).getValue().toString());
                suportTypes.add(CM_STATICDATA.getBoardTypeIdByAccessBoardType(supportType));
            }
        }
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT, suportTypes);
        CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD, suportTypes);
        // Redraws the tree after its nodes have been changed in place.
        tree.updateUI();
        return treePanel;
    }

    @Override
    protected JComponent createTablePanel() {
        table = new SortableTable(profileModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                if (col != EventPorfileBindModel.PROFILE_COL) {
                    return super.getCellEditor(row, col);
                }
                Long type = Long.valueOf(getValueAt(row, 1).toString());
                List<SelectItem> items = selectItemMap.get(type);
                SelectCellEditor cellEditor = new SelectCellEditor(new JComboBox());
                SelectCellModel profileCeleModel = null;
                if (items != null) {
                    profileCeleModel = new SelectCellModel(items);
                    cellEditor.setCellModel(profileCeleModel);
                    return cellEditor;
                }
                profileCeleModel = new SelectCellModel(selectItemMap.get(null));
                cellEditor.setCellModel(profileCeleModel);
                return cellEditor;
            }
        };
        TableFactory.initialSortableTableSetting(table);
        table.putClientProperty("terminateEditOnFocusLost", true);// 失去焦点提交编辑
        initTableCols();
        return JScrollPaneFactory.createScrollPane(table, null);
    }

    private void initTableCols() {
        // Widens the object-name column.
        table.getColumnModel().getColumn(0).setPreferredWidth(230);

        PageElement pageElement = BizAnmUtil.queryCfgPageElement(buildProfileBusinessBean());

        if (pageElement != null) {
            AbstractCellModel cellModel = pageElement.getFieldElement(0, 2).getCellModel();
            SelectCellModel model = (SelectCellModel) cellModel;
            // Appends two extra type names to the page element's own item list, so column 1 can
            // show names for those type values as well.
            model.getItems().add(new SelectItem("GE", 699L));
            model.getItems().add(new SelectItem("PON", 263L));
            table.getColumnModel().getColumn(1).setCellRenderer(new SelectCellRenderer(model));
        }

        // The map must exist before refreshProfileData, which clears it rather than creating it.
        selectItemMap = new HashMap<Long, List<SelectItem>>();
        refreshProfileData();
    }

    @Override
    protected void refreshProfileData() {
        PageDataBean pageData = BizAnmUtil.queryCfgPageData(buildProfileBusinessBean());
        // Rebuilt from scratch on every refresh, so profiles removed on the device drop out of the
        // lists.
        selectItemMap.clear();
        selectItemMap.put(-1L, new ArrayList<SelectItem>());
        selectItemMap.put(null, new ArrayList<SelectItem>());
        if (pageData != null && pageData.getTableData(0) != null) {
            // In each page row, column 0 holds the profile ID, column 1 its name and column 2 its
            // board type. The profile is added both to its type's list and to the all-profiles
            // list under key -1.
            for (int i = 0; i < pageData.getTableData(0).getRowCount(); i++) {
                Long boardType = pageData.getTableLongValue(0, i, 2);
                if (selectItemMap.get(boardType) == null) {
                    selectItemMap.put(boardType, new ArrayList<SelectItem>());
                }
                selectItemMap.get(boardType).add(new SelectItem(pageData.getTableStrValue(0, i, 1), pageData.getTableLongValue(0, i, 0)));
                selectItemMap.get(-1L).add(new SelectItem(pageData.getTableStrValue(0, i, 1), pageData.getTableLongValue(0, i, 0)));
            }
        }

        // A single shared item with value -1 is appended to every list, including -1 and null;
        // resetData uses the same -1 to mean no profile.
        SelectItem defaultItem = new SelectItem(bundle.getString("itme.removeProfile"), -1L);
        for (Long key : selectItemMap.keySet()) {
            selectItemMap.get(key).add(defaultItem);
        }
        // The renderer uses the all-profiles list, so a row's profile name shows whatever the
        // row's type is.
        SelectCellModel profileCeleModel = new SelectCellModel(selectItemMap.get(-1L));
        table.getColumnModel().getColumn(2).setCellRenderer(new SelectCellRenderer(profileCeleModel));
    }

    @Override
    protected void updateTable(List<EventReportProfileBindBean> beans) {
        List<EventReportProfileBindBean> tableBeans = new ArrayList<EventReportProfileBindBean>();
        for (Object obj : beans) {
            if (!(obj instanceof EventReportProfileBindBean)) {
                continue;
            }
            EventReportProfileBindBean bean = (EventReportProfileBindBean) obj;

            String ids = getIds(bean);
            String objectName = getObjectName(ids, null);
            if (objectName != null) {
                bean.setobjName(objectName);
                tableBeans.add(bean);
            }
        }
        profileModel.setDataBeans(tableBeans);
    }

    @Override
    protected void batchSetProfile(List<EventReportProfileBindBean> beans, short profileId) {
        if (null == beans) {
            return;
        }
        for (EventReportProfileBindBean bean : beans) {
            bean.profileID = profileId;
        }
        profileModel.fireTableDataChanged();
    }

    @Override
    protected List<SelectItem> getItemsBySelectData() {
        List<EventReportProfileBindBean> selectTableDataBeans = getSelectTableDataBeans();
        if (selectTableDataBeans.isEmpty()) {
            return super.getItemsBySelectData();
        }
        short type = selectTableDataBeans.get(0).objType;
        for (EventReportProfileBindBean bean : selectTableDataBeans) {
            if (bean.objType != type) {
                return super.getItemsBySelectData();
            }
        }
        List<SelectItem> items = selectItemMap.get((long) type);
        if (items != null) {
            return items;
        }
        return super.getItemsBySelectData();
    }

    @Override
    protected List<EventReportProfileBindBean> getTableDataBeans() {
        return profileModel.getDataBeans();
    }

    @Override
    protected List<EventReportProfileBindBean> getSelectNodeBeans() {
        // Selecting tree row 0 stands for selecting every node.
        if (tree.isRowSelected(0)) {
            return getAllNodeBean();
        }
        List<EventReportProfileBindBean> selectNodeBeans = new ArrayList<EventReportProfileBindBean>();
        TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
        // Swing returns null rather than an empty array when no path is selected.
        if (selectTreePath == null) {
            return selectNodeBeans;
        }
        for (TreePath treePath : selectTreePath) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();
            EventReportProfileBindBean nodeBean = objectNodeToBean(node);
            if (nodeBean != null) {
                selectNodeBeans.add(nodeBean);
            }
        }
        return selectNodeBeans;
    }

    @Override
    protected List<EventReportProfileBindBean> getAllNodeBean() {
        List<EventReportProfileBindBean> allBeans = new ArrayList<EventReportProfileBindBean>();
        DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel().getRoot();
        // Walks the tree in preorder; nodes that are neither board nor port map to null and are
        // skipped.
        Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
        while (en.hasMoreElements()) {
            DefaultDualTreeNode n = en.nextElement();
            EventReportProfileBindBean bean = objectNodeToBean(n);
            if (bean != null) {
                allBeans.add(bean);
            }
        }
        return allBeans;
    }

    @Override
    protected EventReportProfileBindBean objectNodeToBean(TreeNode node) {
        // Builds a probe bean only to compute its key. A board uses its own number as the slot,
        // while a port takes the slot from its parent and the port from itself.
        EventReportProfileBindBean bean = new EventReportProfileBindBean();
        bean.objType = getObjectType(node);
        if (node instanceof BoardNode) {
            bean.slotNo = getObjectNo(node);
        } else if (node instanceof PortNode) {
            bean.slotNo = getObjectNo(node.getParent());
            bean.cardPortNo = getObjectNo(node);
        } else {
            return null;
        }

        // reuse the cached bean for this slot/port so edits are kept
        String ids = getIds(bean);
        if (!objBeanMap.containsKey(ids)) {
            objBeanMap.put(ids, bean);
        }
        // When the key already exists, the probe is discarded and the cached bean is returned with
        // its profile edits intact; only its objType is refreshed from the node.
        bean = objBeanMap.get(ids);
        bean.objType = getObjectType(node);
        return bean;
    }

    @Override
    protected List<EventReportProfileBindBean> getRootNodeBean() {
        List<EventReportProfileBindBean> allBeans = new ArrayList<EventReportProfileBindBean>();
        if (businessBean.getNeType() == 115) {
            return allBeans;
        }
        return new ArrayList<EventReportProfileBindBean>();
    }

    @Override
    protected String getIds(EventReportProfileBindBean bean) {
        // The key is slot and port joined by a dot, for example "3.2" for port 2 on slot 3; the
        // leading "" forces string concatenation.
        if (bean == null) {
            return null;
        }
        return "" + bean.slotNo + "." + bean.cardPortNo;
    }

    @Override
    protected void resetData(List<EventReportProfileBindBean> nodeBeans) {
        // Sets -1, the same value as the remove-profile item, before handing the beans to
        // updateData.
        for (EventReportProfileBindBean bean : nodeBeans) {
            bean.profileID = -1;
        }
        updateData(nodeBeans);
    }
}
