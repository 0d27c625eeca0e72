/*
 * Pastes for the ONU batch upgrade screen: the copied row's first loop node in table 0 is cloned
 * once per target row, and that row's first loop node takes the clone's child nodes.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class OnuUpgradeDataBox extends BusinessDataBox {

	private final int tableIndex0 = 0;

	public OnuUpgradeDataBox(BusinessBean bean) {
		super(bean);
	}

	public void pasteRows(int copyIndex, List<Integer> pasteIndexs) {
		TableDataBean tableData = getPageData().getTableData(tableIndex0);
		NodeDataBean rootNode = tableData.getNodeData();
		NodeDataBean subRootNode = rootNode.getChildAt(copyIndex)
				.getFirstLoopNode();
		// Example: copying row 2 onto rows 5 and 7 gives each of them children from its own clone
		// of row 2's loop node.
		for (int i = 0; i < pasteIndexs.size(); i++) {
			int pasteIndex = pasteIndexs.get(i);
			NodeDataBean node = rootNode.getChildAt(pasteIndex)
					.getFirstLoopNode();
			NodeDataBean newNode = subRootNode.cloneNode();
			node.setNodes(new ArrayList<NodeDataBean>());
			node.setNodes(newNode.getNodes());
		}
	}
}
