/*
 * Drives the queue scheduling page (config 2311). Each main-table row holds a mode in column 6 and
 * owns nested rows with a scheduling algorithm (column 1) and a weight (column 2). Selecting a
 * main row stores it in lastSelectTableRow. Editing a mode applies that mode's locks and values to
 * the nested rows, and editing an algorithm turns weight editing on or off. validateData keeps the
 * algorithm-1 rows ahead of the algorithm-0 rows. preHandle resets the stored row to -1, so
 * nested-row handling that depends on it is skipped until a main row is selected.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 队列调度数据处理类
 */
public class QueueScheduleExtraHandle extends AbstractExtraHandle {

    // 1:调度算法列的列号
    private static final int SCHEDULE_ALGORITHM_COL = 1;
    // 2:权重值列的列号
    private static final int WEIGHTVALUE_COL = 2;
    // 主表中模版模式的属性列号为6
    private static final int MODE_COL = 6;
    // 上一次选择的主表行
    private int lastSelectTableRow = -1;

    /**
     * 初使化时重置上一次选择的主表行
     * 
     * @return
     */
    @Override
    public boolean preHandle() {
        lastSelectTableRow = -1;
        return true;
    }

    /**
     * 无参构造器
     */
    public QueueScheduleExtraHandle() {
    }

    /**
     * 配置ID
     * 
     * @return
     */
    @Override
    public int getConfigId() {
        return 2311;
    }

