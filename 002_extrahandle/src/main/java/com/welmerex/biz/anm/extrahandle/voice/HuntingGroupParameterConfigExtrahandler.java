/*
 * Handles config 10211 on top of HuntingGroupConfigExtraHandler and adds a check before sending
 * that group names are unique within each selected row's child table.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class HuntingGroupParameterConfigExtrahandler extends HuntingGroupConfigExtraHandler {

    private static final int CONFIG_ID = 10211;
    
    private static final int GROUP_NAME_COL_INDEX = 1;
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * Compares each pair of child rows (i < j) under every selected row on the name column, so
     * names A, B, A give one error, and each duplicate pair adds a message. The parent's result is
     * kept, and null names are never counted as duplicates.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnVal = super.beforeSend(sendToDevice, rows);
        
        for (int row : rows) {
            int subRowCount = getNodeDataBean(1, row).getChildCount();
            
            for (int i = 0; i < subRowCount; i++) {
                NodeDataBean node = getNodeDataBean(1, i, GROUP_NAME_COL_INDEX, new int[] { row });
                
                for (int j = i + 1; j < subRowCount; j++) {
                    NodeDataBean compareNode = getNodeDataBean(1, j, GROUP_NAME_COL_INDEX, new int[] {row});
                    if(node != null
                    		&& node.getValue() != null
                    		&& compareNode != null
                    		&& node.getValue().equals(compareNode.getValue())) {
                        rtnVal &= false;
                        handErrorMag(res.getString("groupNameRepeat"));
                    }
                }
            }
        }
        return rtnVal;
    }

}
