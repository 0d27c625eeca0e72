/*
 * Manages threshold columns for optical-module monitoring. Each of five measures (bias, voltage,
 * temperature, rx, tx) takes four adjacent columns: value, mode, upper and lower threshold. The
 * upper and lower cells of a measure are editable only while its mode equals 2. updateData applies
 * this to every row, and afterEdit applies it to the edited row when a mode column changes.
 * beforeSend checks each requested row, or all rows when none are given, and fails on the first
 * measure in mode 2 whose upper threshold is below its lower.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;
import java.util.stream.IntStream;

/**
 * 光模块监控信息拓展处理
 */
public class OpticalModuleMonitorInfoExtraHandle extends AbstractSwitchExtraHandle {
	/**
	 * The groups start at column 2 and step by 4: value at 2, 6, 10, 14 and 18, each followed by
	 * its mode, upper and lower columns.
	 */
	private static final int BIAS_COL = 2;
	private static final int BIAS_MODE_COL = 3;
	private static final int BIAS_UPPER_COL = 4;
	private static final int BIAS_LOWER_COL = 5;
	private static final int VOLTAGE_COL = 6;
	private static final int VOLTAGE_MODE_COL = 7;
	private static final int VOLTAGE_UPPER_COL = 8;
	private static final int VOLTAGE_LOWER_COL = 9;
	private static final int TEMPER_COL = 10;
	private static final int TEMPER_MODE_COL = 11;
	private static final int TEMPER_UPPER_COL = 12;
	private static final int TEMPER_LOWER_COL = 13;
	private static final int RX_COL = 14;
	private static final int RX_MODE_COL = 15;
	private static final int RX_UPPER_COL = 16;
	private static final int RX_LOWER_COL = 17;
	private static final int TX_COL = 18;
	private static final int TX_MODE_COL = 19;
	private static final int TX_UPPER_COL = 20;
	private static final int TX_LOWER_COL = 21;
	
	/**
	 * Only this mode value unlocks the thresholds and has them checked before sending.
	 */
	private static final int MODE_USER_SET = 2;
	
	private final ResourceBundle resource = ResourceManager.getBundle(OpticalModuleMonitorInfoExtraHandle.class);

	@Override
	public int getConfigId() {
		return 17213;
	}
	
	@Override
	public int[] getFloatColumns() {
		// All value and threshold columns are float columns; the mode columns are not.
		return new int[]{BIAS_COL, BIAS_UPPER_COL, BIAS_LOWER_COL, VOLTAGE_COL, VOLTAGE_UPPER_COL, VOLTAGE_LOWER_COL,
				TEMPER_COL, TEMPER_UPPER_COL, TEMPER_LOWER_COL, RX_COL, RX_UPPER_COL, RX_LOWER_COL, TX_COL, TX_UPPER_COL, TX_LOWER_COL};
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableData = getPageData().getTableData(0);
		for (int row = 0; row < tableData.getRowCount(); row++) {
			/*
			 * 上下门限的enable与modes作联动
			 */
			updateColsEnable(row, BIAS_MODE_COL, BIAS_UPPER_COL, BIAS_LOWER_COL);
			updateColsEnable(row, VOLTAGE_MODE_COL, VOLTAGE_UPPER_COL, VOLTAGE_LOWER_COL);
			updateColsEnable(row, TEMPER_MODE_COL, TEMPER_UPPER_COL, TEMPER_LOWER_COL);
			updateColsEnable(row, RX_MODE_COL, RX_UPPER_COL, RX_LOWER_COL);
			updateColsEnable(row, TX_MODE_COL, TX_UPPER_COL, TX_LOWER_COL);
		}
		return super.updateData();
	}
	