    /**
     * 主表选中后，触发，之前选中的Table行 记得到这个变量中，同时控制子表调度算法列是否可批量编辑
     * 
     * @param tableIndex
     * @param row
     * @return
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        if (tableIndex == 0) {
            setLastSelectTableRow(row);
            // 获取模式所在的列号
            Long modeType = getTableLongValue(0, row, MODE_COL);
            if (modeType != null) {
                boolean bactchModifyEnabled;
                // Modes 1 and 2 lock the column-wide algorithm field, and any other mode unlocks
                // it; updateByModeType applies the same rule after a mode edit.
                bactchModifyEnabled = modeType == 1 || modeType == 2;
                getFieldElement(1, SCHEDULE_ALGORITHM_COL).getAttribute().setEditable(!bactchModifyEnabled);
            }

        }
        return true;
    }

    /**
     * 在表中新增行后，如果是子表新增行时，根据当前模式，来更新权重值，调度算法单元格
     * 
     * @param tableIndex
     * @param rowCount
     * @return
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = super.afterAddNewRows(tableIndex, rowCount);
        if (!rtnValue) {
            return rtnValue;
        }
        // New nested rows get the rules of the last selected main row's mode; they are left as
        // created while no main row has been selected.
        if (tableIndex == 1 && lastSelectTableRow > -1) {
            updateByModeType(lastSelectTableRow);
        }
        return true;
    }

    /**
     * 当编辑主表模式列时，刷新相应的行
     * 当编辑子表调度算法列时，刷新相应的权重值列
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == MODE_COL) {
            updateByModeType(curRow);
        }
        if (tableIndex == 1 && curCol == SCHEDULE_ALGORITHM_COL) {
            updateByScheduleAlgorithm(curRow);
        }
        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        // Algorithm 1 is accepted only if every earlier row is also 1, and 0 only if rows curRow+1
        // through 7 are all 0. For example, in 1,1,0 setting row 2 to 1 passes, but setting row 2
        // to 1 when row 1 is 0 fails. Other values, null included, are not checked.
        if (tableIndex == 1 && curCol == SCHEDULE_ALGORITHM_COL) {
            Long algorithmValue = getTableLongValue(tableIndex, curRow, curCol);
            if (Long.valueOf(1l).equals(algorithmValue)) {
                for (int i = 0; i < curRow; i++) {
                    Long value = getTableLongValue(tableIndex, i, curCol);
                    if (!Long.valueOf(1l).equals(value)) {
                        rtnValue = false;
                        break;
                    }
                }
            } else if (Long.valueOf(0l).equals(algorithmValue)) {
                for (int i = curRow + 1; i < 8; i++) {
                    Long value = getTableLongValue(tableIndex, i, curCol);
                    if (!Long.valueOf(0l).equals(value)) {
                        rtnValue = false;
                        break;
                    }
                }
            }
            if (!rtnValue) {
                // handErrorMag gets the message before false is returned, so the edit is reported
                // as well as rejected.
                handErrorMag(ResourceManager.getMessage(this.getClass(), "msg.queueScheduleTip"));
                return false;
            }
        }
        return true;
    }

    /**
     * 根据模式刷新相应的权重值、调度算法列
     * 
     * @param row 当前修改的数据行
     */
    private void updateByModeType(int row) {
        Long modeType = getTableLongValue(0, row, MODE_COL);
        if (modeType == null) {
            return;
        }
        // The main row's node holds the nested rows as children, so its child count is the number
        // of nested rows for that row.
        NodeDataBean table2NodeDataBean = getTableNodeDataByPath(0, row);
        if (table2NodeDataBean == null) {
            return;
        }
        int talbe2RowCount = table2NodeDataBean.getChildCount();
        for (int row2 = 0; row2 < talbe2RowCount; row2++) {
            // The last argument is the main row used as the path into its nested table.
            NodeDataBean scheduleValueBean = getNodeDataBean(1, row2, SCHEDULE_ALGORITHM_COL, row);
            NodeDataBean weightValueBean = getNodeDataBean(1, row2, WEIGHTVALUE_COL, row);

            // && binds tighter than ||, so this is mode 1, or mode 3 on nested rows 0 and 1. With
            // mode 3 and 8 rows, rows 0-1 are locked to 1 with the weight cleared, rows 6-7 are
            // locked to 0 with the weight editable, and rows 2-5 keep an editable algorithm. With
            // 3 or fewer rows, this branch wins for rows 0 and 1.
            if (modeType == 1 || modeType == 3 && (row2 == 0 || row2 == 1)) {
                // 队列模式 -所有优先级单元格都不可编辑,且只调度算法值为1
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);
                weightValueBean.getAtrribute().setEditable(false);
                // A cleared and locked weight matches algorithm 1, as in
                // updateByScheduleAlgorithm.
                weightValueBean.setValue(null);
            } else if (modeType == 2 || modeType == 3 && (row2 >= talbe2RowCount - 2)) {
                // strict模式，以及优先级-仅最低的2个由strict优先级，调度算法列只能为0,且此单元格不可编辑
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(0);
                weightValueBean.getAtrribute().setEditable(true);
            } else {
                // 配置模式 -调度算法单元格可编辑
                scheduleValueBean.getAtrribute().setEditable(true);
            }
        }

        boolean bactchModifyEnabled;
        bactchModifyEnabled = modeType == 1 || modeType == 2;
        getFieldElement(1, SCHEDULE_ALGORITHM_COL).getAttribute().setEditable(!bactchModifyEnabled);
    }

    /**
     * 刷新相应权重值列
     * 
     * @param row 当前修改的数据行
     */
    private void updateByScheduleAlgorithm(int row) {
        // The nested row is addressed through lastSelectTableRow, so this relies on
        // afterSwitchTable having recorded the main row that owns the edited nested row.
        Long value = getTableLongValue(1, row, SCHEDULE_ALGORITHM_COL, getLastSelectTableRow());
        if (Long.valueOf(1l).equals(value)) {
            setColEditable(1, row, WEIGHTVALUE_COL, false, getLastSelectTableRow());
            setTableCellValue(1, row, WEIGHTVALUE_COL, null, getLastSelectTableRow());
        } else {
            setColEditable(1, row, WEIGHTVALUE_COL, true, getLastSelectTableRow());
        }
    }

    public int getLastSelectTableRow() {
        return lastSelectTableRow;
    }

    public void setLastSelectTableRow(int lastSelectTableRow) {
        this.lastSelectTableRow = lastSelectTableRow;
    }

}
