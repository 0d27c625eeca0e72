/*
 * Keeps the queue-scheduling table consistent with the mode held in table 0, row 0, column 3. In
 * table 1, column 1 is a per-row flag and column 2 the value that depends on it. A mode change
 * forces or unlocks every flag, and each flag then sets column 2: flag 0 makes it editable,
 * defaulting empty to "1"; flag 1 clears and locks it. Before sending, empty column-2 cells become
 * -1, and mode 3 needs at least two rows flagged 0.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;

/**
 * 队列调度
 */
public class QueueScheduleExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 1374;
	}
	
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		if(tableIndex == 0){
			// Table 0 reacts only to the mode column. Edits to column 1 of any other table go to
			// the per-row handler, and afterEdit always returns true.
			if(curCol == getModeColIndex()){
				onMainTableChanged(curCol);
			}
		}else{
			if(curCol == 1){
				onRightTableChanged(curRow, curCol);
			}
		}
	
		return true;
	}

	/**  
	 * 调度方式的变化
	 * @param colIndex void
	 */
	private void onMainTableChanged(int colIndex){
		
		int mode = Integer.valueOf(getTableLongValue(0, 0, colIndex).toString());
		
		TableDataBean tableData = getPageData().getTableData(1);
		// Rows are walked from last to first. After its flag is forced, each row is passed to
		// onRightTableChanged so that column 2 follows the new flag.
		for(int i = tableData.getRowCount() - 1; i >= 0; i--){
			switch(mode){
			case 1:
				tableData.getNodeData(i, 1).setValue(1);
				setColEditable(1, i, 1, false);
				break;
			case 2:
				tableData.getNodeData(i, 1).setValue(0);
				setColEditable(1, i, 1, false);
				break;
			case 3:
				// In mode 3, rows 7 and 8 stay forced to 1 and locked when the business config id
				// is 1256; every other row becomes editable and keeps its value.
				if(business.getConfigID() == 1256 && (i == 7 || i == 8)){
					tableData.getNodeData(i, 1).setValue(1);
					setColEditable(1, i, 1, false);
				}else{
					setColEditable(1, i, 1, true);
				}
				break;
			}
			onRightTableChanged(i, 1);
		}
	}
	
	/**  
	 * 右边表格变化时，其中一项变化时会自动修改其他项目
	 * @param row
	 * @param col void
	 */
	private void onRightTableChanged(int row,int col){
		// The flag cell's text is parsed as an integer. Values other than 0 and 1 leave column 2
		// as it is.
		int val = Integer.valueOf(getTableStrValue(1, row, col));
		switch(val){
		case 0:
			//某此row行要求必须设置，设置为默认值
			String obj = getTableStrValue(1, row, col + 1);
			
			if(obj == null || obj.isEmpty()){
				setTableCellValue(1, row, col + 1, "1");
			}
			setColEditable(1, row, col + 1, true);
			break;
		case 1:
			setTableCellValue(1, row, col + 1, "");
			setColEditable(1, row, col + 1, false);
			break;
		}
	}
	
	/**  
	 *调度方式list的下标索引
	 *@return int
	 */
	private int getModeColIndex(){
		return 3;
	}
	
	/**  
	 * 调度方式为3时，WRR列中至少有两个值为0才下发
	 * @param sendToDevice
	 * @param rows
	 * @return
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Runs over table 1 first, replacing an empty column 2 with -1. The validator never
		// rejects a row.
		AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(1),
			    new AnmTableExtraHandleUtil.ISingleRowValidator()
				{
					@Override
					public boolean isValid(int row)
					{
						if(getTableLongValue(1, row, 2) == null){
							setTableCellValue(1, row, 2, -1);
						}
						
						
						return true;
					}
				});
		
		int modeCol = getModeColIndex();
		long mode = getTableLongValue(0, 0, modeCol);
		
		// Modes other than 3 are sent without counting flags.
		if(3 != mode)
		{
			return true;
			
		}
		
		int wrrCnt = 0;
		TableDataBean tableData = getPageData().getTableData(1);
		for(int i = tableData.getRowCount() - 1; i >= 0; i--)
		{
			long val = getTableLongValue(1, i, 1);
			if(0 == val)
			{
				wrrCnt++;
			}
		}
		
		// Example: flags 0, 1, 1 give a count of 1, so a dialog is shown and sending is refused.
		if(wrrCnt < 2)
		{
			JideOptionPaneFactory.createMessageDialog
			(
				ResourceManager.getMessage(this.getClass(), "QueueScheduleTip"),
				NmWindowManager.getDefault().getNmFrame(business.getNeID())
			);
			return false;
		}
		
		return true;
		
	}

	

}
