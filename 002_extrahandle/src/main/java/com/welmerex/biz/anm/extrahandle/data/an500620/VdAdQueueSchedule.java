/*
 * Adds extra handling to a queue scheduling page, where each main table row (a port with a mode
 * column) owns a child table of queues. initConfigData runs first and sets isNewProtocol, and
 * every later hook branches on that flag. On the old protocol, the child entries column is edited
 * through a QueueScheduleDialog: startEdit loads the dialog from the cell bytes and the mode, and
 * afterEdit on the mode rewrites the entries with default bytes. On the new protocol, a mode
 * change in the main table or an algorithm change in the child table resets the editability and
 * defaults of the algorithm and weight cells, and validateData keeps the algorithm column in a
 * contiguous pattern. latestMainTableRow is cleared in preHandle, set in afterSwitchTable and used
 * by afterAddNewRows.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 队列调度配置的额外处理类，新老协议分别处理。
 */
public class VdAdQueueSchedule extends AbstractExtraHandle {

    /**
     * Index of the child (queue) table; the main table is index 0.
     */
    private static final int TABLEINDEX2 = 1;
    /**
     * Algorithm and weight columns of the child table, used only on the new protocol.
     */
    private static final int SCHEDULE_ALGORITHM_COL = 1;
    private static final int WEIGHTVALUE_COL = 2;
    // 主表的端口列、模式列
	private static final int PORT_COL = 1;
    /**
     * Mode column of the main table; its value drives updateByModeType.
     */
    private static final int MODE_COL = 6;

    // 老协议子表中的模式列、调度对象列
    private static final int MODE_COL_OLD = 1;
    /**
     * Old-protocol child column holding the encoded schedule entries as a byte array, edited
     * through QueueScheduleDialog.
     */
    private static final int ENTRIES_COL_OLD = 3;

    // 保存主表中最后一次选中的行
    private int latestMainTableRow = -1;

    // 是否是新协议
    private boolean isNewProtocol = false;

    @Override
    public int getConfigId() {
        return 1782;
    }

    /**
     * reset select-port
     */
    @Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		// The base call must run first so that getPageElement() further down returns this page.
		super.initConfigData(pageData, pageElement, business);

		// 调度算法是否是新协议
        isNewProtocol = AnmTableExtraHandleUtil.is20UserNewControlBoard(business.getNeID());

		// 获取单板类型
		int boardType = business.getBoardType();
		// On the old protocol, or when the board type is 0, the port column keeps its defined
		// items.
		if (!isNewProtocol || boardType == 0) {
			return;
		}

