/*
 * Takes a copy of table 0's node tree in preHandle, and before each read from the device puts a
 * fresh clone of that copy back, so the read starts from the original data.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class ReadDeviceInvariableExtraHandle extends AbstractExtraHandle {

	private NodeDataBean readNodeData;

	@Override
	public int[] getConfigIds() {
		return new int[] { 5316, 10101 };
	}

	@Override
	public boolean preHandle() {
		//先拷贝一份原始数据，从设备读取前恢复
		this.readNodeData = this.getPageData().getTableData(0).getNodeData().cloneNode();
		return super.preHandle();
	}

	@Override
	public boolean beforeRead(boolean readFromDevice) {
		if (readFromDevice) {
			// Cloning again leaves the stored copy unchanged, so later reads can restore it too;
			// reads that are not from the device leave the table as it is.
			this.getPageData().getTableData(0).setNodeData(this.readNodeData.cloneNode());
		}
		return super.beforeRead(readFromDevice);
	}	
}
