/*
 * Validates VLAN start and end values on the uplink binding VLAN page (config 4152), before
 * sending and after each edit. Outside general configuration the checks run on table 1, the
 * binding table; in general configuration they run on table 0. In both cases start and end sit in
 * columns 2 and 3. In general configuration, a send that passes every row also fills blank service
 * ids in column 0 with 65535, and getGlobalConfigCols marks column 0 of table 1 during global
 * configuration.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上行捆绑VLAN配置页面Handler
 *
 */
public class SCUUplinkServiceVlanHandler extends AbstractExtraHandle {

	private int tableIndex1 = 0; // vlan表格

	/**
	 * Binding table, checked instead of the VLAN table whenever the configuration type is not
	 * general.
	 */
	private int tableIndex2 = 1;//绑定表格
	
	public static final int SERVICEIDCOL = 0;

	public static final int SERVICENAMECOL = 1;

	public static final int STARTVLANCOL = 2;

	public static final int ENDVLANCOL = 3;

	public static final int CONFIGID = 4152;

	/**
	 * 获取配置id
	 *
	 * @return 配置id
	 */
	@Override
	public int getConfigId() {
		return CONFIGID;
	}

	/**
	 * 数据下发前的数据检验
	 *
	 * @param readFromDevice
	 *            当前读状态
	 * @param rows
	 *            当前选中的行数
	 * @return true:检验成功；false:检验失败
	 */
	@Override
	public boolean beforeSend(boolean readFromDevice, int[] rows) {
		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			// 表格2
			int rowCount = this.getTableRowCount(tableIndex2);
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex2, i,
						2);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex2, i, 3);
				// Accumulating with &= checks every row and gathers every message before
				// returning.
				rtnVlan &= checkVLanRange(startValue, endValue, i, errorList);
			}

		} else {
			int rowCount = this.getTableRowCount(tableIndex1);
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean startValue = this
						.getNodeDataBean(tableIndex1, i, 2);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex1, i, 3);
				rtnVlan &= checkVLanRange(startValue, endValue, i, errorList);
			}
			// Service id defaults are written only after all rows passed, so a failed send changes
			// no cells.
			if (rtnVlan) {
				for (int i = 0; i < rowCount; i++) {
					NodeDataBean serviceIdValue = this.getNodeDataBean(
							tableIndex1, i, 0);
					Object value = serviceIdValue.getValue();
					if (value == null || value.toString().isEmpty()) {
						serviceIdValue.setValue(65535);
					}
				}
			}
		}
		handErrorMag(errorList);
		return rtnVlan;
	}

	/**
	 * 当前表格编辑完成后进行的验证之前进行的方法
	 *
	 * @param tableIndex
	 *            当前所操作表格的ID
	 * @param curRow
	 *            当前所操作单元格的行数
	 * @param curCol
	 *            当前所操作单元格的列数
	 * @return true:检验成功；false:检验失败
	 */

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			// 表格2
			if (tableIndex == tableIndex2 && (curCol == 2 || curCol == 3)) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex,
						curRow, 2);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex,
						curRow, 3);
				rtnVlan &= checkVLanRange(startValue, endValue, curRow,
						errorList);
			}
		} else {
			// 表格1
			if (tableIndex == tableIndex1 && (curCol == 2 || curCol == 3)) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex,
						curRow, 2);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex,
						curRow, 3);
				rtnVlan &= checkVLanRange(startValue, endValue, curRow,
						errorList);
			}
		}
		handErrorMag(errorList);
		return rtnVlan;
	}

	/**
	 * 检验VLan范围
	 *
	 * @param startValueBean
	 *            起始值
	 * @param endValueBean
	 *            结束值
	 * @param row
	 *            表格的行
	 * @return true:检验成功；false:检验失败
	 */
	private boolean checkVLanRange(NodeDataBean startValueBean,
			NodeDataBean endValueBean, final int row, List<String> errorList) {
		boolean rtnVlan = true;
		Object startValue = startValueBean.getValue();
		Object endValue = endValueBean.getValue();

		// A row with a null start or end passes here. Only a start greater than the end fails,
		// adding a message with the 1-based row number, so row index 0 is reported as row 1. The
		// casts require Long values.
		if (startValue != null && endValue != null) {
			if ((long) startValue > (long) endValue) {
				rtnVlan &= false;
				String msg = ResourceManager.getMessage(this.getClass(),
						"startVlanCannotGreaterThanEndValn");
				msg = msg.replace("{param1}", String.valueOf(row + 1));
				errorList.add(msg);
			}
		}
		return rtnVlan;
	}

	/**
	 * 得到表格头部不需要配置的列索引
	 *
	 * @return 不需要配置的列索引
	 */
	@Override
	public int[][] getGlobalConfigCols() {
		// GLOBAL_CONFIG is tested separately from the GENERAL_CONFIG checks above; for any other
		// type the inherited columns apply.
		if (!ConfigType.GLOBAL_CONFIG.equals(business.getConfigType())) {
			return super.getGlobalConfigCols();
		}
		// One array per table: no columns for table 0, column 0 for table 1.
		return new int[][] { {}, { 0 }};
	}

}
