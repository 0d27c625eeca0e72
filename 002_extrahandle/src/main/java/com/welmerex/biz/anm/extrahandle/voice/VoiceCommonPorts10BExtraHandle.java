/*
 * When the NE type is 256, rewrites the port-number column (column 1) of the first table before
 * the usual pre-handling. Configs 5435, 5436, 5432, 5433 and 5434 number their rows from 49
 * upward. Config 5426 numbers rows below index 24 differently from the rest.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 语音共有实体端口组
 */
public class VoiceCommonPorts10BExtraHandle extends AbstractExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[] { 5435, 5436, 5432, 5433, 5434, 5426 };
	}

	@Override
	public boolean preHandle() {
		// 按10B规则刷新端口号
		if (business.getNeType() == 256) {
			int configID = business.getConfigID();
			TableDataBean tableDataBean = getPageData().getTableData(0);

			if(configID == 5435 
					|| configID == 5436
					|| configID == 5432 
					|| configID == 5433
					|| configID == 5434){
				// 传真端
				for (int i = 0; i < tableDataBean.getRowCount(); i++) {
					// Row 0 gets 49, row 1 gets 50, and so on.
					tableDataBean.getNodeData(i, 1).setValue(49 + i);
				}
			}else if(configID == 5426){
				// POTS端
				for (int i = 0; i < tableDataBean.getRowCount(); i++) {
					// Example: rows 0-23 get 1-24, then row 24 gets 97 and row 25 gets 98, so
					// 25-96 are skipped.
					if (i < 24) {
						tableDataBean.getNodeData(i, 1).setValue(1 + i);
					} else {
						tableDataBean.getNodeData(i, 1).setValue(73 + i);
					}
				}
			}
		}
		return super.preHandle();
	}

}
