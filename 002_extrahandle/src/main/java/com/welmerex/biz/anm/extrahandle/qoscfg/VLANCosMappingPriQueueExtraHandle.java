/*
 * For config 10345, after rows are added, copies each new row's VLAN CoS priority (column 0) into
 * its queue priority (column 1), so the two start out equal, and then defers to the base handling.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class VLANCosMappingPriQueueExtraHandle extends AbstractExtraHandle {
    private final int vlanCosPriorityCol = 0;
    private final int queuePriorityCol = 1;
    /**
     * 初始化configId
     */
    private final int configId = 10345;  
    
    /**
     * 增行之后事件
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        //新增行的队列优先值取该行vlan优先值
        TableDataBean table = getPageData().getTableData(0);
        int tableSize = table.getRowCount();
        if(rowCount>0){//大于0说明有增行
            for (int m=tableSize-rowCount;m<tableSize;m++){
                NodeDataBean vlanCosNode = table.getNodeData(m, vlanCosPriorityCol);
                NodeDataBean queuePriNode = table.getNodeData(m, queuePriorityCol);
                queuePriNode.setValue(vlanCosNode.getValue());
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }
    
    @Override
    public int getConfigId() {
        return configId;
    }

}
