/*
 * Pastes for the second ONU upgrade screen: only field 8 of table 0 is copied, and each target
 * row's node at that index takes the copied row's value.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade32;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

public class OnuUpgrade2DataBox extends BusinessDataBox {

	private final int tableIndex0 = 0;
	private final int fileNameIndex = 8;

	public OnuUpgrade2DataBox(BusinessBean bean) {
		super(bean);
	}

	public void pasteRows(int copyIndex, List<Integer> pasteIndexs) {
		getPageData().getTableData(tableIndex0);
		NodeDataBean fileNameNode = getNodeDataBean(tableIndex0, copyIndex, fileNameIndex);
		// Example: copying row 1 onto rows 4 and 6 sets field 8 of both to row 1's value and
		// leaves their other fields alone.
		for (int i = 0; i < pasteIndexs.size(); i++) {
			int pasteIndex = pasteIndexs.get(i);
			NodeDataBean node = getNodeDataBean(tableIndex0, pasteIndex, fileNameIndex);
			node.setValue(fileNameNode.getValue());
		}
	}
}
