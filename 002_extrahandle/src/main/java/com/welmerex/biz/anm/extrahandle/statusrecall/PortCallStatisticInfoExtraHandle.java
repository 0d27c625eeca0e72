/*
 * Builds table 0 with one row per entry of the business onu list, writing each entry's first value
 * into column slotNo and its second into column portNo, both widened to long. A null or empty list
 * makes preHandle return false. Otherwise rows are created and filled, and the parent preHandle
 * decides the result.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class PortCallStatisticInfoExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 1669;
	/**
	 * Column indexes in table 0 for an entry's first and second values. No other column is written
	 * here.
	 */
	private int slotNo = 0;
	private int portNo = 1;
	/**
	 * @return the configId
	 */
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}


	@Override
	public boolean preHandle() {
		// The node list is cleared before the list check, so a false return still leaves table 0
		// with no nodes.
		getPageData().getTableData(0).getNodeData().setNodes(
				new ArrayList<NodeDataBean>());
		// 这里获取网络拓扑中的onuList
		List<Integer[]> onuList = business.getOnuList();
		
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			return false;
		}
		
		for (Integer integers[]: onuList) {
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}
		//onuList的格式slotno，portno，onuno
		initNewRows(onuList.size());
		for (int row = 0; row < onuList.size(); row++) {
			Integer objects[] = onuList.get(row);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int col = 0; col < fieldElements.size(); col++) {
				// The length guards let a one-element entry fill only column slotNo.
				if (col == slotNo && objects.length >= 1) {
					NodeDataBean node = this.getNodeDataBean(0, row, col);
					// pb数据值
					Object value = (long) objects[0];
					node.setValue(value);
				}
				
				if (col == portNo && objects.length >= 2) {
					NodeDataBean node = this.getNodeDataBean(0, row, col);
					// pb数据值
					Object value = (long) objects[1];
					node.setValue(value);
				}
			}
		}
		
		return super.preHandle();
	}
}