        // Rebuilds the port count and item list of the main table's port column for the current NE
        // type and board type.
        TableElement tableElement = this.getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);
		AnmTableExtraHandleUtil.resetPortCountAndItemList(business.getNeType(), boardType,
							tableElement, fieldElement);
	}

    @Override
    public boolean preHandle() {
        // 如果是老协议，设置调度对象为弹出框
        FieldElement field1 = this.getFieldElement(TABLEINDEX2, ENTRIES_COL_OLD);
        // Only on the old protocol, and only when the field is styled as a dialog, an empty dialog
        // is installed as the cell model so that startEdit can fill it later.
        if(!isNewProtocol){
            if(field1.getStyle() == FieldStyle.DIALOG){
                field1.setCellModel(new QueueScheduleDialog(new ArrayList<QueueScheduleBean>()));
            }
        }

        // Forgets the main row from any earlier load, so afterAddNewRows does nothing until
        // afterSwitchTable records a fresh selection.
        latestMainTableRow = -1;
        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        // 选中主表中行时，记住选中的行号
        if(tableIndex == 0){
            // Remembered so that rows later added to the child table can get the defaults of their
            // owning main row.
            latestMainTableRow = row;
        }
        return true;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // 处理老逻辑：调度对象编辑前，根据当前所选模式初始化弹出框
        if(!isNewProtocol){
            if(tableIndex == TABLEINDEX2 && curCol == ENTRIES_COL_OLD){
                FieldElement field1 = this.getFieldElement(TABLEINDEX2, ENTRIES_COL_OLD);

                NodeDataBean modeBean = this.getNodeDataBean(tableIndex,
                                                             curRow,
                                                             MODE_COL_OLD);
                NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
                // The dialog is refreshed only when the cell has a node and the cell model
                // installed in preHandle is a QueueScheduleDialog.
                if(nodeDataBean != null && field1.getCellModel() != null && field1.getCellModel() instanceof QueueScheduleDialog){
                    QueueScheduleDialog cellModel = (QueueScheduleDialog)field1.getCellModel();

                    // Decodes the stored bytes into rules; a null result becomes an empty list, so
                    // the dialog opens with no rows.
                    List<QueueScheduleBean> rules = QueueScheduleUtil.changeStrToQueueScheduleBean((byte[]) nodeDataBean.getValue());
                    if (rules == null) {
                        rules = new ArrayList<QueueScheduleBean>();
                    }
                    // 获取模式值
                    Object modeObj = modeBean.getValue();
                    Long modeType = null;
                    // The mode may arrive as a Long or an Integer; anything else, null included,
                    // counts as 0. For example, Integer 2 becomes 2L, and setModeType gets 2.
                    if (modeObj instanceof Long) {
                        modeType = (Long)modeObj;
                    }else if(modeObj instanceof Integer) {
                        modeType = Long.valueOf(modeObj.toString());
                    }else{
                        modeType = 0L;
                    }
                    cellModel.setModeType(modeType.intValue()); // 模式值一并传入弹出框
                    cellModel.initData(rules);
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // If the base handling fails, its result is returned and nothing more is done.
        boolean rtnValue = super.afterAddNewRows(tableIndex, rowCount);
        if (!rtnValue){
            return rtnValue;

        }

        // 调度算法是新协议，则新增行时，同步更新表格中的配置
        if (isNewProtocol && tableIndex == 1 && latestMainTableRow > -1) {
            updateByModeType(latestMainTableRow);
        }

        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 处理老逻辑：修改模式后，重新生成调度对象的默认值
        if(!isNewProtocol){
            // Handles a change to the mode column of the old-protocol child table.
            if(tableIndex == TABLEINDEX2 && curCol == MODE_COL_OLD){
                // 获取模式值
                NodeDataBean modeBean = this.getNodeDataBean(tableIndex, curRow, MODE_COL_OLD);
                Object modeObj = modeBean.getValue();
                Long modeType = null;
                if (modeObj instanceof Long) {
                    modeType = (Long)modeObj;
                }else if(modeObj instanceof Integer) {
                    modeType = Long.valueOf(modeObj.toString());
                }else{
                    modeType = 0L;
                }

                // 获取调度对象
                NodeDataBean entriesBean = this.getNodeDataBean(1,
                                          curRow,
                                          ENTRIES_COL_OLD);
                // 生成默认队列比例
                List<QueueScheduleBean> beans = QueueScheduleDialog.createDefaultBean(modeType.intValue());
                byte[] byteDatas = QueueScheduleUtil.changeQueueScheduleBeanToValue(beans);
                entriesBean.setValue(byteDatas);
            }
        }

        // 新协议下，根据模式或调度算法更新子表的配置
        if (isNewProtocol) {
            // A mode change in the main table resets every queue row under that port.
            if (tableIndex == 0 && curCol == MODE_COL) {
                updateByModeType(curRow);
            }

            // An algorithm change in a child row only affects that row's weight cell.
            if (tableIndex == 1 && curCol == SCHEDULE_ALGORITHM_COL) {
                updateByScheduleAlgorithm(curRow);
            }
        }
        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // 如果是老协议，则跳过此校验
        if(!isNewProtocol){
            return true;
        }

        boolean rtnValue = true;
        // 调度算法为1时，前面的队列也必须都为1；为0时，后面的队列也必须都为0
        if(tableIndex == 1 && curCol == SCHEDULE_ALGORITHM_COL){
                // The column must read as a run of 1s followed by 0s. With rows 0–2 at 1 and rows
                // 3–7 at 0, setting row 4 to 1 fails because row 3 is 0, and setting row 1 to 0
                // fails because row 2 is 1. Values other than 0 or 1, including null, pass.
                Long algorithmValue = getTableLongValue(tableIndex, curRow, curCol);
                if(Long.valueOf(1L).equals(algorithmValue)){
                    for(int i = 0; i< curRow;i++){
                        Long value = getTableLongValue(tableIndex, i, curCol);
                        if(!Long.valueOf(1L).equals(value)){
                            rtnValue = false;
                            break;
                        }
                    }
                }
                else if(Long.valueOf(0L).equals(algorithmValue)){
                    // The forward scan always stops at index 7, whatever the child table's row
                    // count.
                    for(int i = curRow + 1; i< 8;i++){
                        Long value = getTableLongValue(tableIndex, i, curCol);
                        if(!Long.valueOf(0L).equals(value)){
                            rtnValue = false;
                            break;
                        }
                    }
                }
                if(!rtnValue){
                    // 当前行调度算法必须和相邻连续行的调度算法一致
                    handErrorMag(ResourceManager.getMessage(VdAdQueueSchedule.class, "scheduleAlgorithNeedContinue"));
                    return false;
                }
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // 老协议直接返回true即可
        if(!isNewProtocol){
            return true;
        }

        // 新协议更新数据逻辑
        return super.updateData();
    }

    /**
     * 根据主表所选模式，刷新子表中各队列调度算法、权重的可编辑状态和默认值
     * @param row 主表行号
     */
    private void updateByModeType(int row){
        // 获取模式值
        Long modeType = getTableLongValue(0, row, MODE_COL);
        // Without a mode value, the child rows are left untouched.
        if(modeType == null){
            return;
        }

        // 获取子表根节点
        NodeDataBean table2NodeDataBean = getTableNodeDataByPath(0, new int[]{row});
        if(table2NodeDataBean == null){
            return;
        }
        int talbe2RowCount = table2NodeDataBean.getChildCount();

        // 模式为1，或模式为3的第一行：调度算法不可配，值为1，权重不可配，值清空
        // 模式为2，或模式为3的最后两行：调度算法不可配，值为0，权重可配
        // 其他情况：调度算法可配
        for(int row2 = 0; row2< talbe2RowCount; row2++){
            NodeDataBean scheduleValueBean = getNodeDataBean(TABLEINDEX2, row2, SCHEDULE_ALGORITHM_COL, new int[]{row}); // 调度算法列
            NodeDataBean weightValueBean = getNodeDataBean(TABLEINDEX2, row2, WEIGHTVALUE_COL, new int[]{row}); // 权重列
            // For mode 3 with 8 queues: row 0 is fixed to algorithm 1 with the weight cleared and
            // locked, rows 6–7 are fixed to 0 with the weight editable, and rows 1–5 have an
            // editable algorithm. Mode 1 fixes every row to 1, and mode 2 fixes every row to 0.
            if(modeType == 1L
                    || (modeType == 3L && row2 == 0)){
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(1);

                weightValueBean.getAtrribute().setEditable(false);
                weightValueBean.setValue(null);
            }
            else if (modeType == 2L
                    || (modeType == 3L && row2 >= talbe2RowCount - 2)) {
                scheduleValueBean.getAtrribute().setEditable(false);
                scheduleValueBean.setValue(0);

                weightValueBean.getAtrribute().setEditable(true);
            }
            else {
                // The algorithm becomes editable, but the weight cell's state and the current
                // values are left as they were.
                scheduleValueBean.getAtrribute().setEditable(true);
            }
        }
    }

    private void updateByScheduleAlgorithm(int row){
        // Algorithm 1 locks and clears the weight; any other value, null included, makes the
        // weight editable.
        Long value = getTableLongValue(TABLEINDEX2, row, SCHEDULE_ALGORITHM_COL);
        if(Long.valueOf(1L).equals(value)){
            setColEditable(TABLEINDEX2, row, WEIGHTVALUE_COL, false);
            setTableCellValue(TABLEINDEX2, row, WEIGHTVALUE_COL, null);
        }
        else{
            setColEditable(TABLEINDEX2, row, WEIGHTVALUE_COL, true);
        }
    }
}
