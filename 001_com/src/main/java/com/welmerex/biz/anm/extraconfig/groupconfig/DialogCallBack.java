/*
 * Turns a member-port selection into trunk-table text and reads that text back as port numbers.
 * onConfirm formats ports as "board:port". Dialog type 2 appends a new row and type 1 rewrites the
 * selected row; columns are 0 row number, 1 main port, 2 comma-separated other ports.
 * getSelectedPortNos parses columns 1 and 2 of every row back into port numbers.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 成员端口选择对话框回调的实现
 * 
 */
public class DialogCallBack implements IDialogCallBack{

	private JTable table;
	/**
	 * Only 2 (create) and 1 (modify) change the table; any other value still fires a data change.
	 */
	private int dialogType;
	
	public DialogCallBack(JTable table, int dialogType) {
		super();
		this.table = table;
		this.dialogType = dialogType;
	}

	@Override
	public void onConfirm(Map<Long, Vector<ObjectBean>> mainPortMap, Map<Long, Vector<ObjectBean>> otherPortMap) {
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		StringBuilder mainPort = new StringBuilder(10);
		// 主端口
		for (Map.Entry<Long, Vector<ObjectBean>> entry:mainPortMap.entrySet()) {
			Vector<ObjectBean> beans = entry.getValue();
			ObjectBean bean = beans.get(0);
			if (bean instanceof PortObjectBean) {
				PortObjectBean portBean = (PortObjectBean) bean;
				mainPort.append(portBean.getBoardNo()).append(":").append(portBean.getObjectNo());
				break;
			}
		}
		// 其它端口
		StringBuilder otherPorts = new StringBuilder(30);
		for (Map.Entry<Long, Vector<ObjectBean>> entry:otherPortMap.entrySet()) {
			Vector<ObjectBean> beans = entry.getValue();
			for (int i=0;i<beans.size();i++) {
				ObjectBean bean = beans.get(i);
				if (bean instanceof PortObjectBean) {
					PortObjectBean portBean = (PortObjectBean) bean;
					// A comma goes before a port when text exists and does not already end in one,
					// and after each port except the last of its vector. For example, board 1
					// ports 3 and 4 plus board 2 port 5 give "1:3,1:4,2:5".
					if (otherPorts.length()>0 && otherPorts.charAt(otherPorts.length()-1)!=',') {
						otherPorts.append(",");
					}
					otherPorts.append(portBean.getBoardNo()).append(":").append(portBean.getObjectNo());
					if (i!=beans.size()-1) {
						otherPorts.append(",");
					}
				}
			}
		}
		// 创建trunk
		if (dialogType==2) {
			Vector<Object> rowData = new Vector<Object>();
			int count = table.getRowCount();
			// The new row's number is one past the current row count, so numbers follow table
			// size, not any ID.
			rowData.add(count+1);
			rowData.add(mainPort.toString());
			rowData.add(otherPorts.toString());
			model.addRow(rowData);
		}
		// 修改trunk
		else if (dialogType==1) {
			// Rewrites columns 1 and 2 of the selected row after converting its view index to a
			// model index.
			int selectRowIndex = table.getSelectedRow();
			selectRowIndex = table.convertRowIndexToModel(selectRowIndex);
			model.setValueAt(mainPort.toString(), selectRowIndex, 1);
			model.setValueAt(otherPorts.toString(),selectRowIndex, 2);
		}
		model.fireTableDataChanged();
	}

	@Override
	public Set<Integer> getSelectedPortNos() {
		Set<Integer> portNoSet = new HashSet<Integer>();
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		@SuppressWarnings("unchecked")
		Vector<Object> datas = (Vector) model.getDataVector();
		for (Object rowData:datas) {
			@SuppressWarnings("unchecked")
			Vector<Object> rowVector = (Vector<Object>) rowData;
			String mainPort = rowVector.get(1).toString();
			String otherPorts = rowVector.get(2).toString();
			if (mainPort==null||otherPorts==null) {
				continue;
			}
			String [] mainPortArray = mainPort.split(":");
			if (mainPortArray.length!=2) {
				continue;
			}
			portNoSet.add(Integer.valueOf(mainPortArray[1]));
			String [] otherPortArray = otherPorts.split(",");
			if (otherPortArray.length==0) {
				continue;
			}
			for (String otherPort:otherPortArray) {
				String [] boardPortArray = otherPort.split(":");
				if (boardPortArray.length==2) {
					portNoSet.add(Integer.valueOf(boardPortArray[1]));
				}
			}
		}
		return portNoSet;
	}

	
}
