/*
 * Remote-management IP page 3771, which reuses the parent handling and refuses any delete that
 * would leave the table with no rows.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.component.manager.ResourceManager;

/**
 * RS485端口远程管理配置页面的扩展类
 */
public class RS485PortIPExtraHandle extends ONUPublicIPExtraHandle{

	@Override
	public int getConfigId() {
		return 3771;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		// Example: with 3 rows, deleting 3 is refused, while deleting 2 returns true without
		// calling the base beforeDelete.
		if( getPageData().getTableData(tableIndex).getRowCount() <= rows.length ){
			//表格最少保持一行
			handErrorMag(ResourceManager.getMessage(RS485PortIPExtraHandle.class,"minOneRowTip")	);
			return false;
		}
		return true;
	}

	
	

}
