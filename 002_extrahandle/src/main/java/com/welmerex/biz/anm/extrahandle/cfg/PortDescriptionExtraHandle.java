/*
 * Limits the slot-number choices in column 0 of table 0 to a ceiling that depends on the NE type:
 * 5 when the type is 115, otherwise 20.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

public class PortDescriptionExtraHandle extends AbstractExtraHandle {
	private static final int SLOT_NO_COL = 0;
	private static final int SLOT_NO_MAX_20 = 5;
	private static final int SLOT_NO_MAX_30 = 20; 

	
	
	@Override
	public int getConfigId() {
		return 6952;
	}
	
	@Override
	public boolean preHandle() {
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(SLOT_NO_COL);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		
		// For NE type 115, an Integer item list of 1..20 is cut to 1..5; for other types, items
		// above 20 are dropped.
		int soltNoMax = business.getNeType() == 115 ? SLOT_NO_MAX_20 : SLOT_NO_MAX_30;
		
		List<Integer>slots = new ArrayList<Integer>();
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			for (Object slot : selectCellModel.getItems()) {
				// Only raw Integer entries survive the filter; any other item type is discarded.
				if(slot instanceof Integer){
					if(((Integer)slot) <=soltNoMax){
						slots.add((Integer)slot);
						
					}
				}
			}
			// The filtered list replaces the original even when nothing passed the filter.
			selectCellModel.setItems(slots);
		}
		return super.preHandle();
	}
	
}
