/*
 * Handles config 4224: preHandle removes the add and delete operations from the page and always
 * returns true.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.OperationType;

/**
 * UNI侧下ARP地址学习的拓展配置
 */
public class InterfaceLearnArpExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 4224;
	}

	@Override
	public boolean preHandle() {
		// 配置时屏蔽业务添加删除
		getPageElement().getOperations().remove(OperationType.ADD);
		getPageElement().getOperations().remove(OperationType.DELETE);
		return true;
	}
}
