/*
 * Shows the second ONU batch upgrade screen and handles row copy and paste on table 0. copyRows
 * records one model row in copyIndex, and pasteRows sends that row and all selected target rows to
 * OnuUpgrade2DataBox, then refreshes the component.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade32;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.table.NormalTable;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * onu批量升级配置界面类
 * <li> 类名称：OnuUpgrade2Component
 */
public class OnuUpgrade2Component extends GeneralConfigComponent {
	/**
	 * Copied model row, or -1 when nothing was copied; it is kept after a paste so the same row
	 * can be pasted again.
	 */
	private int copyIndex = -1;

	public OnuUpgrade2Component(OnuUpgrade2DataBox instance) {

		super(instance);
	}

	@Override
	protected GeneralOperactionBuilder createOperactionBuilder() {

		return new OnuUpgrade2OperactionBuilder(this);
	}

	public boolean hasCopyIndexs() {
		return this.copyIndex != -1;
	}

	public void copyRows() {
		int tableIndex = getSelectTableIndex();
		if (tableIndex != 0) {
			return;
		}
		NormalTable table = getSelectTable();
		int rowIndex = table.getSelectedRow();
		if (rowIndex < 0) {
			return;
		}
		// Converts to the model index so a sorted view still names the right row, e.g. view row 4
		// might be model row 1.
		this.copyIndex = table.convertRowIndexToModel(rowIndex);
	}

	public void pasteRows() {
		int tableIndex = getSelectTableIndex();
		if (tableIndex != 0) {
			return;
		}
		NormalTable table = getSelectTable();
		int[] indexs = table.getSelectedRows();
		List<Integer> rowIndexs = new ArrayList<Integer>();
		for (int i = 0; i < indexs.length; i++) {
			int modelIndex = table.convertRowIndexToModel(indexs[i]);
			rowIndexs.add(modelIndex);
		}
		// Targets are model rows of every selected row; the data box changes the data before the
		// refresh shows it.
		getDataBox().pasteRows(this.copyIndex, rowIndexs);
		updateTopComponent();
	}

	@Override
	public OnuUpgrade2DataBox getDataBox() {
		return (OnuUpgrade2DataBox) super.getDataBox();
	}

}
