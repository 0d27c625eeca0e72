/*
 * Makes five numeric columns of table 0 mandatory and refuses device sends or deletes that cover
 * more than 128 rows. preHandle chooses the five columns by configuration type and marks both the
 * field element and its number cell model as not allowing empty. beforeSend and beforeDelete apply
 * the same size rule: an empty row array stands for the whole table, so the table row count is
 * checked instead. When the limit is exceeded, the sendErrorMsg message is shown and false is
 * returned without calling the base method.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.List;

/**
 * @type BandwidthExtraHandle
 */
public class BandwidthExtraHandle extends AbstractExtraHandle{
	
	@Override
	public int getConfigId() {
		return 3801;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
	 */
	@Override
	public boolean preHandle() {
		TableElement tableElement = this.getPageElement().getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		
		// Each branch covers five consecutive fields, 2–6 for general config and 4–8 otherwise, so
		// the field list must hold at least 7 or 9 entries.
		if(business.getConfigType().equals(ConfigType.GENERAL_CONFIG)){
			for(int i=2; i<7; i++){
				FieldElement fieldElement = fieldElements.get(i);
				fieldElement.setAllowEmpty(false);
				// The cast requires these fields to carry a NumberCellModel; setting both the
				// field and its model blocks an empty value in each.
				NumberCellModel cellModel = (NumberCellModel)fieldElement.getCellModel();
				cellModel.setAllowEmpty(false);
			}
		}else{
			for(int i=4; i<9; i++){
				FieldElement fieldElement = fieldElements.get(i);
				fieldElement.setAllowEmpty(false);
				NumberCellModel cellModel = (NumberCellModel)fieldElement.getCellModel();
				cellModel.setAllowEmpty(false);
			}
		}
		return super.preHandle();
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		String sendInfo = ResourceManager.getMessage(this.getClass(), "sendErrorMsg");
		if(sendToDevice){
			// With no rows selected the whole table counts, e.g. 130 rows in table 0 with an empty
			// selection is rejected.
			if(rows.length==0){
				int rowCount = getTableRowCount(0, new int[0]);
				if (rowCount > 128) {
					handErrorMag(sendInfo);
					return false;
				}
			}else{
				// With a selection only its size counts: 129 selected rows fail, 128 pass.
				if (rows.length> 128){
					handErrorMag(sendInfo);
					return false;
				}
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Uses the same sendErrorMsg key as beforeSend, so sends and deletes show the same text.
		String deleteInfo = ResourceManager.getMessage(this.getClass(), "sendErrorMsg");
		
		if(deleteFromDevice){
			// Same 128-row rule as beforeSend, checked only when deleting from the device.
			if(rows.length==0){
				int rowCount = getTableRowCount(0, new int[0]);
				if (rowCount > 128) {
					handErrorMag(deleteInfo);
					return false;
				}
			}else{
				if (rows.length> 128){
					handErrorMag(deleteInfo);
					return false;
				}
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
}
