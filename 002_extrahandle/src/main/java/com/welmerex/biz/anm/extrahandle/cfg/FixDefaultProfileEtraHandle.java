/*
 * Blocks deleting the default profile of configuration 5809. When rows of table 0 are deleted from
 * the device and any of them has 0 in column 0, an error message is shown and the whole deletion
 * is refused. Otherwise the base class decides.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

/**
 * 功能描述：扩展处理类，profile的默认编号是0,在删除之前要判断一下profileID是否为0，是则不允许删除并弹出提示
 *
 */
public class FixDefaultProfileEtraHandle extends AbstractExtraHandle{
	private ResourceBundle resource = ResourceManager.getBundle(FixDefaultProfileEtraHandle.class);
	private static final int PROFILE_ID_COL = 0;

	@Override
	public int getConfigId() {
		return 5809;
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Deletes that are not sent to the device skip the check.
		if (tableIndex == 0 && rows != null && deleteFromDevice) {
			for (int row : rows) {
				Long profileId = getTableLongValue(0, row, PROFILE_ID_COL);
				if (profileId != null && profileId.equals(0L)) {
					handErrorMag(resource.getString("deleteDefaultProfileTip"));					
					return false;
				}
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
	
}
