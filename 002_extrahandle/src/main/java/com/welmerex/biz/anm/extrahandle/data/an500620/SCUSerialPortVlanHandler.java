/*
 * Validates VLAN start and end values in table 0 of the serial port VLAN page (config 4179), both
 * before data is sent and after each cell edit. In general configuration it also fills blank
 * service ids with 65535, but only once every row passes. The columns holding start and end depend
 * on the configuration type: 3 and 4 outside general configuration, 1 and 2 in it. Both entry
 * points collect messages into a list, pass it to handErrorMag and return the combined result.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 串口VLAN配置页面Handler
 *
 */
public class SCUSerialPortVlanHandler extends AbstractExtraHandle {

	/**
	 * Index of the VLAN table; every check in this handler reads this one table.
	 */
	private int tableIndex1 = 0; // vlan表格

	public static final int SERVICEIDCOL = 0;

	public static final int STARTVLANCOL = 1;

	public static final int ENDVLANCOL = 2;

	public static final int CONFIGID = 4179;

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
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			// 表格1
			int rowCount = this.getTableRowCount(tableIndex1);
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex1, i,
						3);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex1, i, 4);
				// The &= keeps the loop going after a failing row, so every row is checked and
				// every message is gathered in one pass.
				rtnValue &= checkVLanRange(startValue, endValue, i, errorList);
			}

		} else {
			int rowCount = this.getTableRowCount(tableIndex1);
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean startValue = this
						.getNodeDataBean(tableIndex1, i, 1);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex1, i, 2);
				rtnValue &= checkVLanRange(startValue, endValue, i, errorList);
			}
			// Defaults are written only when every row passed, so a failed send leaves blank
			// service ids untouched.
			if (rtnValue) {
				for (int i = 0; i < rowCount; i++) {
					NodeDataBean serviceIdValue = this.getNodeDataBean(
							tableIndex1, i, 0);
					Object value = serviceIdValue.getValue();
					if (value == null || value.toString().isEmpty()) {
						// 65535 is written into any service id cell that is null or renders as an
						// empty string.
						serviceIdValue.setValue(65535);
					}
				}
			}
		}
		handErrorMag(errorList);
		return rtnValue;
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
			// 表格1
			if (tableIndex == tableIndex1 && (curCol == 3 || curCol == 4)) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex,
						curRow, 3);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex,
						curRow, 4);
				rtnVlan &= checkVLanRange(startValue, endValue, curRow,
						errorList);
			}
		} else {
			// 表格1
			if (tableIndex == tableIndex1 && (curCol == 1 || curCol == 2)) {
				NodeDataBean startValue = this.getNodeDataBean(tableIndex,
						curRow, 1);
				NodeDataBean endValue = this.getNodeDataBean(tableIndex,
						curRow, 2);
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

		// A missing or empty bound fails the row without adding any message.
		if (startValue == null || endValue == null
				|| startValue.toString().isEmpty()
				|| endValue.toString().isEmpty()) {
			return false;
		}
		// The casts require both values to be Long objects. Messages number rows from 1, so row
		// index 2 is reported as row 3.
		if ((long) startValue > (long) endValue) {
			rtnVlan &= false;
			String msg = ResourceManager.getMessage(this.getClass(),
					"startVlanCannotGreaterThanEndValn");
			msg = msg.replace("{param1}", String.valueOf(row + 1));
			errorList.add(msg);
		}
		return rtnVlan;
	}

}
