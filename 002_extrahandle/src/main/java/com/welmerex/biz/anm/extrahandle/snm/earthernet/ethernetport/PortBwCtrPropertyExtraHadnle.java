/*
 * Controls the editability and value ranges of the bandwidth-limit cells in the port bandwidth
 * table (config 17217). Columns 2 and 4 hold the input and output limit states, columns 3 and 5
 * the bandwidths they govern, and column 1 the port type. afterEdit reacts to a changed state,
 * while updateData applies the states and a range chosen by port type to every row.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.NumberCellModel;

public class PortBwCtrPropertyExtraHadnle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 17217;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// 输入端口限制状态和输出端口限制状态编辑时 需要对
		// 输入端口限制带宽和输出端口限制带宽的可编辑性处理
		if (curCol == 2 || curCol == 4) {
			// Works on table 0 whatever tableIndex is. A state other than 1 locks the bandwidth
			// and resets it to 0, while a null or empty state changes nothing.
			NodeDataBean inputAnbleNode = getNodeDataBean(0, curRow, curCol);
			NodeDataBean inputBwNode = getNodeDataBean(0, curRow, curCol + 1);
			Object inputAnbleObj = inputAnbleNode.getValue();
			if (inputAnbleObj != null && !inputAnbleObj.equals("")) {
				int value = Integer.parseInt(inputAnbleObj.toString());
				inputBwNode.setEditable(value == 1);
				if (value != 1) {
					inputBwNode.setValue(0);
				}
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {
		int tableRowCount = getTableRowCount(0);
		for (int i = 0; i < tableRowCount; i++) {
			NodeDataBean portTypeNode = getNodeDataBean(0, i, 1);
			Object portTyeObj = portTypeNode.getValue();
			
			NodeDataBean inputAnbleNode = getNodeDataBean(0, i, 2);
			NodeDataBean inputBwNode = getNodeDataBean(0, i, 3);
			Object inputAnbleObj = inputAnbleNode.getValue();
			// Unlike afterEdit, loading only sets editability and keeps the stored bandwidth
			// values.
			if (inputAnbleObj != null && !inputAnbleObj.equals("")) {
				// 先把输入端口限制带宽可编辑性按照使能的值设置
				int value = Integer.parseInt(inputAnbleObj.toString());
				inputBwNode.setEditable(value == 1);
			}
			NodeDataBean outAnbleNode = getNodeDataBean(0, i, 4);
			NodeDataBean outputBwNode = getNodeDataBean(0, i, 5);
			Object outAnbleAnbleObj = outAnbleNode.getValue();
			if (outAnbleAnbleObj != null && !outAnbleAnbleObj.equals("")) {
				// 先把输出端口可编辑性按照使能的值设置
				int value = Integer.parseInt(outAnbleAnbleObj.toString());
				outputBwNode.setEditable(value == 1);
			}
			// Port type picks the range shared by both bandwidth cells, so type 3 gives 1~160000
			// to input and output alike. For a null or empty type the text stays 1~16000 but
			// cellModel stays null.
			String rangeStr = "1~16000";
			NumberCellModel cellModel = null;
			if (portTyeObj != null && !portTyeObj.equals("")) {
				int portTye = Integer.parseInt(portTyeObj.toString());
				switch(portTye) {
					case 1:
						rangeStr = "1~1600";
						 cellModel = new NumberCellModel(1, 1600);
						 break;
					case 3:
					case 4:
						 rangeStr = "1~160000";
						 cellModel = new NumberCellModel(1, 160000);
						 break;
					default:
						 rangeStr = "1~16000";
						 cellModel = new NumberCellModel(1, 16000);
						 break;
				}
			}
			// 更新编辑器范围和显示范围
			inputBwNode.getAtrribute().setCellModel(cellModel);
			inputBwNode.getAtrribute().setRangeStr(rangeStr);
			outputBwNode.getAtrribute().setCellModel(cellModel);
			outputBwNode.getAtrribute().setRangeStr(rangeStr);
		}
		return super.updateData();
	}

}
