/*
 * Table handler for config 3466 that accepts loading and updates without checks and keeps the
 * table from losing its last row when deletions are sent to the device.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class ARPProxySubnetExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 3466;
	}
	
	@Override
	public boolean preHandle() {
		return true;
	}
	
	@Override
    public boolean updateData() {
        return true;
    }
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		return super.afterAddNewRows(tableIndex, rowCount);
	}
	
	/**
	 * 可删不可空：当且仅当删除操作需要下发到设备时，删除之前要判断是否会删除全部行，
	 * 如果是，则给出提示：至少需要保留一行！
	 */
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Deletes that stay local are never checked.
		if (!deleteFromDevice) {
			return true;
		}
		
		int delRows = rows.length; // 将要删除的行数
		// An empty selection skips the row count and falls through to the error, so deleting zero
		// rows is rejected as well. With 3 rows, deleting 2 passes and deleting 3 fails.
		if (delRows != 0) {
			TableDataBean table = getPageData().getTableData(tableIndex);
			int rowCount = table.getRowCount(); // 全部行数
			if (delRows < rowCount) {
				return true;
			}
		}
		
		List<String> errorList = new ArrayList<String>();
		errorList.add(ResourceManager.getMessage(ARPProxySubnetExtraHandle.class, "ShouldKeepOneTip")); // 至少需要保留一行！
		handErrorMag(errorList);
		return false;
	}
}
