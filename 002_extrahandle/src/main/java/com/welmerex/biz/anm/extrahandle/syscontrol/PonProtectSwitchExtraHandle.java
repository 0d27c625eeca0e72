/*
 * Handles PON protection switching (config 3203). Before display, dealRelatedData fills the
 * group-number dropdown from column 0 of configuration 3205 on the same network element, and the
 * superclass preHandle runs only if that succeeds. beforeDelete refuses to delete every row, and
 * needConfirmSend passes a service-interruption warning to handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * PON保护切换
 * 
 */
public class PonProtectSwitchExtraHandle extends
		RelevanceAbstractExtraHandle {
	/**
	 * Table and column that hold the group number.
	 */
	private int groupTableIndex = 0;
	private int groupNoCol = 0;

	@Override
	public int getConfigId() {
		return 3203;
	}

	@Override
	public boolean preHandle() {		
		return dealRelatedData() && super.preHandle();
	}
	
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		
		List<String> errorList = new ArrayList<String>();
		// 构建配置对象bean
		ConfigurationBean newConfiguration = new ConfigurationBean();
		
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3205, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		// An error type of 0 is treated as success.
		if (errorCode.getType() == 0) {
			PageDataBean pageDataBean = newConfiguration.getPageData();

			// 获取被关联配置表格列值
			List<Long> groupNoList = pageDataBean.getTableLongColValue(0, 0);
			
			List<SelectItem> items = new ArrayList<SelectItem>();
			// Null group numbers are skipped; each item keeps the Long as its value.
			for (Long value : groupNoList) {
				if (value == null){
					continue;
				}
				items.add(new SelectItem(value.toString(), value));
			}
			
			//获取组号列
			FieldElement fieldElement = this.getFieldElement(groupTableIndex, groupNoCol);
			//获取原始下拉框
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// Items change only if the column already has a select model.
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		} else {			
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue &= false;
		}
		
		// Runs on both paths; on success the list is empty.
		handErrorMag(errorList);
		
		// On failure the superclass dealRelatedData is skipped.
		return rtnValue && super.dealRelatedData();
	}
	
	/**
	 * 覆盖自带的删除按钮
	 */
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		// A null selection is allowed through without any check.
		if (rows == null) {
			return true;
		}
				
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		int size = getTableRowCount(groupTableIndex);
		// Selecting every row is rejected, so at least one row remains.
		if (size == rows.length) {
			rtnValue &= false;
			String errorMsg = ResourceManager.getMessage(this.getClass(),
					"minRowMustEnougThanOne");
			errorList.add(errorMsg);
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	
	/**
	 * Always returns true after handing the warning to handErrorMag.
	 */
	public boolean needConfirmSend(boolean sendToDevice) {	
		boolean rtnValue = true;
		
		List<String> errorList = new ArrayList<String>();
		String errorMsg = ResourceManager.getMessage(this.getClass(),
				"goOnMayCutServiceIsConfirm");
		errorList.add(errorMsg);
		
		handErrorMag(errorList);
		return rtnValue;
	}
	
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
    	List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 2241, 3205));
        return relevances;
    }
}
