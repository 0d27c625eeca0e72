/*
 * Expands a packed state value into one row per bit. preHandle turns column 1 of table 1 into a
 * select list of two entries, with messages under the keys idle and busy for the values 0 and 1.
 * updateData runs the base refresh, then takes the value in row 0 of that column and drops every
 * row of table 1. It rebuilds the table with eight rows per byte, each holding a 1-based sequence
 * number and a 0 or 1 state that the select list then shows.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class ACTunnelState1516ExtraHandle extends AbstractExtraHandle {

	/**
	 * Column index 1 of table 1 is both the select-list column and the cell that holds the packed
	 * value.
	 */
	private int stateCol = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 741 };
	}

	@Override
	public boolean preHandle() {
		// The select list maps the strings "0" and "1" that updateData writes to the idle and busy
		// messages.
		FieldElement fieldElement = getFieldElement(1, stateCol);
		List<SelectItem> nameValues = new ArrayList<SelectItem>();
		nameValues.add(new SelectItem(ResourceManager.getMessage(
				ACTunnelState1516ExtraHandle.class, "idle"), "0"));
		nameValues.add(new SelectItem(ResourceManager.getMessage(
				ACTunnelState1516ExtraHandle.class, "busy"), "1"));
		AbstractCellModel cellModel = new SelectCellModel(nameValues);
		fieldElement.getAttribute().setCellModel(cellModel);
		fieldElement.setStyle(FieldStyle.SELECT);

		return true;
	}

	@Override
	public boolean updateData() {
		boolean rtnResult = super.updateData();
		// Returns the base result unchanged when table 1 has no data or no rows, because there is
		// no packed value to expand.
		if (!getPageData().hasTableData() || getTableRowCount(1) <= 0) {
			return rtnResult;
		}

		// The packed value sits in row 0 and must be read before the rows are cleared below.
		Object value = getNodeDataBean(1, 0, stateCol).getValue();
		if (value == null) {
			return rtnResult;
		}
		byte[] states = null;
		// A String is turned into bytes with getBytes(), which uses the platform default charset;
		// a byte[] is used as it is.
		if (value instanceof String) {
			states = ((String) value).getBytes();
		} else if (value instanceof byte[]) {
			states = (byte[]) value;
		}
		List<NodeDataBean> rowNodes = getPageData().getTableData(1)
				.getNodeData().getNodes();
		// Every existing row is dropped, including the packed one, so afterwards the table has
		// eight rows per byte.
		rowNodes.clear();
		int seq = 0;
		// 每个字节的8位依次展开为一行状态，高位在前
		for (int i = 0; i < states.length; i++) {
			// Only bits 7 down to 0 are tested below, so the mask width does not change the
			// states. Example: byte 0xA0 (1010 0000) gives rows 1 to 8 with states
			// 1,0,1,0,0,0,0,0, and a second byte continues at row 9.
			int wholeValue = states[i] & 0xFFFF;
			int bit = 0b10000000;
			for (int j = 0; j < 8; j++) {
				NodeDataBean rowNode = new NodeDataBean(0, 5);
				// seq keeps counting across bytes, so numbering is 1-based and has no gaps.
				rowNode.addNode(new NodeDataBean(++seq, 2));
				// Any set bit yields state 1, stored as the string "1" to match the select list
				// values.
				int stateValue = (wholeValue & bit) == 0 ? 0 : 1;
				rowNode.addNode(new NodeDataBean(String.valueOf(stateValue),
						4));
				rowNodes.add(rowNode);
				bit = bit >> 1;
			}

		}
		return rtnResult;
	}

}
