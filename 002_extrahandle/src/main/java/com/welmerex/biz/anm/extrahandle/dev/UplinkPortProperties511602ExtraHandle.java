/*
 * Keeps the port properties table of config 735 consistent. Each row's enable checkbox (column 2)
 * gates columns 3 to 9. The port type (column 1) decides which auto-negotiation options are
 * offered, and auto-negotiation together with port type decides whether rate and mode (columns 4
 * and 5) are editable. updateData applies these rules to every row after loading, and afterEdit
 * applies them to the edited row; both go through updateStateByValue, which acts only on table 0.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UplinkPortProperties511602ExtraHandle extends AbstractExtraHandle {

	private int tableIndex = 0;

	private int portTypeCol = 1;
	private int portEnableCol = 2;

	/**
	 * 自协商
	 */
	private final static int AUTO_NEGOTIATION_COL = 3;

	/**
	 * 端口速率
	 */
	private final static int PORT_RATE_COL = 4;

	/**
	 * 端口模式
	 */
	private final static int PORT_MODE_COL = 5;

	/**
	 * 优先级复选框
	 */
	private final static int PRIORITY_SWITCH_COL = 8;

	/**
	 * 优先级编辑框
	 */
	private final static int PRIORITY_COL = 9;

	/**
	 * 自协商列原始下拉项
	 */
	private List<Serializable> negotiationColItems = null;

	@Override
	public int getConfigId() {
		return 735;
	}

	@Override
	public boolean afterEdit(int tbIndex, int curRow, int curCol) {
		// The enable flag always comes from table 0 at the edited row; a missing or non-Boolean
		// value counts as disabled.
		Object obj = getNodeDataBean(tableIndex, curRow, portEnableCol).getValue();
		boolean portEnable = false;
		if (obj != null && (obj instanceof Boolean)) {
			portEnable = ((Boolean) obj).booleanValue();
		}
		updateStateByValue(tbIndex, curRow, curCol, portEnable);

		// These calls run after the blanket update of columns 3 to 9, so they narrow rate, mode
		// and priority back down; in the reverse order the blanket update would overwrite them.
		if (curCol == portEnableCol) {
			updateStateByValue(tableIndex, curRow, portTypeCol, portEnable);
			updateStateByValue(tableIndex, curRow, AUTO_NEGOTIATION_COL, portEnable);
			updateStateByValue(tableIndex, curRow, PRIORITY_SWITCH_COL, portEnable);
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * Ensures the cell has a SelectCellModel, replacing any other model. With no values it gets
	 * the whole list; otherwise it keeps the matching items in list order and stops once it has as
	 * many matches as values. For example, items valued 0,1,2,3 with values 0,1 keep 0 and 1, but
	 * two items both valued 0 ahead of a 1 fill the count and the 1 is dropped.
	 */
	private void setTableCellItems(int tbIndex, int rowIndex, int colIndex, List<Serializable> items, int... values) {
		NodeDataBean autoNegoData = getNodeDataBean(tbIndex, rowIndex, colIndex);

		NodeAttribute attribute = autoNegoData.getAtrribute();
		AbstractCellModel cellModel = attribute.getCellModel();
		if (cellModel == null || (cellModel instanceof SelectCellModel) == false) {
			cellModel = new SelectCellModel();
			attribute.setCellModel(cellModel);
		}

		if (values == null || values.length == 0) {
			((SelectCellModel) cellModel).setItems(items);
		} else {
			List<Serializable> validItems = new ArrayList<Serializable>();
			int count = values.length;
			int index = 0;
			for (Serializable item : items) {
				if (item == null || (item instanceof SelectItem) == false) {
					continue;
				}

				if (isMatches((SelectItem) item, values)) {
					validItems.add(item);
					index++;

					if (index >= count) {
						break;
					}
				}
			}

			((SelectCellModel) cellModel).setItems(validItems);
		}
	}

	/**
	 * Returns true when the item's value equals any of values; null input gives false.
	 */
	private boolean isMatches(SelectItem item, int[] values) {
		if (values == null || item == null || item.getValue() == null) {
			return false;
		}

		for (int value : values) {
			if (isMatches(item, value)) {
				return true;
			}
		}

		return false;
	}

	private boolean isMatches(SelectItem item, int value) {
		if (item == null || item.getValue() == null) {
			return false;
		}

		Object obj = item.getValue();
		// Integer and Long values compare numerically, with the int widened to long for Long; any
		// other value type never matches.
		if (obj instanceof Integer) {
			return (value == (Integer) obj);
		} else if (obj instanceof Long) {
			return (value == (Long) obj);
		}
		return false;
	}

	@Override
	public boolean updateData() {

		int rowCount = getNodeDataBean(0).getChildCount();
		for (int i = 0; i < rowCount; i++) {
			Object obj = getNodeDataBean(tableIndex, i, portEnableCol).getValue();
			boolean portEnable = false;
			if (obj != null && (obj instanceof Boolean)) {
				portEnable = ((Boolean) obj).booleanValue();
			}
			// The enable column goes first for the same reason as in afterEdit: its blanket update
			// of columns 3 to 9 must not overwrite the narrower rules applied after it.
			updateStateByValue(tableIndex, i, portEnableCol, portEnable);
			updateStateByValue(tableIndex, i, portTypeCol, portEnable);
			updateStateByValue(tableIndex, i, AUTO_NEGOTIATION_COL, portEnable);
			updateStateByValue(tableIndex, i, PRIORITY_SWITCH_COL, portEnable);
		}
		return true;
	}

	private void updateStateByValue(int tbIndex, int curRow, int curCol, boolean portEnable) {
		if (tbIndex != tableIndex) {
			return;
		}

		if (curCol == portTypeCol)// Port type
		{
			// 缓存自协商列原始下拉项
			if (negotiationColItems == null) {
				// The full list is read once from the column's field element and reused for every
				// row, so filtering one row's options never shrinks another's.
				negotiationColItems = getSelectItems(tableIndex, AUTO_NEGOTIATION_COL);
			}

			boolean enable = false;

			// Port type 0 offers only auto-negotiation values 0 and 1, and rate and mode stay
			// editable only when auto-negotiation is 0 and the port is enabled. Any other type
			// offers the full list and locks rate and mode. For example, type 0 with
			// auto-negotiation 0 on an enabled port makes columns 4 and 5 editable, while type 2
			// locks them.
			if (MiscUtils.isZero(getTableLongValue(tbIndex, curRow, curCol))) {
				setTableCellItems(tbIndex, curRow, AUTO_NEGOTIATION_COL, negotiationColItems, 0, 1);// 仅展示值为0、1的项
				enable = MiscUtils.isZero(getTableLongValue(tbIndex, curRow, AUTO_NEGOTIATION_COL)) && portEnable;
			} else {
				// 其他端口类型展示全部下拉项
				setTableCellItems(tbIndex, curRow, AUTO_NEGOTIATION_COL, negotiationColItems);
				enable = false;
			}

			// 根据自协商状态，端口速率、模式列仅在自协商enable时可编辑
			setColsEnable(tbIndex, curRow, PORT_RATE_COL, PORT_MODE_COL, enable);
		} else if (curCol == AUTO_NEGOTIATION_COL)// Auto-negotiation
		{
			// 根据自协商状态，端口速率、模式列仅在自协商enable时可编辑
			boolean enable = MiscUtils.isZero(getTableLongValue(tbIndex, curRow, portTypeCol))
							&& MiscUtils.isZero(getTableLongValue(tbIndex, curRow, curCol)) && portEnable;
			setColsEnable(tbIndex, curRow, PORT_RATE_COL, PORT_MODE_COL, enable);
		} else if (curCol == PRIORITY_SWITCH_COL)// QoS priority state
		{
			// 根据优先级状态，优先级列仅在优先级状态Enable时可编辑
			Object obj = getNodeDataBean(tbIndex, curRow, PRIORITY_SWITCH_COL).getValue();
			if (obj != null && (obj instanceof Boolean)) {
				setColsEnable(tbIndex, curRow, PRIORITY_COL, PRIORITY_COL,
								((Boolean) obj).booleanValue() && portEnable);
			}
		} else if (curCol == portEnableCol)// enable
		{
			Object obj = getNodeDataBean(tbIndex, curRow, portEnableCol).getValue();
			if (obj != null && (obj instanceof Boolean)) {
				// Sets every column from 3 to 9 to the checkbox value without the individual
				// rules; the callers reapply those rules afterwards.
				setColsEnable(tbIndex, curRow, AUTO_NEGOTIATION_COL, PRIORITY_COL, (Boolean) obj);
			}
		}
	}

	/**
	 * [start, end]
	 */
	private void setColsEnable(int tbIndex, int rowInex, int startColIndex, int endColIndex, boolean enable) {
		for (int i = startColIndex; i <= endColIndex; i++) {
			setColEditable(tbIndex, rowInex, i, enable);
		}
	}

	private List<Serializable> getSelectItems(int tbIndex, int colIndex) {
		AbstractCellModel cellModel = getFieldElement(tbIndex, colIndex).getCellModel();
		if (cellModel != null && (cellModel instanceof SelectCellModel)) {
			return ((SelectCellModel) cellModel).getItems();
		}

		return null;
	}
}
