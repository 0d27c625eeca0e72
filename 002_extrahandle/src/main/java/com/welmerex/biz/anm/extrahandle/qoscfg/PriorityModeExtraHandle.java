/*
 * Keeps a mode table (table 0) and a queue table (table 1) consistent and checks them before
 * sending. When a mode cell is edited, and for every mode row on updateData, updateByModeType
 * rewrites every queue row. Mode 1 locks the row to SP with no weight. Mode 2 locks it to WFQ with
 * a default weight of 1. Any other mode goes to updateMixModeStatus. Editing one queue row's
 * schedule only toggles that row's weight. beforeSend runs both validations for each mode row,
 * gathers their messages into one list and reports them together.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 优先级模式
 */
public class PriorityModeExtraHandle extends AbstractExtraHandle {
	
	//固定表格1的索引位置为0
	private int tableIndex1 = 0;
	//固定表格2的索引位置为1
	private int tableIndex2 = 1;
	//模式类型列索引位置为0
	private int templateModeCol = 0;
	//队列列索引位置为0
	private int queueScheduleCol = 0;
	//调度算法列索引位置为1
	private int scheduleAlgorithmCol = 1;
	//权重值列索引位置为2
	private int weightValueCol = 2;

	@Override
	public int getConfigId() {
		return 1256;
	}


