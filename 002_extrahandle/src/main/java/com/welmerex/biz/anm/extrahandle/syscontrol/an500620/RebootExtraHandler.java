/*
 * Adjusts the reboot page for configs 1578 and 4255 by NE type and asks for confirmation before
 * sending. initConfigData first lets the parent set up page, data and business state, then trims
 * the slot choices or fixes the slot to the current board. beforeSend shows a confirm dialog when
 * any row targets slot value 0 or 5, or always on NE type 256, and returns false to cancel the
 * send unless the user picks Yes.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import javax.swing.JOptionPane;

public class RebootExtraHandler extends AbstractExtraHandle {
	private int tableIndex1 = 0;
	private int slotNoCol = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1578, 4255 };
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		if (business.getNeType() == 222) {
			business.setSupSameTypeDevice(true);
		} else if (business.getNeType() == 256) {
			// Items are removed from the highest index down so earlier removals do not shift later
			// ones. This needs at least 8 items and keeps those at original index 1 and index 8
			// onward.
			FieldElement slotField = getFieldElement(tableIndex1, slotNoCol);
			AbstractCellModel cellModel = slotField.getCellModel();
			if (cellModel != null && cellModel instanceof SelectCellModel) {
				((SelectCellModel) cellModel).getItems().remove(7);
				((SelectCellModel) cellModel).getItems().remove(6);
				((SelectCellModel) cellModel).getItems().remove(5);
				((SelectCellModel) cellModel).getItems().remove(4);
				((SelectCellModel) cellModel).getItems().remove(3);
				((SelectCellModel) cellModel).getItems().remove(2);
				((SelectCellModel) cellModel).getItems().remove(0);
			}
		} else {
			int sourceType = business.getSourceObjectType();
			FieldElement slotField = getFieldElement(tableIndex1, slotNoCol);

			// When opened from a board, the slot is fixed to that board's number in a single
			// locked row, the operation type is set to 288, and the add and delete buttons are
			// removed.
			if (sourceType == 1) {// 匹配的是板卡
				slotField.setEditable(false);
				getTableElement(tableIndex1).setMaxrows(1);
				getFieldElement(tableIndex1,slotNoCol).setDefaultValue(Long.valueOf(business.getBoardNo()));
				business.setOperType(288);
				// 移除按钮
				this.getPageElement().getOperations().remove(
						OperationType.ADD);
				this.getPageElement().getOperations().remove(
						OperationType.DELETE);
			} else {
				String shelfType = AnmObjectAccess
						.getShelfTypeNameByNeId(business.getNeID());
				// These two shelf types keep the full slot list and row limit. Other shelf types
				// get at most 5 rows and lose slot item index 6.
				if (shelfType.equalsIgnoreCase("AN5006-20A")
						|| shelfType.equalsIgnoreCase("AN5172-8GR")) {
				} else {
					getTableElement(tableIndex1).setMaxrows(5);
					// 去掉所有槽关联卡的槽位号
					AbstractCellModel cellModel = slotField.getCellModel();
					if (cellModel != null && cellModel instanceof SelectCellModel) {
						((SelectCellModel) cellModel).getItems().remove(6);
					}
				}
			}
		}
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int rows[]) {
		int rowCount = this.getTableRowCount(tableIndex1);
		boolean needConfirm = false;
		for (int row = 0; row < rowCount; ++row) {
			long value = this.getTableLongValue(tableIndex1, row,
					slotNoCol);
			// The first row with slot value 0 or 5 is enough to require confirmation, so the scan
			// stops there.
			if (value == 0 || value == 5) {
				needConfirm = true;
				break;
			}
		}

		if (business.getNeType() == 256) {
			needConfirm = true;
		}

		if (needConfirm) {
			String tipInfo = ResourceManager.getMessage(getClass(),
					"RestCoreSlotTipInfo");
			int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
			if (result != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}
}
