/*
 * Supplies the cell values, column headers and widths, and hidden-column settings for a table of
 * MAC learning rows held as LineCardMacLearningBean objects. The header map and the column
 * constants both run in the same order from 0 to 8, so a header's position in the map matches the
 * column number that getValueAt handles.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.bizextra.LineCardMacLearningBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>标题: 各种MAC表-table模型</p>
 *
 */
public class LineCardMacLearningTableModel extends
		DefaultTableTCModel<LineCardMacLearningBean, Integer> {

	/**机架号*/
	public final static int RACK_NO = 0;
	/**机框号*/
	public final static int FRAME_NO = 1;
	/**机槽号*/
	public final static int SLOT_NO = 2;
	/**端口号*/
	public final static int PON_NO = 3;
	/**LLID*/
	public final static int PVC_INDEX = 4;
	
	/**MAC地址总数*/
	public final static int MAC_LEARNING_NUM = 5;
	
	/**MAC地址*/
	public final static int MAC_ADD = 6;
	
	/**VLAN */
	public final static int VLAN_ID = 7;

	/**MAC地址类型*/
	public final static int MAC_TYPE = 8;

	public LineCardMacLearningTableModel(List<LineCardMacLearningBean> datas,
			DefaultTableTopComponent<LineCardMacLearningBean, Integer> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// The row index is used directly on the model's data list, so the bean at that index
		// supplies every cell of that row.
		LineCardMacLearningBean bean = this.data.get(row);
		Object result;
		switch (column) {
		case RACK_NO:
			// The rack and frame columns always show 1, whatever the bean holds.
			result = 1;
			break;
		case FRAME_NO:
			result = 1;
			break;
		case SLOT_NO:
			result = bean.getSlotNo();
			break;
		case PON_NO:
			// A port number equal to 0xFFFF is shown as an empty (null) cell rather than as a
			// number.
			if (bean.getPonNo() == 0xFFFF) {
				result = null;
				break;
			}
			result = bean.getPonNo();
			break;
		case PVC_INDEX:
			// The same 0xFFFF value blanks the LLID cell.
			if (bean.getPvcIndex() == 0xFFFF) {
				result = null;
				break;
			}
			result = bean.getPvcIndex();
			break;
		case MAC_LEARNING_NUM:
			result = bean.getMacLearningNum();
			break;
		case MAC_ADD:
			result = bean.getMacAddress();
			break;	
		case VLAN_ID:
			// A VLAN id of 0 is shown as an empty cell; any other value is shown as the number.
			if (bean.getVlanId() == 0) {
				result = null;
			}
			else {
				result = bean.getVlanId();
			}		
			break;
		case MAC_TYPE:
			String macTypeStr = "";
			// A type of 0 shows the dynamic label; every other value, not just 1, shows the static
			// label.
			if (bean.getMacType() == 0) {
				macTypeStr = bundle.getString("macTypeDynamic");
			} else {
				macTypeStr = bundle.getString("macTypeStatic");
			}
			result = macTypeStr;
			break;
		default:
			// Column numbers outside 0 to 8 show an empty string.
			result = "";
		}
		return result;
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		// The row index is also the object id, so an id names a position in the list, not a
		// particular bean.
		return row;
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// A LinkedHashMap keeps the order in which entries are added, which puts the headers in
		// column order from rack number (0) to MAC type (8).
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(bundle.getString("rackNo"), 230);
		map.put(bundle.getString("frameNo"), 230);
		map.put(bundle.getString("slotNO"), 230);
		map.put(bundle.getString("ponNO"), 230);
		map.put(bundle.getString("pvcIndex"), 230);
		map.put(bundle.getString("MAC_LEARNING_NUM"), 290);
		map.put(bundle.getString("macAddress"), 250);
		map.put(bundle.getString("vlan"), 250);
		map.put(bundle.getString("macType"), 250);
		return map;
	}

	public int[] getDefaultHiddenColumns() {
		// Only the rack column is hidden, both by default and in getHiddenColumns.
		return new int[] { RACK_NO };
	}

	@Override
	public int[] getHiddenColumns() {
		return new int[] { RACK_NO };
	}

	@Override
	public int[] getUnSearchableColumns() {
		return new int[] {};
	}

}
