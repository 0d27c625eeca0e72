/*
 * Checks values and controls editing for the service profile of configs 1755, 10010 and 6256.
 * preHandle first adjusts the column indexes and, for config 1755 on an AN5516-series element, the
 * row limits. validateData checks that each maximum column is not below its paired minimum.
 * afterEdit updates whether the two columns after a mode column can be edited when that mode
 * changes. updateData locks row 0 in a general config.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

public class VDSLServiceProfileExtraHandle extends AbstractExtraHandle {

	// 下面的 XXX_COL 的设置值表示对应属性所在 EmsTableElement 中的 col 值
	private int maxSnrmdnModeCol = 5;
	private int maxSnrmupModeCol = 9;
	private int maxRatednCol = 13;

	// 后台控制第一条记录不可编辑
	private static final int DEFAULT_ROW = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1755, 10010, 6256 };
	}

	@Override
	public boolean preHandle() {
		if (isGlobalConfig() && business.getConfigID() == 1755) {
			maxSnrmdnModeCol += 2;
			maxSnrmupModeCol += 2;
			maxRatednCol += 2;
		}

		if (!this.isGlobalConfig() && business.getConfigID() == 1755) {
			if (CoreUtils.getICmStaticDataProvider().isAN5516Series(business.getNeType())) {
				TableElement mainTableElement = getTableElement(0);
				// On this series, the main table may hold 513 rows and field 0 accepts values up
				// to 512.
				mainTableElement.setMaxrows(513);
				mainTableElement.getFieldElement(0).setMaxValue(512L);
			}
		}
		return super.preHandle();
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// Only the pair that contains the edited column is checked. The base validateData is never
		// called, so edits to any other column pass.
		if (curCol == (maxSnrmdnModeCol + 1) || curCol == (maxSnrmdnModeCol + 2)) {
			boolean checkFlag = checkBound(tableIndex, curRow, maxSnrmdnModeCol + 1, maxSnrmdnModeCol + 2);
			if (!checkFlag) {
				return false;
			}
		}

		if (curCol == (maxSnrmupModeCol + 1) || curCol == (maxSnrmupModeCol + 2)) {
			boolean checkFlag = checkBound(tableIndex, curRow, maxSnrmupModeCol + 1, maxSnrmupModeCol + 2);
			if (!checkFlag) {
				return false;
			}
		}

		// The rate pair skips one column: it compares maxRatednCol with maxRatednCol + 2, and only
		// for config 1755.
		if (business.getConfigID() == 1755 && (curCol == maxRatednCol || curCol == maxRatednCol + 2)) {
			boolean checkFlag = checkBound(tableIndex, curRow, maxRatednCol, maxRatednCol + 2);
			if (!checkFlag) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (curCol == maxSnrmdnModeCol) {
			updateCellEditableStatus(tableIndex, curRow, maxSnrmdnModeCol, 1L, maxSnrmdnModeCol + 1, maxSnrmdnModeCol + 2);
		}

		if (curCol == maxSnrmupModeCol) {
			updateCellEditableStatus(tableIndex, curRow, maxSnrmupModeCol, 1L, maxSnrmupModeCol + 1, maxSnrmupModeCol + 2);
		}
		return true;
	}

	// 后台控制第一条记录不可编辑
	@Override
	public boolean updateData() {
		boolean rValue = super.updateData();
		if (business.isGeneralConfig() && getTableRowCount(DEFAULT_ROW) > 0) {
			setRowEditable(DEFAULT_ROW, 0, false);
		}
		return rValue;
	}

	/**
	 * 检查最小值和最大值的有效性
	 * 
	 * @param tableIndex
	 * @param row
	 * @param maxValueIndex
	 * @param minValueIndex
	 * @return
	 */
	private boolean checkBound(int tableIndex, int row, int maxValueIndex, int minValueIndex) {

		NodeDataBean maxValue = getNodeDataBean(tableIndex, row, maxValueIndex);
		NodeDataBean minValue = getNodeDataBean(tableIndex, row, minValueIndex);
		boolean hasValues = maxValue != null && maxValue.getValue() != null && minValue != null && minValue.getValue() != null;

		// 最小值和最大值都是可编辑属性的情况的时候才进行验证
		boolean editable = hasValues && (minValue.getEditable() == null || minValue.getEditable()) && (maxValue.getEditable() == null || maxValue.getEditable());

		// 当最大值和最小都有值且都可编辑的时候进行判断最大值应该大于等于最小值
		if (hasValues && editable) {
			double upperBound = Double.valueOf(maxValue.getValue().toString());
			double underBound = Double.valueOf(minValue.getValue().toString());

			// Equal bounds pass. For example, a maximum of 10 with a minimum of 12 fails, and the
			// message reports the 1-based row and both field names.
			if (upperBound < underBound) {
				String errorMsg = ResourceManager.getMessage(this.getClass(), "boundCompareMsg");
				errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
				errorMsg = errorMsg.replace("{param2}", getFieldElement(tableIndex, maxValueIndex).getName());
				errorMsg = errorMsg.replace("{param3}", getFieldElement(tableIndex, minValueIndex).getName());
				handErrorMag(errorMsg);
				return false;
			}
		}

		return true;
	}

	/**
	 * 是否为全局配置
	 * 
	 * @return
	 */
	public boolean isGlobalConfig() {
		return ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
	}
}
