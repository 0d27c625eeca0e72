/*
 * Sets up queue scheduling per port. Each table 0 row carries a mode in column 6, and its
 * sub-table 1 lists queues with a method in column 1 and a weight in column 2. Mode 1 forces every
 * method to 1 and mode 2 forces it to 0, both locked, while mode 3 leaves methods editable. Method
 * 0 makes the weight editable; any other method locks and clears it. updateData fills empty
 * sub-tables and applies both rules, afterEdit reapplies them after mode or method edits, and
 * beforeSend checks sub-row counts and the mode 3 ordering.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.List;
import java.util.ResourceBundle;

public class QueueSchedule5220ExtraHandle extends InitMCXAPortsExtraHandle {
	private ResourceBundle resource=ResourceManager.getBundle(QueueSchedule5220ExtraHandle.class);
	private static final int MODE_COL=6;
	private static final int METHOD_COL=1;
	private static final int WEIGHT_COL=2;
	@Override
	public int getConfigId() {
		
		return 5536;
	}

	@Override
	protected int getPortCol() {
		return 4;
	}
	
	@Override
	protected boolean supportPonPort(){
		return true;
	}
	@Override
	public boolean updateData() {
		int mainRowsCount=getTableRowCount(0);
		for(int mainRow=0;mainRow<mainRowsCount;mainRow++){
			int subRowsCount=getTableRowCount(1,mainRow);
			TableElement subTableElement=getTableElement(1);
			
			// Only an empty sub-table is filled, and only when its rows are preset to the max
			// count; it gets maxrows new rows as the main row's first loop node.
			if(subTableElement.getInitRowsWay()==InitRowsType.MAXROWCOUNT&&subRowsCount==0){
				int maxSubRow=subTableElement.getMaxrows();
				NodeDataBean mainRowNode=getPageData().getTableData(0).getNodeData(mainRow);
				List<NodeDataBean> subRowDataBeans = ConfigUtils.createNewRowDataBean(subTableElement, null, maxSubRow, business);
				mainRowNode.getFirstLoopNode().setNodes(subRowDataBeans);
			}
			
			// Counted again because rows may have just been created.
			subRowsCount=getTableRowCount(1,mainRow);
			updateQueueScheduleMethod(mainRow);
			// updateQueueScheduleMethod already updates weights, but it returns early when the
			// mode is empty, so this loop still covers that case.
			for(int subRow=0;subRow<subRowsCount;subRow++){
				updateWeight(mainRow,subRow);
			}
		}
		
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0 && curCol == MODE_COL) {
			updateQueueScheduleMethod(curRow);
		}else if (tableIndex == 1 && curCol == METHOD_COL) {
			updateWeight(getSelectMainRow(),curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int mainRowsCount=getTableRowCount(0);
		TableElement subTableElement=getTableElement(1);
		int maxSubRow=subTableElement.getMaxrows();
		for(int mainRow=0;mainRow<mainRowsCount;mainRow++){
			int subRowsCount=getTableRowCount(1,mainRow);
			// With preset rows the count must equal maxrows exactly; other row types skip this
			// check.
			if(subTableElement.getInitRowsWay()==InitRowsType.MAXROWCOUNT&&subRowsCount!=maxSubRow){
				handErrorMag(resource.getString("validateSubRows").replace("{row}", mainRow+1+""));
				return false;
			}
			if(!validateSPWRRMode(mainRow)){
				handErrorMag(resource.getString("validateSPWRRModeTip").replace("{row}", mainRow+1+""));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	private void updateQueueScheduleMethod(int mainRow){
		Long mode = getTableLongValue(0, mainRow, MODE_COL);

		if (mode == null) {
			return ;
		}

		int subRowsCount = getTableRowCount(1, mainRow);
		for (int subRow = 0; subRow < subRowsCount; subRow++) {
			NodeDataBean methodNode = getNodeDataBean(1, subRow,
					METHOD_COL, mainRow);
			if (methodNode != null) {
				// Any mode other than 1, 2 or 3 leaves the method as is, though the weight is
				// still updated below.
				switch(mode.intValue()){
				case 1:
					methodNode.setValue(1L);
					methodNode.setEditable(false);
					break;
				case 2:
					methodNode.setValue(0L);
					methodNode.setEditable(false);
					break;
				case 3:
					methodNode.setEditable(true);
					break;
				}
				
				updateWeight(mainRow,subRow);
			}
		}
	}
	

	private void updateWeight(int mainRow, int subRow) {
		Long mothod = getTableLongValue(1, subRow, METHOD_COL, mainRow);
		if (mothod == null) {
			return;
		}
		NodeDataBean weightNode=getNodeDataBean(1, subRow, WEIGHT_COL, mainRow);
		if(weightNode==null){
			return ;
		}
		if (mothod==0) {
			weightNode.setEditable(true);
		}else{
			weightNode.setEditable(false);
			weightNode.setValue(null);
		}
	}
	
	// in mode 3 the method-0 queues must come first, be at least two, and be followed by the method-1 queues
	private boolean validateSPWRRMode(int mainRow){
		// Example with 8 queues whose methods are 0,0,0,1,1,1,1,1: firstOne is 3 and lastZero is
		// 2, so 2+1 = 3 and 2 ≥ 1 both pass. Methods 0,1,0,1,... give lastZero 2 and firstOne 1
		// and fail. Both scans skip empty methods.
		Long mode = getTableLongValue(0, mainRow, MODE_COL);
		
		if (mode == null||mode!=3) {
			return true ;
		}
		
		int subRowsCount=getTableRowCount(1, mainRow);
		
		int firstOne=-1;
		for(int subRow=0;subRow<subRowsCount;subRow++){
			Long mothod = getTableLongValue(1, subRow, METHOD_COL, mainRow);
			if (mothod == null||mothod!=1) {
				continue ;
			}
			firstOne=subRow;
			break;
		}
		
		int lastZero=-1;
		for(int subRow=subRowsCount-1;subRow>=0;subRow--){
			Long mothod = getTableLongValue(1, subRow, METHOD_COL, mainRow);
			if (mothod == null||mothod!=0) {
				continue ;
			}
			lastZero=subRow;
			break;
		}
		
		// Index 7 is tested as a fixed number, not as subRowsCount-1. With no method-1 queue,
		// firstOne stays -1 and the next test fails. With no method-0 queue, lastZero is -1 and
		// fails lastZero < 1.
		if(lastZero==7){
			return false;
		}else{
			if(lastZero+1!=firstOne){
				return false;
			}

			if(lastZero<1){
				return false;
			}
		}
		return true;
	}
}
