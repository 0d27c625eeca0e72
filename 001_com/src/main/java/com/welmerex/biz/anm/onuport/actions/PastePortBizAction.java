/*
 * Pastes a copied LAN port service configuration onto every port selected in the ONU port tree,
 * then saves the whole LAN data set in one call. The clipboard is the pair of static fields
 * objType and objToPaste, shared by all instances; this class only reads them.
 * createContextAwareInstance builds a fresh action for each context, binds its tab node, and
 * enables it only when objType matches that context. actionPerformed then branches on the data
 * provider's protocol type. Each branch edits a clone of the device data, puts a renumbered copy
 * of objToPaste into each selected port's slot, and saves the result.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;

public class PastePortBizAction extends AbstractAction implements ContextAwareAction{

	/**
	 * Key that decides whether pasting is enabled: it holds either a node class's toString form or
	 * a protocol type's toString form, and createContextAwareInstance compares against whichever
	 * fits the provider.
	 */
	static String objType = null;
	/**
	 * The copied port service. Each branch casts it to that protocol's port service class, so it
	 * has to be an instance of the class matching the current protocol type.
	 */
	static Object objToPaste = null;
	/**
	 * Set only by createContextAwareInstance; an instance made with the plain constructor keeps it
	 * null, so actionPerformed does nothing for it.
	 */
	private AbstractTabNode node;
	
	public PastePortBizAction() {
		
		// The label text comes from the resource messages of AddLANPortBizAction under the key
		// "pastePortCfg".
		putValue(AbstractAction.NAME, ResourceManager.getMessage(AddLANPortBizAction.class, "pastePortCfg"));

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Any missing piece (nothing copied, no type key, no bound node) turns the action into a
		// no-op.
		if(objToPaste ==null || objType==null || node ==null) return;

		paseteAction();
	}
	
	private void paseteAction(){
		// The same message object is passed to whichever save call runs; this class never reads it
		// afterwards.
		ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
		
		// The tree component is reached through the bound node's root; if it is null, nothing is
		// pasted or saved.
		AbstractTreeTopComponent onuPortTc = ((AbstractRootNode)(node.getRoot())).getTc();
		ONUBizDataProvider dataProvider = null;
		if(onuPortTc!=null){
			dataProvider = (ONUBizDataProvider) onuPortTc.getDataProvider();
			
			// The whole tree selection is used, not just the bound node, so one paste can
			// overwrite several ports at once.
			TreePath[] treePaths = onuPortTc.getTree().getSelectionPaths();
			LANProtocalType lanProtocalType = dataProvider.getLanProtocalType();
			// Every branch below follows the same pattern: clone the provider's LAN data, edit the
			// clone's port array, and pass the clone to saveLanDataAll.
			if(lanProtocalType == LANProtocalType.TYPE_AN5516_V4)
			{
				LANData_5516_EPONV4 lanData =(LANData_5516_EPONV4)dataProvider.getLanData().clone();
				LANPortSrv_5516_EPONV4[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						// Node ids are 1-based port numbers: id 3 writes array index 2. An id
						// below 1 or above the array length would go outside the array.
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_EPONV4)((LANPortSrv_5516_EPONV4)objToPaste).clone();
						// The pasted copy still carries the source port's number, so it is
						// overwritten with the target node's id; here the field is a short.
						portSrvBasic[((AbstractTabNode)object).getId()-1].basicParm.portNO = (short)((AbstractTabNode)object).getId();
					}
					
				}
				// One save per paste, sending the full data set rather than each port on its own.
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld)
			{
				LANData_5516_GPONOld lanData =(LANData_5516_GPONOld)dataProvider.getLanData().clone();
				
				LANPortSrv_5516_GPONOld[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_GPONOld)((LANPortSrv_5516_GPONOld)objToPaste).clone();
						// In this layout portNO sits directly on the port service, not inside
						// basicParm.
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNO = (short)((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew)
			{
				// The new GPON type reuses the EPON UnCTCB data and port service classes.
				LANData_5516_EPONUnCTCB lanData =(LANData_5516_EPONUnCTCB)dataProvider.getLanData().clone();
				
				LANPortSrv_5516_EPONUnCTCB[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_EPONUnCTCB)((LANPortSrv_5516_EPONUnCTCB)objToPaste).clone();
						// The (byte) cast keeps only the low 8 bits of the id, so ids up to 127
						// stay unchanged.
						portSrvBasic[((AbstractTabNode)object).getId()-1].basicParm.portNO =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
				
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC)
			{
				// Unlike the 5116 branches further down, this EPON layout keeps its ports in
				// portSvrs and its number in basicParm.portNO.
				LANData_5516_EPONUnCTC lanData =(LANData_5516_EPONUnCTC)dataProvider.getLanData().clone();
				
				LANPortSrv_5516_EPONUnCTC[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_EPONUnCTC)((LANPortSrv_5516_EPONUnCTC)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].basicParm.portNO =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
				
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC)
			{
				// Same paste-and-renumber steps for the EPON CTC layout.
				LANData_5516_EPONCTC lanData =(LANData_5516_EPONCTC)dataProvider.getLanData().clone();
				
				LANPortSrv_5516_EPONCTC[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_EPONCTC)((LANPortSrv_5516_EPONCTC)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].basicParm.portNO =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC)
			{
				// The 5116 family uses the array named portSrvs and a portNo field on the port
				// service itself.
				LANData_5116_UnCTC lanData =(LANData_5116_UnCTC)dataProvider.getLanData().clone();
				LANPortSrv_5116_UnCTC[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_UnCTC)((LANPortSrv_5116_UnCTC)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_CTC)
			{
				// Same steps for the 5116 CTC layout.
				LANData_5116_CTC lanData =(LANData_5116_CTC)dataProvider.getLanData().clone();
				LANPortSrv_5116_CTC[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_CTC)((LANPortSrv_5116_CTC)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB)
			{
				// Same steps for the 5116 UnCTCB layout.
				LANData_5116_UnCTCB lanData =(LANData_5116_UnCTCB)dataProvider.getLanData().clone();
				LANPortSrv_5116_UnCTCB[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_UnCTCB)((LANPortSrv_5116_UnCTCB)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}else if(lanProtocalType == LANProtocalType.TYPE_5116_07C)
			{
				// The 5116 07C layout follows the other 5116 branches: portSrvs array and portNo
				// field.
				LANData_5116_07C lanData =(LANData_5116_07C)dataProvider.getLanData().clone();
				LANPortSrv_5116_07C[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_07C)((LANPortSrv_5116_07C)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_5516_07C)
			{
				// The 5516 07C layout goes back to the portSvrs array and basicParm.portNO.
				LANData_5516_07C lanData =(LANData_5516_07C)dataProvider.getLanData().clone();
				LANPortSrv_5516_07C[] portSrvBasic = lanData.portSvrs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5516_07C)((LANPortSrv_5516_07C)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].basicParm.portNO =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ)
			{
				// The UnQinQ variants below keep the 5116 field names.
				LANData_5116_UnCTCUnQinQ lanData =(LANData_5116_UnCTCUnQinQ)dataProvider.getLanData().clone();
				LANPortSrv_5116_UnCTCUnQinQ[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_UnCTCUnQinQ)((LANPortSrv_5116_UnCTCUnQinQ)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ)
			{
				// Note that this type's data class name puts the B after UnQinQ.
				LANData_5116_UnCTCUnQinQB lanData =(LANData_5116_UnCTCUnQinQB)dataProvider.getLanData().clone();
				LANPortSrv_5116_UnCTCUnQinQB[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_UnCTCUnQinQB)((LANPortSrv_5116_UnCTCUnQinQB)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
			else if(lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ)
			{
				// This is the last type handled here; any other protocol type matches no branch,
				// so nothing is changed or saved.
				LANData_5116_CTCUnQinQ lanData =(LANData_5116_CTCUnQinQ)dataProvider.getLanData().clone();
				LANPortSrv_5116_CTCUnQinQ[] portSrvBasic = lanData.portSrvs;
				for(TreePath treePath :treePaths){
					Object object = treePath.getLastPathComponent();
					if(object!=null&&object instanceof AbstractTabNode){
						portSrvBasic[((AbstractTabNode)object).getId()-1] = (LANPortSrv_5116_CTCUnQinQ)((LANPortSrv_5116_CTCUnQinQ)objToPaste).clone();
						portSrvBasic[((AbstractTabNode)object).getId()-1].portNo =  (byte) ((AbstractTabNode)object).getId();
					}
					
				}
				// Saving happens inside each branch, so a type that matches no branch never
				// reaches a save.
				dataProvider.saveLanDataAll(lanData, configErrorMessage);
			}
		}
		
		
	}


	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		// A new instance is made for every lookup context, so the node binding and enabled state
		// belong to that context alone.
		PastePortBizAction action = new PastePortBizAction();
		
		boolean isEnabled = false;
		// With nothing copied yet, the action stays disabled and its node stays null.
		if(objType!=null){
			action.node = actionContext.lookup(AbstractTabNode.class);
			// The looked-up node's root is cast to AbstractRootNode to reach the tree component
			// that owns the data provider.
			AbstractTreeTopComponent onuPortTc = ((AbstractRootNode)(action.node.getRoot())).getTc();
			if(onuPortTc!=null){
				ONUBizDataProvider dataProvider = (ONUBizDataProvider) onuPortTc.getDataProvider();
				// Rule providers are matched by node class: objType must equal the text that
				// Class.toString gives for the node, which has the form "class " followed by the
				// full class name.
				if(dataProvider instanceof ONURuleDataProvider){
					isEnabled = objType.equals(action.node.getClass().toString());
				}
				else{
					// Other providers are matched by protocol type, so a port copied under one
					// protocol type can only be pasted where the type is the same.
					isEnabled = objType.equals(dataProvider.getLanProtocalType().toString());
				}
			}
		}
		// Whatever the checks decide, the fresh action is returned, so menus can show it disabled.
		action.setEnabled(isEnabled);
		return action;
	}
}
