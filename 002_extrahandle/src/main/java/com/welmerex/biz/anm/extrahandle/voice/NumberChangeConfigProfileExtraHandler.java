/*
 * Adjusts a number change profile table so the cells a user may edit match the chosen change
 * operation, and keeps the default template row fixed. preHandle puts the start position field's
 * allowed range into its tooltip. updateData applies the operation rules to every row and locks
 * row 0, and afterEdit reapplies them to a single row whenever the operation column changes. For
 * config 6554, beforeDelete refuses any deletion that includes row 0.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class NumberChangeConfigProfileExtraHandler extends
		AbstractExtraHandle {

	private ResourceBundle resource = ResourceManager
			.getBundle(NumberChangeConfigProfileExtraHandler.class);

	private static final int DEFAULT_ROW = 0;
	private static final int NUMBER_CHANGE_MODEL_COL = 1;
	private static final int CHANGE_OP_COL = 2;
	private static final int START_POSITION_COL = 3;
	private static final int CHANGE_LENGTH_COL = 4;
	private static final int NEW_NUMBER_COL = 5;

	private static final int CHANGE_OP_NULL = 0;
	private static final int CHANGE_OP_ADD = 1;
	private static final int CHANGE_OP_DELETE = 2;

	@Override
	public int[] getConfigIds() {
		return new int[] { 5401, 6554 };
	}

	@Override
	public boolean preHandle() {
		// 动态范围：起始位置
		FieldElement startPositionField = this.getTableElement(0)
				.getFieldElement(START_POSITION_COL);
		if (startPositionField != null) {
			String range = startPositionField.getAttribute().getRangeStr();
			// The "{range}" placeholder in the resource text is replaced with the field's own
			// range string, so the tooltip follows whatever range the field carries.
			String startPositionTip = resource.getString("startPositionTip");
			startPositionField.getAttribute().setTooltip(
					startPositionTip.replace("{range}", range));
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		// 根据变更方式的值设置对应的变更长度和变更后号码的可编辑状态
		NodeDataBean mainData = this.getPageData().getTableData(0).getNodeData();
		for (int row = 0; row < mainData.getChildCount(); row++) {
			updateColumns(row);
		}

		// 缺省模板所在行不可修改
		FieldElement numberChangeModelField = this.getTableElement(0)
				.getFieldElement(NUMBER_CHANGE_MODEL_COL);
		if (numberChangeModelField != null
				&& this.getTableRowCount(0) > 0) {
			// Row 0 is locked only when the table has rows and the model column exists in the
			// table element.
			setRowEditable(0, 0, false);
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0 && curCol == CHANGE_OP_COL) {
			updateColumns(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * Rules per operation: add makes the change length read-only and clears it (null for config
	 * 5401, 0 otherwise); delete makes the new number read-only and clears it; no-op makes start
	 * position, change length and new number all read-only. A row whose operation cell is empty is
	 * left unchanged.
	 */
	private void updateColumns(int row) {
		Long changeOperation = getPageData().getTableLongValue(0, row,
				CHANGE_OP_COL);
		if (changeOperation == null) {
			return;
		}

		NodeDataBean changeLengthNode = getNodeDataBean(0, row,
				CHANGE_LENGTH_COL);
		if (changeOperation == CHANGE_OP_ADD) {
			changeLengthNode.setEditable(false);
			if (this.business.getConfigID() == 5401) {
				changeLengthNode.setValue(null);
			} else {
				changeLengthNode.setValue(0);
			}
		} else {
			changeLengthNode.setEditable(true);
		}

		NodeDataBean newNumberNode = getNodeDataBean(0, row,
				NEW_NUMBER_COL);
		if (changeOperation == CHANGE_OP_DELETE) {
			newNumberNode.setEditable(false);
			newNumberNode.setValue(null);
		} else {
			newNumberNode.setEditable(true);
		}

		NodeDataBean startPositionNode = getNodeDataBean(0, row,
				START_POSITION_COL);
		// This check runs last, so it overrides the editable flags set above; for example,
		// operation 0 first makes change length and new number editable, then locks both.
		if (changeOperation == CHANGE_OP_NULL) {
			// 变更方式改成无操作时，需要设置起始位置、变更长度、变更后号码编辑状态为false
			startPositionNode.setEditable(false);
			changeLengthNode.setEditable(false);
			newNumberNode.setEditable(false);
		} else {
			startPositionNode.setEditable(true);
		}
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		// 缺省模板不可删除
		for (int row : rows) {
			// A single row 0 in the selection rejects the whole deletion, so no rows are removed;
			// config 5401 has no such guard.
			if (row == DEFAULT_ROW && this.business.getConfigID() == 6554) {
				String errorMsg = ResourceManager.getMessage(this.getClass(),
						"cannotDeleteDefaultTemplate");
				handErrorMag(errorMsg);
				return false;
			}
		}
		return true;
	}
}
