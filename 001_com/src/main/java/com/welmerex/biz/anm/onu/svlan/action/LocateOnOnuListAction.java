/*
 * Context action that locates the selected ONU on its board port through CmUtil. accept enables it
 * for ONU rows only when the current user holds the permission for the table's NE.
 */
package com.welmerex.biz.anm.onu.svlan.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class LocateOnOnuListAction extends BatchSvlanTableAction {

	public LocateOnOnuListAction() {
		this.putValue(Action.NAME,
				ResourceManager
						.getMessage(LocateOnOnuListAction.class, "LocateOnOnuList"));
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		if (bean instanceof OntBean) {
			// neBean must already be set here, which the base class does before it calls accept.
			return CurrentUser.isHasPermission(65729, neBean.getObjId().intValue());
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (selectedONU != null) {
			CmUtil.locateOntToBoardPort(selectedONU);
		}
	}
}
