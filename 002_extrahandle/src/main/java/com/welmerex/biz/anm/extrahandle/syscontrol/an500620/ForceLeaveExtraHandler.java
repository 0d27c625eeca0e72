/*
 * On a related-table page for config 1625, gives each row newly added to master table 0 a fresh
 * set of default child rows built from table 1's layout. The added rows are taken to be the last
 * rowCount children of the table node, so they must already be appended at the end. Additions to
 * other tables, or on pages without related tables, pass through unchanged.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.List;

public class ForceLeaveExtraHandler extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 1625;
	}
	
	/**
     * 新增行后处理。
     * 
     * @param tableIndex 表索引。
     * @param rowCount 新增行数。
     * @return 处理成功返回true，否则false。
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
       
    	if(this.getPageElement().isRelatedTable()) {
            if(tableIndex == 0) {
                PageDataBean pageDataBean = this.getPageData();
                NodeDataBean tableNode = pageDataBean.getTableData(tableIndex).getNodeData();
                int tableSize = tableNode.getChildCount();
                // With 5 children and rowCount 2, rows 3 and 4 get the defaults, which replace
                // whatever nodes their first loop node held.
                for(int row = tableSize - rowCount; row < tableSize; row++) {
                    NodeDataBean rowNode = tableNode.getChildAt(row);
                    NodeDataBean lastCol = rowNode.getFirstLoopNode();
                    List<NodeDataBean> rows = createDefaultRowData(this.getTableElement(1), 1);
                    lastCol.setNodes(rows);
                }
            }
        } 
        
        handErrorMag(errorList);
        return rtnValue;
    }

}
