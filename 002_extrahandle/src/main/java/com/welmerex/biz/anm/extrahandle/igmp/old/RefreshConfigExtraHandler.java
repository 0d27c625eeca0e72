/*
 * Drives a single-option refresh dropdown in column 0 of the first table. The only option and the
 * shown value are both the localized "refresh" text. The value is set to null just before sending
 * and restored to the text once the send returns. Running preHandle, updateData, beforeSend and
 * afterSend in that order keeps the label on screen while the device receives an empty value.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class RefreshConfigExtraHandler extends AbstractExtraHandle{
	public static final int CONFIG_ID=3028;
	public static final int COL_CLEAR=0;
	private String defaultValue;
	public RefreshConfigExtraHandler() {
		// Read once per instance; all four hooks reuse this same text, so the option, the
		// displayed value and the restored value always match.
		defaultValue=ResourceManager.getMessage(getClass(), "refresh");
	}
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		TableElement tableElement=getPageElement().getTableElement(0);
		FieldElement fieldElement=tableElement.getFieldElements().get(COL_CLEAR);
		
		//设置下拉框
		List<SelectItem> items=new ArrayList<SelectItem>();
		SelectItem selectItem=new SelectItem(defaultValue,defaultValue);
		items.add(selectItem);
		AbstractCellModel cellModel=fieldElement.getCellModel();
		// Options are replaced only when the column already carries a select model; any other cell
		// model is left as it is.
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel=(SelectCellModel)cellModel;
			selectCellModel.setItems(items);
		}
		return rtnValue;
	}
	
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		getNodeDataBean(0,0,COL_CLEAR).setValue(defaultValue);
		return rtnValue;
	}
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		getNodeDataBean(0,0,COL_CLEAR).setValue(null);
		return rtnValue;
	}
	
	@Override
	public boolean afterSend(boolean isSendSuccess,OperationType type) {
		boolean rtnValue = true;
		//刷新完毕后，需要恢复原值
		getNodeDataBean(0,0,COL_CLEAR).setValue(defaultValue);
		return rtnValue;
	}
	

}
