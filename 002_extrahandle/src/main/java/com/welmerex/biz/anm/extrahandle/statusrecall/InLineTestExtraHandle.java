/*
 * Prefills the first table with one row per selected ONU entry for either of two configurations,
 * putting each entry's first number in the slot column and its second in the port column. Unlike
 * the ONU list handlers, it rebuilds rows unconditionally and does not require a single board.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class InLineTestExtraHandle extends AbstractExtraHandle {


	public static final int CONFIG_ID_20 = 1671;
	public static final int CONFIG_ID_30 = 2663;
	private int slotNo = 0;
	private int portNo = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { CONFIG_ID_20, CONFIG_ID_30 };
	}

	@Override
	public boolean preHandle() {
		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<List<NodeDataBean>>());
		List<Integer[]> onuList = business.getOnuList();
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			// With no selected ONUs it returns false, after the rows were already cleared.
			return false;
		}

		//打印测试用
		for (Integer[] integers : onuList) {
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}

		// 初始化行
		initNewRows(onuList.size());

		// 填充数据
		for (int row = 0; row < onuList.size(); row++) {
			Integer[] arr = onuList.get(row);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int col = 0; col < fieldElements.size(); col++) {
				// Columns other than slotNo and portNo are left as initNewRows created them; an
				// entry that is too short leaves the matching column unset.
				if(col == slotNo && arr.length >=1){
					NodeDataBean node = getNodeDataBean(0, row, col);
					Object value = (long) arr[0];
					node.setValue(value);
				}
				if(col == portNo  && arr.length >=2){
					NodeDataBean node = getNodeDataBean(0, row, col);
					Object value = (long) arr[1];
					node.setValue(value);
				}
			}
		}
		return super.preHandle();
	}
}
