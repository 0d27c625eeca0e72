/*
 * Handles config 5415, and for NE type 0x100 makes column 8 of table 0 optional exactly when
 * column 7 of the edited row is empty.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * IGMP上联信令VLAN配置扩展处理器
 */
public class PortIGMPUplinkSignalVLANExtraHandle extends AbstractExtraHandle {

    /** 
	 * 当前配置ID
	 */
	private static final int CONFIGID = 5415;
	
	private static final int SIGNALSVLANIDCOL = 7;
    
    /**
     * 获取当前配置ID
     * @return 当前配置ID
     */
    @Override
    public int getConfigId()
    {
        return CONFIGID;
    }
    
    @Override
    public boolean preHandle()
    {
    	return super.preHandle();
    }
    
    /**
     * 编辑之后判断信令VLAN是否为空，如果信令VLAN为空，信令VLANID可以为空，如果信令VLAN非空，信令VLANID非空
     */
    @Override
    public boolean afterEdit(int tableIndex,int curRow,int curCol)
    {
    	if(business.getNeType()==0x100){
        	// Row curRow of table 0 is read whatever tableIndex was edited; null and an empty
        	// string both count as empty, and either one lets column 8 stay blank.
        	Object value =  getNodeDataBean(0,curRow,SIGNALSVLANIDCOL).getValue();
    		//设置信令VLANID是否可以为空
    		getFieldElement(0, 8).setAllowEmpty(value==null || value.toString().length()==0); 
    	}
    	
        return super.afterEdit(tableIndex,curRow,curCol);
    }
}
