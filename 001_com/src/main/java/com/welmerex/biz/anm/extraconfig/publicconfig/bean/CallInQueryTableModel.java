/*
 * Displays one call-in query row per CallInQueryBean, with columns frame, slot, PON, ONU, port and
 * state, where the numeric state becomes a localized label. getValueAt reads the bean for a row
 * and column. getHiddenColumns asks the owning DefaultCallTopcomponent for its NE type and its
 * isNeedHiddOnu flag to decide which columns to hide. getColNameAndWidth supplies the localized
 * headers in column order, each with width 500.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The column constants are positions used by getValueAt and getHiddenColumns, so their order must
 * match the header order put into getColNameAndWidth.
 */
public class CallInQueryTableModel extends DefaultTableTCModel<CallInQueryBean, Long> {
	public static final int FRAME = 0;
	public static final int SLOT = 1;
	public static final int PON_NO = 2;
	public static final int ONU_NO = 3;
	public static final int PORT_NO = 4;
	public static final int STATE = 5;

	public CallInQueryTableModel(List<CallInQueryBean> datas,
			DefaultTableTopComponent<CallInQueryBean, Long> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		CallInQueryBean bean = data.get(row);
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
			// A textual port name wins when present, and the numeric port is shown only when the
			// name is null.
			return bean.getPortNoOrName() != null ? bean.getPortNoOrName() : bean.getPortNo();
		case STATE:
			return getState(bean.getState());
		}
		return "";
	}

	/**
	 * Codes 1 to 6 map to the bundle keys idle, offHook, ringing, connected, onHook and testEnd. A
	 * null state returns null, and any other code, such as 0 or 7, returns an empty string.
	 */
	private String getState(Short state) {
		if (state == null) {
			return null;
		}
		if (state == 0x1) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"idle");
		}
		if (state == 0x2) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"offHook");
		}
		if (state == 0x3) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"ringing");
		}

		if (state == 0x4) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"connected");
		}
		if (state == 0x5) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"onHook");
		}
		if (state == 0x6) {
			return ResourceManager.getBundle(CallInQueryTableModel.class).getString(
					"testEnd");
		}
		return "";
	}

	@Override
	public Long getObjectIdByRow(int row) {
		if (!validateRow(row)) {
			// An invalid row still yields a non-null id, the index itself, so row 7 gives 7L.
			return (long) row;
		}
		return data.get(row).getId();
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// LinkedHashMap keeps insertion order, so headers come out FRAME through STATE. If two
		// keys resolve to the same text, the later put replaces the earlier entry and one column
		// is lost.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"frameNo"), 500);
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"slotNo"), 500);
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"ponNo"), 500);
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"onuNo"), 500);
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"portNo"), 500);
		map.put(ResourceManager.getBundle(CallInQueryTableModel.class).getString(
				"state"), 500);
		return map;
	}

	@Override
	public int[] getHiddenColumns() {
		// NE type 300 is checked first and hides PON and ONU even when isNeedHiddOnu is set.
		// Otherwise the flag hides FRAME, PON and ONU, and every other case hides only FRAME.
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
