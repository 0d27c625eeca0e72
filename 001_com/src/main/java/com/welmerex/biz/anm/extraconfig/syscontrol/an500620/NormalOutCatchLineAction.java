/*
 * Defines a network-management action whose display name is read from this class's resources under
 * the key NormalOutCatchLineAction, the label the send dialog matches.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;

public class NormalOutCatchLineAction extends AbstractNmAction{
	public NormalOutCatchLineAction(){
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(), "NormalOutCatchLineAction"));
	}

	public void actionPerformed(ActionEvent e) {
		
		
	}
}
