/*
 * Opens the PON shift view for the current network element: it finds that element's frame, takes
 * the frame's current inner workspace, and adds a tab titled from the ponShift resource holding a
 * PonShiftTopComponent.
 */
package com.welmerex.biz.anm.extraconfig.sysmaintain;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * PON Shift功能入口
 *
 */
public class PonShiftAction extends AbstractNmAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				getNeId());
		TabbedContainer container = frame.getCurrentInnerWorkSpace();
		BusinessBean business = new BusinessBean();
		// The element id serves as both the NE id and the object id, with the action's object name
		// and operation id carried along for the component.
		business.setNeID(getNeId());
		business.setObjectName(getObjectName());
		business.setObjectID(getNeId());
		business.setCmdPrivOperId(getOperId());
		PonShiftTopComponent component = new PonShiftTopComponent(business);
		TabbConUtil.openTab(container, getTabTitle(), component);
	}

	
	/***
	 * 获取tab标题
	 * @return
	 */
	private String getTabTitle() {
		return ResourceManager.getMessage(this.getClass(), "ponShift");
	}

}
