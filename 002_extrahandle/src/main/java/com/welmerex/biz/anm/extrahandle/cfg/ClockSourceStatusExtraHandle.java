/*
 * For boards of type 9577 or 4031, trims clock-source select lists before the page shows. Config
 * 5366 trims columns 11 and 14, and config 5367 trims column 1, each in table 0. Other boards keep
 * the lists as loaded.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 板卡类型为9577或4031时,从时钟源下拉项中去掉序号为8,9,16~21的选项
 */
public class ClockSourceStatusExtraHandle extends AbstractExtraHandle {

	private int workStatusConfigId =5366;
	
	private int clockSourceStatusConfigId = 5367;
	
	private int lockSourceCol = 11;
	
	private int outputSourceOfClockCol = 14;
	
	private int inputClockSourceCol = 1;
	@Override
	public int[] getConfigIds() {
		return new int[] {workStatusConfigId,clockSourceStatusConfigId};
	}
	
	@Override
	public boolean preHandle() {
		if(business.getBoardType()==9577 || business.getBoardType()==4031){
			if (business.getConfigID() == workStatusConfigId) {
				handleClockSourceNameCol(0, lockSourceCol);
				handleClockSourceNameCol(0, outputSourceOfClockCol);
			}else{
				handleClockSourceNameCol(0, inputClockSourceCol);
			}
		}
		return super.preHandle();
	}
	
	/**
	 * Items are dropped by position, not by value: from a 22-item list, positions 8, 9 and 16 to
	 * 21 go and 14 items remain in order, while a list of at most 8 items is unchanged. Cell
	 * models other than select are left alone.
	 */
	private void handleClockSourceNameCol(int tableIndex, int colIndex){
		FieldElement fieldElement = this.getFieldElement(tableIndex, colIndex);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			List<Serializable> items = selectCellModel.getItems();
			List<Serializable> newItems = new ArrayList<Serializable>();
			List<Integer> removeIndex = Arrays.asList(8,9,16,17,18,19,20,21);
			for(int i = 0;i<items.size();i++){
				if(!removeIndex.contains(i)){
					newItems.add(items.get(i));
				}
			}
			selectCellModel.setItems(newItems);
		}
	}
}
