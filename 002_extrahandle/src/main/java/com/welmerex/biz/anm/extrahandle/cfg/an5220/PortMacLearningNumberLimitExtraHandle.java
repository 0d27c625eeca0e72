/*
 * Keeps the MAC learning limit column of each port's sub-table editable only while its enable
 * column is 1, and checks sub-table sizes before sending. Table 0 holds port rows and table 1
 * holds the sub-rows of each. updateData applies the rule to every sub-row, and afterEdit
 * reapplies it to the edited sub-row under the selected main row. beforeSend stops at the first
 * main row whose sub-table has neither 1 nor 8 rows.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class PortMacLearningNumberLimitExtraHandle extends
		InitMCXAPortsExtraHandle {

	private ResourceBundle resource=ResourceManager.getBundle(PortMacLearningNumberLimitExtraHandle.class);
	private static final int ENABLE_COL = 1;
	private static final int LIMIT_NUMBER_COL = 2;

	@Override
	public int getConfigId() {
		return 5535;
	}

	@Override
	public boolean updateData() {
		int mainRowsCount=getTableRowCount(0);
		for(int mainRow=0;mainRow<mainRowsCount;mainRow++){
			int subRowsCount=getTableRowCount(1,mainRow);
			
			for(int subRow=0;subRow<subRowsCount;subRow++){
				updateEditable(mainRow,subRow);
			}
		}
		return super.updateData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == ENABLE_COL) {
			updateEditable(getSelectMainRow(),curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int mainRowsCount=getTableRowCount(0);
		
		for(int mainRow=0;mainRow<mainRowsCount;mainRow++){
			int subRowsCount=getTableRowCount(1,mainRow);
			if(subRowsCount!=1&&subRowsCount!=8){
				// The row in the message is 1-based: mainRow 0 gives 0+1 = 1, and + "" then turns
				// it into "1".
				handErrorMag(resource.getString("validateSubRows").replace("{row}", mainRow+1+""));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	private void updateEditable(int mainRow, int subRow) {
		Long enableValue = getTableLongValue(1, subRow, ENABLE_COL, mainRow);
		// An empty enable cell leaves the limit cell's editability unchanged.
		if (enableValue == null) {
			return;
		}
		boolean editable = enableValue == 1;
		NodeDataBean limitNumberNode = getNodeDataBean(1, subRow,
				LIMIT_NUMBER_COL, mainRow);
		if (limitNumberNode != null) {
			limitNumberNode.setEditable(editable);
		}
	}

	@Override
	protected int getPortCol() {
		return 4;
	}
	
	@Override
	protected boolean supportPonPort(){
		return false;
	}

}
