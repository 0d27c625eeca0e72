/*
 * Sets the allowed range for a port's three storm-control threshold cells from that row's control
 * type. Rows of table 0 are updated when data loads and again after the type cell is edited. Type
 * 1 allows 0~100, type 2 allows 0~1488100, and type 3 allows 1~16000.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * 端口风暴控制属性的额外处理类
 * 
 */
public class PortSmCtrlPropertyExtraHandle extends	AbstractSwitchExtraHandle {

	/**
	 * Control type column; its value picks the threshold range.
	 */
	private final int smCtrlTypeCol=1;
	private final int broadcastSmThresholdCol=3;
	
	private final int multicastSmThresholdCol=5;
	private final int dltThresholdCol=7;
	
	@Override
	public boolean updateData() {
		int tableRowCount=getTableRowCount(0);
		
		for(int i=0;i<tableRowCount;i++){
			updateThresholdValue(i);
		}
		
		
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(curCol==smCtrlTypeCol){
			updateThresholdValue(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	/**
	 * The same NumberCellModel instance and range text are applied to all three threshold cells.
	 */
	private void updateThresholdValue(int row){
		NodeDataBean smCtrlTypeNode=getNodeDataBean(0, row, smCtrlTypeCol);
		Object smCtrlTypeObj=smCtrlTypeNode.getValue();

		NodeDataBean broadcastSmThresholdNode=getNodeDataBean(0, row, broadcastSmThresholdCol);
		NodeDataBean multicastSmThresholdNode=getNodeDataBean(0, row, multicastSmThresholdCol);
		NodeDataBean dltThresholdNode=getNodeDataBean(0, row, dltThresholdCol);
		
		String rangeStr="";
		NumberCellModel cellModel=null;
		
		// A null, empty or unknown type leaves cellModel null and rangeStr empty, so any earlier
		// range is cleared; a non-numeric type makes parseInt throw.
		if(smCtrlTypeObj!=null&&!smCtrlTypeObj.equals("")){
			int smCtrlType=Integer.parseInt(smCtrlTypeObj.toString());
			
			switch (smCtrlType) {
			case 1:
				rangeStr="0~100";
				cellModel=new NumberCellModel(0,100);
				break;
			case 2:
				rangeStr="0~1488100";
				cellModel=new NumberCellModel(0,1488100);
				break;
			case 3:
				rangeStr="1~16000";
				cellModel=new NumberCellModel(1,16000);
				break;
			default:
				break;
			}
		}
		
		broadcastSmThresholdNode.getAtrribute().setCellModel(cellModel);
		multicastSmThresholdNode.getAtrribute().setCellModel(cellModel);
		dltThresholdNode.getAtrribute().setCellModel(cellModel);
		
		broadcastSmThresholdNode.getAtrribute().setRangeStr(rangeStr);
		multicastSmThresholdNode.getAtrribute().setRangeStr(rangeStr);
		dltThresholdNode.getAtrribute().setRangeStr(rangeStr);
	}

	@Override
	public int[] getConfigIds() {
		return new int[]{17216};
	}

}
