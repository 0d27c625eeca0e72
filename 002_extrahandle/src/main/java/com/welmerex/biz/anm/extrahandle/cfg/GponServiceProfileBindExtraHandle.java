/*
 * Binds GPON service profiles to terminals on one network element: the profile list is loaded from
 * configuration 3216, and each main-table row picks a profile whose terminals are chosen in a
 * check-box tree dialog. The dialog's board, port and ONT number triples become the detail rows of
 * table 1 under the main row. The tree's ONU type comes from the selected profile through a map
 * filled when the page loads. The main row last switched to, held in currentRow, links the page
 * tables, the dialog and the edit handler, so afterSwitchTable must run before the dialog opens or
 * the detail rows are rewritten.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**   
 * @description: GPON 业务模板与终端绑定特殊处理类
 */
public class GponServiceProfileBindExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Column of table 0 holding the profile ID; initTree reads it from the current main row.
     */
    private static final int COL_PROFILE = 0;

    /**
     * Column of table 0 whose value 2 locks the terminal column of table 1 and stops rows being
     * added there.
     */
    private static final int COL_ACTION = 2;

    /**
     * Table 1 columns for the slot and ONU numbers; the port number sits in column 1, which
     * resetData reads by its literal index.
     */
    private static final int SLOT_NO = 0;

    private static final int ONU_NO = 2;

    /**
     * Maps profile ID to ONU type; dealRelatedData rebuilds it, and initTree uses it to choose
     * which terminals the tree offers.
     */
    private Map<Long, Long> ounTypeMap;

    /**
     * Main-table row last switched to, set in afterSwitchTable; it selects both the profile used
     * by the dialog and the table 1 rows that afterEdit rewrites.
     */
    private int currentRow = 0;

    @Override
    public int getConfigId() {
        return 3217;
    }

    @Override
    public boolean preHandle() {
        // The profile map must be built before the dialog model is installed, because the dialog's
        // tree is chosen from that map.
        boolean returnValue = dealRelatedData();
        OnuSelectDialog dialog = new OnuSelectDialog();

        getFieldElement(1, 2).setCellModel(dialog);
        return returnValue;
    }

    @Override
    public boolean dealRelatedData() {

        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads configuration 3216 for this network element; on failure the error is shown and the
        // profile dropdown is never filled.
        ErrorCode error = getOtherCfgByConfigId(true, buildOtherBusinessBean(3216, business.getNeID(), business
                .getNeID(), -1, -1), cfgBean);

        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return false;
        }

        PageDataBean pageBean = cfgBean.getPageData();
        int rowCount = pageBean.getTableData(0).getRowCount();
        List<SelectItem> itemsDown = new ArrayList<SelectItem>();
        this.ounTypeMap = new HashMap<Long, Long>();
        for (int i = 0; i < rowCount; i++) {
            Long profileID = pageBean.getTableLongValue(0, i, 0);
            String profileName = pageBean.getTableStrValue(0, i, 1);
            Long onuType = pageBean.getTableLongValue(0, i, 2);
            // Rows missing an ID, name or ONU type are skipped, so such profiles neither appear in
            // the dropdown nor get a tree.
            if (profileID != null && profileName != null && null != onuType) {
                itemsDown.add(new SelectItem(profileName, profileID));
                ounTypeMap.put(profileID, onuType);
            }
        }

        SelectCellModel model = new SelectCellModel();
        model.setItems(itemsDown);
        getFieldElement(0, 0).setCellModel(model);

        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == COL_ACTION) {
            NodeDataBean bindSwitch = getNodeDataBean(tableIndex, curRow, curCol);
            // Only a Long value of 2 locks table 1; null or any other value unlocks it, so a
            // cleared action cell re-enables editing.
            if ((bindSwitch.getValue() instanceof Long) && ((Long) bindSwitch.getValue() == 2)) {
                setColEditable(1, 2, false);
                getPageElement().getTableElement(1).setCanAddRow(false);
            } else {
                setColEditable(1, 2, true);
                getPageElement().getTableElement(1).setCanAddRow(true);
            }
        }
        if (tableIndex == 1 && curCol == 2) {
            // The dialog's result is a list of Integer triples in board, port, ONT order, or null
            // when nothing was checked; a null value is not a List, so the existing detail rows
            // stay as they are.
            Object onus = getNodeDataBean(tableIndex, curRow, curCol, getSelectMainRow()).getValue();
            int rowCount = getTableRowCount(tableIndex);
            if (onus instanceof List) {
                List<Integer[]> onuList = (List<Integer[]>) onus;
                // Detail rows hang under the main row in currentRow; clearing them first makes the
                // dialog's selection replace the old rows instead of appending to them.
                NodeDataBean tableBean = getNodeDataBean(1, currentRow);
                if ((tableBean != null)&&(tableBean.getNodes()!=null)) {
                    tableBean.getNodes().clear();

                }
                if (onuList.size() > 0 && tableBean != null) {

                    // One row per triple, filled column by column, so a triple of 1, 3, 5 gives
                    // slot 1, port 3 and ONU 5 in columns 0, 1 and 2.
                    addInitRows(1, onuList.size());

                    for (int i = 0; i < onuList.size(); i++) {
                        Integer[] arr = onuList.get(i);
                        for (int j = 0; j < arr.length; j++) {
                            getNodeDataBean(1, i, j, currentRow).setValue(arr[j].longValue());
                        }
                    }

                }
            }
        }

        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // Repeats the lock rule of afterEdit for the newly selected main row and records it as
        // currentRow for the dialog and the detail-row rewrite.
        if (tableIndex == 0) {
            NodeDataBean bindSwitch = getNodeDataBean(tableIndex, row, 2);
            if ((bindSwitch.getValue() instanceof Long) && ((Long) bindSwitch.getValue() == 2)) {
                setColEditable(1, 2, false);
                getPageElement().getTableElement(1).setCanAddRow(false);
            } else {
                setColEditable(1, 2, true);
                getPageElement().getTableElement(1).setCanAddRow(true);
            }
            currentRow = row;
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        String errorMsg = ResourceManager.getMessage(getClass(), "serviceProfileBindTip");
        // Sends only when the user presses the first option, which the value 0 stands for;
        // choosing any other option or closing the box cancels the send.
        int isConfirm = JOptionPane.showConfirmDialog(null, errorMsg);
        if (isConfirm == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dialog cell editor for the terminal column of table 1: each opening rebuilds the tree for
     * the current profile and re-checks the terminals already listed in table 1.
     */
    public class OnuSelectDialog extends DefaultDialogCellModel {

        private CheckBoxTree onuTree;

        private JPanel rtnPanel = null;

        private List<Integer[]> onuList;

        @Override
        public JPanel getPanel() {
            if (rtnPanel == null) {
                rtnPanel = JPanelFactory.createPanel(new BorderLayout());
            }
            // The tree is rebuilt on every opening, so a profile change on the main row takes
            // effect the next time the dialog opens.
            initTree();
            resetData();

            // With no tree, or a tree with no children, a message label replaces any earlier
            // content, since the same panel is reused between openings.
            if (onuTree == null) {
               
                rtnPanel.removeAll();
                rtnPanel.add(
                        new JLabel(ResourceManager.getMessage(getClass(), "noSelectedObject")),
                        BorderLayout.NORTH);
            } else {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) onuTree.getModel().getRoot();
                if (root.getChildCount() == 0) {
                    rtnPanel.removeAll();
                    rtnPanel.add(
                            new JLabel(ResourceManager.getMessage(getClass(), "noSelectedObject")),
                            BorderLayout.NORTH);
                } else {

                    rtnPanel.removeAll();
                    JScrollPane scrollPane = new JScrollPane(onuTree);
                    rtnPanel.add(scrollPane, BorderLayout.CENTER);
                }
            }
            return rtnPanel;
        }

        public int getDialogWidth() {
            return 450;
        }

        public int getDialogHeight() {
            return 600;
        }

        public String getDialogTitle() {
            return ResourceManager.getMessage(getClass(), "selectOnu");
        }

        @Override
        public Object getData() {
            return getONUList();
        }

        private void initTree() {
            // With no profile on the current row, or no ONU type mapped for it, onuTree stays null
            // and getPanel shows the message instead.
            Long profileID = getTableLongValue(0, currentRow, COL_PROFILE);
            if (profileID != null) {
                if (ounTypeMap.get(profileID) == null) {
                    this.onuTree = null;
                    return;
                }
                int onuType = ounTypeMap.get(profileID).intValue();
                List<OntTypeBean> allOntTypes = cmStaticDataProvider.getAllOntTypes();
                Iterator iterator = allOntTypes.iterator();
                this.onuTree = null;
                while (iterator.hasNext()) {
                    OntTypeBean onu = (OntTypeBean) iterator.next();
                    // Only the first ONT type whose device ONU type matches the profile is used;
                    // its UNI type number alone filters the tree, and if none match the tree stays
                    // null.
                    if (onu.getDeviceOnuType() == onuType) {
                        List<Integer> onuTypes = new ArrayList<Integer>();
                        onuTypes.add(onu.getUniTypeNo());
                        onuTree = CmTreeHelper.buildObjectTreeByOnuType(business.getNeID(),
                                NodeType.ONT, onuTypes);
                        TreeUtil.expandAll(onuTree, true);
                        break;
                    }
                }
            } else {
                this.onuTree = null;
            }
        }

        @Override
        public Object doOkAction() {
            // Stores the checked terminals as the dialog's result, which afterEdit then turns into
            // table 1 rows.
            this.onuList = getONUList();
            return this.onuList;
        }

        /**
         * Checks every ONT leaf whose board, port and ONT numbers match a stored triple; it
         * expects board, port and ONT nodes at path depths 3, 4 and 5.
         */
        private void setONUList(List<Integer[]> onuIds) {
            if (this.onuTree == null) {
                return;
            }
            this.onuList = onuIds;

            DefaultDualTreeNode n;

            // Clearing first leaves only the table's current terminals checked, not whatever was
            // checked in an earlier opening.
            this.onuTree.clearSelection();
            DefaultDualTreeNode root = (DefaultDualTreeNode) this.onuTree.getModel().getRoot();
            Enumeration<TreeNode> en = root.breadthFirstEnumeration();
            while (en.hasMoreElements()) {
                n = (DefaultDualTreeNode) en.nextElement();
                if (n.isLeaf() && n instanceof OntNode) {
                    Object[] objects = n.getPath();

                    for (Integer[] ids : this.onuList) {
                        if (((BoardNode) objects[3]).getNo() == ids[0]
                                && ((PortNode) objects[4]).getNo() == ids[1]
                                && ((OntNode) objects[5]).getNo() == ids[2]) {
                            this.onuTree.getCheckBoxTreeSelectionModel().addSelectionPath(
                                    new TreePath(objects));
                        }
                    }
                }
            }
        }

        /**
         * 获取选中的终端
         * @return List<Integer[]>
         */
        private List<Integer[]> getONUList() {
            // Returns null rather than an empty list when nothing is checked, and afterEdit then
            // keeps the existing rows.
            if (this.onuTree == null
                    || this.onuTree.getCheckBoxTreeSelectionModel().isSelectionEmpty()) {
                return null;
            }
            TreePath[] paths = this.onuTree.getCheckBoxTreeSelectionModel().getSelectionPaths();

            List<Integer[]> list = new ArrayList<Integer[]>();
            for (TreePath treePath : paths) {
                DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
                // A checked board or port node stands for every ONT beneath it, so its subtree is
                // walked and a triple is added for each ONT leaf.
                if (!node.isLeaf()) {
                    Enumeration<TreeNode> en = (Enumeration<TreeNode>) node.breadthFirstEnumeration();
                    while (en.hasMoreElements()) {
                        DefaultDualTreeNode n = (DefaultDualTreeNode) en.nextElement();
                        if (n.isLeaf() && n instanceof OntNode) {
                            Integer[] array = new Integer[3];
                            Object[] objects = n.getPath();

                            // The numbers are taken by node type, not depth, so a path without a
                            // board or port node leaves that slot of the triple null.
                            for (Object obj : objects) {
                                if (obj instanceof BoardNode) {
                                    array[0] = ((BoardNode) obj).getNo();
                                } else if (obj instanceof PortNode) {
                                    array[1] = ((PortNode) obj).getNo();
                                } else if (obj instanceof OntNode) {
                                    array[2] = ((OntNode) obj).getNo();
                                }
                            }
                            list.add(array);
                        }
                    }
                } else {
                    // A checked leaf that is not an ONT node adds nothing.
                    if (node instanceof OntNode) {
                        Integer[] array = new Integer[3];
                        Object[] objects = node.getPath();
                        for (Object obj : objects) {
                            if (obj instanceof BoardNode) {
                                array[0] = ((BoardNode) obj).getNo();
                            } else if (obj instanceof PortNode) {
                                array[1] = ((PortNode) obj).getNo();
                            } else if (obj instanceof OntNode) {
                                array[2] = ((OntNode) obj).getNo();
                            }
                        }
                        list.add(array);
                    }

                }
            }
            return list;
        }

        private void resetData() {
            // Collects the slot, port and ONU numbers of each table 1 row as Integer triples; rows
            // with any of the three cells missing or empty are left out.
            final NodeDataBean tableBean = getPageData().getTableData(1).getNodeData();
            final List<Integer[]> onuIds = new ArrayList<Integer[]>();
            int rowCount = tableBean.getChildCount();
            for (int i = 0; i < rowCount; i++) {
                Object slotNO = (getNodeDataBean(1, i, SLOT_NO) == null) ? null
                        : getNodeDataBean(1, i, SLOT_NO).getValue();
                Object portNO = (getNodeDataBean(1, i, 1) == null) ? null : getNodeDataBean(1, i, 1)
                        .getValue();
                Object onuNO = (getNodeDataBean(1, i, ONU_NO) == null) ? null
                        : getNodeDataBean(1, i, ONU_NO).getValue();
                if (slotNO != null && portNO != null && onuNO != null) {
                    Integer[] array = new Integer[3];
                    // Cell values are stored as Long, as afterEdit writes them, and are narrowed
                    // to int to match the tree node numbers.
                    array[0] = ((Long) slotNO).intValue();
                    array[1] = ((Long) portNO).intValue();
                    array[2] = ((Long) onuNO).intValue();
                    onuIds.add(array);
                }

            }
            // Restore the check-box selection once the tree is shown
            SwingUtilities.invokeLater(new Runnable() {
                // Runs on the Swing event thread after getPanel returns and the panel with the new
                // tree is in place.
                public void run() {
                    setONUList(onuIds);
                }
            });

        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Declares one relevance for this network element between configurations 2248 and 3216,
        // the latter being the source of the profile list.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        relevances.add(createRelevanceBean(business.getNeID(), 2248, 3216));

        return relevances;
    }

}
