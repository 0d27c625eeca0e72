/*
 * Opens the MAC learning table for the network element in its frame's current workspace as a tab,
 * or brings that tab forward if it is already open. A board object of one particular type gets a
 * different tab title, and the title is also how an open tab is found.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class McuMacLearningTableAction extends AbstractNmAction {
	private static final long serialVersionUID = 2828134685020419459L;

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing happens when the action has no target object.
		if(getObject() == null)
			return;
		
		String title = ResourceManager.getMessage(this.getClass(),"mcuMacLearningTable"); 
		if(getObject() instanceof BoardBean){
			BoardBean boardBean = (BoardBean)getObject();
			// A board whose type is 9678 gets the port-table title instead of the default one.
			if(boardBean.getBoardType().intValue() == 9678){
				title = ResourceManager.getMessage(this.getClass(),"portMacLearningTable"); 
			}
		} 
		
		TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(getNeId()).getCurrentInnerWorkSpace();
		int index=TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		// Tabs are matched by title, so a second open with the same title selects the existing tab
		// instead of adding another.
		if(index>-1){
			tabbedContainer.getSelectionModel().setSelectedIndex(index);			
		}else{
			McuMacLearningTableComponent mcuMacLearningTableComponent=new McuMacLearningTableComponent();
			BusinessBean businessBean=new BusinessBean();
			businessBean.setNeID(getNeId());
			// The NE id is used as both the network element id and the object id of the business
			// bean.
			businessBean.setObjectID(getNeId());
			businessBean.setNeType(getNe().getNeType());
			businessBean.setCmdPrivOperId(getOperId());
			mcuMacLearningTableComponent.setBusinessBean(businessBean);
			// The business bean is set before init, so init has it available when the tab opens.
			mcuMacLearningTableComponent.init();
			TabbConUtil.openTab(tabbedContainer, title, mcuMacLearningTableComponent);
		}
		
	}

}
