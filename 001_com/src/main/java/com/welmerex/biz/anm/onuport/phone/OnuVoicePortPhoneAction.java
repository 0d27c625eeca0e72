/*
 * Opens the ONU voice port phone view as a tab. On action it builds a PhoneTopComponent from
 * getNe() and adds it, titled from the bundle's "title" key, to the current inner workspace of the
 * frame for getNeId(). With no workspace, nothing opens.
 */
package com.welmerex.biz.anm.onuport.phone;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class OnuVoicePortPhoneAction extends AbstractNmAction {
	public void actionPerformed(ActionEvent ev) {
		TabbedContainer tabContainer = NmWindowManager.getDefault()
				.getNmFrame(getNeId()).getCurrentInnerWorkSpace();
		PhoneTopComponent tc = new PhoneTopComponent(getNe());
		
		if(tabContainer != null){
			TabbConUtil.openTab(tabContainer, ResourceManager.getMessage(getClass(),"title"), tc);
		}
	}

}
