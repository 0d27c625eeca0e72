/*
 * Keeps the MAC learning limit cell editable only when learning is enabled, and on most boards
 * limits the numbers it accepts. preHandle records the board type and requests full data, except
 * for NE type 256, which it leaves as it is. updateData then walks table 0. For NE type 256 the
 * rows themselves carry the enable and limit cells at columns 8 and 9, and column 1 is renumbered.
 * For other types each row has child rows whose limit cells follow their enable flag and receive a
 * range of 1..8191 or 1..16. afterEdit applies the same rule to the edited row.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

public class MACLearningNumberLimitHandler extends AbstractExtraHandle {

	private int tableIndex1 = 0;
	private int tableIndex2 = 1;
	
	private int enableCol = 1;
	private int limitNumberCol = 2;

	/**
	 * Set only in preHandle, which skips it for NE type 256, so preHandle must run before
	 * updateData and setLimitNumberRange compare it with board types.
	 */
	private Integer curBoardType = null;
	private int ethBoardType = 1046;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 1788,2322,6262,5406};
	}

	@Override
	public boolean preHandle() {
		
		boolean rtnValue = true;
	    //网元类型256不处理
	    if (256 == business.getNeType()) {
	    	return rtnValue;
	    }
	    //获取业务配置的业务板子的类型
	    curBoardType = business.getBoardType();   

	    //全量
	    business.setIncrementalType(IncrementalType.ALL_DATA);
	    
	    return rtnValue;
	}

	@Override
	public boolean updateData() {

		int rowCount = getTableRowCount(tableIndex1);

	    //网元类型256的MAC地址学习表
	    if (256 == business.getNeType()) {
	    	
	    	// These assignments overwrite the defaults 1 and 2 and are not restored, so every
	    	// later call on this instance reads columns 8 and 9, including updateTalbeByEnable and
	    	// afterEdit.
	    	enableCol = 8;
	    	limitNumberCol = 9;
	    	
	        for (int row = 0; row < rowCount; row++) {
	        	//地址学习使能
	        	updateTalbeByEnable(getNodeDataBean(tableIndex1).getChildAt(row));
	            //序号列按行号重新赋值
	        	getNodeDataBean(tableIndex1, row, 1).setValue(row + 1);
             }
	        
	        return true;
	    }
	    
        // For other NE types, each row of table 0 is a parent node, and its children are rows of a
        // nested table in which the enable and limit cells sit.
        for (int row = 0; row < rowCount; row++) {
            //序号列按行号重新赋值
        	if (curBoardType == 9612){
                getNodeDataBean(tableIndex1, row, 1).setValue(row + 1);
        	}
            
            NodeDataBean table2Node = getTableNodeDataByPath(tableIndex1, row);
            if (table2Node != null) {
            	
                int rowCount2 = table2Node.getChildCount();
                for (int row2 = 0; row2 < rowCount2; row2++) {
                    updateTalbeByEnable(table2Node.getChildAt(row2));
                }
                
                table2Node.getFirstLoopNode();
                //配置1788在测试模式下不设置取值范围
                if (business.getConfigID() == 1788 && PlatFormLoaderFilter.isTestEnabled()) {
                    //do nothing
                } else {
                    // Rewrites the allowed range of every child row's limit cell under this parent
                    // row.
                    setLimitNumberRange(row);
                }
            }
        }
		return true;
	}

	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
	    //网元类型256的MAC地址学习表
	    if (256 == business.getNeType()) {
	    	
	    	enableCol = 8;
	    	limitNumberCol = 9;
	    	
	    	if (tableIndex == tableIndex1 && curCol == enableCol) {
	    		
	    		// For NE type 256 the edited row of table 0 is looked up again, and a value of 1
	    		// in column 8 makes column 9 editable; any other value locks it.
	    		NodeDataBean enableNodeBean = getPageData().getTableData(tableIndex1).getNodeData(curRow);
	    		NodeDataBean enableNodeDataBean = enableNodeBean.getChildAt(enableCol);
	    		NodeDataBean speedDataBean = enableNodeBean.getChildAt(limitNumberCol);

	    		Object enableValue = enableNodeDataBean.getValue();
	    		Long enalbeValueLong = Long.valueOf(enableValue.toString());
	    		
	    		speedDataBean.getAtrribute().setEditable(enalbeValueLong == 1);
	    	}
			
	    }
		
		//处理当地址学习使能设为否，限制MAC学习数目也是否不可编辑
		if (tableIndex == tableIndex2 && curCol == enableCol) {
			// The whole row node is passed so that updateTalbeByEnable can find the enable and
			// limit cells at the current column indexes, which may already be 8 and 9 here.
			NodeDataBean enableNodeBean = getPageData().getTableData(tableIndex2).getNodeData(curRow);
			updateTalbeByEnable(enableNodeBean);
		}
		
		return true;
	}
	
	/**
	 * The enable value is converted through its string form with Long.valueOf, so a non-numeric
	 * value throws NumberFormatException; only 1 unlocks the limit cell, so "0" or "2" leave it
	 * read-only.
	 */
	private void updateTalbeByEnable(NodeDataBean enableNodeBean){
		
        NodeDataBean enableNodeDataBean = enableNodeBean.getChildAt(enableCol);
        NodeDataBean speedDataBean = enableNodeBean.getChildAt(limitNumberCol);

        Object enableValue = enableNodeDataBean.getValue();
        Long enalbeValueLong = Long.valueOf(enableValue.toString());
        
        if (enalbeValueLong == 1){
            speedDataBean.getAtrribute().setEditable(true);
        }else{
            speedDataBean.getAtrribute().setEditable(false);
        }

	}
	
	/**
	 * Each child row under row curRow of table 0 gets one range on its limit cell: 1..8191 when
	 * the board type equals ethBoardType, otherwise 1..16. Its tooltip is the "paramRangeTip"
	 * message with {param1} and {param2} replaced by those bounds.
	 */
	private void setLimitNumberRange(int curRow){
        NodeDataBean table2NodeData = getTableNodeDataByPath(tableIndex1, curRow);
        int table2RowCount = table2NodeData.getChildCount();
        for (int row2 = 0; row2 < table2RowCount; row2++) {
            NodeDataBean table2Row = table2NodeData.getChildAt(row2);
            NodeDataBean table2Col = table2Row.getChildAt(limitNumberCol);
            AbstractCellModel model = table2Col.getAtrribute().getCellModel();
            // Existing ranges are cleared first, so repeated calls leave a single range instead of
            // adding more.
            if (model != null && model instanceof NumberCellModel) {
                ((NumberCellModel) model).getNumberRanges().clear();
                if (curBoardType == ethBoardType) {
                	((NumberCellModel) model).getNumberRanges().add(new NumberCellModel.NumberRange(1d, 8191d));
                    String msg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                    msg = msg.replace("{param1}", String.valueOf(1));
                    msg = msg.replace("{param2}", String.valueOf(8191));
                    table2Col.getAtrribute().setTooltip(msg);
                } else {
                    ((NumberCellModel) model).getNumberRanges()
                            .add(new NumberCellModel.NumberRange(1d, 16d));
                    String msg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                    msg = msg.replace("{param1}", String.valueOf(1));
                    msg = msg.replace("{param2}", String.valueOf(16));
                    table2Col.getAtrribute().setTooltip(msg);
                }
            } else {
                // Without a NumberCellModel a new one is built and installed, replacing whatever
                // model the cell had.
                NumberCellModel numberModel = new NumberCellModel();
               if (curBoardType ==  ethBoardType) {
                    numberModel.getNumberRanges()
                            .add(new NumberCellModel.NumberRange(1d, 8191d));
                    String msg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                    msg = msg.replace("{param1}", String.valueOf(1));
                    msg = msg.replace("{param2}", String.valueOf(8191));
                    table2Col.getAtrribute().setTooltip(msg);
                } else {
                    numberModel.getNumberRanges()
                            .add(new NumberCellModel.NumberRange(1d, 16d));
                    String msg = ResourceManager.getMessage(getClass(), "paramRangeTip");
                    msg = msg.replace("{param1}", String.valueOf(1));
                    msg = msg.replace("{param2}", String.valueOf(16));
                    table2Col.getAtrribute().setTooltip(msg);
                }
                table2Col.getAtrribute().setCellModel(numberModel);
            }
        }
	}
}
