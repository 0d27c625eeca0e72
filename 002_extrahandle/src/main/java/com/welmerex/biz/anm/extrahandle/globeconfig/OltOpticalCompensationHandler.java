/*
 * Handles three optical-compensation configs (0xC6A, 0xB58, 0x277B). preHandle adds slot choices
 * to table 0. When the platform's optical-compensation range flag is off, it also narrows the
 * float ranges on table 1. change runs the base handling, then calls changePon with column 0 of
 * table 0 and column 0 of table 1.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.FloatCellModel;

public class OltOpticalCompensationHandler extends DefaultHandler 
{
	private static final int SLOT_NO = 0;
	/**
	 * SLOT_NO and PON_NO are both 0, but changePon pairs them with different tables, 0 and 1.
	 */
	private static final int PON_NO = 0;
	private static final int POWER = 1;
	private static String rangeString = "-100.00~100.00";
	@Override
	public int[] getConfigIds() {
		return new int[]{0xC6A,0xB58,0x277B};
	}
	
	@Override
	public boolean preHandle() 
	{
		boolean rtnValue = super.preHandle();
		 setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));
        if(!PlatFormLoaderFilter.isOpticalCompensationValueRangeEnabled()){
     		FieldElement element = this.getPageElement().getFieldElement(1, POWER);
         	// The range text, the first number range's min/max and the element's range string are
         	// set together so the three stay consistent. Only the first range entry is changed.
         	FloatCellModel model = (FloatCellModel)element.getCellModel();
         	model.setRange(rangeString);
         	model.getNumberRanges().get(0).setMin(-100.00);
         	model.getNumberRanges().get(0).setMax(100.00);
         	element.setRangeStr(rangeString);
         	
         	// Column 2 gets ±10000 for 0xB58 and ±100 for 0x277B. Config 0xC6A changes only the
         	// POWER column.
         	if (business.getConfigID() == 0xB58) {
         		FieldElement element2 = this.getPageElement().getFieldElement(1, 2);
             	FloatCellModel model2 = (FloatCellModel)element2.getCellModel();
             	model2.setRange("-10000.00~10000.00");
             	model2.getNumberRanges().get(0).setMin(-10000.00);
             	model2.getNumberRanges().get(0).setMax(10000.00);
             	element2.setRangeStr("-10000.00~10000.00");
         	}else if(business.getConfigID() == 0x277B){
         		FieldElement element2 = this.getPageElement().getFieldElement(1, 2);
             	FloatCellModel model2 = (FloatCellModel)element2.getCellModel();
             	model2.setRange(rangeString);
             	model2.getNumberRanges().get(0).setMin(-100.00);
             	model2.getNumberRanges().get(0).setMax(100.00);
             	element2.setRangeStr(rangeString);
         	}
        }
		return rtnValue;
	}
	
	@Override
	protected void change(int tableIndex, int curRow, int curCol) 
	{
		super.change(tableIndex, curRow, curCol);
		changePon(tableIndex, curRow, 0, SLOT_NO, 1, PON_NO);
		
	}

}
