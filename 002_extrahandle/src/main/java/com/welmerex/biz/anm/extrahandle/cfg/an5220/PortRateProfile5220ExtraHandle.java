/*
 * On each data update, locks every rate profile row whose profile id column holds 0, then lets the
 * base class finish.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class PortRateProfile5220ExtraHandle extends AbstractExtraHandle{

	private static final int CONFIG_ID=5531;
	private static final int COL_PROFILE_ID=0;
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		int tableCount = tableDataBean.getRowCount();
		for(int curRow=0;curRow<tableCount;curRow++){
			NodeDataBean profileId = getNodeDataBean(0, curRow, COL_PROFILE_ID);
			Long profileIdValue=getLongValue(profileId);
			// Rows with a null id are left alone; only an id equal to 0 makes the row read-only.
			if(profileIdValue!=null&&profileIdValue.equals(new Long(0))){
				setRowEditable(0,curRow,false,getSelectMainRow());
			}
		}
		return super.updateData();
	}

}
