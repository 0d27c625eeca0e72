/*
 * Extra handler for the dynamic MAC forwarding table. Outside create mode, updateData keeps only
 * the rows of table 0 whose forwarding type parses to 0. Rows with any other type, or with an
 * empty type, are dropped before the inherited updateData runs.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicMacForwardTableExtraHandle extends AbstractSwitchExtraHandle {
    
    private static final int FOWARDING_TYPE_COL = 2;

    public int getConfigId() {
        return 17548;
    }

    public boolean updateData() {
        // 创建时无须处理数据
        if(business.getConfigType() == ConfigType.SWITCH_CREATE){
            // Returns immediately and skips the inherited updateData in create mode.
            return true;
        }
        List<NodeDataBean> nodes = getPageData().getTableData(0).getNodeData().getNodes();
        List<NodeDataBean> newNodes = new ArrayList<NodeDataBean>();
        for (int row = 0; row < nodes.size(); row++) {
            NodeDataBean forwardTypeNode = nodes.get(row).getChildAt(FOWARDING_TYPE_COL);
            Object forwardTypeObj = forwardTypeNode.getValue();
            // Rows with a null or empty forwarding type are dropped, not kept.
            if(forwardTypeObj == null || forwardTypeObj.equals("")){
                continue;
            }
            int type = Integer.parseInt(forwardTypeObj.toString());
            if(type == 0){ // Forwarding type ==  dynamic, 去read时筛选下, 经确认，0对应的是dynamic
                newNodes.add(nodes.get(row));
            }
        }
        // Replaces the table's node list with only the rows kept, so the inherited update sees the
        // filtered rows.
        getPageData().getTableData(0).getNodeData().setNodes(newNodes);
        return super.updateData();
    }
}
