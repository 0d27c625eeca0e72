package com.welmerex.biz.anm.extraconfig.actions;

import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

/**
 * <p><b>AbstractBizConfigAction customizes a common working mechanism for
 * any bussiness management other than board/port creating management.</b><br>
 * To extend this class, any bussiness management can inherite this and free writing
 * basic action.Basically, we encapsulates any information from concrete subclass
 * that is necessary.</p>
 */
public abstract class AbstractBizConfigAction extends AbstractTabbedContainerAction {

	/**
	 * This method has two steps: one step is for encapsulating
	 * any specified information that necessary to create a concrete TopComponent, the other 
	 * step is for opening topcomponent just by reading already encapsulated information.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The bean is built first because createTopComponent receives it when a new tab is needed.
		BusinessBean businessBean = createBean();
		openTopComponet(businessBean);
	}
	/**
	 * aims at encapsulating all necessary information for every concrete topcomponet.
	 * In this method, has already encapsulate all the common information about any 
	 * concrete bussiness management,what need to subclass to do is that encapsulates
	 * extra information for specified topcomponent.
	 * @return BusinessBean 
	 * @see BusinessBean
	 */
	protected BusinessBean createBean() {
		BusinessBean businessBean = new BusinessBean();
		int neId = getNeId();
        
        AbstractBean selectedBean = this.getObject();
		// With no selection, board, port, ONU and object ID stay unset, and only the NE-level
		// fields below are filled.
		if(selectedBean != null){
			
			// An ONT's slot, PON and grant numbers become the board, port and ONU numbers.
			if (selectedBean instanceof OntBean) {		
				OntBean bean = (OntBean)selectedBean;
				businessBean.setBoardNo(bean.getSlotNo());	
				businessBean.setPortNO(bean.getPonId());
				businessBean.setOnuNo(bean.getGrantNo());
				businessBean.setUserObject(bean);	
				businessBean.setObjectID(bean.getId());	
				businessBean.setOnuType(bean.getType());
			}else if(selectedBean instanceof BoardBean){
				BoardBean bean=(BoardBean)selectedBean;
				businessBean.setUserObject(selectedBean);	
				businessBean.setObjectID(bean.getObjId());	
			}else{				
				businessBean.setUserObject(selectedBean);	
				businessBean.setObjectID(neId);
			}
			
		}
		int neType = CmTreeHelper.getNeTypeByNeId(neId);
		businessBean.setConfigType(ConfigType.EXTEND);
		businessBean.setNeID(neId);
		businessBean.setNeType(neType);
		businessBean.setConfigID(getConfigId());
		businessBean.setConfigName(getTitle());
		int oType = getOperType();
		businessBean.setOperType(getOperType());
		// This isolates bit 12 (value 4096) of the operation type. For example, 4096 and 12288
		// both give 1 and ALL_DATA, while 2048 gives 0.
		if (oType % 8192 / 4096 == 1) {
			businessBean.setIncrementalType(IncrementalType.ALL_DATA);
		} else {
			businessBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		}
		businessBean.setCmdPrivOperId(getOperId());
		businessBean.setIsObjectMutiSelect(isObjectMutiSelect());
		return businessBean;
	}
	
	/**
	 * After checking whether a same TopComponet has already opened,
	 * it's going to open a new TopComponet and displays in the
	 * TabbedContainer 
	 * @param business - for intiating topcomponet 
	 * @see TabbedContainer
	 */
	protected void openTopComponet(final BusinessBean business) {
		TabbedContainer tabContainer = getTabbedContainer();
		int index = TabbConUtil.getTabIndexByTitle(tabContainer,
				getTitle());
		// Tabs are matched by title. If one is already open it is selected, createTopComponent is
		// not called and the built bean is dropped.
		if (index == -1) {
			TopComponent topComponent = createTopComponent(business);
			// Naming the component with the title lets the next lookup by title find this tab.
			topComponent.setName(getTitle());
			TabbConUtil.openTab(tabContainer, topComponent);
		} else {
			tabContainer.getSelectionModel().setSelectedIndex(index);
		}
	}
	
	/**
	 * Creates the concrete TopComponet for this action.
	 * @param business - encapsulate all information 
	 * @return - concrete TopComponet
	 */
	protected abstract TopComponent createTopComponent(final BusinessBean business);

	protected String getTitle() {
		// String.valueOf turns a missing NAME into the text "null".
		return String.valueOf(this.getValue(NAME));
	}
	
	/**
	 * Configure a ID for any concreting bussiness management.
	 * @return value of the ID
	 */
	protected abstract int getConfigId();
	/**
	 * Configure a operation for any concreting bussiness management.
	 * @return value of the operation
	 */
	protected abstract int getOperType();
	
	protected boolean isObjectMutiSelect(){
		return false;
	}
}
