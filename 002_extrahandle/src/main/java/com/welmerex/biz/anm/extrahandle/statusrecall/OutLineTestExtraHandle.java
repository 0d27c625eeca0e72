/*
 * Prefills table 0 of configurations 1670 and 2662 with one row per entry of
 * business.getOnuList(), then runs the normal pre-handling. Column slotNo takes each entry's first
 * value and column portNo its second, both stored as Long; other columns are left untouched.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线测试
 * 
 */
public class OutLineTestExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID_20 = 1670;
	public static final int CONFIG_ID_30 = 2662;
	/**
	 * Column indexes, not values: column 0 receives the slot and column 1 the port.
	 */
	private int slotNo = 0;
	private int portNo = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { CONFIG_ID_20, CONFIG_ID_30 };
	}

	@Override
	public boolean preHandle() {
		// Runs before the list check, so an empty onu list still leaves table 0 with no rows and
		// makes the method return false.
		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
		List<Integer[]> listProfiles = business.getOnuList();
		if (ArrayUtils.isNullOrEmpty(listProfiles)) {
			return false;
		}
		for (Integer[] integers : listProfiles) {
			int[] ints = ArrayUtils.toPrimitive(integers);
			ArrayUtils.printArray(ints);
		}
		initNewRows(listProfiles.size());
		for (int row = 0; row < listProfiles.size(); row++) {
			Integer[] arr = listProfiles.get(row);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> feils = tableElement.getFieldElements();
			for (int col = 0; col < feils.size(); col++) {

				if (col == slotNo) {
					// An entry shorter than two values leaves the missing cell unset; {3} fills
					// only the slot column.
					if (arr.length >= 1) {
						NodeDataBean node = this.getNodeDataBean(0, row, col);
						Object value = Long.valueOf(arr[0]);
						node.setValue(value);
					}
				}
				if (col == portNo) {
					if (arr.length >= 2) {
						NodeDataBean node = this.getNodeDataBean(0, row, col);
						Object value = Long.valueOf(arr[1]);
						node.setValue(value);
					}
				}
			}
		}
		return super.preHandle();

	}
}