	/**
	 * Only a change to one of the five mode columns touches editability, and then only for that
	 * measure on that row.
	 */
	@Override
	public boolean afterEdit(int tableIndex, int row, int column) {
		// mode 修改后，上下门限的enable与mode作联动
		switch (column) 
		{
		case BIAS_MODE_COL:
			updateColsEnable(row, BIAS_MODE_COL, BIAS_UPPER_COL, BIAS_LOWER_COL);
			break;
		case VOLTAGE_MODE_COL:
			updateColsEnable(row, VOLTAGE_MODE_COL, VOLTAGE_UPPER_COL, VOLTAGE_LOWER_COL);
			break;
		case TEMPER_MODE_COL:
			updateColsEnable(row, TEMPER_MODE_COL, TEMPER_UPPER_COL, TEMPER_LOWER_COL);
			break;
		case RX_MODE_COL:
			updateColsEnable(row, RX_MODE_COL, RX_UPPER_COL, RX_LOWER_COL);
			break;
		case TX_MODE_COL:
			updateColsEnable(row, TX_MODE_COL, TX_UPPER_COL, TX_LOWER_COL);
			break;
		default:
			break;
		}
		
		return super.afterEdit(tableIndex, row, column);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (rows == null || rows.length == 0) {
			// A null or empty row list means every row of table 0 is checked.
			rows = IntStream.range(0, getTableRowCount(0, new int[0])).toArray();
		}
		
		for (int row : rows) {
			// The first row that fails ends the check, so only one error is collected.
			if (!validateRow(row)) {
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	/**
	 * A missing row is skipped; any mode other than 2 locks both threshold cells.
	 */
	private void updateColsEnable(int row, int modeColumn, int upperColumn, int lowerColumn) {
		NodeDataBean rowNode = getPageData().getTableData(0).getNodeData(row);
		if (rowNode != null) {
			long modeValue = SwitchHandleUtils.getLongValue(rowNode, modeColumn);
			boolean editable = modeValue == MODE_USER_SET;
			NodeDataBean upperNode = rowNode.getChildAt(upperColumn);
			if (upperNode != null) {
				upperNode.setEditable(editable);
			}
			NodeDataBean lowerNode = rowNode.getChildAt(lowerColumn);
			if (lowerNode != null) {
				lowerNode.setEditable(editable);
			}
		}
	}
	
	/**
	 * Equal thresholds pass and upper 50 with lower 60 fails. A measure not in mode 2 is not
	 * checked at all.
	 */
	private boolean validateThreshold(int row, int modeColumn, int upperColumn, int lowerColumn, String tip) {
		NodeDataBean rowNode = getPageData().getTableData(0).getNodeData(row);
		if (rowNode != null) {
			long modeValue = SwitchHandleUtils.getLongValue(rowNode, modeColumn);
			if (modeValue == MODE_USER_SET) {
				long upperValue = SwitchHandleUtils.getLongValue(rowNode, upperColumn);
				long lowerValue = SwitchHandleUtils.getLongValue(rowNode, lowerColumn);
				if (upperValue < lowerValue) {
					// The error is recorded against table 0 and the failing row, with the
					// measure's tip text.
					ErrorInfo info = new ErrorInfo(0, row, null, tip);
					getErrorCollector().add(info);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Measures are checked in the order bias, voltage, temperature, rx, tx, and the row stops at
	 * the first failure.
	 */
	private boolean validateRow(int row) {
		if (!validateThreshold(row, BIAS_MODE_COL, BIAS_UPPER_COL, BIAS_LOWER_COL, resource.getString("biasCompareTip"))) {
			return false;
		}
		if (!validateThreshold(row, VOLTAGE_MODE_COL, VOLTAGE_UPPER_COL, VOLTAGE_LOWER_COL, resource.getString("voltCompareTip"))) {
			return false;
		}
		if (!validateThreshold(row, TEMPER_MODE_COL, TEMPER_UPPER_COL, TEMPER_LOWER_COL, resource.getString("temperCompareTip"))) {
			return false;
		}
		if (!validateThreshold(row, RX_MODE_COL, RX_UPPER_COL, RX_LOWER_COL, resource.getString("rxCompareTip"))) {
			return false;
		}
		if (!validateThreshold(row, TX_MODE_COL, TX_UPPER_COL, TX_LOWER_COL, resource.getString("txCompareTip"))) {
			return false;
		}
		return true;
	}

}
