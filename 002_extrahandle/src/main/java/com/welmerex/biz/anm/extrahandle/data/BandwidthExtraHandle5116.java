package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

/**
 * @type BandwidthExtraHandle5116
 */
public class BandwidthExtraHandle5116 extends AbstractExtraHandle{
	
	/**
	 * The two columns after this one are editable only while this column is false.
	 */
	public static final int COL_FTT_ENABLE = 6;
	
	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
	 */
	@Override
	public int getConfigId() {
		return 730;
	}

	/* (non-Javadoc)
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int, int)
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// A user edit takes the bUpdate=false path, which reacts only to the enable column.
		return afterEdit( tableIndex,  curRow,  curCol, false);
	}	

	
	//----------------------------------------------------------
	private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bUpdate) {
		
		if (!bUpdate && curCol == COL_FTT_ENABLE) { //the enable state change
			Boolean fitEnable = getTableBooleanValue(tableIndex, curRow, curCol);
			// Enabling locks both following columns and clears them to null. Disabling unlocks
			// them and restores the field defaults, which the cast requires to be Long.
			setColEditable(tableIndex, curRow, curCol+1, !fitEnable);
			setColEditable(tableIndex, curRow, curCol+2, !fitEnable);			
			
			if (fitEnable) {  //set null if enable is set
				getNodeDataBean(tableIndex, curRow, curCol+1).setValue(null);
				getNodeDataBean(tableIndex, curRow, curCol+2).setValue(null);
				
			} else { //set default if enable is clear
				Long lDefault1 = (Long)getFieldElement(tableIndex, curCol+1).getDefaultValue();
				Long lDefault2 = (Long)getFieldElement(tableIndex, curCol+2).getDefaultValue();
				getNodeDataBean(tableIndex, curRow, curCol+1).setValue(lDefault1);
				getNodeDataBean(tableIndex, curRow, curCol+2).setValue(lDefault2);
			}
			
		} 
		
		//update table, set column editable
		if (bUpdate && curCol == (COL_FTT_ENABLE+1)) { // the enable state change
			Long lValue = (Long)getNodeDataBean(tableIndex, curRow, curCol).getValue();
			
			if( lValue == null || lValue == 0) {
				getNodeDataBean(tableIndex, curRow, curCol-1).setValue(1);
				setColEditable(tableIndex, curRow, curCol, false);
				setColEditable(tableIndex, curRow, curCol+1, false);
			} else {
				getNodeDataBean(tableIndex, curRow, curCol-1).setValue(0);
				setColEditable(tableIndex, curRow, curCol, true);
				setColEditable(tableIndex, curRow, curCol+1, true);
			}						
		}
		
		// This always returns true, so setTableCellStyle never adds errors from here.
		return true;       
	}

	//----------------------------------------------------------
	/**
	 * set the cell to the specified rows
	 * @param tableIndex
	 *            the table index
     * @param tableNode
     * @param startRow
     * @param errorList
     * @return return true if all rows is set successfully
	 * override the method for Editable set
	 */
	@Override
	protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode,
                                        int startRow, List<String> errorList) {
		boolean rtnValue = true;
	    
		// The column count comes from the first row. Every cell from startRow on is replayed
		// through the refresh path.
		int rowCount = tableNode.getChildCount();
		if (rowCount > 0) {
			NodeDataBean rowNode = tableNode.getChildAt(0);
	        int colCount = rowNode.getChildCount();
	        
	        for (int row = startRow; row < rowCount; row++) {
	        	for (int col = 0; col < colCount; col++){
	        		boolean isOk = afterEdit(tableIndex, row, col, true);
	        		 rtnValue &= isOk;
	        		 if(!isOk) {
	        			 errorList.addAll(getErrorInfo());
	        		 }
	        	}
			}
		}		
			
		return rtnValue;
	}

}
