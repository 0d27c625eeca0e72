/*
 * Fills the first table from the business's ONU list before the page is shown. When the table has
 * no rows, one row is created per list entry and the entry's indices are copied into the leading
 * columns. Column 4 is then set from an Integer user object: 1, 2 and 3 become 0, 1 and 2. When
 * rows already exist, only column 4 is rewritten. NE types 115, 107 and 108, a non-Integer user
 * object and other values all leave column 4 untouched. An empty or null list changes nothing.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.List;

public class PortUsageStatusExtraHandle extends AbstractExtraHandle {
    @Override
    public boolean preHandle() {
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean tableBean = tableData.getNodeData();
        List<Integer[]> onuList = business.getOnuList();
        Object userObject = business.getUserObject();
        int neType = business.getNeType();
        //表格为空时按ONU列表初始化行
        if (onuList != null && onuList.size() > 0 && tableBean.getNodes().isEmpty()) {
            // Rows must exist before the loop writes into them through getNodeDataBean(0, i, j);
            // one row is created per ONU entry.
            initNewRows(onuList.size());
            int objLevel = this.getPageElement().getLeafNode().ordinal();
            for (int i = 0; i < onuList.size(); i++) {
                Integer arr[] = onuList.get(i);
                // Copies index values into the leading columns, bounded by both the array length
                // and the leaf level's ordinal (its depth below the NE). For example, an ONU leaf
                // (ordinal 3) with a [board, port, ONU] entry fills columns 0 to 2.
                for(int j = 0;j < arr.length && j < objLevel;j++){
                    NodeDataBean nodeData = getNodeDataBean(0, i,j);
                    nodeData.setValue(arr[j].longValue());      
                }
                // Maps user object 2, for example, to 1 in column 4 of every new row. A value of 4
                // or more matches no branch and leaves the cell as initNewRows created it.
                if (userObject != null && userObject instanceof Integer && neType != 115 && neType != 107
                        && neType != 108) {
                    Integer type = (Integer) userObject;
                    if (type == 1) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(0);
                    } else if (type == 2) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(1);
                    } else if (type == 3) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(2);
                    }
                }
            }
        } else if (onuList != null && onuList.size() > 0 && !tableBean.getNodes().isEmpty()) {
            //表格已有数据时只更新第5列
            if (userObject != null && userObject instanceof Integer && neType != 115 && neType != 107
                    && neType != 108) {
                // Indexes rows 0 to onuList.size() - 1 of the existing table, so it assumes the
                // table already has at least that many rows. The same 1, 2, 3 to 0, 1, 2 mapping
                // as above is applied.
                for (int i = 0; i < onuList.size(); i++) {
                    Integer type = (Integer) userObject;
                    if (type == 1) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(0);
                    } else if (type == 2) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(1);
                    } else if (type == 3) {
                        NodeDataBean node = getNodeDataBean(0, i, 4);
                        node.setValue(2);
                    }
                }
            }
        }
        // Always returns true, so page processing continues whichever branch ran.
        return true;
    }

    @Override
    public int[] getConfigIds() {
        return new int[] { 4274,4275,4263,4269};
    }

}
