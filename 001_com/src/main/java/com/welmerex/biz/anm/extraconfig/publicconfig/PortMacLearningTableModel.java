/*
 * Table model that maps each PortMacLearningBean to one row of six columns: slot, PON number, PVC
 * index, MAC learning count, MAC address and VLAN. Marker values are shown as empty cells, and no
 * column is reported hidden or unsearchable.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.bizextra.PortMacLearningBean;

import java.util.LinkedHashMap;
import java.util.List;

public class PortMacLearningTableModel extends
		DefaultTableTCModel<PortMacLearningBean, Integer> {
	/**
	 * These indices must follow the insertion order in getColNameAndWidth, whose LinkedHashMap
	 * keeps the headers in that order.
	 */
	public static final int SLOT_NO = 0;
	public static final int PON_NO = 1;
	public static final int PVC_INDEX = 2;
	public static final int MAC_LEARNING_NUM = 3;
	public static final int MAC_ADD = 4;
	public static final int VLAN_ID = 5;

	public PortMacLearningTableModel(List<PortMacLearningBean> datas,
			DefaultTableTopComponent<PortMacLearningBean, Integer> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		PortMacLearningBean bean = data.get(row);
		switch (column) {
		case SLOT_NO:
			return bean.getSlotNo();
		case PON_NO:
			// A PON number of 65535 is shown as an empty cell, and the PVC index below is handled
			// the same way.
			if (bean.getPonNo() == 65535) {
				return null;
			}

			return bean.getPonNo();
		case PVC_INDEX:

			if (bean.getPvcIndex() == 65535) {
				return null;
			}

			return bean.getPvcIndex();
		case MAC_LEARNING_NUM:
			return bean.getMacLearningNum();
		case MAC_ADD:
			return bean.getMacAddress();
		case VLAN_ID:

			// A VLAN id of 0 is shown as an empty cell.
			if (bean.getVlanId() == 0) {
				return null;
			}

			return bean.getVlanId();
		// Any column outside 0 to 5 shows an empty string.
		default:
			return "";
		}
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		// The row's position serves as its object id, so ids change whenever the rows are read
		// again or reordered.
		return row;
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();

		map.put(bundle.getString("slotNO"), 430);
		map.put(bundle.getString("ponNO"), 430);
		map.put(bundle.getString("pvcIndex"), 430);
		map.put(bundle.getString("MAC_LEARNING_NUM"), 490);
		map.put(bundle.getString("macAddress"), 450);
		map.put(bundle.getString("vlan"), 450);

		return map;
	}

	/**
	 * Each of these three methods returns an empty array, so no column is listed as hidden by
	 * default, hidden, or unsearchable.
	 */
	public int[] getDefaultHiddenColumns() {
		return new int[0];
	}

	@Override
	public int[] getHiddenColumns() {
		return new int[0];
	}

	@Override
	public int[] getUnSearchableColumns() {
		return new int[0];
	}
}
