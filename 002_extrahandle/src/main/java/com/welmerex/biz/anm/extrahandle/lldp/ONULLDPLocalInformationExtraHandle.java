/*
 * Manages an ONU local-information page for one configuration id, with main table 0 and sub table
 * 1. preHandle reads the ONU type and the static data provider. It fills sub-table column 0 with
 * LAN port choices and limits the sub table to that many rows, then leaves only main-table columns
 * 9 and 10 editable. On each data update, empty TTL cells in the sub table are filled before the
 * base update. Edits of columns 9 and 10 attach detail dialogs once, and before sending, null
 * values in those columns become two zero bytes.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class ONULLDPLocalInformationExtraHandle extends AbstractExtraHandle {

	private Logger logger = Logger.getLogger(ONULLDPLocalInformationExtraHandle.class);
	private int boardType;
	private static final int SYSCAPSUPPORTED_COL = 9;
	private static final int SYSCAPENABLED_COL = 10;
	private static final int TTL_COL = 4;
	/**
	 * Columns padded before sending; setEditable and afterEdit check the same two constants one by
	 * one.
	 */
	private static final int[] NEST_COLS = {SYSCAPSUPPORTED_COL, SYSCAPENABLED_COL};
	private static final int LAN_PORT_COL = 0;
	protected ICmStaticDataProvider provider;

	@Override
	public int[] getConfigIds() {
		return new int[]{15777};
	}
	@Override
	public boolean preHandle() {
		// Order matters: getLanPortNoItems reads both boardType and provider, so they are set
		// first.
		boardType= business.getOnuType();
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
		// The locks are set before the base pre-handling, after the select list is in place.
		setEditable();
		return super.preHandle();
	}
	
	@Override
	public boolean updateData() {
		// The TTL read and write both pass getSelectMainRow(), so every row in the loop uses the
		// same main-row context.
		int rowCounter = getTableRowCount(1);
		if (rowCounter > 0) {
			for (int ii = 0; ii < rowCounter; ii++) {
				// An empty TTL defaults to 65535.
				if (getTableLongValue(1, ii, TTL_COL,getSelectMainRow()) == null) {
					// Only null cells are filled; a stored value, even 0, is kept.
					setTableCellValue(1, ii, TTL_COL, Integer.valueOf(65535),getSelectMainRow());
				}
			}
		}
		return super.updateData();
	}
	
	private void setEditable() {
		// The column count comes from the layout of table 0, so the locks do not depend on the
		// number of data rows.
		int mainCol = getPageElement().getTableElements().get(0).getFieldElements().size();
		for (int i = 0; i < mainCol; i++) {
			if (i != SYSCAPSUPPORTED_COL && i != SYSCAPENABLED_COL) {
				setColEditable(0, i, false);
			} else {
				setColEditable(0, i, true);
			}
		}
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The bean is dereferenced at once, so the edited position must have a cell.
		NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();

		// tableIndex is not checked, so an edit of column 0 in either table reapplies the
		// main-table locks.
		if (curCol == LAN_PORT_COL) {
			setEditable();
		}
		else if (curCol == SYSCAPSUPPORTED_COL && atrribute.getCellModel() == null) {
			// Built only while the cell has no model, so the first dialog is reused. Labels come
			// from keys such as SysCapSupported_4 for value 4.
			SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

				@Override
				public String getString(Short v) {
					return ResourceManager.getMessage(getClass(), "SysCapSupported_" + v);
				}
			});
			model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapSupported_title"));
			model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
			atrribute.setCellModel(model);
		}else if(curCol == SYSCAPENABLED_COL && atrribute.getCellModel() == null) {
			// Same lazy build for the enabled column, e.g. value 2 looks up SysCapEnabled_2.
			SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {

				@Override
				public String getString(Short v) {
					return ResourceManager.getMessage(getClass(), "SysCapEnabled_" + v);
				}
			});
			model.setStrTitle(ResourceManager.getMessage(getClass(), "SysCapEnabled_title"));
			model.setStrColumnNames(ResourceManager.getMessage(getClass(), "SysCap_column"));
			atrribute.setCellModel(model);
		}
		// Returns true for every column, so no edit is rejected.
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The base preparation runs before the padding, and its result is returned unchanged.
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		for (int row = 0; row < tableRowCount; row++) {
			for (int col : NEST_COLS) {
				NodeDataBean nodeRFI = getNodeDataBean(0, row, col);
				// A missing bean is skipped, and existing values are not overwritten; only null
				// values get two zero bytes.
				if (nodeRFI != null && nodeRFI.getValue() == null) {
					nodeRFI.setValue(new byte[2]);
				}
			}
		}
		return rValue;
	}
	
	
	/**
	 * Item values count only LAN ports, e.g. ports [LAN, non-LAN, LAN] give LAN1=1 and LAN2=2, not
	 * position 3.
	 */
	private List<SelectItem> getLanPortNoItems() {
		List<PortBean> portBeans = provider.getPortsByType(boardType);
		List<SelectItem> list = new ArrayList<SelectItem>();
		int iCounter = 0;
		for (PortBean portBean : portBeans) {
			if ((CoreUtils.isLanPort(portBean.getPortTypeId()))) {
				iCounter++;
				String itemName = "LAN" + iCounter;
				list.add(new SelectItem(itemName, iCounter));
			} 
		}
		// Side effect: the sub table is limited to one row per LAN port.
		this.getTableElement(1).setMaxrows(list.size());
		return list;
	}
	
	/**
	 * Forces SELECT style, reuses an existing SelectCellModel with the new items, and otherwise
	 * installs a new one.
	 */
	private void setCellItems(int tableIndex,int col,List<SelectItem> nameValues) {
		FieldElement fieldElement = getFieldElement(tableIndex, col);
		fieldElement.setStyle(FieldStyle.SELECT);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			((SelectCellModel) cellModel).setItems(nameValues);
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(nameValues);
			fieldElement.setCellModel(selectCellModel);
		}
	}
}
