/*
 * Manages a two-level configuration page: a master table of templates (id, name, mode) and, under
 * each template, a sub-table of eight queue rows holding queue number, scheduling algorithm and
 * weight. When templates are added it builds their queue rows from the chosen mode and gives each
 * new template the lowest free id in 0..128. Edits to the mode or algorithm cascade into the
 * editability and values of sub-table cells, and updateData re-applies the same rules on load.
 * Validation runs per cell in validateData, per template in beforeSwitchTable and across all
 * templates in beforeSend; each collects messages into a list that is passed to handErrorMag. The
 * index fields below are shared by every method to locate tables and columns.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueueScheduleExtraHandle extends AbstractExtraHandle {

    /**
     * Index of the master template table in the page data; tableIndex2 is the queue sub-table.
     * Mode values 1, 2 and 3 read from templateModeCol in this table drive most of the logic
     * below.
     */
    private int tableIndex1 = 0;

    private int tableIndex2 = 1;

    public static final int TEMPLATEIDCOL = 0;

    public static final int TEMPLATENAMECOL = 1;

    /**
     * Master columns are id (0), name (1) and mode (2); the sub-table columns that follow are
     * queue number (0), algorithm (1) and weight (2), so index 0 means a different column
     * depending on the table.
     */
    private int templateModeCol = 2;

    private int queueScheduleCol = 0;

    private int scheduleAlgorithmCol = 1;

    private int weightValueCol = 2;

    @Override
    public int getConfigId() {
        return 3358;
    }

    /**
     * 新增行时，根据模板模式生成子表数据，并为新增行分配模板ID。
     */
    @Override
    public boolean afterAddNewRows(int table, int rowCount) {
        // Only additions to the master table matter. New rows are appended, so they are the last
        // rowCount rows: with 5 rows after adding 2, the loop visits rows 3 and 4.
        if (table == tableIndex1) {
            TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
            int tableSize = tableDataBean.getRowCount();
            if (rowCount > 0) {
                NodeDataBean tableNode = tableDataBean.getNodeData();
                for (int row = tableSize - rowCount; row < tableSize; row++) {
                    NodeDataBean rowNode = tableNode.getChildAt(row);
                    // The row's first loop node holds its sub-table rows; a fresh 8-row list is
                    // built from the mode value the new row already carries.
                    NodeDataBean lastCol = rowNode.getFirstLoopNode();
                    Long modeType = getTableLongValue(tableIndex1, row, templateModeCol);

                    List<NodeDataBean> rows = createTableRowData(modeType.intValue());
                    lastCol.setNodes(rows);
                    // The same list is also set as the sub-table's displayed nodes, so the
                    // sub-table shows the queues of the template just created.
                    getPageData().getTableData(tableIndex2).getNodeData().setNodes(rows);

                    // 更新模板id
                    NodeDataBean templateIdBean = getNodeDataBean(tableIndex1, row, TEMPLATEIDCOL);
                    // Only rows above this one count as taken. If rows 0..2 hold ids 0, 1 and 3,
                    // row 3 gets id 2.
                    long templateId = getTemplateId(row, 0, 128);
                    templateIdBean.setValue(templateId);
                }

            }
        }
        return true;
    }

    private List<NodeDataBean> createTableRowData(int modeType) {
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        // Builds eight rows whose column 0 holds queue numbers in descending order, 7 down to 0.
        // Mode 1 gives algorithm 1 and a blank weight. Mode 2 gives algorithm 0, locked, with
        // weight 1. Any other mode gives algorithm 0 and leaves the weight unset. Column 3 is an
        // empty node, so every row has four cells.
        for (int index = 0; index < 8; index++) {
            NodeDataBean rowBean = new NodeDataBean();
            List<NodeDataBean> cols = new ArrayList<NodeDataBean>();
            NodeDataBean col0Bean = new NodeDataBean();
            col0Bean.setValue(7 - index);
            NodeDataBean col1Bean = new NodeDataBean();
            NodeDataBean col2Bean = new NodeDataBean();
            if (modeType == 1) {
                col1Bean.setValue(1);
                col2Bean.setValue(null);
            } else {
                if (modeType == 2) {
                    col1Bean.setValue(0);
                    col1Bean.getAtrribute().setEditable(false);
                    col2Bean.setValue(1);
                } else {
                    col1Bean.setValue(0);
                }
            }
            NodeDataBean col3Bean = new NodeDataBean();

            cols.add(col0Bean);
            cols.add(col1Bean);
            cols.add(col2Bean);
            cols.add(col3Bean);

            rowBean.setNodes(cols);
            rows.add(rowBean);
        }
        return rows;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        // Any selected row with template id 0, the default template, blocks the whole deletion.
        // The break stops at the first such row, so at most one message is added.
        for (int row : rows) {
            long templateId = getTableLongValue(tableIndex1, row, TEMPLATEIDCOL);
            if (templateId == 0) {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "cannotDeleteDefaultTemplate");
                errorList.add(errorMsg);
                rtnValue &= false;
                break;
            }
        }
        // Called even when the list is empty, so callers always go through the same error path.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 在编辑模板模式切换时，相应的输出队列以及下方的调度算法，权重值应当相应的禁用，清空，设置默认。
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A mode change first resets editability and values. Passing true lets mixed mode reset
        // free rows to algorithm 0. Then weights are filled so the sub-table passes validation.
        // The order matters because the second step reads the algorithm values the first step just
        // wrote.
        if (tableIndex == tableIndex1 && curCol == templateModeCol) {
            updateByModeType(curRow, true);
            // 按模板模式调整子表数据
            updateDataByModeType(curRow);
        }
        if (tableIndex == tableIndex2 && curCol == scheduleAlgorithmCol) {
            updateByScheduleAlgorithm(curRow);
        }
        return true;
    }

    /**
     * 根据所给行的模板模式更新子表参数
     * @param row
     * @param isAfterEdit
     */
    private void updateByModeType(int row, boolean isAfterEdit) {
        // A row without a mode leaves its sub-table untouched.
        Long modeType = getTableLongValue(tableIndex1, row, templateModeCol);
        if (modeType == null) {
            return;
        }
        // 子表
        int talbe2RowCount = getTableRowCount(tableIndex2, row);
        for (int row2 = 0; row2 < talbe2RowCount; row2++) {
            // 输出队列
            NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol, row);
            // 调度算法
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, row);
            // 权重值
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, row);
            if (modeType.longValue() == 1) {
                // 输出队列不可编辑，调度算法不可编辑,Priority,权重值为空白不可编辑。
                queueValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);
                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            } else if (modeType.longValue() == 2) {
                // 输出队列不可编辑,调度算法不可编辑,权重值可编辑,WRR模式。
                queueValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(0);
                weightValueBean.getAtrribute().setEditable(true);
            } else {
                // For any mode other than 1 or 2, the mixed-mode rules apply. updateMixModeStatus
                // walks the whole sub-table itself each time it is called from this loop.
                updateMixModeStatus(row, isAfterEdit);
            }

            // 如果是默认模板（模板ID为0）,所有均不能编辑。
            long templateId = getTableLongValue(tableIndex1, row, TEMPLATEIDCOL);
            if (templateId == 0) {
                queueValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.getAtrribute().setEditable(false);
                weightValueBean.getAtrribute().setEditable(false);
            }
        }
    }

    /**
     * 调整数据是否正确,校验通过使用。
     * 在使用模式2的时候权重值为1，模式3时，调度时WRR时，权重值为1
     */
    private void updateDataByModeType(int row) {
        Long modeType = getTableLongValue(tableIndex1, row, templateModeCol);
        if (modeType == null) {
            return;
        }
        // 子表
        int talbe2RowCount = getTableRowCount(tableIndex2, row);
        for (int row2 = 0; row2 < talbe2RowCount; row2++) {
            // 调度算法
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, row);
            // 权重值
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, row);
            // Mode 2 sets every weight to 1. In mode 3, a row with algorithm 1 gets a blank
            // weight, and any other algorithm, including null or a non-numeric value, gets weight
            // 1. Other modes leave weights alone.
            if (modeType.longValue() == 2) {
                // 权重值为1
                weightValueBean.setValue(1);
            } else if (modeType.longValue() == 3) {
                Object value = scheduleValueBean.getValue();
                Integer intValue = null;
                // Cell values may be Long or Integer, and both are normalised to Integer. Any
                // other type stays null and falls to the weight-1 branch.
                if (value instanceof Long) {
                    intValue = ((Long) value).intValue();
                } else if (value instanceof Integer) {
                    intValue = (Integer) value;
                }
                if (intValue != null && intValue == 1) {
                    // 调度算法为PQ的时候，权重值为空
                    weightValueBean.setValue(null);
                } else {
                    weightValueBean.setValue(1);
                }
            }
        }
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();

        for (int row = 0; row < rowCount; row++) {
            // 若当前为默认模板，则第一行模板名称与模板模式不可编辑。
            Long templateId = getTableLongValue(tableIndex1, row, TEMPLATEIDCOL);
            // Only the first row, when its id is null or 0, has its name and mode columns locked;
            // later rows with id 0 are not affected here.
            if ((templateId == null || templateId == 0) && row == 0) {
                setColsEditable(tableIndex1, row, 1, templateModeCol, false);
            }

            // Passing false makes mixed mode keep the stored algorithm of free queues instead of
            // resetting them to 0 on load.
            updateByModeType(row, false);
        }
        return true;
    }

    public boolean beforeSwitchTable(int tableIndex, int row) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        if (tableIndex == tableIndex1) {
            // With the platform test flag on, the ordering check is skipped, but the weight check
            // always runs. Because &= evaluates its right side regardless, both checks add their
            // messages even after a failure.
            if (!PlatFormLoaderFilter.isTestEnabled()) {
                rtnValue &= checkScheduleAlgorithm(row, errorList);
            }
            rtnValue &= checkWeightValueNull(row, errorList);
        }

        handErrorMag(errorList);
        return rtnValue;
    }

    private void updateByScheduleAlgorithm(int row) {
        Long value = getTableLongValue(tableIndex2, row, scheduleAlgorithmCol);
        if (value != null) {
            // Value 1 (PQ) locks the weight and blanks it. Any other non-null value unlocks the
            // weight but keeps its content. Null changes nothing.
            if (value == 1) {
                // 选择PQ后，权重值设置为不可编辑，且值为空白。
                setColEditable(tableIndex2, row, weightValueCol, false);
                setTableCellValue(tableIndex2, row, weightValueCol, null);

            } else {
                // 选择WRR时，权重值可编辑。
                setColEditable(tableIndex2, row, weightValueCol, true);
            }
        }
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // A name edit is checked with validataString. A weight edit checks only that row's
        // algorithm and weight pair. Edits to any other column pass.
        if (tableIndex == tableIndex1 && curCol == TEMPLATENAMECOL) {
            // 验证模板名称
            String name = getTableStrValue(tableIndex1, curRow, curCol);
            rtnValue = validataString(name, errorList);
        } else if (tableIndex == tableIndex2 && curCol == weightValueCol) {
            NodeDataBean scheduleValueBean1 = getNodeDataBean(tableIndex2, curRow, scheduleAlgorithmCol);
            NodeDataBean weightValueBean1 = getNodeDataBean(tableIndex2, curRow, weightValueCol);
            rtnValue = checkWeightValueNull(scheduleValueBean1, weightValueBean1, errorList);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    private boolean checkWeightValueNull(int curRrow, List<String> errorList) {
        Long modeType = getTableLongValue(tableIndex1, curRrow, templateModeCol);
        // Mode 1 uses no weights, and a row without a mode has nothing to check.
        if (modeType == null || modeType.longValue() == 1) {
            return true;
        }
        boolean rtnValue = true;
        // 子表
        NodeDataBean table2NodeDataBean = getTableNodeDataByPath(tableIndex1, curRrow);
        // A mode 2 or 3 template with no sub-table rows is an error reported with a 1-based row
        // number: row index 2 appears as 3.
        if (table2NodeDataBean == null || table2NodeDataBean.getChildCount() == 0) {
            String msg = ResourceManager.getMessage(this.getClass(), "subTableValueNotNull");
            msg = msg.replace("{param1}", String.valueOf(curRrow + 1));
            errorList.add(msg);
            rtnValue = false;
            return rtnValue;
        }
        int talbe2RowCount = table2NodeDataBean.getChildCount();
        // Stops at the first failing queue row, so at most one weight message is added per
        // template.
        for (int row2 = 0; row2 < talbe2RowCount; row2++) {
            NodeDataBean table2Row = table2NodeDataBean.getChildAt(row2);
            // 调度算法
            NodeDataBean scheduleValueBean1 = table2Row.getChildAt(scheduleAlgorithmCol);
            // 权重值
            NodeDataBean weightValueBean1 = table2Row.getChildAt(weightValueCol);

            rtnValue &= checkWeightValueNull(scheduleValueBean1, weightValueBean1, errorList);
            if (!rtnValue) {
                break;
            }
        }
        return rtnValue;
    }

    private boolean checkWeightValueNull(NodeDataBean scheduleValueBean1, NodeDataBean weightValueBean1,
        List<String> errorList) {
        boolean rtnValue = true;
        Object value1 = scheduleValueBean1.getValue();
        Object value2 = weightValueBean1.getValue();
        Integer intValue1 = null;
        if (value1 instanceof Long) {
            intValue1 = ((Long) value1).intValue();
        } else if (value1 instanceof Integer) {
            intValue1 = (Integer) value1;
        }
        // Only algorithm 0 (WRR) requires a weight, and an empty string counts as missing.
        // Algorithm 1, null or an unknown type passes whatever the weight holds.
        if (intValue1 != null && intValue1 == 0) {
            if (value2 == null || value2.toString().isEmpty()) {
                rtnValue &= false;
                String errorMsg = ResourceManager.getMessage(this.getClass(), "weightValueNotNull");
                errorList.add(errorMsg);
            }
        }
        return rtnValue;
    }

    /**
     * 混合模式下校验子表调度算法：后一行不能大于前一行，且WRR行数不少于2
     * @param curRrow
     * @param errorList
     * @return
     */
    private boolean checkScheduleAlgorithm(int curRrow, List<String> errorList) {
        Long modeType = getTableLongValue(tableIndex1, curRrow, templateModeCol);
        if (modeType == null || modeType.longValue() == 1 || modeType.longValue() == 2) {
            return true;
        }
        boolean rtnValue = true;
        int talbe2RowCount = getTableRowCount(tableIndex2, curRrow);
        List<Integer> list = new ArrayList<Integer>();
        // Walks adjacent pairs. A pair fails when the upper row's algorithm is smaller than the
        // lower one's, so algorithms must not increase going down the table: 1,1,0,0 passes and
        // 0,1 fails. Pairs with a null value are not compared.
        for (int row2 = 0; row2 < talbe2RowCount - 1; row2++) {
            // 调度算法
            NodeDataBean scheduleValueBean1 = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, curRrow);
            // 调度算法
            NodeDataBean scheduleValueBean2 = getNodeDataBean(tableIndex2, row2 + 1, scheduleAlgorithmCol, curRrow);

            Object value1 = scheduleValueBean1.getValue();
            Object value2 = scheduleValueBean2.getValue();
            Integer intValue1 = null;
            if (value1 instanceof Long) {
                intValue1 = ((Long) value1).intValue();
            } else if (value1 instanceof Integer) {
                intValue1 = (Integer) value1;
            }
            Integer intValue2 = null;
            if (value2 instanceof Long) {
                intValue2 = ((Long) value2).intValue();
            } else if (value2 instanceof Integer) {
                intValue2 = (Integer) value2;
            }

            if (intValue1 != null && intValue2 != null && intValue1.compareTo(intValue2) < 0) {
                // 如果前值小于后值，则说明不符合规范。
                rtnValue &= false;
                String errorMsg = ResourceManager.getMessage(this.getClass(), "scheduleAlgorithNeedContinue");
                errorList.add(errorMsg);
                break;
            }
            // Collects the indexes of rows with algorithm 0. The last row can only be seen as the
            // second member of the final pair, hence the extra check. For 8 rows with
            // 1,1,1,1,1,1,0,0, rows 6 and 7 are both added when row2 is 6.
            if (intValue1 != null && intValue1 == 0) {
                list.add(row2);
            }
            if (row2 == talbe2RowCount - 2 && intValue2 != null && intValue2 == 0) {
                list.add(row2 + 1);
            }
        }
        // 如果WRR调度行数小于2，则错误
        if (rtnValue && list.size() < 2) {
            rtnValue &= false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "weightTypeNeedTwoRow");
            errorList.add(errorMsg);
        }
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            // 验证模板名称，不能为空
            String name = getTableStrValue(tableIndex1, row, 1);
            if (name != null && !name.isEmpty()) {
                List<String> errorList2 = new ArrayList<String>();
                boolean rtnValue2 = validataString(name, errorList2);
                if (!rtnValue2) {
                    // The first message from validataString is appended after the row prefix,
                    // separated by a comma.
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "rowTip");
                    errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
                    errorMsg += "," + errorList2.get(0);
                    errorList.add(errorMsg);
                    rtnValue &= false;

                }

                // 调度时权重的校验
                rtnValue &= checkWeightValueNull(row, errorList);

                if (!PlatFormLoaderFilter.isTestEnabled()) {
                    // 其中一行调度算法不能大于其前面一行
                    rtnValue &= checkScheduleAlgorithm(row, errorList);
                }
            } else {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "nameNotNull");
                errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
                errorList.add(errorMsg);
                rtnValue &= false;
            }
        }

        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * In an 8-row sub-table, queue 7 (count minus 1) is locked to algorithm 1 with a blank weight,
     * and queues 0 and 1 are locked to algorithm 0 with an editable weight. Other queues keep an
     * editable algorithm, reset to 0 only after a mode edit. With the test flag on, every queue
     * takes this last branch.
     */
    private void updateMixModeStatus(int curRrow, boolean isAfterEdit) {
        int talbe2RowCount = getTableRowCount(tableIndex2, curRrow);
        for (int row2 = 0; row2 < talbe2RowCount; row2++) {
            // 输出队列
            NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol, curRrow);
            // 调度算法
            NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol, curRrow);
            // 权重值
            NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol, curRrow);

            Object queueValue = queueValueBean.getValue();
            Integer queueIntValue = null;
            if (queueValue instanceof Long) {
                queueIntValue = ((Long) queueValue).intValue();
            } else if (queueValue instanceof Integer) {
                queueIntValue = (Integer) queueValue;
            }
            // 输出队列不可编辑
            queueValueBean.getAtrribute().setEditable(false);
            // 如果为最后一个队列号, 调度算法不可编辑，设为PQ
            if (queueIntValue != null && queueIntValue == talbe2RowCount - 1
                && !PlatFormLoaderFilter.isTestEnabled()) {
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);
                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            } else if (queueIntValue != null && (queueIntValue == 0 || queueIntValue == 1)
                && !PlatFormLoaderFilter.isTestEnabled()) {
                // 队列0和1调度算法不可编辑，设为WRR，权重值可编辑
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(0);
                weightValueBean.getAtrribute().setEditable(true);
            } else {
                if (isAfterEdit) {
                    scheduleValueBean.setValue(0);
                }
                scheduleValueBean.getAtrribute().setEditable(true);
            }
            //权重值的控制
            //调度算法是PQ的时候，权重值是不能编辑的，且应为null
            Object value = scheduleValueBean.getValue();
            Integer intValue = null;
            if (value instanceof Long) {
                intValue = ((Long) value).intValue();
            } else if (value instanceof Integer) {
                intValue = (Integer) value;
            }
            if (intValue != null && intValue == 1) {
                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            } else {
                weightValueBean.getAtrribute().setEditable(true);
            }
        }
    }

    /**
     * Collects the ids of rows above curRow and returns the lowest value in min..max, both
     * inclusive, that none of them uses.
     */
    private long getTemplateId(int curRow, long min, long max) {
        // 使用集合来跟踪已使用的模板ID
        Set<Long> usedId = new HashSet<Long>();

        // 遍历行并填充集合
        for (int row = 0; row < curRow; row++) {
            Long portNo = getTableLongValue(tableIndex1, row, TEMPLATEIDCOL);
            if (portNo != null) {
                usedId.add(portNo); // 添加到已使用的集合
            }
        }

        // 遍历范围寻找一个未被使用的模板ID
        for (long id = min; id <= max; ++id) {
            if (!usedId.contains(id)) {
                return id; // 找到第一个未被使用的模板ID并返回
            }
        }

        // Reached only when every id from min to max is taken, for example all 129 ids from 0 to
        // 128. It returns 0, the same value the delete and edit logic treats as the default
        // template.
        return 0;
    }

}
