/*
 * Makes the ethernet port rate table react to the negotiation mode and render the duplex/rate mask
 * as text. When data loads, and after the mode cell in table 0 is edited, mode 1 locks the duplex
 * and speed cells and mode 2 unlocks them. The speed cell's choice list is swapped: the list with
 * Auto after a mode edit, and the fixed-speed list just before editing speed in mode 2. Column 5
 * holds a hex mask that convertOnDisplay turns into labels such as "10Mhalf 100Mfull ".
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 以太网端口速率属性额外处理
 * 
 */
public class PortRatePropertyExtraHandle extends AbstractSwitchExtraHandle {

	//端口协商模式
	private final int portNegModeCol=2;
	//端口双工模式
	private final int duplexModeCol=3;
	//端口速率
	private final int speedCole=4;
	
	/**
	 * Column whose hex mask value is rendered as speed/duplex labels by convertOnDisplay.
	 */
	private final int duplexModeAndRateCol=5;
	
	/**
	 * Speed choices including Auto and default, attached to the speed cell after any
	 * negotiation-mode edit.
	 */
	private final List<SelectItem> autoSpeedSelects=new ArrayList<SelectItem>();
	
	/**
	 * Fixed-speed choices without Auto, attached only when speed editing starts in mode 2.
	 */
	private final List<SelectItem> noAutoSpeedSelects=new ArrayList<SelectItem>();
	
	
	@Override
	public boolean preHandle() {
		// The choice lists are filled here, before the superclass pre-handling runs, so they hold
		// items by the time any edit callback reads them.
		initSelects();
		return super.preHandle();
	}
	
	private void initSelects(){
		autoSpeedSelects.add(new SelectItem("Auto",0));
		autoSpeedSelects.add(new SelectItem("10M",10));
		autoSpeedSelects.add(new SelectItem("100M",100));
		autoSpeedSelects.add(new SelectItem("1000M",1000));
		autoSpeedSelects.add(new SelectItem("default",1));
		
		noAutoSpeedSelects.add(new SelectItem("10M",10));
		noAutoSpeedSelects.add(new SelectItem("100M",100));
		noAutoSpeedSelects.add(new SelectItem("1000M",1000));
	}

	@Override
	public boolean updateData() {
		// Rows of table 0 only; a mode value other than 1 or 2 leaves both flags as they were, and
		// a non-numeric mode makes Integer.valueOf throw.
		int tableRowCount=getTableRowCount(0);
		
		for(int row=0;row<tableRowCount;row++){
			NodeDataBean modeNode=this.getNodeDataBean(0, row, portNegModeCol);
			NodeDataBean duplexModeNode=this.getNodeDataBean(0, row, duplexModeCol);
			NodeDataBean speedNode=this.getNodeDataBean(0, row, speedCole);
			
			
			Object value=modeNode.getValue();
			if(value!=null){
				int modeValue=Integer.valueOf(value.toString());
				
				if(modeValue==1){
					duplexModeNode.setEditable(false);
					speedNode.setEditable(false);
				}else if(modeValue==2){
					duplexModeNode.setEditable(true);
					speedNode.setEditable(true);
				}
			}
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Only edits to the negotiation column matter here, and table 0 is read whatever
		// tableIndex is passed.
		if(curCol==portNegModeCol){
	        
			NodeDataBean modeNode=this.getNodeDataBean(0, curRow, portNegModeCol);
			NodeDataBean duplexModeNode=this.getNodeDataBean(0, curRow, duplexModeCol);
			NodeDataBean speedNode=this.getNodeDataBean(0, curRow, speedCole);
			
			Object value=modeNode.getValue();
			if(value!=null){
				int modeValue=Integer.valueOf(value.toString());
				// The Auto list is attached for every numeric mode, not only modes 1 and 2.
				SelectCellModel speedModel=new SelectCellModel();
				speedModel.setItems(autoSpeedSelects);
				
				if(modeValue==1){
					duplexModeNode.setEditable(false);
					speedNode.setEditable(false);
				}else if(modeValue==2){
					duplexModeNode.setEditable(true);
					speedNode.setEditable(true);
				}
				
				speedNode.getAtrribute().setCellModel(speedModel);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		// Narrowing to fixed speeds happens before the speed cell opens, so the editor shows the
		// list chosen by updateDuplexAndSpeed.
		if(curCol==speedCole){
			updateDuplexAndSpeed(curRow);
		}
		
		return super.beforeEdit(tableIndex, curRow, curCol);
	}

	
	
	
	
	private void updateDuplexAndSpeed(int row){
		NodeDataBean modeNode=this.getNodeDataBean(0, row, portNegModeCol);
		NodeDataBean duplexModeNode=this.getNodeDataBean(0, row, duplexModeCol);
		NodeDataBean speedNode=this.getNodeDataBean(0, row, speedCole);
		
		Object value=modeNode.getValue();
		if(value!=null){
			int modeValue=Integer.valueOf(value.toString());
			
			SelectCellModel speedModel=new SelectCellModel();
			// In mode 1 the model built above is not attached, so the speed cell keeps whatever
			// list it had.
			if(modeValue==1){
				duplexModeNode.setEditable(false);
				speedNode.setEditable(false);
			}else if(modeValue==2){
				speedModel.setItems(noAutoSpeedSelects);
				speedNode.getAtrribute().setCellModel(speedModel);
				duplexModeNode.setEditable(true);
				speedNode.setEditable(true);
			}
		}
	}

	@Override
	public int[] getConvertColumns() {
		// Only column 5 is routed through convertOnDisplay.
		return new int[]{duplexModeAndRateCol};
	}

	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		
		if(column==duplexModeAndRateCol){
			String valueStr="";
			StringBuilder sb=new StringBuilder();
			if (orginalValue != null && !orginalValue.equals("")) {
				String status = orginalValue.toString();
				
				// Only the first 8 hex characters (4 bytes) are decoded; a shorter string makes
				// substring throw.
				String substring = status.substring(0, 8);
				
				int[] binary = GreenNetConfigUtil.byteArrToBinaryIntArr(HexUtils.hexStringToBytes(substring));
				// Bit pairs 1/2, 4/5 and 14/15 are half/full for 10M, 100M and 1000M; e.g. bits 1
				// and 5 set give "10Mhalf 100Mfull ".
				if(binary[1]==1){
					sb.append("10Mhalf ");
				}
				if(binary[2]==1){
					sb.append("10Mfull ");
				}
				
				if(binary[4]==1){
					sb.append("100Mhalf ");
				}
				if(binary[5]==1){
					sb.append("100Mfull ");
				}
				
				if(binary[14]==1){
					sb.append("1000Mhalf ");
				}
				if(binary[15]==1){
					sb.append("1000Mfull ");
				}
				
				// Every label carries a trailing space, and a null or empty value yields an empty
				// string.
				valueStr=sb.toString();
			}
			
			return valueStr;
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}

	@Override
	public int[] getConfigIds() {
		// The same config id is returned by UpdateDuplexModeRateAction.getConfigId.
		return new int[]{17215};
	}

}
