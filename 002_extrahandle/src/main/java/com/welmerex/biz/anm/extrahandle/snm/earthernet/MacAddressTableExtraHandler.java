/*
 * Shows the switch MAC address table for configuration id 0x4350. updateData keeps only rows whose
 * type column is 0, and convertOnDisplay renders column 2 through toCustomString for the element's
 * NE type.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class MacAddressTableExtraHandler extends
		SwitchInterfaceListExtraHandle {

	private static final int TYPE_COL = 4;

	@Override
	public int[] getConfigIds() {
		return new int[]{0x4350};
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{2};
	}
	
	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		// Only column 2, the one listed by getConvertColumns, is converted; other columns go to
		// the superclass.
		if(column ==2 ){
			return toCustomString(this.business.getNeType(), orginalValue.toString());
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDatabean = this.getPageData().getTableData(0);
		List<NodeDataBean> resultData = new ArrayList<NodeDataBean>();
		for(int i=0;i<tableDatabean.getRowCount();i++){
			NodeDataBean nodeDataBean = tableDatabean.getNodeData(i, TYPE_COL);
			int type = Integer.parseInt(nodeDataBean.getValue().toString());
			// When the current config id is not 0x4350, no row passes and the table is emptied; a
			// non-numeric type throws NumberFormatException.
			if(type==0&&this.business.getConfigID()==0x4350){
				resultData.add(tableDatabean.getNodeData(i));
			}
			
		}
		// The filtered list replaces the table's rows before the superclass update runs.
		tableDatabean.getNodeData().setNodes(resultData);
		return super.updateData();
	}
	
	

}
