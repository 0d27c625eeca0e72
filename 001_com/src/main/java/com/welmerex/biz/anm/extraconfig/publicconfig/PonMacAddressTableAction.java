/*
 * Context-menu action that opens the PON port MAC address tab in the NE's current inner workspace.
 * The tab title is the action's name, and an existing tab with that title is reused. Otherwise an
 * anonymous PonMacAddressTopComponent is created, together with a BusinessBean holding the NE id,
 * the object's oid and the operator id, plus the board type when the selection is a BoardBean.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 
 * 右键菜单打开PON口MAC地址表页签的Action。
 * 
 */
public class PonMacAddressTableAction extends AbstractNmAction {

   
    @Override
    public void actionPerformed(ActionEvent e) {
	   if(this.getObject()== null){
		   return;
	   }
		String title = this.getName();
		// The workspace comes from the NM frame of this action's NE.
		TabbedContainer tabbedContainer = NmWindowManager.getDefault()
				.getNmFrame(this.getNeId()).getCurrentInnerWorkSpace();
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		}
		else
		{
			PonMacAddressTopComponent ponMacAddressTopComponent = new PonMacAddressTopComponent(){
				@Override
				public boolean canChoose() {
					// When the event source is a BizOperatorInfoBean, its flag decides whether an
					// object can be chosen. A null event or any other source allows choosing.
					if (e != null && e.getSource()!=null && e.getSource() instanceof BizOperatorInfoBean) {
						BizOperatorInfoBean source = (BizOperatorInfoBean) e.getSource();
						return source.isCanChooseObject();
					}
					return true;
				}
			};
			BusinessBean businessBean = new BusinessBean();
			businessBean.setNeID(this.getNeId());
			businessBean.setObjectID(Integer.valueOf(this.getObject().getOid()));
			businessBean.setCmdPrivOperId(this.getOperId());
			// The board type is copied only for BoardBean selections.
			if(this.getObject()!=null && this.getObject() instanceof BoardBean)
			{
				BoardBean bBoardbean = (BoardBean)this.getObject();
				businessBean.setBoardType(bBoardbean.getBoardType());
			}
			ponMacAddressTopComponent.setBusinessBean(businessBean);
			// The bean is set before init so the component starts with it.
			ponMacAddressTopComponent.init();
			TabbConUtil.openTab(tabbedContainer, title, ponMacAddressTopComponent);
		}
    }
}
