/*
 * Configures ANCP protocol parameters. The interface IP column offers addresses read from two
 * related configurations, and a dialog column lets the user pick objects from a device tree.
 * preHandle loads related data and installs the dialog cell model on column 9, and updateData
 * refills the IP choices on each refresh. The dialog action stores its result in the shared lists
 * field, and afterEdit on column 9 turns those entries into rows of sub-table 1. beforeSend writes
 * blank numeric sub-table cells back as 0xffff, reversing the blanking done in afterEdit.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.FHCheckBoxTree;
import com.welmerex.biz.core.swing.SelectTreeCreator;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

/**
 * ANCP协议基本参数配置 业务
 */
public class ANCPProtocolAttParamConfigExtraHandle extends RelevanceAbstractExtraHandle {
    private static final int CONFIG_ID = 5869;//ANCP协议基本参数配置

    // 接口IP列
    private int ANCPIPCol = 3;
    // 数据配置
    private int subDataConfigCol = 9;
    // 存放所有选择列表List
    private List<Integer[]> lists = null;
    // 存放所有选中节点tree
    private TreePath[] selectedTreePaths = null;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // The related-data result is returned even though the cell model is installed afterwards,
        // so the column-9 dialog is set up whether or not loading related data succeeded.
        boolean rtn = dealRelatedData();
        FieldElement fieldElement = getFieldElement(0, subDataConfigCol);
        fieldElement.setCellModel(new AncpSubTableDataConfigCellModel());
        return rtn;
    }

    /**
     * 给接口IP的下拉列表赋值
     */
    @Override
    public boolean updateData() {
        // IPv4 entries come first and IPv6 entries follow, so the dropdown keeps that order; the
        // list is empty when both lookups fail.
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.addAll(getIPv4Item());
        items.addAll(getIPv6Item());

        FieldElement ipElement = getFieldElement(0, ANCPIPCol);
        ipElement.getCellModel().getColumn();
        AbstractCellModel ipModel = ipElement.getCellModel();
        // Items are assigned only when the column uses a select cell model; any other model keeps
        // its current contents.
        if (ipModel instanceof SelectCellModel) {
            SelectCellModel cellModel = (SelectCellModel) ipModel;
            cellModel.setItems(items);
        }
        return super.updateData();
    }

    /**
     * 获得ipv4
     * 
     * @return IPv4地址下拉项
     */
    private List<SelectItem> getIPv4Item() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Reads configuration 3742 for this NE, using the NE id as object id too; on failure the
        // method returns an empty list rather than an error.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3742, business.getNeID(), business.getNeID(), -1, -1),
                cfgBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData = cfgBean.getPageData();
            NodeDataBean nodeData;
            TableDataBean tableData = pageData.getTableData(0);// IPv4接口配置
            for (int row = 0; row < tableData.getRowCount(); row++) {
                nodeData = tableData.getNodeData(row, 2);
                // Each address value serves as both the displayed text and the stored value of the
                // item.
                items.add(new SelectItem(nodeData.getValue().toString(), nodeData.getValue()));
            }
        }
        return items;
    }

    /**
     * 获得ipv6
     * 
     * @return IPv6地址下拉项
     */
    private List<SelectItem> getIPv6Item() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Follows the same pattern as getIPv4Item but reads configuration 1983 and takes column 0
        // of its second table.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1983, business.getNeID(), business.getNeID(),
                        -1, -1),
                cfgBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData = cfgBean.getPageData();
            NodeDataBean nodeData;
            TableDataBean tableData = pageData.getTableData(1);// IPv6接口地址配置
            for (int row = 0; row < tableData.getRowCount(); row++) {
                nodeData = tableData.getNodeData(row, 0);
                items.add(new SelectItem(nodeData.getValue().toString(), nodeData.getValue()));
            }
        }
        return items;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == subDataConfigCol) {
            // A null or empty list, for example when the dialog was never confirmed, leaves
            // sub-table 1 untouched; a non-empty list from an earlier confirmation is applied
            // again on each later edit of this column.
            if (lists != null && !lists.isEmpty()) {
                List<FieldElement> fieldElements = getPageElement().getTableElement(1).getFieldElements();
                // Existing rows of table 1 are cleared first, so the table holds exactly one row
                // per selected entry.
                getPageData().getTableData(1).getNodeData().getNodes().clear();
                for (int i = 0; i < lists.size(); i++) {
                    NodeDataBean bean = new NodeDataBean();
                    for (int col = 0; col < fieldElements.size(); col++) {
                        // Column 4 gets an empty node and takes no value from the array.
                        if (col == 4) {
                            bean.addNode(new NodeDataBean());
                        } else {
                            Integer value = lists.get(i)[col];
                            // 0xffff marks an unset value and is shown as an empty string; for
                            // example, an array {7, 2, 0xffff, …} yields cells 7, 2 and "" for
                            // columns 0 to 2. Each array needs an element for every column index
                            // read here, and the comparison unboxes that element.
                            bean.addNode(new NodeDataBean(value == 0xffff ? "" : value, 2));
                        }
                    }
                    getPageData().getTableData(1).getNodeData().addNode(bean);
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Walks every main row m and, under it, every sub-table row, passing the main row index as
        // the parent path.
        int tatol = getTableRowCount(0, new int[0]);
        for (int m = 0; m < tatol; m++) {
            int totalRow = getTableRowCount(1, new int[] { m });
            for (int i = 0; i < totalRow; i++) {
                NodeDataBean node1=getNodeDataBean(1, i, 1, new int[] { m });
                NodeDataBean node2=getNodeDataBean(1, i, 2, new int[] { m });
                NodeDataBean node3=getNodeDataBean(1, i, 3, new int[] { m });
                // An empty cell in column 1, 2 or 3 is set back to 0xffff so the device receives
                // the unset marker instead of an empty string; other columns are left as they are.
                if (node1 != null && "".equals(node1.getValue().toString())) {
                    node1.setValue(0xffff);
                }
                if (node2 != null && "".equals(node2.getValue().toString())) {
                    node2.setValue(0xffff);
                }
                if (node3 != null && "".equals(node3.getValue().toString())) {
                    node3.setValue(0xffff);
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    class AncpSubTableDataConfigCellModel extends DefaultDialogCellModel {
        @Override
        public Action getPopupDialogAction() {
            return new AncpAction();
        }
    }

    class AncpAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Builds a check-box tree limited to the page's filter board types and leaf node kind,
            // then shows it in a batch selection dialog bounded by the business selection limit.
            List<Integer> boardTypes = getPageElement().getFilterObjTypes();
            int neId = business.getNeID();
            // 获取当前需要过滤的节点类型
            LeafNodeType leafNode = getPageElement().getLeafNode();
            NodeType nodeType = null;
            // Leaf types map to tree node types as follows: BOARD to BOARD, PON to PORT and ONU to
            // ONT; any other leaf type falls through to ONT_PORT.
            if (leafNode.equals(LeafNodeType.BOARD)) {
                nodeType = NodeType.BOARD;
            } else if (leafNode.equals(LeafNodeType.PON)) {
                nodeType = NodeType.PORT;
            } else if (leafNode.equals(LeafNodeType.ONU)) {
                nodeType = NodeType.ONT;
            } else {
                nodeType = NodeType.ONT_PORT;
            }
            Collection<Integer> slots = null;
            // When the source object type is 1, the tree shows only the current board's slot;
            // otherwise slots stays null.
            if (business.getSourceObjectType() == 1) {
                slots = new ArrayList<Integer>();
                slots.add(business.getBoardNo());
            }
            // 创建树
            FHCheckBoxTree ontTree = SelectTreeCreator.createSelectTree(neId, nodeType, boardTypes, slots, business);
            String configName = business.getConfigName();
            BatchOperactionTreeDialog selectDialog = new BatchOperactionTreeDialog(configName, ontTree, leafNode, neId, business.getSelLimit());
            // Results are stored only on confirmation, so cancelling keeps the previous selection;
            // afterEdit picks them up when column 9 is edited.
            if (selectDialog.showDialog()) {
                lists = selectDialog.getResultList();
                selectedTreePaths = selectDialog.getSelectedTreePaths();
            }
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Links configuration 1251 on this NE to configurations 3742 and 1983, the same two
        // sources that getIPv4Item and getIPv6Item read.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 1251,
                3742));
        relevances.add(createRelevanceBean(business.getNeID(), 1251,
                1983));
        return relevances;
    }

}
