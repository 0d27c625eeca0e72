/*
 * Opens or focuses the ONU MAC address tab for the selected object. If a tab with the same title
 * already exists, that tab is selected. Otherwise a BusinessBean is built from the NE id, the
 * ONT's id and the operator id, and a new OnuMacAddressTopComponent is opened with it.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

public class OnuMacAddressTableAction extends AbstractTabbedContainerAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		// With no selected object, the action does nothing.
		if (this.getObject() == null) {
			return;
		}
		String title = OnuMacAddressTopComponent.ACTION_NAME;
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			OnuMacAddressTopComponent onuMacAddressTopComponent = new OnuMacAddressTopComponent();
			BusinessBean businessBean = new BusinessBean();
			businessBean.setNeID(this.getNeId());
			AbstractBean obj = this.getObject();
			// The object id is set only when the selection is an OntBean; for any other type it
			// stays unset.
			if(obj instanceof OntBean){
				OntBean ontBean = (OntBean) obj;
				businessBean.setObjectID(ontBean.getId());
			}
			businessBean.setCmdPrivOperId(getOperId());
			onuMacAddressTopComponent.setBusinessBean(businessBean);
			onuMacAddressTopComponent.setSelectObject(this.getObject());
			// Both the business bean and the selection are set before init, because queryData
			// reads both fields.
			onuMacAddressTopComponent.init();
			TabbConUtil.openTab(tabbedContainer, title, onuMacAddressTopComponent);
		}
	}
}
