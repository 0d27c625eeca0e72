/*
 * Shows call-in start rows with columns frame, slot, PON, ONU, port, timeout and state, and only
 * timeout is editable. setValueAt writes the timeout from a String or a Short. validate reads each
 * row's timeout back through getValueAt and rejects the table with a dialog at the first value
 * that is missing or outside 60 to 300. State codes 0 and 1 become localized labels, and the
 * hidden-column rules match the call-in query model.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class CallInStartTableModel extends DefaultTableTCModel<CallInStartBean, Long> {
	public static final int FRAME = 0;
	public static final int SLOT = 1;
	public static final int PON_NO = 2;
	public static final int ONU_NO = 3;
	public static final int PORT_NO = 4;
	/**
	 * TIME_OUT takes index 5, which moves STATE to 6 compared with the query model. The header
	 * order in getColNameAndWidth follows these indexes.
	 */
	public static final int TIME_OUT = 5;
	public static final int STATE = 6;

	public CallInStartTableModel(List<CallInStartBean> datas,
			DefaultTableTopComponent<CallInStartBean, Long> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		CallInStartBean bean = data.get(row); 		
		switch (column) {
		case FRAME:
			return bean.getFrameNo();
		case SLOT:
			return bean.getSlot();
		case PON_NO:
			return bean.getPon();
		case ONU_NO:
			return bean.getOnuNo();
		case PORT_NO:
			return bean.getPortNoOrName() != null ? bean.getPortNoOrName() : bean.getPortNo();
		case TIME_OUT: 
			return bean.getTimeout();
		case STATE:
			return getState(bean.getState());
		}
		return "";
	}

	/**
	 * 0 maps to testStart and 1 to testNotStart. A null state returns null, and any other code
	 * returns an empty string.
	 */
	private String getState(Short state) {
		if (state == null) {
			return null;
		}
		if (state == 0x0) {
			return ResourceManager.getBundle(CallInStartTableModel.class).getString(
					"testStart");
		}
		if (state == 0x1) {
			return ResourceManager.getBundle(CallInStartTableModel.class).getString(
					"testNotStart");
		}
		return "";
	}

	@Override
	public Long getObjectIdByRow(int row) {
		if (!validateRow(row)) {
			// An invalid row returns its own index as the id, so row 4 gives 4L.
			return (long) row;
		}
		return data.get(row).getId();
	}

	@SuppressWarnings("rawtypes")
	public LinkedHashMap getColNameAndWidth() {
		// Insertion order gives seven headers in column-index order, each 500 wide.
		LinkedHashMap map = new LinkedHashMap();
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"frameNo"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"slotNo"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"ponNo"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"onuNo"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"portNo"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"timeout"), 500);
		map.put(ResourceManager.getBundle(CallInStartTableModel.class).getString(
				"state"), 500);
		return map;
	}

	/**
	 * Only the timeout column is written, and invalid rows are ignored. An empty string leaves the
	 * old timeout in place. Text that is not a number or is out of short range, such as "40000",
	 * makes Short.valueOf throw NumberFormatException. A value of any type other than String or
	 * Short is ignored.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		if (!validateRow(row)) {
			return;
		}
		if (column == TIME_OUT) {
			if (aValue != null && aValue instanceof String) {
				if (!"".equals(aValue.toString())) {
					Short value = Short.valueOf(aValue.toString());
					data.get(row).setTimeout(value);
				}
			}
			if (aValue != null && aValue instanceof Short) {
				Short value = (Short) aValue;
				data.get(row).setTimeout(value);
			}
		}
	}

	/**
	 * Stops at the first bad row and shows one dialog. Timeouts 120 then 30 fail at row 1 and
	 * return false, while 60 and 300 pass because both bounds are inclusive.
	 */
	public boolean validate() {
		int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++) {
			Object aValue = getValueAt(row, TIME_OUT);
			Short value = null;
			if (aValue != null && aValue instanceof String) {
				if (!"".equals(aValue.toString())) {
					value = Short.valueOf(aValue.toString());
				}
			}
			// Short, Integer and Long are converted through their text, so an Integer such as
			// 70000 throws NumberFormatException instead of failing the range check.
			if (aValue != null && ((aValue instanceof Short) || (aValue instanceof Integer))
					|| (aValue instanceof Long)) {
				value = Short.valueOf(aValue.toString());
			}

			// A null timeout fails validation the same way an out-of-range one does.
			if (value == null || value < 60 || value > 300) {
				JOptionPane.showMessageDialog(topComponent, bundle
						.getString("check_timeout_tip"));
				return false;
			} 
		}
		return true;
	}
	
	public boolean isCellEditable(int row, int column) {
		// Only the timeout cell can be edited, which matches setValueAt ignoring every other
		// column.
		if (column == TIME_OUT) {
			return true;
		} 
		return false;
	}
	
	@Override
	public int[] getHiddenColumns() {
		// The same rules as CallInQueryTableModel: NE type 300 hides PON and ONU, isNeedHiddOnu
		// also hides FRAME, and otherwise only FRAME is hidden.
		if (topComponent instanceof DefaultCallTopcomponent) {
			DefaultCallTopcomponent tc = (DefaultCallTopcomponent) topComponent;
			if (tc.getBusinessBean().getNeType() == 300) {
				return new int[] { PON_NO, ONU_NO };
			}
			if (tc.isNeedHiddOnu) {
				return new int[] { FRAME, PON_NO, ONU_NO };
			}
		}
		return new int[] { FRAME };
	}
	
}
