/*
 * Adjusts the port-number range and the port-role choices (column 3 of table 0) of a port-role
 * page. For board type 4005, preHandle sets the port range to 1~24, copies the full role list into
 * selectItem, and then narrows the list by a mode value read from config 1882. updateData narrows
 * again from that copy on each refresh. For other boards, preHandle drops the third role entry.
 * The copy must be taken before any narrowing, because setItems replaces the list and later
 * lookups index the original entries 0..2.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortRoleConfigExtraHandle extends AbstractExtraHandle {

	/**
	 * Full role list copied by setSelectItem; mode "0" reads indices 0 and 2, so it needs at least
	 * three entries.
	 */
	List<SelectItem> selectItem = new ArrayList<SelectItem>();

	@Override
	public int getConfigId() {
		return 5391;
	}

	@Override
	public boolean preHandle() {
		// Assumes field 1 of table 0 holds a NumberCellModel; any other model raises
		// ClassCastException.
		NumberCellModel portNumber = (NumberCellModel) this.getTableElement(0).getFieldElement(1).getCellModel();
		if (business.getBoardType() == 4005) {
			portNumber.setRange("(1~24)");
			this.getTableElement(0).getFieldElement(1).setRangeStr("1~24");
			setSelectItem();
			setRoleByMode();
		} else {
			FieldElement field = this.getFieldElement(0, 3);
			((SelectCellModel) field.getCellModel()).getItems().remove(2);
		}
		return super.preHandle();
	}

	/**
	 * With a mode value and NE type 505, index 1 is removed from the current list and the mode is
	 * ignored. Otherwise mode "0" keeps copied items 0 and 2, mode "1" keeps only item 1, and any
	 * other value, or null, leaves the list as it is.
	 */
	private void setRoleByMode() {
		String modeValue = getBoradModel();
		FieldElement field = this.getFieldElement(0, 3);
		SelectCellModel selectCellModel = (SelectCellModel) field.getCellModel();
		if (modeValue != null) {
			if (business.getNeType() == 505) {
				selectCellModel.getItems().remove(1);
				return;
			}
			if ("0".equals(modeValue)) {
				List<SelectItem> items = new ArrayList<SelectItem>();
				items.add(selectItem.get(0));
				items.add(selectItem.get(2));
				selectCellModel.setItems(items);
			}
			if ("1".equals(modeValue)) {
				List<SelectItem> items = new ArrayList<SelectItem>();
				items.add(selectItem.get(1));
				selectCellModel.setItems(items);
			}
		}
	}

	/**
	 * Rebuilds the list from the copy rather than from the current items, so repeated refreshes do
	 * not narrow it further. Unlike setRoleByMode, it has no NE type 505 branch.
	 */
	@Override
	public boolean updateData() {
		if (business.getBoardType() == 4005) {
			String modeValue = getBoradModel();
			FieldElement field = this.getFieldElement(0, 3);
			SelectCellModel selectCellModel = (SelectCellModel) field.getCellModel();
			if (modeValue != null) {
				if ("0".equals(modeValue)) {
					List<SelectItem> items = new ArrayList<SelectItem>();
					items.add(selectItem.get(0));
					items.add(selectItem.get(2));
					selectCellModel.setItems(items);
				}
				if ("1".equals(modeValue)) {
					List<SelectItem> items = new ArrayList<SelectItem>();
					items.add(selectItem.get(1));
					selectCellModel.setItems(items);
				}
			}
		}
		return super.updateData();
	}

	/**
	 * Builds a request for config 1882 from this page's object, board, port and NE ids. On a
	 * failed lookup it reports the error message and returns null; otherwise it returns row 0,
	 * column 2 of the first table as a string, or null when that cell is absent or empty.
	 */
	private String getBoradModel() {
		BusinessBean aggregationBusiness = new BusinessBean();
		aggregationBusiness.setObjectID(business.getObjectID());
		aggregationBusiness.setBoardType(business.getBoardType());
		aggregationBusiness.setPortNO(business.getPortNO());
		aggregationBusiness.setNeID(business.getNeID());
		aggregationBusiness.setConfigID(1882);

		ConfigurationBean aggregationCon = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, aggregationBusiness, aggregationCon);

		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			if (aggregationCon.getPageData() != null && aggregationCon.getPageData().getTableSize() > 0) {
				TableDataBean tableData = aggregationCon.getPageData().getTableData(0);
				if (tableData == null) {
					return null;
				}
				NodeDataBean nodeData = tableData.getNodeData(0, 2);
				if (nodeData != null && nodeData.getValue() != null) {
					return nodeData.getValue().toString();
				}
			}
		}
		return null;

	}

	private void setSelectItem() {
		FieldElement field = this.getFieldElement(0, 3);
		SelectCellModel selectCellModel = (SelectCellModel) field.getCellModel();
		List<Serializable> items = selectCellModel.getItems();
		for (Serializable serializable : items) {
			// Every entry is cast to SelectItem, so any other item type throws ClassCastException.
			SelectItem nameValue = (SelectItem) serializable;
			selectItem.add(nameValue);
		}
	}
}
