/*
 * Before the page is built, sets the float cell of the bit error rate column (column 13 of table
 * 0) of configuration 8011 to a precision of 14.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.FloatCellModel;

public class BTULinkBERHandle extends AbstractExtraHandle {
	//BER位置的列
	public static final int COL_BER_ID = 13; 
	
    @Override
    public int getConfigId() {
    	return 8011;
    }
    
    public boolean preHandle() {
    	
    	FieldElement berElement = getFieldElement(0, COL_BER_ID);
    	// The cast requires this field's model to be a FloatCellModel; any other model throws
    	// ClassCastException.
    	FloatCellModel cellModel = (FloatCellModel) berElement.getCellModel();
    	cellModel.setPrecision(14);
    	return super.preHandle();
    }
}
