/*
 * Opens the port service configuration as a tab in the shared tabbed container, or selects it if a
 * tab with that title is already open.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

public class ONUPortBizCfgAction extends AbstractTabbedContainerAction
{

	public void actionPerformed(ActionEvent e)
	{
		String title = MiscUtils.removeMnemonic(getValue(NAME).toString());
		// The action name without its mnemonic is also the title given to the new tab, so a later
		// run finds and reselects that tab rather than opening a duplicate.
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index > -1)
		{
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		}
		else
		{
			AbstractBean bean;
			// The bean is chosen as the selected OntBean if there is one, then a BoardBean, and
			// otherwise the NE from getNe().
			if(this.getObject() != null && this.getObject() instanceof OntBean){
				bean = (OntBean) this.getObject();
			}else if(this.getObject() != null && this.getObject() instanceof BoardBean){
				bean = (BoardBean) this.getObject();
			}else{
				bean = this.getNe();
			}
			ONUPortBizTopComponent bizTc = new ONUPortBizTopComponent(title,bean, getOperId());
			TabbConUtil.openTab(this.tabbedContainer, title, bizTc);
		}
	}
}
