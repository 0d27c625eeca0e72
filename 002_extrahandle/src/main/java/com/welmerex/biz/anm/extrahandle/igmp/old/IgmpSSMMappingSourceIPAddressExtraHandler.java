/*
 * Turns off the mask part of the IP address column in table 0 for configuration 3781, so the cell
 * is edited without a mask.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

/**
 * 配置3781的扩展处理
 */
public class IgmpSSMMappingSourceIPAddressExtraHandler extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 3781;

    public static final int COL_IP_ADDRESS = 0;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;
        
        TableElement tableElement =  getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_IP_ADDRESS);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Any other cell model type is left unchanged, and the method returns true in every case.
        if(cellModel instanceof GeneralIPCellModel)
        {
            ((GeneralIPCellModel)cellModel).setUseMask(false);
        }

        return rtnValue;
    }
}
