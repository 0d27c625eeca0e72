/*
 * Adjusts the slot and port selection columns of table 0 on the PPPoE test pages for config ids
 * 4125, 4126 and 4127. When the business NE type is 256, preHandle turns the slot column into a
 * single-choice select (slot 1) and the port column into a select of FE1 to FE24, and updateData
 * and startEdit refill the port choices on each row's own cell model. For any other NE type,
 * preHandle fills the existing slot select with slots found on the NE. After every edit, and on
 * update for NE type 256, the CVLAN ID and CoS columns of the row become editable only when its
 * SVLAN ID column holds a value.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 5006,PPPoE验证
 *
 */
public class PPPoETestFor5006ExtraHandle extends AbstractExtraHandle {

	/**
	 * Index of the table every column index below refers to.
	 */
	private int tableIndex1 = 0;

	private int slotNoCol = 0;

	private int portNoCol = 1;
	
    private int sVlanIDCol = 13;

	private int cVlanIDCol = 16;

	private int cVlanCosCol = 17;

	/**
	 * A new array is built on each call, so callers cannot change the handler's ids through it.
	 */
	public int[] getConfigIds() {
		int[] configIds = { 4125, 4126, 4127 };
		return configIds;
	}

	public boolean preHandle() {

		if (this.business.getNeType() == 256)
		{
			FieldElement slotNoElement = this.getPageElement().getFieldElement(tableIndex1, slotNoCol);
			slotNoElement.setStyle(FieldStyle.SELECT);
			List<SelectItem> slotItems = new ArrayList<SelectItem>();
			slotItems.add(new SelectItem("1", 1));
			SelectCellModel slotModel = new SelectCellModel(slotItems);
			slotNoElement.setCellModel(slotModel);
			int slotDisplayType = slotNoElement.getDisplayType();
			// Bit 0x40 is removed only when it is set, by subtracting 64; for example 0x41 becomes
			// 0x01, while subtracting without the check would damage other bits.
			if ((slotDisplayType & 0x40) == 64) {
				slotNoElement.setDisplayType(slotDisplayType - 64);
			}
			
			List<SelectItem> lstPort = new ArrayList<SelectItem>(24);

			for (long i = 1; i <= 24; i++) {
				lstPort.add(new SelectItem("FE" + i, i));
			}
			FieldElement fieldElement = this.getFieldElement(tableIndex1, portNoCol);
			fieldElement.setStyle(FieldStyle.SELECT);
			SelectCellModel model = new SelectCellModel(lstPort);
			fieldElement.setCellModel(model);
			int displayType = fieldElement.getDisplayType();
			// Same pattern for bit 0x80 on the port column: 0x85 becomes 0x05.
			if ((displayType & 0x80) == 128) {
				fieldElement.setDisplayType(displayType - 128);
			}
			
		} else {
			// The slot cell keeps its model and only its items are replaced; if the model is not a
			// select, nothing changes.
			FieldElement slotNoElement = this.getPageElement().getFieldElement(tableIndex1, slotNoCol);
			AbstractCellModel cellModel = slotNoElement.getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(this.getBoardSlot());
			}
		}
		return true;
	}

	/**
	 * 功能描述：初始化板卡槽位下拉
	 */
	private List<SelectItem> getBoardSlot() {
		List<SelectItem> slotItems = new ArrayList<SelectItem>();
		List<Integer> slotNoList = null;
		// Only slots holding one of these board type codes are offered.
		List<Integer> acceptBoardType = new ArrayList<Integer>();
		acceptBoardType.add(0x416);
		acceptBoardType.add(0x417);
		acceptBoardType.add(0x418);
		acceptBoardType.add(0x7d9);
		acceptBoardType.add(0x84d);
		acceptBoardType.add(0x840);
		// On any of the four caught exceptions the error is logged, slotNoList stays null, and an
		// empty list is returned, so the select shows no slots.
		try {
			slotNoList = AnmObjectAccess.getBoardSlotNoByNeId(this.business.getNeID(), acceptBoardType);
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		} catch (NullValueException ex) {
			LogUtil.error(ex);
		}
		if (!ArrayUtils.isEmpty(slotNoList)) {
			// Sorting is done in place, so slots 5, 2, 3 become items labelled "2", "3", "5" with
			// the same numbers as values.
			Collections.sort(slotNoList);

			for (Integer slotNo : slotNoList) {
				slotItems.add(new SelectItem(slotNo + "", slotNo));
			}
		}

		return slotItems;
	}

	public boolean updateData() {
		if (this.business.getNeType() == 256) {
			// The row count is read again on every pass through the loop.
			for (int row = 0; row < this.getTableRowCount(tableIndex1, new int[0]); row++) {
				this.initPort(row);
				this.changeCVlanNodeEditable(row);
			}
		}
		// The base update runs for every NE type, not only type 256.
		return super.updateData();
	}
	
	private void changeCVlanNodeEditable(int row){
		NodeDataBean cVlanIDNodeBean = this.getNodeDataBean(tableIndex1, row, cVlanIDCol, new int[0]);
		NodeDataBean cVlanCosNodeBean = this.getNodeDataBean(tableIndex1, row, cVlanCosCol, new int[0]);
		NodeDataBean sVlanIDNodeBean = this.getNodeDataBean(tableIndex1, row, sVlanIDCol, new int[0]);
		// Null or an empty string disables both CVLAN columns; any other text, even blank spaces,
		// enables them.
		if (sVlanIDNodeBean.getValue() != null && !sVlanIDNodeBean.getValue().toString().equals("")) {
			cVlanIDNodeBean.setEditable(true);
			cVlanCosNodeBean.setEditable(true);
		} else {
			cVlanIDNodeBean.setEditable(false);
			cVlanCosNodeBean.setEditable(false);
		}
	}

	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (this.business.getNeType() == 256) {
			if (tableIndex1 == tableIndex) {
				if (curCol == portNoCol) {
					// initPort always returns true, so rtnValue here stays true.
					rtnValue = rtnValue & initPort(curRow);
				}
			}
		}
		return rtnValue;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Runs for every edit whatever the table, column or NE type, and always reads the row
		// index against table 0.
		changeCVlanNodeEditable(curRow);
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	private boolean initPort(int row) {
		boolean rtnValue = true;

		FieldElement fieldElement = this.getFieldElement(tableIndex1, portNoCol);
		AbstractCellModel elementCellModel = fieldElement.getCellModel();
		List<SelectItem> allItems = new ArrayList<SelectItem>();
		// A new list is built on each call and the same list is given to both the column model and
		// the row model.
		for (int portNo = 1; portNo <= 24; portNo++) {
			allItems.add(new SelectItem("FE" + portNo, portNo));
		}
		if (elementCellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) elementCellModel;
			selectCellModel.setItems(allItems);
		}
		NodeDataBean portNodeBean = getNodeDataBean(tableIndex1, row, portNoCol, new int[0]);
		AbstractCellModel cellModel = portNodeBean.getAtrribute().getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(allItems);
		} else if (cellModel == null) {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(allItems);
			portNodeBean.getAtrribute().setCellModel(selectCellModel);
		}
		return rtnValue;
	}
}
