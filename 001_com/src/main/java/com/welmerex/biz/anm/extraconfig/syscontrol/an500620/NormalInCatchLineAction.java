/*
 * Defines a network-management action whose display name is read from this class's resources under
 * the key NormalInCatchLineAction, the label the send dialog matches.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;

public class NormalInCatchLineAction extends AbstractNmAction{
	public NormalInCatchLineAction(){
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(), "NormalInCatchLineAction"));
	}

	public void actionPerformed(ActionEvent e) {
		
		
	}
}
