/*
 * Before sending config 8882, checks that no VLAN id repeats anywhere in the sub-tables. It walks
 * each main-table row's first loop node and reads column 0 of every sub-table row. Ids are
 * collected across all main rows, so a duplicate in two different main rows also fails. On the
 * first duplicate it shows a resource message and returns false; rows with a null id are skipped.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * vlan 实例添加
 *
 */
public class VlanInstanceBasicPropertiesExtrahandle extends
		AbstractExtraHandle {
	private final int vlanIdColumnIndex = 0;
	/**
	 * Loaded once per instance; it supplies the duplicate-id error text.
	 */
	private ResourceBundle resource = ResourceManager
			.getBundle(VlanInstanceBasicPropertiesExtrahandle.class);

	@Override
	public int getConfigId() {
		return 8882;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		TableDataBean mainTableDataBean = getPageData().getTableData(0);
		NodeDataBean mainTableRootNode = mainTableDataBean.getNodeData();
		boolean returnValue = true;
		List<Integer> vlanIDList = new ArrayList<>();
		List<String> errorList = new ArrayList<>();
		for (int i = 0; i < mainTableRootNode.getChildCount(); i++) {
			NodeDataBean mainTableRowNode = mainTableRootNode.getChildAt(i);
			NodeDataBean subTableRootNode = mainTableRowNode
					.getFirstLoopNode();
			int subTableRowNumber = subTableRootNode.getChildCount();
			for (int j = 0; j < subTableRowNumber; j++) {
				NodeDataBean subTableRowNode = subTableRootNode.getChildAt(j);
				if (subTableRowNode != null) {
					NodeDataBean vlanIdDataBean = subTableRowNode
							.getChildAt(vlanIdColumnIndex);
					if (vlanIdDataBean.getValue() != null) {
						// Parsed from the value's string form, so a non-numeric value throws
						// NumberFormatException.
						int vlanId = Integer.valueOf(vlanIdDataBean.getValue()
								.toString());
						// Example: sub-rows with ids 10, 20, 10 fail on the third row, and the ids
						// after it are not checked.
						if (vlanIDList.size() > 0
								&& vlanIDList.contains(vlanId)) {
							returnValue = false;
							String errInfo = resource
									.getString("vlanIdRepeatError");
							errorList.add(errInfo);
							handErrorMag(errorList);
							return returnValue;
						}
						vlanIDList.add(vlanId);
					}
				}
			}
		}
		return returnValue;
	}

}
