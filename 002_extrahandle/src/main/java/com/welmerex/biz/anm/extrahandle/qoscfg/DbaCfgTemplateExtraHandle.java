/*
 * Handles a two-level template page: each row of table 0 is a template whose loop node holds its
 * own rows, which are shown as table 1. preHandle reads the device VLAN version to choose the rule
 * page, then dealRelatedData loads rule and SLA template choices into the select models of columns
 * 1 and 2 of table 1. Template id 0 or 1 in row 0 or 1 marks a default template: its name and
 * sub-table cells are set read-only, it cannot be deleted, and its sub-table cannot lose rows and
 * reports an add count of 0. Each new template row gets a one-row sub-table and the smallest id
 * not used by the rows above it.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class DbaCfgTemplateExtraHandle extends RelevanceAbstractExtraHandle {
    /** 主表index */
    private int tableIndex1 = 0;
    /** Sub表index */
    private int tableIndex2 = 1;
    /** 模板id列 */
    public static final int DBACFGTEMPLATEIDCOL = 0;
    /** 模板名称列 */
    public final static int DBACFGTEMPLATENAMECOL = 1;
    /**
     * Column indexes inside table 1: service id, rule choice and SLA template choice.
     */
    private int serviceIdCol = 0;
    private int ruleItemCol = 1;
    private int slaItemCol = 2;
    /**
     * VLAN version from the device capability; keeps its last value, initially 0, when no frame is
     * open for the NE.
     */
    private int publicCapability = 0;
    /**
     * Set in preHandle, so initRuleItems reads the right page only after preHandle has run.
     */
    private int flowClassRulePageId;

    @Override
    public int getConfigId() {
        return 3339;
    }

    @Override
    public boolean preHandle() {
        // No open frame for the NE means the capability is not read.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService()
                    .getData(DeviceCapabilityBean.class);
            publicCapability = capabilityBean.getCapability().getVlanVersion();
        }
        // Version 1 selects page 1924; any other value, including the initial 0, selects 3359.
        flowClassRulePageId = publicCapability == 1 ? 1924 : 3359;
        // Choices are reloaded on every preHandle, and its result is that of dealRelatedData.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // The &= does not short-circuit, so both loaders run and all their errors are shown
        // together by handErrorMag.
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        // 获取业务规则
        rtnValue &= initRuleItems(errorList);
        // 获取sla模板
        rtnValue &= initSLATemplateItems(errorList);
        handErrorMag(errorList);
        // The parent is consulted only when both loaders succeeded.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public int addRowsCount(int tableIndex) {
        if (tableIndex == tableIndex2) {
            // Column index 0 is passed as the row here, but for table 1 isDefaultTemplate ignores
            // it and looks up the owning main row itself; 0 is returned for a default template's
            // sub-table and -1 in every other case.
            if (isDefaultTemplate(tableIndex2, DBACFGTEMPLATEIDCOL)) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        if (tableIndex == tableIndex1) {
            TableDataBean table = getPageData().getTableData(tableIndex1);
            int tableSize = table.getRowCount();
            if (rowCount > 0) {
                // 获取根节点
                NodeDataBean tableNode = table.getNodeData();
                // New rows are the last rowCount rows: tableSize 5 and rowCount 2 process rows 3
                // and 4.
                for (int row = tableSize - rowCount; row < tableSize; row++) {
                    NodeDataBean rowNode = tableNode.getChildAt(row);
                    // The row's loop node receives a new one-row list, and the same list is handed
                    // to table 1's root so the sub-table shows it.
                    NodeDataBean lastCol = rowNode.getFirstLoopNode();
                    List<NodeDataBean> rows = createTableRowData();
                    lastCol.setNodes(rows);
                    getPageData().getTableData(tableIndex2).getNodeData().setNodes(rows);
                    NodeDataBean ruleNodeDataBean = getNodeDataBean(tableIndex1, row, DBACFGTEMPLATEIDCOL);
                    // getTemplateId scans only the rows above, and each new row's id is set before
                    // the next is handled, so rows added together get different ids.
                    long templateId = getTemplateId(row);
                    ruleNodeDataBean.setValue(templateId);
                }
            }
        }
        // 序列号重新排序
        sortSeqNo(tableIndex);
        return rtnValue;
    }

    /**
     * Renumbers the first cell of each table 1 row as 1..n in row order, e.g. three rows get 1, 2
     * and 3; a single row keeps its value, which createTableRowData sets to 1.
     */
    private void sortSeqNo(int tableIndex) {
        // 1、tableIndex为1表示当前正在扩展子表
        if (tableIndex == 1) {
            // 2、获取子表数据
            NodeDataBean root = getPageData().getTableData(tableIndex).getNodeData();
            List<NodeDataBean> rowNodes = root.getNodes();
            if (rowNodes.size() > 1) { // 3、至少有2行记录才需要重新排序
                int no = 0;
                for (int i = 0; i < rowNodes.size(); i++) { // 4、遍历行
                    no = i + 1;
                    rowNodes.get(i).getNodes().get(0).setValue(no);
                }
            }

        }
    }

    /**
     * updateData刷新时保持两个默认模板的编辑性
     */
    @Override
    public boolean updateData() {
        // Only rows 0 and 1 can be defaults, and the loop stops once two have been locked, so
        // later rows are not scanned.
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        int defaultTemplateOver = 0;// 已处理的默认模板个数
        for (int row = 0; row < rowCount; row++) {
            long templateId = getTableLongValue(tableIndex1, row, DBACFGTEMPLATEIDCOL);
            // Both conditions are needed: id 1 in row 3 stays editable.
            if ((templateId == 0L) || (templateId == 1L)) {
                if (row < 2) {
                    setColEditable(tableIndex1, row, DBACFGTEMPLATENAMECOL, false);
                    defaultTemplateOver++;
                    // 默认模板下子表项的处理
                    int talbe2RowCount = getTableRowCount(tableIndex2, new int[] { row });
                    for (int row2 = 0; row2 < talbe2RowCount; row2++) {
                        setColEditable(tableIndex1, row, DBACFGTEMPLATENAMECOL, false);
                        NodeDataBean serviceId = getNodeDataBean(tableIndex2, row2, serviceIdCol, new int[] { row });
                        NodeDataBean ruleItem = getNodeDataBean(tableIndex2, row2, ruleItemCol, new int[] { row });
                        NodeDataBean slaItem = getNodeDataBean(tableIndex2, row2, slaItemCol, new int[] { row });
                        serviceId.getAtrribute().setEditable(false);
                        ruleItem.getAtrribute().setEditable(false);
                        slaItem.getAtrribute().setEditable(false);
                    }
                }
            }
            if (defaultTemplateOver >= 2) {
                break;
            }
        }
        // Always returns true; the parent updateData is not invoked.
        return true;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        // 当为0时，当前扩展词表为服务模板列表(主表)
        if (tableIndex == tableIndex1) {
            // Stops at the first default row found, so one message is shown however many default
            // rows are selected.
            for (int row : rows) {
                if (isDefaultTemplate(tableIndex1, row)) {
                    String errorMsg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultTemplate");
                    errorList.add(errorMsg);
                    rtnValue &= false;
                    break;
                }
            }
        } else if (tableIndex == tableIndex2) {
            // A sub-table row cannot be deleted while its owning template is a default one.
            if (isDefaultTemplate(tableIndex2, DBACFGTEMPLATEIDCOL)) {
                String errorMsg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultTemplate");
                errorList.add(errorMsg);
                rtnValue &= false;
            }
        }
        // Any collected message is shown before returning; the parent beforeDelete is not
        // consulted.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 根据传入的参数判断是否是默认的模板 表2判断的是主表对应的模板是否是默认的
     * 　TableIndex:当前扩展表的索引
     * row:当前编辑表的某一行
     * */
    private boolean isDefaultTemplate(int tableIndex, int row) {
        if (tableIndex == tableIndex1) {
            long templateId = getTableLongValue(tableIndex1, row, DBACFGTEMPLATEIDCOL);
            if ((templateId == 0L) || (templateId == 1L)) {
                if (row < 2) {
                    return true;
                }
            }
        } else if (tableIndex == tableIndex2) {
            TableDataBean table2Bean = getPageData().getTableData(tableIndex2);
            // Table 1 is mapped back to the main row that owns it, and that row's id and position
            // decide, by the same rule as for table 0.
            int mainTableRow = getMainTableRow(table2Bean);
            long templateId = getTableLongValue(tableIndex1, mainTableRow, DBACFGTEMPLATEIDCOL);
            if ((templateId == 0L) || (templateId == 1L)) {
                if (mainTableRow < 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取子表所属的主表行号，找不到时返回-1
     */
    private int getMainTableRow(TableDataBean table2Bean) {
        TableDataBean table1Bean = getPageData().getTableData(tableIndex1);
        NodeDataBean currentTableNodeDataBean = table2Bean.getNodeData();
        int rowCount = table1Bean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean tableRow = table1Bean.getNodeData(row);
            NodeDataBean table2NodeBean = tableRow.getFirstLoopNode();
            // Uses equals on the loop node, so it finds the main row whose loop node is the one
            // table 1 currently shows.
            if (currentTableNodeDataBean.equals(table2NodeBean)) {
                return row;
            }
        }

        return -1;
    }

    /**
     * Builds the single default row for a new sub-table: column 0 is 1, columns 1 and 2 are 0 and
     * a fourth column is null.
     */
    private List<NodeDataBean> createTableRowData() {
        List<NodeDataBean> rows = new ArrayList<>();
        NodeDataBean rowBean = new NodeDataBean();
        List<NodeDataBean> cols = new ArrayList<>();
        NodeDataBean col0Bean = new NodeDataBean();
        col0Bean.setValue(1);
        NodeDataBean col1Bean = new NodeDataBean();
        col1Bean.setValue(0);
        NodeDataBean col2Bean = new NodeDataBean();
        col2Bean.setValue(0);

        NodeDataBean col3Bean = new NodeDataBean();
        col3Bean.setValue(null);
        cols.add(col0Bean);
        cols.add(col1Bean);
        cols.add(col2Bean);
        cols.add(col3Bean);
        rowBean.setNodes(cols);
        rows.add(rowBean);
        return rows;
    }

    /**
     * Reads table 0 of the page chosen in preHandle and turns its column 0 ids and column 1 names
     * into select items for column 1 of table 1.
     */
    private boolean initRuleItems(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
            buildOtherBusinessBean(flowClassRulePageId, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        // Error type 0 is success; otherwise the message is collected, false is returned and the
        // current items stay as they are.
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> ruleIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> ruleNameList = pageDataBean.getTableStrColValue(0, 1);
            List<SelectItem> items = new ArrayList<>();
            int size = ruleIdList.size();
            // Row n pairs name n with id n, so the name list must be at least as long as the id
            // list.
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(ruleNameList.get(row), ruleIdList.get(row)));
            }
            FieldElement fieldElement = getFieldElement(tableIndex2, ruleItemCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // Items are set only if the column already uses a select model; otherwise the loaded
            // choices are not used.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * Same steps as initRuleItems, but reads page 3348 and fills column 2 of table 1.
     */
    private boolean initSLATemplateItems(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
            buildOtherBusinessBean(3348, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> slaTemplateNameList = pageDataBean.getTableStrColValue(0, 1);
            List<SelectItem> items = new ArrayList<>();
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(slaTemplateNameList.get(row), slaTemplateIdList.get(row)));
            }
            FieldElement fieldElement = getFieldElement(tableIndex2, slaItemCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * 返回当前行之前未被使用的最小模板id
     */
    private long getTemplateId(int curRow) {
        // Collects the ids of the rows above curRow and returns the first of 0..1023 not among
        // them, e.g. ids 0, 1 and 3 above give 2.
        List<Long> usedId = new ArrayList<>();
        for (int row = 0; row < curRow; row++) {
            long templateId = getTableLongValue(tableIndex1, row, DBACFGTEMPLATEIDCOL);
            usedId.add(templateId);
        }
        for (long id = 0; id <= 1023; id++) {
            if (!usedId.contains(id)) {
                return id;
            }
        }
        // When every id from 0 to 1023 is taken, 0 is returned.
        return 0;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Two relevances: the rule page, whose last id argument is the page chosen in preHandle,
        // and SLA template page 3348.
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // 业务规则定义
        relevances.add(createRelevanceBean(business.getNeID(), 3359, flowClassRulePageId));
        // SLA模板定义
        relevances.add(createRelevanceBean(business.getNeID(), 3348, 3348));
        return relevances;
    }
}
