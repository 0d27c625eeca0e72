/*
 * Opens the call-simulation tab for the selected ONT or board, or switches to that tab if a tab
 * with the same localized title is already open. A new tab gets a BusinessBean filled from the
 * current NE and the selected object, and that bean is handed to a SimulationPanel. For boards,
 * the NE's config tree object type decides which SimulationChoosePortPanel subclass the panel
 * builds. In every branch the panel is initialized before it is given to TabbConUtil.openTab.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

public class SimulationAction extends AbstractTabbedContainerAction {

	/**
	 * The localized title doubles as the tab key, so repeated triggers reuse one simulate tab per
	 * container instead of stacking copies.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String title = ResourceManager.getBundle(SimulationAction.class).getString("simulate");
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			// Only OntBean and BoardBean are handled; for any other selected object nothing is
			// opened.
			AbstractBean bean = getObject();
			BusinessBean businessBean = new BusinessBean();
			businessBean.setNeID(getNeId());
			businessBean.setNeType(getNe().getNeType());
			// For an ONT the object id is the NE id, and the slot, PON id and grant number locate
			// the ONU that the chooser tree is narrowed to.
			if (bean instanceof OntBean) {
				OntBean ontBean = (OntBean) bean;
				businessBean.setObjectID(getNeId());
				businessBean.setBoardNo(ontBean.getSlotNo());
				businessBean.setPortNO(ontBean.getPonId());
				businessBean.setOnuNo(ontBean.getGrantNo());
				businessBean.setCmdPrivOperId(getOperId());
				SimulationPanel simulationPanel = new SimulationPanel(businessBean);
				simulationPanel.initializePanel();
				TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
			} else if (bean instanceof BoardBean) {
				BoardBean boardBean = (BoardBean) bean;
				long neID = getNeId();

				// For a board the object id comes from the board bean itself, and the PON and ONU
				// numbers are left unset.
				businessBean.setObjectID(boardBean.getObjId());
				businessBean.setBoardNo(boardBean.getSlotNo());
				businessBean.setCmdPrivOperId(getOperId());
				ConfigTreeNode neNode = CoreUtils.getIConfigTreeManager().find(neID);
				// If the NE is not in the config tree, the method returns silently without opening
				// a tab.
				if (neNode == null) {
					return;
				}
				// the port chooser panel depends on the NE object type
				int neNodeType = neNode.getObjectType();
				// The anonymous subclass overrides the panel's factory method, so this chooser
				// replaces the default; the factory must return the chooser already initialized.
				if (107 == neNodeType || 108 == neNodeType) {
					SimulationPanel simulationPanel = new SimulationPanel(businessBean, true) {						
						@Override
						public SimulationChoosePortPanel createSimulationChoosePortPanel(BusinessBean businessBean , boolean isONTNe){
							SimulationChoosePortPanel simulationChoosePortPanel = new SimulationChoosePortPanelFor50061516(businessBean , isONTNe);
							simulationChoosePortPanel.initializePortPanel();
							return simulationChoosePortPanel;
						}
					};
					simulationPanel.initializePanel();
					TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
				} 
				else if (115 == neNodeType || 219 == neNodeType){
					SimulationPanel simulationPanel = new SimulationPanel(businessBean, true) {						
						@Override
						public SimulationChoosePortPanel createSimulationChoosePortPanel(BusinessBean businessBean , boolean isONTNe){
							SimulationChoosePortPanel simulationChoosePortPanel = new SimulationChoosePortPanelFor50062030(businessBean , isONTNe);
							simulationChoosePortPanel.initializePortPanel();
							return simulationChoosePortPanel;
						}
					};
					simulationPanel.initializePanel();
					TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
				}									
				else if (113 == neNodeType || 220 == neNodeType || 119 == neNodeType || 244 == neNodeType
						|| 253 == neNodeType || 500 == neNodeType || 503 == neNodeType || 504 == neNodeType
						|| 502 == neNodeType || 501 == neNodeType || 505 == neNodeType) {
					SimulationPanel simulationPanel = new SimulationPanel(businessBean, true) {						
						@Override
						public SimulationChoosePortPanel createSimulationChoosePortPanel(BusinessBean businessBean , boolean isONTNe){
							SimulationChoosePortPanel simulationChoosePortPanel = new SimulationChoosePortPanelFor50062030(businessBean , isONTNe);
							simulationChoosePortPanel.initializePortPanel();
							return simulationChoosePortPanel;
						}
					};
					simulationPanel.initializePanel();
					TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
				}
				else if (300 == neNodeType ) {
					SimulationPanel simulationPanel = new SimulationPanel(businessBean, true) {						
						@Override
						public SimulationChoosePortPanel createSimulationChoosePortPanel(BusinessBean businessBean , boolean isONTNe){
							SimulationChoosePortPanel simulationChoosePortPanel = new SimulationChoosePortPanelFor5220(businessBean , isONTNe);
							simulationChoosePortPanel.initializePortPanel();
							return simulationChoosePortPanel;
						}
					};
					simulationPanel.initializePanel();
					TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
				}	
				else {
					// Any unlisted object type falls back to the chooser that SimulationPanel
					// creates by default.
					SimulationPanel simulationPanel = new SimulationPanel(businessBean, true);
					simulationPanel.initializePanel();
					TabbConUtil.openTab(tabbedContainer, title, simulationPanel);
				}
			}
		}
	}
}
