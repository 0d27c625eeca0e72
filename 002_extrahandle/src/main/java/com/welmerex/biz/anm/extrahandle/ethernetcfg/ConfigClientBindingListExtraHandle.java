/*
 * Replaces the cell model of the first field in table 0 with an IP cell model whose mask is turned
 * off, so that column takes a plain address; preHandle returns true without calling the base
 * preHandle.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

public class ConfigClientBindingListExtraHandle extends AbstractExtraHandle
{
	@Override
	public int getConfigId()
	{
		return 4077;
	}
	
	@Override
    public boolean preHandle()
    {
        GeneralIPCellModel model = new GeneralIPCellModel();
        model.setUseMask(false);
        FieldElement fieldElement = getFieldElement(0, 0);
        fieldElement.setCellModel(model);

        return true;
    }
}
