/*
 * Opens the backup power management tab for the selected board or ONT. The request bean carries
 * the network element, slot, ONT number where one applies, object id and operator id. If a tab
 * with the same localized title is already open it is selected; otherwise the new component is
 * opened in a tab.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

/**
 * 备用电源管理
 * @see com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction
 */
public class PowerManageAction extends AbstractTabbedContainerAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		BusinessBean bz = new BusinessBean();
		bz.setNeID(getNeId());
		AbstractBean object = getObject();
		if (object != null) {
			if (object instanceof BoardBean) {
				bz.setBoardNo(((BoardBean)getObject()).getSlotNo());
				bz.setObjectID(((BoardBean)object).getObjId());
			} else if (object instanceof OntBean) {
				bz.setBoardNo(((OntBean)getObject()).getSlotNo());
				// Only ONT objects set the ONU number here; the refresh task replaces it by 65535
				// when it is zero or less.
				bz.setOnuNo(((OntBean)getObject()).getGrantNo());
				bz.setObjectID(((OntBean)getObject()).getId());
			}
		}
		bz.setCmdPrivOperId(this.getOperId());
		PowerManageTopComponent tc = new PowerManageTopComponent(bz);
		// -1 means no tab with this title is open.
		int i = TabbConUtil.getTabIndexByTitle(tabbedContainer, getTabTitle());
		if(i == -1)
			TabbConUtil.openTab(tabbedContainer, tc);
		else
			tabbedContainer.getSelectionModel().setSelectedIndex(i);
	}
	
	/**
	 *  tab页的标题
	 */
	private String getTabTitle() {
		return ResourceManager.getMessage(getClass(), "powerManage");
	}

}