	/**
	 * The two checks are independent, and the method always returns true, so an edit is never
	 * rejected here.
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		
		//编辑模式下拉选择框
		if(tableIndex == tableIndex1 && curCol == templateModeCol ){
			updateByModeType(curRow);				
		}
		
		//编辑调度算法下拉选择框
		if(tableIndex == tableIndex2 && curCol == scheduleAlgorithmCol ){
			updateByScheduleAlgorithm(curRow);				
		}
				
		return true;
	}
	
	

	@Override
	public boolean updateData() {
		// The table bean is used only for its row count. Each mode row rewrites the whole queue
		// table, so with several mode rows the last row processed decides the final state.
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int rowCount = tableDataBean.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			updateByModeType(row);
		}
		return true;
	}
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		//合法性校验：WF队列权重值不能为空，MIX模式下至少要有两个WF队列
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int rowCount = tableDataBean.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// The non-short-circuit &= runs both checks on every row, so all messages are
			// collected, and the result is false if any check failed.
			rtnValue &= checkWeightValueNull(row,errorList);
			rtnValue &= checkScheduleAlgorithm(row,errorList);
		}
		// Messages are reported once, after all mode rows are checked.
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	/**
	 * 根据模式类型更新队列表的调度和权重
	 * @param row 当前行 
	 */
	private void updateByModeType(int row) {

			
		//模式类型 1是strict(SP),2是WF,3是MIX
		Long modeType = getTableLongValue(tableIndex1, row, templateModeCol);
		// An empty mode cell leaves the queue table untouched.
		if(modeType == null)
			return;
		
		//可更新的最大表格行数
		int talbe2RowCount = getTableRowCount(tableIndex2);
		// Every queue row is rewritten no matter which mode row triggered the update.
		for (int row2 = 0; row2 < talbe2RowCount ; row2++) {
			
			NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol);
			NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol);
			NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol);
			
			// modeType is a Long, so == 1 unboxes and compares numerically. Values other than 1
			// and 2, including 3 (MIX), reach updateMixModeStatus. That method walks the whole
			// queue table itself, so the MIX pass repeats once per queue row, and each repeat
			// gives the same result.
			if(modeType == 1){
				
				//把队列设为只读
				queueValueBean.getAtrribute().setEditable(false);
				
				//把调度设置成只读
				scheduleValueBean.getAtrribute().setEditable(false);
				
				//把权重设为只读
				weightValueBean.getAtrribute().setEditable(false);
				
				//把调度设置成SP
				scheduleValueBean.setValue(1);
				
				//把权重值清空
				weightValueBean.setValue(null);
				
				
			}else if(modeType == 2){
				//把队列设为只读
				queueValueBean.getAtrribute().setEditable(false);
				
				//把调度设置成只读
				scheduleValueBean.getAtrribute().setEditable(false);
				
				//把权重设为WF可编辑
				weightValueBean.getAtrribute().setEditable(true);
				
				
				//把调度设置成WFQ
				scheduleValueBean.setValue(0);
				
				//把权重值设成默认值1
				if(weightValueBean.getValue() == null){
					// A weight is set only when none exists, so weights already entered survive a
					// switch into WF mode.
					weightValueBean.setValue(1);
				}
				
			}else {
				//如果是Mix模式
				updateMixModeStatus(row);
								
			}
			
		}
		
	
	}
	
	
	/**
	 * 处理调度算法变化时权重列的状态
	 * @param row 当前行 
	 */
	private void updateByScheduleAlgorithm(int row ) {

			
		//调度算法 1是SP
		Long value = getTableLongValue(tableIndex2, row, scheduleAlgorithmCol);
		
		// A null schedule is treated as non-SP, so the weight becomes editable. Switching a row
		// back from SP to WFQ (0) unlocks the weight but leaves it empty, so beforeSend reports
		// weightValueNotNull until the user enters a value.
		if(value != null && value == 1){
			//把权重值设为不可编辑
			setColEditable(tableIndex2, row, weightValueCol, false);
			
			//把移除权重值，防止权重列有错误提示
			setTableCellValue(tableIndex2, row, weightValueCol, null);
			
		}else {		
			//把权重值设为可编辑
			setColEditable(tableIndex2, row, weightValueCol, true);
		}
		
		
	
	}
	
	
	
	
	/**
	 * 处理Mix模式下队列表的调度和权重状态
	 * @param curRrow 当前行 
	 */
	private void updateMixModeStatus( int curRrow) {
		
		
		//可更新的最大表格行数
		int talbe2RowCount = getTableRowCount(tableIndex2);
		// For each queue row, the queue column is always locked. Queues 6 and 7 are pinned to SP
		// unless platform test mode is on. Other queues get an editable schedule and a default
		// weight of 1. The stored schedule then decides the weight a second time.
		for (int row2 = 0; row2 < talbe2RowCount ; row2++) {
			
			NodeDataBean queueValueBean = getNodeDataBean(tableIndex2, row2, queueScheduleCol);
			NodeDataBean scheduleValueBean = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol);
			NodeDataBean weightValueBean = getNodeDataBean(tableIndex2, row2, weightValueCol);
			
			//队列值
			Object queueValue = queueValueBean.getValue();
			// The queue number is normalised from Long or Integer. Any other type stays null,
			// which skips the queue 6/7 restriction.
			Integer queueIntValue = null;
			
			if(queueValue instanceof Long){
				queueIntValue = ((Long) queueValue).intValue();
			}else if(queueValue instanceof Integer){
				queueIntValue = (Integer) queueValue;
			}
						
			//把队列设为不可编辑
			queueValueBean.getAtrribute().setEditable(false);
			
			//非测试模式下，队列6，7限制
			if(queueIntValue !=null && (queueIntValue == 6 ||queueIntValue == 7) && !PlatFormLoaderFilter.isTestEnabled()){
				//把调度和权值都设为不可编辑
				scheduleValueBean.getAtrribute().setEditable(false);
				weightValueBean.getAtrribute().setEditable(false);
				
				//把调度设置成SP
				scheduleValueBean.setValue(1);
				
				//把权重值清空
				weightValueBean.setValue(null);
				
			}else {
				//权值等于null的设成1，权重设成可编辑
				//把调度设置成可编辑
				scheduleValueBean.getAtrribute().setEditable(true);
				
				//把权重设为可编辑
				weightValueBean.getAtrribute().setEditable(true);
				
				
				//把权重值设成默认值1
				if(weightValueBean.getValue() == null){
					weightValueBean.setValue(1);
				}
			}
			
			
			//进步一对权值为null的值进行控制
			Object value = scheduleValueBean.getValue();
			Integer intValue = null;
			
			if(value instanceof Long){
				intValue = ((Long) value).intValue();
			}else if(value instanceof Integer){
				intValue = (Integer) value;
			}
			
			// This overrides the branch above. For example, queue 2 with schedule SP first gets
			// weight 1 and editable, then ends here with the weight cleared and locked while its
			// schedule stays editable.
			if(intValue !=null && intValue == 1 ){
				//调度是SP，就把权值设为不可编辑
				weightValueBean.getAtrribute().setEditable(false);
				weightValueBean.setValue(null);
			}else {
				//否则都可编辑
				weightValueBean.getAtrribute().setEditable(true);
			}
			

			
		}
		
	
	}
	
	
	
	
	/**
	 * 检查权重值是否为空
	 * @param curRrow 当前行 
	 */
	private boolean checkWeightValueNull( int curRrow, List<String> errorList) {
		
		//模式类型 1是strict(SP),2是WF,3是MIX
		Long modeType = getTableLongValue(tableIndex1, curRrow, templateModeCol);
		// SP or empty modes carry no weights, so there is nothing to check.
		if(modeType == null || modeType == 1){
			//如果是SP，则不存在权重问题
			return true;
		}
		
		boolean rtnValue = true;
		
		
		//可更新的最大表格行数
		int talbe2RowCount = getTableRowCount(tableIndex2,curRrow);
		for (int row2 = 0; row2 < talbe2RowCount; row2++) {
			
			NodeDataBean scheduleValueBean1 = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol);
			NodeDataBean weightValueBean1 = getNodeDataBean(tableIndex2, row2, weightValueCol);
			
			
			rtnValue &= checkWeightValueNull(scheduleValueBean1, weightValueBean1, errorList);
			
			// The loop stops at the first failing queue row, so each mode row adds at most one
			// weightValueNull message.
			if(!rtnValue){
				break;
			}
			
		}
		
		return rtnValue;
		
	}
	
	/**
	 * 检查调度为WF时该行权重值是否为空
	 * @param scheduleValueBean1
	 * @param weightValueBean1
	 * @param errorList
	 */
	private boolean checkWeightValueNull( 
			NodeDataBean scheduleValueBean1, 
			NodeDataBean weightValueBean1,
			List<String> errorList) {
		
		boolean rtnValue = true;
		
		Object value1 = scheduleValueBean1.getValue();
		Object value2 = weightValueBean1.getValue();
		Integer intValue1 = null;
		
		if(value1 instanceof Long){
			intValue1 = ((Long) value1).intValue();
		}else if(value1 instanceof Integer){
			intValue1 = (Integer) value1;
		}
		
		// Only WFQ (0) rows need a weight. A null or empty-string weight fails. Other schedules,
		// and values that are neither Long nor Integer, pass.
		if(intValue1 != null && intValue1 == 0){
			
			if(value2 == null || value2.toString().isEmpty()){
				rtnValue &= false;
				
				//错误提示信息
				String errorMsg = ResourceManager.getMessage(getClass(),"weightValueNotNull");
				errorList.add(errorMsg);

			}
		}
		
		
		return rtnValue;
		
	}
	
	
	/**
	 * 检查MIX模式下WF队列是否至少有两个
	 * @param curRrow 当前行 
	 */
	private boolean checkScheduleAlgorithm(int curRrow, List<String> errorList) {
		
		//模式类型 1是strict(SP),2是WF,3是MIX
		Long modeType = getTableLongValue(tableIndex1, curRrow, templateModeCol);
		// Only the remaining modes (MIX) are checked.
		if(modeType == null || modeType == 1|| modeType == 2){
			//如果是全是SP，或者WF模式则不存在错误问题
			return true;
		}
		
		boolean rtnValue = true;
		
		List<Integer> list = new ArrayList<Integer>();
		
		//可更新的最大表格行数
		int talbe2RowCount = getTableRowCount(tableIndex2,curRrow);
		for (int row2 = 0; row2 < talbe2RowCount; row2++) {
			
			NodeDataBean scheduleValueBean1 = getNodeDataBean(tableIndex2, row2, scheduleAlgorithmCol);
			NodeDataBean scheduleValueBean2 = getNodeDataBean(tableIndex2, Math.min(row2 + 1, talbe2RowCount - 1), scheduleAlgorithmCol);
			
			Object value1 = scheduleValueBean1.getValue();
			scheduleValueBean2.getValue();
			Integer intValue1 = null;
			
			if(value1 instanceof Long){
				intValue1 = ((Long) value1).intValue();
			}else if(value1 instanceof Integer){
				intValue1 = (Integer) value1;
			}
			
			// Collects the indexes of queue rows scheduled as WFQ.
			if(intValue1 != null && intValue1 == 0){
				list.add(row2);
			}
			
			
		}
		
		if(rtnValue){
			// Example: schedules [1, 0, 1] give list [1], whose size of 1 is below 2, so
			// weightTypeNeedTwoRow is added and the check fails.
			if (list.size() < 2) {
				rtnValue &= false;
				// 错误提示信息
				String errorMsg = ResourceManager.getMessage(getClass(),
						"weightTypeNeedTwoRow");
				errorList.add(errorMsg);

			}
	
		}
		
		return rtnValue;
		
	}
	
	
	
	
	

}
