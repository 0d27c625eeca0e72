/*
 * Handles columns 1 to 3 of table 1 in config 3181, which are shown at eight times their stored
 * value. updateData multiplies by 8 after loading. beforeSend checks each row and divides passing
 * rows back by 8 before sending, so each send must follow a load of the same data. preHandle
 * queries the NE's boards and, in test mode, unlocks the slot, PON and ONU columns of table 0.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

public class GPONServiceBandConfigExtraConfig extends AbstractExtraHandle {
	
	/**
	 * Boards of the current NE, filled by preHandle; the field is left unchanged if the query
	 * throws.
	 */
	private List<BoardBean> boardBeans;
	
	private int tableIndex1 = 0;
	private int slotNumCol = 0, ponNumCol = 1,onuNumCol =2;
	
	@Override
	public boolean preHandle() {
		// A failed board query is reported through handErrorMag but does not stop the rest of
		// preHandle, which still returns true.
		try {
			int iBoardNo = this.business.getBoardNo();
			boardBeans = CmService.queryBoardsByNeId(this.business.getNeID());
			getBoardBeanBySlotNo(boardBeans,iBoardNo);
		} catch (IceException ex) {
			super.handErrorMag(ex.getMessage());
		} catch (BeanAdaptException ex) {
			super.handErrorMag(ex.getMessage());
		} catch (QueryException ex) {
			super.handErrorMag(ex.getMessage());
		}
		if(PlatFormLoaderFilter.isTestEnabled()) {
			FieldElement slotNumElement =getFieldElement(tableIndex1, slotNumCol);
			slotNumElement.setEditable(true);
			FieldElement ponNumElement =getFieldElement(tableIndex1, ponNumCol);
			NumberCellModel cellModel = new NumberCellModel(1, 16);
			ponNumElement.setCellModel(cellModel);
			String toolTip = ResourceManager.getMessage(this.getClass(), "paramRangeTip");
			toolTip =toolTip.replace("{param1}", String.valueOf(1));
			toolTip =toolTip.replace("{param2}", String.valueOf(16));
			ponNumElement.getAttribute().setTooltip(toolTip);
			// Besides the 1 to 16 range and tooltip, the PON column gets a default value of 1.
			ponNumElement.getAttribute().setDefaultValue(1);
			ponNumElement.setEditable(true);
			FieldElement onuNumElement =getFieldElement(tableIndex1, onuNumCol);
			onuNumElement.setEditable(true);
		}
		return true;
	}

	/**
	 * Linear scan that returns the first board whose slot number equals slotNo, or null when none
	 * matches.
	 */
	private BoardBean getBoardBeanBySlotNo(List<BoardBean> boards,int slotNo){
		BoardBean boardBean = null;
		for(BoardBean board :boards) {
			if(board.getSlotNo() == slotNo ) {
				boardBean = board;
				break;
			}
		}
		return boardBean;
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableData = this.getPageData().getTableData(1);
		int rowCnt = tableData.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			// Scales each stored value by 8 for display, e.g. 125 becomes 1000; beforeSend
			// reverses this.
			tableData.getNodeData(i, 1).setValue(getTableLongValue(1, i, 1) * 8);
			tableData.getNodeData(i, 2).setValue(getTableLongValue(1, i, 2) * 8);
			tableData.getNodeData(i, 3).setValue(getTableLongValue(1, i, 3) * 8);

			// Each row then goes through afterEdit as if column 0 had just been edited.
			afterEdit(1, i, 0);
		}
		return true;
	}
	
	/**
	 * Returns false when the save does not go to the device. Otherwise it shows the
	 * ClearFlashConfig message and returns true.
	 */
	public boolean needConfirmSend(boolean sendToDevice) {
		if(!sendToDevice) {
			return false;
		}
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		String errorMsg = ResourceManager.getMessage(this.getClass(), "ClearFlashConfig");
		errorList.add(errorMsg);
		handErrorMag(errorList);
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		TableDataBean tableData = this.getPageData().getTableData(1);
		int rowCnt = tableData.getRowCount();
		// Keeps the displayed values of passing rows so they can be put back if another row fails;
		// failing rows leave their entry null.
		long[][] displayValues = new long[rowCnt][];
		for(int i=0; i<rowCnt; i++){
			// Cell values are turned into text and parsed as int, so a value that is not an int
			// string makes parseInt throw.
			int fixBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 1).getValue()));
			int assBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 2).getValue()));
			int maxBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 3).getValue()));
			// Column 1 plus column 2 may not exceed column 3. For example, 400 + 700 against 1000
			// fails, and the message reports the 1-based row number i+1.
			if(fixBw+assBw > maxBw){
				String msg = ResourceManager.getMessage(this.getClass(), "maxBwError");
				msg = msg.replace("{param1}", ((i+1)+""));
				errorList.add(msg);
				rtnValue &= false;
			}else{
				displayValues[i] = new long[] {getTableLongValue(1, i, 1), getTableLongValue(1, i, 2), getTableLongValue(1, i, 3)};
				// Long division truncates, so a displayed 1001 is sent as 125 and later shown as
				// 1000.
				tableData.getNodeData(i, 1).setValue(getTableLongValue(1, i, 1) / 8);
				tableData.getNodeData(i, 2).setValue(getTableLongValue(1, i, 2) / 8);
				tableData.getNodeData(i, 3).setValue(getTableLongValue(1, i, 3) / 8);

			}
		}
		if(!rtnValue){
			handErrorMag(errorList);
			// On any failure the passing rows get their displayed values back, so the whole table stays in
			// display units. The divided values still satisfy the same sum check, so exactly those
			// rows are restored.
			for(int i=0; i<rowCnt; i++){
				int fixBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 1).getValue()));
				int assBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 2).getValue()));
				int maxBw = Integer.parseInt(String.valueOf(tableData.getNodeData(i, 3).getValue()));
				
				if(fixBw+assBw <= maxBw){
					tableData.getNodeData(i, 1).setValue(displayValues[i][0]);
					tableData.getNodeData(i, 2).setValue(displayValues[i][1]);
					tableData.getNodeData(i, 3).setValue(displayValues[i][2]);
				}
			}
			return rtnValue;
		}
		return true;
	}

	@Override
	public int getConfigId() {
		return 3181;
	}


}
