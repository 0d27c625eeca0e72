/*
 * Fills in default values for the first row of configuration 3385. The slot gets the first slot
 * choice, the PON column gets what the inherited helper sets for that slot, and the ONU number,
 * ONU port number and VLAN group each get 1.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

/**
 * 配置3385的扩展处理
 */
public class ONUPOTSVlanGroupConfigExtraHandler extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 3385;
    
    public static final int COL_SLOT_NO = 0;

    public static final int COL_PON_NO = 1;

    public static final int COL_ONU_NO = 2;

    public static final int COL_ONU_PORT_NO = 3;

    public static final int COL_VLAN_GROUP = 5;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle()
    {

        boolean rtnValue = true;
        
        
        AbstractCellModel cellModel = (configuration.getPageElement().getTableElement(0)
                .getFieldElements().get(COL_SLOT_NO)).getCellModel();
        // If the slot column has no select model, no default is written and the row stays as
        // loaded.
        if(cellModel != null && cellModel instanceof SelectCellModel)
        {
            //获取槽位号
            Integer slotNo = (Integer) ((SelectCellModel) cellModel).getItems().get(0);
            getNodeDataBean(0,0,COL_SLOT_NO).setValue(slotNo);
            
            //获取pon号和onu号
            setPortColumnCellModelAndValue(0, 0, COL_PON_NO, slotNo);
            getNodeDataBean(0,0,COL_ONU_NO).setValue(1);
            getNodeDataBean(0,0,COL_ONU_PORT_NO).setValue(1);
            getNodeDataBean(0,0,COL_VLAN_GROUP).setValue(1);  
            
        }
        
        return rtnValue;

    }

}
