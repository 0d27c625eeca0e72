/*
 * Blocks a device send for config 6113 when any row of table 0 has no sender IP in column 2 or no
 * reflector IP in column 3. It shows a message that names the one-based row, and otherwise defers
 * to the base beforeSend.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class TwampServerCfgExtraHandle extends AbstractExtraHandle{
    private ResourceBundle resource = ResourceManager.getBundle(TwampServerCfgExtraHandle.class);
    
    private final int configId = 6113;
    
    private final int senderIpCol = 2;
    
    private final int reflectorIpCol = 3;

    @Override
    public int getConfigId() {
        return configId;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The check runs only when sending to the device; sends with sendToDevice false go
        // straight to the base class.
        if(sendToDevice){
            int rowCount = getTableRowCount(0);
            for(int i = 0;i < rowCount;i++){
                NodeDataBean senderIPNode = getNodeDataBean(0, i, senderIpCol);
                NodeDataBean reflectorIPNode = getNodeDataBean(0, i, reflectorIpCol);
                if(senderIPNode.getValue() == null || reflectorIPNode.getValue() == null){
                    handErrorMag(resource.getString("IPnotNull").replace("{param}", (i+1)+""));
                    // Stops at the first incomplete row, so if rows 1 and 3 both lack an IP, only
                    // row 1 is reported.
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

}
