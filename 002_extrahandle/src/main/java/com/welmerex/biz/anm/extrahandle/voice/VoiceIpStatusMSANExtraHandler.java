/*
 * Sets which address columns of the IP status table can be edited, for configs 4014 and 5842, from
 * the IP configuration mode column. Config 4014's columns sit one position left of 5842's, so
 * preHandle shifts the four column-index fields for 4014. For 5842 it instead narrows the mode
 * dropdown to values 0 and 2. afterEdit and updateData apply the same per-row rule, so preHandle
 * must run first for 4014's indexes to be right.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 语音IP状态
 */
public class VoiceIpStatusMSANExtraHandler extends AbstractExtraHandle {

	private static final int CONFIG_ID_4014 = 4014;

	private static final int CONFIG_ID_5842 = 5842;

	/**
	 * These defaults are 5842's positions; preHandle overwrites all four for 4014.
	 */
	private int ipConfigModeCol = 3;

	private int dhcpServerIpCol = 11;

	private int dhcpLeaseExpiredCol = 13;

	private int pppoeServerIPCol = 14;

	@Override
	public int[] getConfigIds() {
		return new int[] { CONFIG_ID_4014, CONFIG_ID_5842 };
	}

	@Override
	public boolean preHandle() {
		if (business.getConfigID() == CONFIG_ID_4014) {
			ipConfigModeCol = 2;
			dhcpServerIpCol = 10;
			dhcpLeaseExpiredCol = 12;
			pppoeServerIPCol = 13;
		} else if (business.getConfigID() == CONFIG_ID_5842) {
			changePvlue();
		}
		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Both branches call the same method, so the rule is identical for either config, and the
		// result is always true.
		if (tableIndex == 0) {
			if (business.getConfigID() == CONFIG_ID_5842) {
				upDateTableStatus(curRow);
			} else {
				upDateTableStatus(curRow);
			}
		}
		return true;

	}

	@Override
	public boolean updateData() {
		int rowCount = getTableRowCount(0);
		if (business.getConfigID() == CONFIG_ID_5842) {
			for (int curRow = 0; curRow < rowCount; curRow++) {
				upDateTableStatus(curRow);
			}
		} else {
			for (int curRow = 0; curRow < rowCount; curRow++) {
				upDateTableStatus(curRow);
			}

		}
		return super.updateData();
	}

	public void changePvlue() {
		FieldElement fieldElement = getPageElement().getFieldElement(0, ipConfigModeCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> select = new ArrayList<SelectItem>();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			List<Serializable> item = selectCellModel.getItems();
			for (int i = 0; i < item.size(); i++) {
				// Only SelectItem entries whose value is 0L or 2L are kept; the cast expects item
				// values to be Long or null.
				if ((item.get(i) instanceof SelectItem)
						&& (Objects.equals((Long) ((SelectItem) item.get(i)).getValue(), 0L) || Objects.equals(
								(Long) ((SelectItem) item.get(i)).getValue(), 2L))) {
					select.add((SelectItem) item.get(i));
				}
			}
			selectCellModel.setItems(select);
		}

	}

	/**
	 * IP配置模式变化，对应参数状态改变
	 */
	private void upDateTableStatus(int row) {

		// Mode 0 locks the columns from dhcpServerIpCol to pppoeServerIPCol. Modes 1 and 3 unlock
		// only the PPPoE server column, while 2 and 4 unlock the DHCP columns and lock PPPoE. Null
		// or other values change nothing. Example for 5842: mode 2 unlocks 11-13 and locks 14.
		Long registerOrUnregisterValue = getTableLongValue(0, row, ipConfigModeCol);
		if (registerOrUnregisterValue != null) {
			if (registerOrUnregisterValue == 0) {
				setColsEditable(0, row, dhcpServerIpCol, pppoeServerIPCol, false);
			} else if (registerOrUnregisterValue == 1 || registerOrUnregisterValue == 3) {
				setColEditable(0, row, pppoeServerIPCol, true);
				setColsEditable(0, row, dhcpServerIpCol, dhcpLeaseExpiredCol, false);
			} else if (registerOrUnregisterValue == 2 || registerOrUnregisterValue == 4) {
				setColsEditable(0, row, dhcpServerIpCol, dhcpLeaseExpiredCol, true);
				setColEditable(0, row, pppoeServerIPCol, false);
			}
		}
	}
}
