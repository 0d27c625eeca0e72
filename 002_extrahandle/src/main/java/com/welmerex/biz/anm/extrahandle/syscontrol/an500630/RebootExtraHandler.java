/*
 * Adjusts a reboot configuration page (config 2646) whose table 0 holds slot numbers in column 0.
 * When the business source object type is 1, initConfigData limits the table to one read-only row
 * that defaults to the current board number and removes the add and delete operations. updateData
 * then writes the board number into that row again after each data load. beforeSend scans the slot
 * column and, if a core slot is present, lets the send go ahead only when the confirmation dialog
 * returns 0.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an500630;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/**
 * reboot 扩展
 */
public class RebootExtraHandler extends AbstractExtraHandle {
	/**
	 * Table and column indexes are fixed at 0: the first table's first column is the slot number.
	 */
	private int tableIndex1 = 0;
	private int slotNoCol = 0;
	@Override
	public int[] getConfigIds() {
		return new int[]{2646};
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		// The base initialization runs before any of the element lookups and changes below.
		super.initConfigData(pageData, pageElement, bean);
		int sourceType=business.getSourceObjectType();
		FieldElement slotField=getFieldElement(tableIndex1, slotNoCol);
		// Only source type 1 gets the fixed single-row layout; any other source type leaves the
		// page as configured.
		if(sourceType==1){
			slotField.setEditable(false);
			this.getTableElement(tableIndex1).setMaxrows(1);
			// The board number is cast to long so the default is boxed as a Long.
			this.getFieldElement(tableIndex1, slotNoCol).setDefaultValue((long) business.getBoardNo());
			business.setOperType(0x120);
			// Removing ADD and DELETE keeps the table at the single row allowed by setMaxrows(1).
			this.getPageElement().getOperations().remove(OperationType.ADD);
			this.getPageElement().getOperations().remove(OperationType.DELETE);
		}
	}
	
	@Override
	public boolean updateData() {
		int sourceType=business.getSourceObjectType();
		// Row 0's slot cell is locked and overwritten with the board number, so whatever value was
		// loaded is replaced. The method returns true for every source type.
		if(sourceType==1){
			this.setColEditable(tableIndex1, 0, slotNoCol, false);
			NodeDataBean nodeDataBean=getNodeDataBean(tableIndex1, 0, slotNoCol);
			nodeDataBean.setValue(business.getBoardNo());
		}
		return true;
	}
	
	
	/**
	 * 发送前若包含核心板卡，弹出确认提示框
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int rowCount = getTableRowCount(tableIndex1);
		// tip框相应的标识
		boolean isHasSlot = false;
		// 板卡号
		long slotNo = -1;
		// Every row of table 0 is checked, and the loop stops at the first core slot found.
		for (int row = 0; row < rowCount; row++) {
			slotNo = getTableLongValue(tableIndex1, row, slotNoCol);
			// 槽位0、9、10为核心板卡
			if (slotNo == 0 || slotNo == 9 || slotNo == 10) {
				isHasSlot = true;
				// 若发现有一个核心板卡存在，则跳出循环
				break;
			}
		}
		// 有核心板卡，弹出tip提示框
		if (isHasSlot) {
			String tipInfo = ResourceManager.getMessage(this.getClass(),
					"RestCoreSlotTipInfo");
			int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
			// 0:YES, 其他: 取消发送
			if (result != 0) {
				// Returning false from beforeSend stops the send.
				return false;
			}
		}
		return true;
	}

}
