/*
 * Drives a two-level queue scheduling page for config IDs 1914 and 2311. Main table 0 lists ports
 * with a mode type in column 6, and nested table 1 lists queues with a scheduling algorithm in
 * column 1 and a weight in column 2. initConfigData limits the port list through PortFilter for
 * the current board type. Editing a main row's mode, or adding queue rows under the last main row
 * switched to, applies the mode to its queues, locking the algorithm and weight as needed. Editing
 * a queue's algorithm toggles its weight cell, and validateData keeps strict-priority queues (1)
 * ahead of weighted ones (0).
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.Arrays;

public class QueueSchedule500630ExtraHandle extends AbstractExtraHandle{

	/**
	 * 第二张表下标
	 */
	private static final int TABLEINDEX2 = 1;
	
	/**
	 * 调度算法队列号列
	 */
	private static final int SCHEDULE_ALGORITHM_COL = 1;
	
	/**
	 * 加权值列
	 */
	private static final int WEIGHTVALUE_COL = 2;
	
	/**
	 * 端口列
	 */
	private static final int PORT_COL = 1;
	
	/**
	 * 模式类型列
	 */
	private static final int MODE_COL = 6;

	/**
	 * Set by afterSwitchTable and reset to -1 by preHandle; while it is -1, rows added to table 1
	 * get no mode-based setup.
	 */
	private int latestMainTableRow = -1;

	@Override
	public boolean preHandle() {
		this.latestMainTableRow = -1;
		return true;
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);

		// 获取板卡类型
		int boardType = business.getBoardType();
		// A board type of 0 leaves the port field's default count and item list in place.
		if (boardType == 0) {
			return;
		}

		// 第一个表的端口字段元素
		TableElement tableElement = this.getPageElement().getTableElement(0);
		// PORT_COL is 1, the same index as SCHEDULE_ALGORITHM_COL, but here it addresses table 0.
		FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);
		
		AnmTableExtraHandleUtil.resetPortCountAndItemList(business.getNeType(), boardType, tableElement,
				fieldElement, new PortFilter());
		
	}

	@Override
	public int[] getConfigIds() {
		return new int[]{1914,2311};
	}

	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		if(tableIndex == 0){
			//记录最后一次切换到的主表行
			this.latestMainTableRow = row;
			
			//设置调度算法是否可以批量设置
			Long modeType = getTableLongValue(0, row, MODE_COL);
			// A null mode leaves the field-level editable flag of the algorithm column as it was.
			if(modeType != null){
				//模式类型为1或2时不允许批量修改调度算法
				boolean bactchModifyEnabled = modeType.longValue() != 1L &&
						modeType.longValue() != 2L; 	
				getFieldElement(TABLEINDEX2, SCHEDULE_ALGORITHM_COL).getAttribute().setEditable(bactchModifyEnabled);
			}
		}
		
		return true;
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = super.afterAddNewRows(tableIndex, rowCount);
		if (!rtnValue) {
			return rtnValue;
		}
		// Runs only if the superclass accepted the new rows.
		if (tableIndex == TABLEINDEX2 && latestMainTableRow > -1) {
			updateByModeType(latestMainTableRow);
		}
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		//模式类型 SP.IWRR
		if(tableIndex == 0 && curCol == 6){
			updateByModeType(curRow);
		}
		
		// 调度算法为1时，加权值不允许输入
		if(tableIndex == TABLEINDEX2 && curCol == SCHEDULE_ALGORITHM_COL){
			// The nested cell is looked up under the main row that is currently selected.
			updateByScheduleAlgorithm(curRow, getSelectMainRow());
		}
		return true;
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		// 调度算法为1或者0时，必须按队列顺序从队列1到队列8逐个递增输入严格优先队列或者加权值
		if (tableIndex == TABLEINDEX2 && curCol == SCHEDULE_ALGORITHM_COL) {
			Long algorithmValue = getTableLongValue(tableIndex, curRow, curCol);
			// Example with eight queues: setting row 2 to 1 passes only if rows 0 and 1 are
			// already 1, and setting row 5 to 0 passes only if rows 6 and 7 are 0. The 1s
			// therefore form a prefix and the 0s a suffix; null or any other value skips both
			// checks.
			if(Long.valueOf(1L).equals(algorithmValue)){
				for (int i = 0; i < curRow; i++) {
					Long value = getTableLongValue(tableIndex, i, curCol);
					if (!Long.valueOf(1L).equals(value)) {
						rtnValue = false;
						break;
					}
				}
			}else if(Long.valueOf(0L).equals(algorithmValue)){
				// The upper bound is fixed at 8 queue rows, whatever the nested table's real size.
				for (int i = curRow + 1; i < 8; i++) {
					Long value = getTableLongValue(tableIndex, i, curCol);
					if (!Long.valueOf(0L).equals(value)) {
						rtnValue = false;
						break;
					}
				}
			}
			
			if (!rtnValue) {
				handErrorMag(ResourceManager.getMessage(QueueSchedule500630ExtraHandle.class, "msg.queueScheduleTip"));
				return false;
			}
		}
		return true;
	}
	
	private void updateByModeType(int row) {
		// Returns with no change when the mode is null or the main row has no nested node.
		Long modeType = this.getTableLongValue(0, row, MODE_COL);
		if(modeType == null)
			return;
		
		NodeDataBean table2NodeDataBean = getTableNodeDataByPath(0, row);
		if(table2NodeDataBean == null)
			return;
		
		//sp 还是 iWRR 更新页面表2
		int talbe2RowCount = table2NodeDataBean.getChildCount();		
		for(int row2=0; row2<talbe2RowCount; row2++) {
			NodeDataBean scheduleValueBean = getNodeDataBean(TABLEINDEX2, row2, SCHEDULE_ALGORITHM_COL, row);
			NodeDataBean weightValueBean = getNodeDataBean(TABLEINDEX2, row2, WEIGHTVALUE_COL, row);
			//如果是严格优先 调度算法数据值固定为1 并且设置为不可编辑 加权值为空并且设置为不可编辑
			if(modeType.longValue() == 1L || (modeType.longValue() == 3L && row2 == 0)) {
				scheduleValueBean.getAtrribute().setEditable(false);
				scheduleValueBean.setValue(1);
				weightValueBean.getAtrribute().setEditable(false);
				weightValueBean.setValue(null);
				continue;
			}
			
			//如果是加权 调度算法数据值固定为0 并且设置为不可编辑 加权值设置为可编辑 如果是iWRR 则最后两行是加权
			if(modeType.longValue() == 2L || (modeType.longValue() == 3L && row2 >= talbe2RowCount - 2)) {
				scheduleValueBean.getAtrribute().setEditable(false);
				scheduleValueBean.setValue(0);
				weightValueBean.getAtrribute().setEditable(true);
				continue;
			}
			// Weight editability on these rows is left unchanged here; updateByScheduleAlgorithm
			// sets it when the algorithm is edited.
			scheduleValueBean.getAtrribute().setEditable(true);
		}
		
		//模式类型为1或2时不允许批量修改调度算法
		boolean bactchModifyEnabled = modeType.longValue() != 1L &&
				modeType.longValue() != 2L; 	
		getFieldElement(TABLEINDEX2, SCHEDULE_ALGORITHM_COL).getAttribute().setEditable(bactchModifyEnabled);
		
	}
	
	private void updateByScheduleAlgorithm(int row, int selectedMainRow) {
		//获取选择行调度算法值
		Long value = getTableLongValue(TABLEINDEX2, row, SCHEDULE_ALGORITHM_COL, selectedMainRow);
		if(Long.valueOf(1L).equals(value)){
			//如果值严格优先则加权值不可编辑，且清空加权值
			setColEditable(TABLEINDEX2, row, WEIGHTVALUE_COL, false, getSelectMainRow());
			setTableCellValue(TABLEINDEX2,row,WEIGHTVALUE_COL,null,getSelectMainRow()); 
		}else{
			// Null or any value other than 1 leaves the weight editable and keeps its value.
			setColEditable(TABLEINDEX2, row, WEIGHTVALUE_COL, true, getSelectMainRow());
		} 
	}
	
	/**
	 * 获取表中某列整型值，支持Integer、Long、String、Boolean的获取
	 * @param tableIndex
	 * @param curRow
	 * @param curCol
	 * @param mainRow
	 * @return
	 */
	private Long getTableLongValue(int tableIndex, int curRow, int curCol,int mainRow) {
		NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, mainRow);
		if(nodeDataBean !=null&& nodeDataBean.getValue() != null){
			Object value = nodeDataBean.getValue();
			// Integer and Long go through their text form, and a non-blank String is parsed, so
			// non-numeric text throws NumberFormatException. A null node, a null value, a blank
			// string or any other type yields null.
			if(value instanceof Integer || value instanceof Long){
				return Long.valueOf(value.toString());
			}else if(value instanceof String && !value.toString().trim().isEmpty()){
				return  Long.valueOf(value.toString());
			}else if(value instanceof Boolean){
				return (boolean)value ? 1L : 0L;
			}
		}
		return null;
	}
	
	/**
	 * 端口过滤
	 * 
	 */
	private class PortFilter implements IPortFilter {
		@Override
		public boolean shouldFilter(PortBean bean) {
			Integer portType = bean.getPortTypeId();
			// Returns true for port types outside the listed ones. On NE type 219 only 2096 and
			// 1069 are listed; elsewhere 1126 and 1125 are listed as well.
			if (business.getNeType() == 219) {
				return !Arrays.asList(new Integer[] { 2096, 1069 }).contains(portType);
			}else{
				return !Arrays.asList(new Integer[] { 2096, 1126, 1125, 1069 }).contains(portType);
			}
		}
	}
}
