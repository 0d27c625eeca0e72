/*
 * Attaches a MainBoardIgmpCellModel dialog to the SOURCE column (3) of table 1. updateData,
 * afterAddNewRows and afterSwitchTable each run the base hook, then walk every row of table 1.
 * beforeEdit loads the cell's current value into that row's model through setDataNow, so the
 * dialog shows that row's entries. All four hooks return true whatever the base result.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

public class MainBoardIgmbSourceHandler extends DefaultHandler {

	private static final int SLOT_NO = 0;
	private static final int PORT_NO = 1;
	private static final int SOURCE = 3;
	
	@Override
	public int[] getConfigIds() 
	{
		return new int[]{0xF1B};
	}
	
	@Override
	public boolean preHandle() 
	{
		return super.preHandle();
	}
	
	@Override
	public boolean updateData()
	{
		super.updateData();
		for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++)
		{ 
			// Each new MainBoardIgmpCellModel builds its own dialog component, so a model is
			// attached only where none exists yet. Models already set are kept.
			if (this.getNodeDataBean(1, secondRow, SOURCE).getAtrribute().getCellModel() == null)
			{
				this.setDialogModel(1, secondRow, SOURCE, new MainBoardIgmpCellModel(business));
			}
		}
		return true;
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		super.afterAddNewRows(tableIndex, rowCount);

		for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++)
		{ 
			if (this.getNodeDataBean(1, secondRow, SOURCE).getAtrribute().getCellModel() == null)
			{
				this.setDialogModel(1, secondRow, SOURCE, new MainBoardIgmpCellModel(business));
			}
		}
		return true;
	}
	
	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		super.afterSwitchTable(tableIndex, row);
		for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++) {
			if (this.getNodeDataBean(1, secondRow, SOURCE).getAtrribute().getCellModel() == null) {
				this.setDialogModel(1, secondRow, SOURCE, new MainBoardIgmpCellModel(business));
			}

		}
		return true;
	}
	
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		super.beforeEdit(tableIndex, curRow, curCol);
		// The instanceof check leaves alone cells whose model is of another type.
		if (tableIndex == 1 && curCol == SOURCE) {
			NodeDataBean node = this.getNodeDataBean(tableIndex, curRow, curCol);
			AbstractCellModel cellModel = node.getAtrribute().getCellModel();
			if (cellModel != null) {
				if (cellModel instanceof MainBoardIgmpCellModel)	{
					MainBoardIgmpCellModel dialogCellModel = (MainBoardIgmpCellModel) cellModel;
					dialogCellModel.setDataNow(node.getValue());
				}
			}
		}

		return true;
	}

}
