/*
 * Drives the ONU reset page of config 1821 for one board. Table 1 (index 0) lists PON ports, and
 * table 2 (index 1) lists the ONUs on a port, with a checkbox column that preHandle appends.
 * preHandle removes row adding and deleting and loads the board's ONUs into onuList. updateData,
 * port edits and new port rows rebuild table 2 from that list through handSelectedForUpdate and
 * createTableRowData. Before sending, unchecked ONU rows are dropped from table 2. Deleting rows
 * from table 2 is refused, and deleting from table 1 empties table 2.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.common.ConfigConstants;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResetOnuExtraHandle extends AbstractExtraHandle {

    /**
     * Table 1 holds port numbers in column 1. Table 2 holds the ONU grant number in column 0 and
     * the selection flag in column 2. createTableRowData writes columns 0 and 2 by literal index,
     * so onuNoCol and onuSelectedCol must stay 0 and 2.
     */
    private int tableIndex1 = 0;
    private int portCol = 1;
    private int tableIndex2 = 1;
    private int onuNoCol = 0;
    private int onuSelectedCol = 2;
    /**
     * Filled by preHandle and read whenever table 2 is rebuilt. It is cleared before each load, so
     * a repeated preHandle does not duplicate ONUs.
     */
    private List<OntBean> onuList = new ArrayList<>();
    /**
     * Created on the first preHandle and reused afterwards, so later runs re-add this same column
     * only if it is missing, instead of appending another checkbox column.
     */
    private FieldElement addFieldElement = null;

    @Override
    public int getConfigId() {
        return 1821;
    }


    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        TableElement table1 = getPageElement().getTableElement(tableIndex1);
        // Delete is removed from both tables here and from the page below. beforeDelete also
        // refuses deletes on table 2.
        table1.getOperations().remove(OperationType.DELETE);

        TableElement table2 = getPageElement().getTableElement(tableIndex2);
        table2.getOperations().remove(OperationType.DELETE);

        // 将onuNposition所在列不可编辑
        table2.getFieldElement(onuNoCol).setEditable(false);
        // 在表格多行编辑里增加一列为是否选中，复选框所在列
        if (addFieldElement == null) {
            addFieldElement = new FieldElement();
            addFieldElement.setStyle(FieldStyle.BOOLEAN);
            addFieldElement.setDataStyle(PBDataStyle.UIVALUE);
            addFieldElement.getAttribute().setDefaultValue(Boolean.FALSE);
            addFieldElement.getAttribute().setEditable(true);
            addFieldElement.getAttribute().setTooltip(null);
            String msg = ResourceManager.getMessage(this.getClass(), "pleaseChooseOnu");
            addFieldElement.setName(msg);
            addFieldElement.setEName("Choose onu");

            table2.getFieldElements().add(addFieldElement);
        } else {
            if (table2.getFieldElements().contains(addFieldElement) == false) {
                table2.getFieldElements().add(addFieldElement);
            }
        }
        // 表格多行编辑模式，隐藏增加删除按钮
        getPageElement().getOperations().remove(OperationType.ADD);
        getPageElement().getOperations().remove(OperationType.DELETE);
        // 获取板卡id
        int boardId = business.getObjectID();

        // 根据板卡id获取板卡下的onu
        onuList.clear();
        // A failed query leaves onuList empty, queues a message and makes preHandle return false.
        rtnValue &= getOnuByBoard(onuList, boardId, errorList);
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // Rebuilds table 2 and always returns true, without calling the base class's updateData.
        handSelectedForUpdate();
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == tableIndex1 && curCol == portCol) {
            TableDataBean tableData = getPageData().getTableData(tableIndex2);
            // Table 2 is emptied before the rebuild, so createTableRowData finds no checked rows
            // to carry over. Every ONU of the newly chosen port therefore starts unchecked.
            tableData.getNodeData().getNodes().clear();
            handSelectedForUpdate();
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // The new rows are the last rowCount rows. Each gets the lowest free ONU number allowed by
        // the number cell model of the ONU column. With any other cell model nothing is filled in.
        if (tableIndex == tableIndex2) {
            int tableSize = getTableRowCount(tableIndex2);
            // min can only drop below 1 and max can only rise above 1, so the search spans from
            // the lowest range minimum (at most 1) to the highest range maximum (at least 1). For
            // example, ranges 1-4 and 8-10 give min 1 and max 10.
            long min = 1;
            long max = 1;
            FieldElement portFieldElement = getFieldElement(tableIndex2, onuNoCol);
            AbstractCellModel cellModel = portFieldElement.getCellModel();
            if (cellModel instanceof NumberCellModel) {
                List<NumberCellModel.NumberRange> ranges = ((NumberCellModel) cellModel).getNumberRanges();
                for (NumberCellModel.NumberRange range : ranges) {
                    if (Long.valueOf(range.getMin().longValue()).compareTo(min) < 0) {
                        min = range.getMin().longValue();
                    }
                    if (Long.valueOf(range.getMax().longValue()).compareTo(max) > 0) {
                        max = range.getMax().longValue();
                    }
                }
                Set<Long> allOnuNos = getAllUseable(ranges);

                for (int row = tableSize - rowCount; row < tableSize; row++) {
                    NodeDataBean portNodeDataBean = getNodeDataBean(tableIndex2, row, onuNoCol);
                    // getOnuNo only looks at rows above this one, and rows are filled in order.
                    // Several new rows therefore get successive free numbers.
                    long onuNo = getOnuNo(row, min, max, allOnuNos);
                    portNodeDataBean.setValue(onuNo);
                }
            }
        } else if (tableIndex == tableIndex1) {
            // Adding port rows rebuilds table 2 from the port rows.
            handSelectedForUpdate();
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        TableDataBean table = getPageData().getTableData(tableIndex1);
        int tableSize = table.getRowCount();
        // handSelectedForSend filters the whole of table 2 whatever row it is given, so this loop
        // gives the same result as a single call.
        for (int row = 0; row < tableSize; row++) {
            handSelectedForSend(row);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Deleting port rows empties table 2 by setting its row list to null.
        if (tableIndex == tableIndex1) {
            TableDataBean tableDataBean = getPageData().getTableData(tableIndex2);
            tableDataBean.getNodeData().setNodes(null);
        } else if (tableIndex == tableIndex2) {
            // Table 2 rows can never be deleted. A message is reported and the delete is refused.
            rtnValue &= false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteOnt");
            errorList.add(errorMsg);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Expands every range into its individual numbers, and overlapping ranges merge in the set.
     * For example, 1-3 and 2-4 give {1, 2, 3, 4}.
     */
    private Set<Long> getAllUseable(List<NumberCellModel.NumberRange> ranges) {
        Set<Long> onuNos = new HashSet<>();
        for (NumberCellModel.NumberRange range : ranges) {
            long min = range.getMin().longValue();
            long max = range.getMax().longValue();
            for (long id = min; id <= max; id++) {
                onuNos.add(id);
            }
        }
        return onuNos;
    }

    /**
     * Returns the smallest number from min to max that lies in one of the ranges and is not used
     * by a row above curRow, or 0 when none is left. For example, with ranges 1-4 and 8-10 and
     * rows above holding 1 to 4, the result is 8.
     */
    private long getOnuNo(int curRow, long min, long max, Set<Long> ranges) {
        Set<Long> usedId = new HashSet<>();
        for (int row = 0; row < curRow; row++) {
            // Empty cells above are skipped and reserve no number.
            Long portNo = getTableLongValue(tableIndex2, row, onuNoCol);
            if (portNo != null) {
                usedId.add(portNo);
            }
        }
        for (long id = min; id <= max; id++) {
            if (usedId.contains(id) == false && ranges.contains(id)) {
                return id;
            }
        }
        return 0;
    }

    private boolean getOnuByBoard(List<OntBean> boardOnuList, int boardId, List<String> errorList) {
        boolean rtnValue = true;
        OntBean onus[] = null;
        try {
            // On an exception the list is left untouched, the error is logged and a message is
            // queued for the caller to report.
            onus = AnmObjectAccess.getONTByBoard(boardId);
        } catch (Exception e1) {
            LogUtil.error(e1);
            rtnValue = false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "qureyOnuErrorMsg");
            errorList.add(errorMsg);
        }
        if (onus != null) {
            boardOnuList.addAll(Arrays.asList(onus));
        }
        return rtnValue;
    }

    /**
     * 根据表格1的端口重建表格2的行
     */
    private void handSelectedForUpdate() {
        // Each port row with a value replaces all of table 2 and its row limit, so the last such
        // row in table 1 decides what table 2 shows. Rows without a port are skipped.
        TableDataBean table = getPageData().getTableData(tableIndex1);
        TableElement table2Element = getTableElement(tableIndex2);
        int tableSize = table.getRowCount();
        for (int row = 0; row < tableSize; row++) {
            Long portNo = getTableLongValue(tableIndex1, row, portCol);
            List<NodeDataBean> rows = createTableRowData(onuList, portNo);
            if (rows == null) {
                continue;
            }
            TableDataBean tableDataBean = getPageData().getTableData(tableIndex2);
            tableDataBean.getNodeData().setNodes(rows);
            // The row limit becomes the number of ONUs on that port.
            table2Element.setMaxrows(rows.size());
        }
    }

    /**
     * 移除表格2中未选中的行
     */
    protected void handSelectedForSend(int row) {
        TableDataBean table2Data = getPageData().getTableData(tableIndex2);
        List<NodeDataBean> table2Rows = table2Data.getNodeData().getNodes();
        List<NodeDataBean> needToRemovedRows = new ArrayList<>();
        for (NodeDataBean table2Row : table2Rows) {
            // Column 2 must hold a Boolean in every row, since the value is unboxed. Unchecked
            // rows are collected first and removed afterwards, because removing them inside the
            // for-each loop would break the iteration.
            boolean isSelected = (boolean) table2Row.getChildAt(onuSelectedCol).getValue();
            if (isSelected == false) {
                needToRemovedRows.add(table2Row);
            }
        }
        table2Rows.removeAll(needToRemovedRows);
    }

    /**
     * 创建表格2数据
     */
    protected List<NodeDataBean> createTableRowData(List<OntBean> onuNoList, Long portNo) {
        // Returning null makes handSelectedForUpdate skip this port.
        if (portNo == null || onuNoList == null) {
            return null;
        }
        Set<Long> oldOnuGrantNo = new HashSet<>();

        // Grant numbers of the ONUs checked now are gathered first, so a rebuild keeps their
        // checkmarks. For example, with grant 5 checked, rebuilding for a port holding grants 7
        // and 5 yields 5 checked and 7 unchecked, in that order.
        int table2RowCount = getTableRowCount(tableIndex2);
        for (int row = 0; row < table2RowCount; row++) {
            Long onuGrantNo = getTableLongValue(tableIndex2, row, onuNoCol);
            Boolean onuSelected = getTableBooleanValue(tableIndex2, row, onuSelectedCol);
            if (onuSelected != null && onuSelected == true) {
                oldOnuGrantNo.add(onuGrantNo);
            }
        }

        List<FieldElement> fieldElements = getPageElement().getTableElement(tableIndex2).getFieldElements();
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        // Only ONUs from onuList whose PON id equals the port become rows. Each row gets one cell
        // per field of table 2, including the appended selection column.
        for (OntBean ontBean : onuList) {
            if (portNo.intValue() != ontBean.getPonId()) {
                continue;
            }
            NodeDataBean rowBean = new NodeDataBean();
            List<NodeDataBean> cols = new ArrayList<NodeDataBean>();
            for (int col = 0; col < fieldElements.size(); col++) {
                FieldElement fieldElement = fieldElements.get(col);
                NodeDataBean colBean = new NodeDataBean();
                Long onuGrantNo = (long) ontBean.getGrantNo();
                // Column 0 takes the grant number and column 2 the carried-over selection. Every
                // other column takes its field's default value.
                if (col == 0) {
                    colBean.setValue(onuGrantNo);
                } else if (col == 2) {
                    Boolean selected = oldOnuGrantNo.contains(onuGrantNo) ? Boolean.TRUE : Boolean.FALSE;
                    colBean.setValue(selected);
                } else {
                    colBean.setValue(fieldElement.getAttribute().getDefaultValue());
                }
                // Each cell copies its field's editable and unique flags and gets the new-row
                // background color.
                colBean.getAtrribute().setEditable(fieldElement.isEditable());
                colBean.getAtrribute().setUnique(fieldElement.isUnique());
                colBean.getAtrribute().setBackground(ConfigConstants.NEW_COLOR);// 表格2新建行的背景色
                cols.add(colBean);
            }
            rowBean.setNodes(cols);
            rows.add(rowBean);
        }
        // Rows are sorted by grant number, ascending. Column 0 always holds the Long set above, so
        // the cast holds.
        Collections.sort(rows, new Comparator<NodeDataBean>() {

            @Override
            public int compare(NodeDataBean bean1, NodeDataBean bean2) {
                Long grantNo1 = (Long) bean1.getNodes().get(0).getValue();
                Long grantNo2 = (Long) bean2.getNodes().get(0).getValue();
                return grantNo1.compareTo(grantNo2);
            }

        });
        return rows;
    }

}
