/*
 * Keeps the editable state of the RMS address columns in table 0 in line with the IP mode in
 * column 6, and fills an empty column 11 before sending. updateData applies the mode rule to every
 * row on load. afterEdit reapplies it only to the edited row, and only when column 6 changed.
 * beforeSend writes 255 into column 11 of each row that has no value there and always returns
 * true.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 双平台管理额外处理类
 */
public class OntDoublePlatformMgrExtraHandle extends AbstractExtraHandle {

	public int getConfigId() {
		return 4143;
	}

	/**
	 * The column indexes below are passed as the first and last column of setColsEditable calls: 8
	 * to 10 for the IP block and 11 to 13 for the PPPoE block.
	 */
	private int rmsIPModeCol = 6;

	private int rmsIPAddressCol = 8;

	private int rmsNetMaskCol = 9;

	private int rmsDefaultGWCol = 10;
	
	private int pppoEModeCol = 11;
	
	private int pppoEpasswordCol = 13;

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		int rowCount = tableDataBean.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			updateByrmsIPMode(row);
		}
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (curCol == rmsIPModeCol) {// 监听rms的IP模式列，修改后刷新该行
			updateByrmsIPMode(curRow);
		}
		return rtnValue;
	}

	/**
	 * 下发前处理
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		int rowCount = tableDataBean.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// Reads column 11 (pppoEModeCol), not column 6, so only rows with an empty column 11
			// get 255.
			Long rmsIPModeColValue = getTableLongValue(0, row, pppoEModeCol);
			if (rmsIPModeColValue==null) {
				setTableCellValue(0, row, pppoEModeCol, 255);
			}
		}
		return true;
	}

	/**
	 * 根据rmsIP模式设置后续参数的可编辑性
	 * 
	 * @param row
	 */
	private void updateByrmsIPMode(int row) {
		Long rmsIPModeColValue = getTableLongValue(0, row, rmsIPModeCol);
		// A row with no mode value keeps its current editable state and values.
		if (null == rmsIPModeColValue) {
			return;
		}
		// 静态IP模式下，ip地址，ip子网掩码，IP缺省网关可编辑
		if (rmsIPModeColValue == 0) {
			setColsEditable(0, row, rmsIPAddressCol, rmsDefaultGWCol, true);
			setColsEditable(0, row, pppoEModeCol, pppoEpasswordCol, false);
			setTableCellValue(0, row, pppoEModeCol, 255);
		} else if (rmsIPModeColValue == 1) {// DHCP模式下，ip地址，ip子网掩码，IP缺省网关不可编辑，覆盖值为0
			setColsEditable(0, row, rmsIPAddressCol, pppoEpasswordCol, false);
			setTableCellValue(0, row, rmsIPAddressCol, "0.0.0.0");
			setTableCellValue(0, row, rmsNetMaskCol, 0);
			setTableCellValue(0, row, rmsDefaultGWCol, "0.0.0.0");
			setTableCellValue(0, row, pppoEModeCol, 255);
		}		
		else if (rmsIPModeColValue==2) {// PPPoE模式下，IP参数不可编辑并清零，PPPoE参数可编辑
			setColsEditable(0, row, rmsIPAddressCol, rmsDefaultGWCol, false);
			setTableCellValue(0, row, rmsIPAddressCol, "0.0.0.0");
			setTableCellValue(0, row, rmsNetMaskCol, 0);
			setTableCellValue(0, row, rmsDefaultGWCol, "0.0.0.0");
			setColsEditable(0, row, pppoEModeCol, pppoEpasswordCol, true);
		}
	}
}
