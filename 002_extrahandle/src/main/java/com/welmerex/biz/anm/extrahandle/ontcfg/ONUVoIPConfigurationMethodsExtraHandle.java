/*
 * Blocks sending VoIP configuration-method rows while any row of table 0 has no method chosen. A
 * row fails when the node in column 4 has a null value or a value that parses to 0xffff.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * VoIP配置方式额外处理类
 */
public class ONUVoIPConfigurationMethodsExtraHandle extends AbstractExtraHandle {

	/**
	 * 配置项ID
	 */
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	/**
	 * 配置项id
	 */
	private static final int CONFIG_ID = 4345;
	/**
	 * 配置方式
	 */
	private int voipMethodCol = 4;
	/**
	 * 下发前校验
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Rows whose node is null are skipped; each failing row adds the same message, so two bad
		// rows show it twice, and any failure returns false.
		int tableRowCount  = getTableRowCount(0);
		List<String> errorList = new ArrayList<>();
		for(int i=0;i<tableRowCount;i++) {
			NodeDataBean node = getNodeDataBean(0,i,voipMethodCol);
			if(node != null) {
				if(node.getValue() == null||Integer.parseInt(node.getValue().toString())==0xffff) {
					errorList.add( ResourceManager.getMessage(this.getClass(), "voipMethodNullCheck"));
				}
			}

		}
		if(!errorList.isEmpty()) {
			handErrorMag(errorList);
			return false;
		}
		return true;
	}
	
}
