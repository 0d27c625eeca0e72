/*
 * Renumbers table 0 before its data is updated: each row gets its 1-based position written into a
 * sequence cell, then the inherited updateData runs and its result is returned.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;

/**
 * <p>IGMP日志记录配置实体句柄实现</p>
 */
public class IgmpLogInfoExtraHandle extends AbstractExtraHandle {
    /**
     * 列标识常量
     */
    public static final int COL_SEQ = 0;

    /**
     * 配置编号
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 1627, 2387 };
    }
    
    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#updateData()
     */
    @Override
    public boolean updateData() {
    	// The sequence cell is column 2 outside general config and column 0 in general config;
    	// rows 0, 1 and 2 get 1, 2 and 3, overwriting whatever the cells held before.
    	if(business.getConfigType() != ConfigType.GENERAL_CONFIG) {
    		long lRows = getTableRowCount(0);
            for (int i = 0; i < lRows; i++) {    			
            	getNodeDataBean(0, i, 2).setValue(i + 1);    			
            }
            return super.updateData();
    	} else {
    		long lRows = getTableRowCount(0);
            for (int i = 0; i < lRows; i++) {    			
            	getNodeDataBean(0, i, 0).setValue(i + 1);    			
            }
            return super.updateData();
    	}

    }

}
