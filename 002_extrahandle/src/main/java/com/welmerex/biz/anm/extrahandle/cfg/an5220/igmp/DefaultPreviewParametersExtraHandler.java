/*
 * Checks, after a cell edit in the preview parameters table, that a row's preview time does not
 * exceed its reset time; when it does, the edit is refused and the row is reported through the
 * bundle's MinMaxRelation3 message.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class DefaultPreviewParametersExtraHandler extends AbstractExtraHandle {
	private static final int COL_PREVIEWTIME = 1;
	private static final int COL_PREVIEWRESETTIMEC = 3;
	private ResourceBundle resource = ResourceManager.getBundle(DefaultPreviewParametersExtraHandler.class);
	@Override
	public int getConfigId() {
		return 10110;
	}
	
	public boolean afterEdit(int tableIndex,int curRow,int curCol){
		if(COL_PREVIEWTIME == curCol || COL_PREVIEWRESETTIMEC == curCol){
			NodeDataBean previewtimeDataBean = getNodeDataBean(tableIndex, curRow, COL_PREVIEWTIME);
			NodeDataBean previewresettimedDataBean = getNodeDataBean(tableIndex, curRow, COL_PREVIEWRESETTIMEC);
			
			// the reset time is in minutes, the preview time in seconds
			long value1 = (Long) previewtimeDataBean.getValue();
			// Scaling minutes to seconds makes the units match: a reset time of 2 gives 120, so a
			// preview time of 121 is rejected and 120 passes.
			long value2 = (Long) previewresettimedDataBean.getValue() * 60;
			if(value1 > value2){
				handErrorMag(resource.getString("MinMaxRelation3").replace("{row}", (curRow+1)+""));
				return false;
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
