/*
 * Context action that opens the remote business-configuration tab of the selected ONU in the frame
 * of that ONU's NE. accept enables it for every ONU row and returns null for any other bean.
 */
package com.welmerex.biz.anm.onu.svlan.action;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class OpenOnuBizConfigAction extends BatchSvlanTableAction {

	public OpenOnuBizConfigAction() {
		this.putValue(Action.NAME,
				ResourceManager.getMessage(OpenOnuBizConfigAction.class,
						"OpenOnuBizConfig"));
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof OntBean) {
			return true;
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (selectedONU != null) {
			AbstractNmFrame nmFrame = NmWindowManager.getDefault()
					.openNmFrame(selectedONU.getNeId());
			nmFrame.openRemoteBizTab(selectedONU);
		}
	}
}
