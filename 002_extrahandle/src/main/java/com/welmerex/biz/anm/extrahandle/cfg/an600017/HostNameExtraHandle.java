/*
 * Blocks sending config 5060 when any host name in table 0 is missing or shorter than four
 * characters after trimming. A null value stops the send with no message, while a short one
 * reports hostNameLengthError first.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class HostNameExtraHandle extends AbstractExtraHandle {

    private int configId = 5060;
    
    private int hostNameCol = 0;
    
    @Override
    public boolean beforeSend(boolean isPerfConfig, int[] configIds) {
        int tableRowCount = getTableRowCount(0);
        // Rows are checked in order, and the first bad one ends the check.
        for (int i = 0; i < tableRowCount; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(0, i, hostNameCol);
            Object hostNameObj = nodeDataBean.getValue();
            if(hostNameObj == null){
                return false;
            }
            // The trimmed length is what counts, so " abc " has length 3 and is rejected.
            if(hostNameObj.toString().trim().length() < 4){
                String error = ResourceManager.getMessage(getClass(),"hostNameLengthError");
                handErrorMag(error);
                return false; 
            }
        }
        return super.beforeSend(isPerfConfig, configIds);
    }

    @Override
    public int getConfigId() {
        return configId;
    }

}
