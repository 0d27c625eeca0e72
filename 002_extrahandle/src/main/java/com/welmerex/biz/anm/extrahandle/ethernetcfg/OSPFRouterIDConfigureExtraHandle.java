/*
 * Before the OSPF router ID page is shown, field 1 of table 0 gets an IP cell model with masks
 * turned off. preHandle always returns true.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

/**
 * 
 * OSPF路由器ID配置
 *
 */
public class OSPFRouterIDConfigureExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId()
	{
		return 3745;
	}

	@Override
	public boolean preHandle()
	{
		GeneralIPCellModel model = new GeneralIPCellModel();
		model.setUseMask(false);
		FieldElement fieldElement = this.getFieldElement(0, 1);
		fieldElement.setCellModel(model);
		return true;
	}
	
}
