/*
 * For configuration 4438, stops a device read while the first table is empty and keeps the first
 * column of the second table numbered by row.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 关闭接入设备端口
 * 
 */
public class PortDisconnectExtraHandle extends AbstractExtraHandle {
	
	@Override
	public int getConfigId() {
		return 4438;
	}
	  /**
     * 读取数据前提示
     *
     * @param readFromDevice  如果从设备上读取，则进行判断读取范围
     * @return boolean false-不再调用后续方法
     */
    @Override
    public boolean beforeRead( boolean readFromDevice) {
    	if(readFromDevice){
    		// Only device reads are checked; an empty first table shows the selectPortTip message,
    		// and returning false stops the read.
    		int rowCount = getPageData().getTableData(0).getRowCount();
        	if(rowCount == 0){
        		handErrorMag(ResourceManager.getMessage(getClass(), "selectPortTip"));
        		return false;
				
			}
    	}
		
		
		return true;	
    }
    
    /**
     * 编辑结果处理
     *
     * @param tableIndex      表格索引
     * @param row             编辑数据的行索引
     * @param col             编辑数据的列索引
     * @return boolean        true
     */
    @Override
	public boolean afterEdit( int tableIndex, int row, int col) {

		// After an edit in column 0 of table 1, the cell is reset to its 1-based row, so row 0
		// holds 1; other edits change nothing.
		if (tableIndex==1 && col==0){
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex,row,col);
			nodeDataBean.setValue(Long.valueOf(row+1));
		}
		
       return true;
    }
    

}
