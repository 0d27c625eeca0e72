/*
 * Rebuilds the DSL port status table from the business's ONU list, with one row per entry.
 * preHandle clears the rows and then creates them. Columns 0 and 1 take the entry's first two
 * numbers, and other flagged columns get placeholder values. beforeRead then allows a read only
 * when every row carries the same column 0 value.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DslPortStatusExtraHandle extends AbstractExtraHandle {

	public static final int CONFIG_ID_20 = 1722;
	public static final int CONFIG_ID_30 = 2327;
	

	@Override
	public int[] getConfigIds() {
		// DSL端口情况table
		return new int[] { CONFIG_ID_20,CONFIG_ID_30 };
	}
	
	@Override
	public boolean preHandle() {
		// Table 0's rows are replaced by an empty list before the row count is read.
		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
		int rowcount = getPageData().getTableData(0).getRowCount();
		if (rowcount != 0)
			return true;
		List<Integer[]> onuList = this.business.getOnuList();
		// With a null or empty ONU list, no rows are built and preHandle returns false.
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			return false;
		}
		for (Integer[] integers : onuList) {
			// Only prints each entry; the table is not changed here.
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}
		initNewRows(onuList.size());
		for (int i = 0; i < onuList.size(); i++) {
			Integer[] arr = onuList.get(i);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int j = 0; j < fieldElements.size(); j++) {
				NodeDataBean node = getNodeDataBean(0, i, j, new int[0]);
				Object value = null;
				FieldElement fieldElement = fieldElements.get(j);
				int displayType = fieldElement.getDisplayType();
				// Only fields whose display type has bit 256 set get a value; the others are left
				// null.
				if ((displayType & 256) != 0) {
					if (j == 0) {
						value = Long.valueOf(arr[0].intValue());
					} else if (j == 1) {
						value = Long.valueOf(arr[1].intValue());
					} else {
						int dataLength = fieldElement.getDataLength();
						PBDataStyle dataStyle = fieldElement.getDataStyle();
						// Placeholder by data style. A string gets dataLength zero bytes decoded
						// with the default charset, and a float gets 0.0. Anything else gets all
						// bits set over dataLength bytes. dataLength 2 gives 65535, and dataLength
						// 4 gives 4294967295, which becomes -1 as an int.
						if (dataStyle.equals(PBDataStyle.STRVALUE))
							value = new String(new byte[dataLength]);
						else if (dataStyle.equals(PBDataStyle.FVALUE))
							value = Double.valueOf(0.0D);
						else
							value = Integer.valueOf((int) ((1L << dataLength * 8) - 1));
					}
				}
				node.setValue(value);
			}
		}
		return super.preHandle();
	}
	
	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// 在进行表格数据读取时，如果表中记录的插槽号不是同一个，则给出提示，不进行读取操作。
		TableDataBean table = getPageData().getTableData(0);
		int tableSize = table.getRowCount();
		// Collects the distinct column 0 values, compared with equals.
		Set setSlot = new HashSet();
		for (int row = 0; row < tableSize; row++) {
			NodeDataBean nodeBean = table.getNodeData(row, 0);
			setSlot.add(nodeBean.getValue());
		}
		// Slots 3, 3 and 4 give a set size of 2, so the read is refused. An empty table gives size
		// 0 and is refused too.
		if(setSlot.size()!=1){
			List<String> errorList = new ArrayList();
			String msg=ResourceManager.getMessage(getClass(), "dslPortStatusTips");
			errorList.add(msg);
			handErrorMag(errorList);
			return false;
		}

		return super.beforeRead(readFromDevice);
	}
}
