/*
 * Prepares the RIP route information table of configuration 3918 by giving the cell models IP type
 * 1: column 0 with a mask, column 1 without one. Each column whose model is not a
 * GeneralIPCellModel adds the same error text, all errors are shown together, and preHandle
 * returns false if either column failed.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：RIP路由信息<br>
 *              描述：RIP路由信息<br>
 */
public class RipDbstatusExtraHandle  extends AbstractExtraHandle
{

	private int destNetWorkColIndex = 0;
	private int nextHopColIndex= 1;
	
	/**
	 * 获取配置id
	 * @return 配置id
	 */
	public int getConfigId()
	{ 
		return 3918;
	}
	
	public boolean preHandle()
	{
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		FieldElement fieldElement = getFieldElement(0, destNetWorkColIndex);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if(cellModel instanceof GeneralIPCellModel)
		{
			GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel)cellModel;
			generalIPCellModel.setIpType(1);
			generalIPCellModel.setUseMask(true);
		}
		else
		{
			rtnValue = false;
			String tipMsg = ResourceManager.getMessage(this.getClass(), "RipDbstatusExtraMsg"); 
			 errorList.add(tipMsg);
		}
		
		fieldElement = getFieldElement(0, nextHopColIndex);
		cellModel = fieldElement.getCellModel();
		if(cellModel instanceof GeneralIPCellModel)
		{
			GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel)cellModel;
			generalIPCellModel.setIpType(1);
			generalIPCellModel.setUseMask(false);
		}
		else
		{
			rtnValue = false;
			String tipMsg = ResourceManager.getMessage(this.getClass(), "RipDbstatusExtraMsg"); 
			 errorList.add(tipMsg);
		}
		// Called after both columns are checked, even with an empty list, so a failure on one
		// column does not skip the other.
		handErrorMag(errorList);
		return rtnValue;
	}	

}
