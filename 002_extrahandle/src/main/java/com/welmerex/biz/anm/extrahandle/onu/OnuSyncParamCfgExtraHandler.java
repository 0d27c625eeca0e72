/*
 * Clears the priority cell (column 7) of table 1 whenever the PTP port VID cell (column 8) in the
 * same row has no value. updateData does this for every child row under every parent row of table
 * 0 and then defers to the superclass; afterEdit does it for the one row whose VID cell was just
 * edited.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class OnuSyncParamCfgExtraHandler extends AbstractExtraHandle {

	private final int configId = 5824;

	private final int priorityCol = 7;

	private final int ptpPortVidCol = 8;

	@Override
	public boolean updateData() {
		TableDataBean tableData = this.getPageData().getTableData(0);
		int rowCount = tableData.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Table 1 rows are counted per parent row i, and i is passed as the last argument to
			// getNodeDataBean, so each child row is read under its own parent.
			int childTableRowCount = this.getTableRowCount(1, i);
			for (int row = 0; row < childTableRowCount; row++) {
				NodeDataBean ptpPortVidnNode = this.getNodeDataBean(1, row,
						ptpPortVidCol, i);
				NodeDataBean priorityNode = this.getNodeDataBean(1, row,
						priorityCol, i);
				Object value = ptpPortVidnNode.getValue();
				// Only a null VID clears the priority; a non-null VID leaves whatever priority the
				// row holds.
				if (value == null) {
					priorityNode.setValue(null);
				}
			}
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Edits to any other column, or to table 0, fall straight through to the superclass.
		if (tableIndex == 1 && curCol == ptpPortVidCol) {
			NodeDataBean ptpPortVidnNode = this.getNodeDataBean(1, curRow,
					ptpPortVidCol);
			NodeDataBean priorityNode = this.getNodeDataBean(1, curRow,
					priorityCol);
			Object value = ptpPortVidnNode.getValue();
			if (value == null) {
				priorityNode.setValue(null);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public int getConfigId() {
		return configId;
	}

}
