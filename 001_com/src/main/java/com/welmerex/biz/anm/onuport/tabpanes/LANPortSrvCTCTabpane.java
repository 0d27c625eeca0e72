/*
 * Swing tab pane that shows and edits one LAN port's service settings for several CTC and 07C
 * device record kinds. setComponentValue checks the runtime class of the incoming record and
 * remembers the matching kind in type. It then fills the basic info, IGMP, policing and optional
 * bandwidth panels and the two table models from that record. getObject reads type back and builds
 * a new record of the same kind from the panels and tables, so it returns null until
 * setComponentValue has recognised a record. The in-use checkbox and the bandwidth panel are
 * created on first need and reused by later calls.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.BandwidthFivePanel;
import com.welmerex.biz.anm.onuport.panels.IGMPConfigPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PolicingConfigPanel;
import com.welmerex.biz.anm.onuport.panels.PortBindRuleCTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5116CTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5116CTCUnQinQPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5516EPONCTCPanel;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import lanmeza.onuport.LANPortSrvBasic;
import lanmeza.onuport.LANPortSrvBasic_5516;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.RuleGrpCTC;

public class LANPortSrvCTCTabpane extends LANPortSrvTabpane<BaseDataBean>{
	
	
	/**
	 * Both panels are created in the constructor, so they exist for every record kind and can be
	 * filled and read without null checks.
	 */
	private IGMPConfigPanel iGMPConfigPanel;
	private PolicingConfigPanel policingConfigPanel;
	/**
	 * Stays null until the first 07C record arrives; either 07C branch creates it before setting
	 * type, so it is non-null whenever getObject sees a 07C type.
	 */
	private BandwidthFivePanel bandwidthFivePanel;
	/**
	 * The IGMP and policing panels are built before buildTabOne, which receives them and places
	 * them on the first tab.
	 */
	public LANPortSrvCTCTabpane(int displayMode, AbstractDataProvider dataProvider) {
		super(displayMode, dataProvider);
        
        
        iGMPConfigPanel = new IGMPConfigPanel();
        policingConfigPanel = new PolicingConfigPanel();
        
        buildTabOne(iGMPConfigPanel, policingConfigPanel);
        buildTabTwo();
        buildTabThree(true);
        
	}

	
    /**
     * The superclass runs even for a null record; after that, null leaves every panel unchanged.
     */
    @Override
	public void setComponentValue(Object obj) {		
		super.setComponentValue(obj);

		if(obj == null) {
			return;
		}
		
		if(obj instanceof LANPortSrv_5116_CTC) {
			// The checkbox is created before the registration step, so regPortEnableRelated is
			// given the real checkbox instead of null.
			buildUseCheckBox();
			buildCheckBoxRealated();
			type = LANProtocalType.TYPE_AN5116_CTC;
			
			LANPortSrv_5116_CTC dat = (LANPortSrv_5116_CTC) obj;
			
			
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			
			// a length of 1 marks the port as not in use
			if(dat.bytesOfLANPort == 1) {
				cbxInUse.setSelected(false);
			}else {
				cbxInUse.setSelected(true);
			}
				
			
			basicInfoPanel.setBean(dat.basicParm);
			
			iGMPConfigPanel.setBean(dat.igmp);
			
			
			policingConfigPanel.setBean(dat.portNo, dat.policing);
			
			// A count of zero gives an empty vector, so the table is cleared instead of keeping
			// the previous port's rows; the count field, not the array length, decides this.
			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if(dat.numOfPortBiz > 0){
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);
		
			
			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if(dat.numOfPortBindingRules >0){
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			
			
			// setSelected does not fire action listeners, so they are fired here to apply the
			// enable rules registered in buildCheckBoxRealated to the new state.
			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		}else  if(obj instanceof LANPortSrv_5116_07C) {
			// The bandwidth panel is added to the centre of panTabOneConfig only once and is
			// reused for later 07C records.
			if(bandwidthFivePanel ==null){
				bandwidthFivePanel = new BandwidthFivePanel();
				panTabOneConfig.add(bandwidthFivePanel, BorderLayout.CENTER);
			}
			
			buildUseCheckBox();
			buildCheckBoxRealated();
			type = LANProtocalType.TYPE_5116_07C;
			
			LANPortSrv_5116_07C dat = (LANPortSrv_5116_07C) obj;
			
			
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			
			if(dat.bytesOfLANPort == 1) {
				cbxInUse.setSelected(false);
			}else {
				cbxInUse.setSelected(true);
			}
				
			
			basicInfoPanel.setBean(dat.basicParm);
			
			iGMPConfigPanel.setBean(dat.igmp);
			
			
			policingConfigPanel.setBean(dat.portNo, dat.policing);
			
			bandwidthFivePanel.setBean(dat.bindWidth);
			
			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if(dat.numOfPortBiz > 0){
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);
		
			
			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if(dat.numOfPortBindingRules >0){
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			
			
			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		}else  if(obj instanceof LANPortSrv_5516_07C) {
			
			if(bandwidthFivePanel ==null){
				bandwidthFivePanel = new BandwidthFivePanel();
				panTabOneConfig.add(bandwidthFivePanel, BorderLayout.CENTER);
			}
			
			// 5516 records have no in-use checkbox or port number field here; the port number
			// comes from basicParm and enabling follows the basic panel's enabled checkbox.
			buildCheckBoxRealated();
			type = LANProtocalType.TYPE_5516_07C;
			LANPortSrv_5516_07C dat = (LANPortSrv_5516_07C) obj;
							
			basicInfoPanel.setBean(dat.basicParm);
			
			iGMPConfigPanel.setBean(dat.igmp);
			
			
			policingConfigPanel.setBean(dat.basicParm.portNO, dat.policing);
			
			bandwidthFivePanel.setBean(dat.bindWidth);
			
			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if(dat.numOfService > 0){
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);
		
			
			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if(dat.numOfPortBindingRules >0){
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			
			
			// This fires the basic panel's enabled checkbox, because 5516 records have no in-use
			// checkbox to fire.
			MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel.getCbxEnabled());
		}else  if(obj instanceof LANPortSrv_5516_EPONCTC) {

			
			buildCheckBoxRealated();
			type = LANProtocalType.TYPE_AN5516_EPONCTC;
			LANPortSrv_5516_EPONCTC dat = (LANPortSrv_5516_EPONCTC) obj;
							
			basicInfoPanel.setBean(dat.basicParm);
			
			iGMPConfigPanel.setBean(dat.igmp);
			
			
			policingConfigPanel.setBean(dat.basicParm.portNO, dat.policing);
			
			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if(dat.numOfService > 0){
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);
		
			
			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if(dat.numOfPortBindingRules >0){
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			
			
			MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel.getCbxEnabled());
			
			
		}else  if(obj instanceof LANPortSrv_5116_CTCUnQinQ) {
			
		}
		
		
		
		// Whatever record kind was loaded, an existing bandwidth panel can be edited only while
		// the provider's RMS state is off.
		ONUBizDataProvider provider = (ONUBizDataProvider) getTc().getDataProvider();
		if(bandwidthFivePanel != null){
			bandwidthFivePanel.enableAllComponets(!provider.isRmsStateEnable());
		}
		
		
		// With RMS state on, the editable panels are disabled. The null check on cbxInUse is
		// needed because 5516 records never create it.
		if(dataProvider.isRmsStateEnable()){
			this.iGMPConfigPanel.setEnabled(false);
			this.policingConfigPanel.setEnabled(false);
			if(this.bandwidthFivePanel != null){
				this.bandwidthFivePanel.setEnabled(false);
			}
			if(this.cbxInUse != null){
				this.cbxInUse.setEnabled(false);
			}
		}
	

	}

	/**
	 * Each call builds a fresh record of the kind stored in type. Null and unhandled types reach
	 * the final return null.
	 */
	@Override
	public BaseDataBean getObject() {
		
		
		if(type == LANProtocalType.TYPE_AN5116_CTC) {
			LANPortSrv_5116_CTC object = new LANPortSrv_5116_CTC();
	        
			object.portNo = (byte) basicInfoPanel.getPortNo();
			
			// A port marked not in use gets only its port number and the length marker 1, which
			// setComponentValue reads back as unchecked.
			if(cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();

				object.igmp =iGMPConfigPanel.getBean();

				object.policing = policingConfigPanel.getBean();
				
				
				// toArray with a typed array needs every row to be a PortBiz_5116_CTC, or an
				// ArrayStoreException is thrown. A null vector leaves portBizs and numOfPortBiz at
				// their defaults.
				Vector vector = portBizTableModel.getAllDatas();
				if(vector != null) {
					object.portBizs = new PortBiz_5116_CTC[vector.size()];
					object.portBizs = (PortBiz_5116_CTC[]) vector.toArray(object.portBizs);
		    		
		    		object.numOfPortBiz = (short) object.portBizs.length;
				}
				
				// Rules are copied row by row from the model. Their count is stored as a short
				// next to the array.
				int rowCount = portBindRuleModel.getRowCount();
				RuleGrpCTC[] rules = new RuleGrpCTC[rowCount];
				for(int row=0;row<rowCount;row++){
					BaseDataBean bean = portBindRuleModel.getObjectByRow(row);
					rules[row] = (RuleGrpCTC)bean;
				}
				object.bindingRules = rules;
				object.numOfPortBindingRules = (short) rowCount;
				
				// The length is computed after every field is set because getSize depends on them;
				// a size of 40 stores 38.
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			}else {
				object.bytesOfLANPort = 1;
			}
			
			return object;
		}else if(type == LANProtocalType.TYPE_5116_07C) {
			LANPortSrv_5116_07C object = new LANPortSrv_5116_07C();
	        
			object.portNo = (byte) basicInfoPanel.getPortNo();
			
			if(cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();

				object.igmp =iGMPConfigPanel.getBean();

				object.policing = policingConfigPanel.getBean();
				
				// type can only be TYPE_5116_07C after the 07C branch of setComponentValue created
				// bandwidthFivePanel.
				object.bindWidth = bandwidthFivePanel.getBean();
				
				Vector vector = portBizTableModel.getAllDatas();
				if(vector != null) {
					object.portBizs = new PortBizBasic_5116[vector.size()];
					object.portBizs = (PortBizBasic_5116[]) vector.toArray(object.portBizs);
					object.numOfPortBiz = (short) object.portBizs.length;
				}
				
				int rowCount = portBindRuleModel.getRowCount();
				RuleGrpCTC[] rules = new RuleGrpCTC[rowCount];
				for(int row=0;row<rowCount;row++){
					BaseDataBean bean = portBindRuleModel.getObjectByRow(row);
					rules[row] = (RuleGrpCTC)bean;
				}
				object.bindingRules = rules;
				object.numOfPortBindingRules = (short) rowCount;
				
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			}else {
				object.bytesOfLANPort = 1;
			}
			
			return object;
		}
		else if(type == LANProtocalType.TYPE_5516_07C) {
			
			// 5516 records have no in-use state, so every panel is always read.
			LANPortSrv_5516_07C object = new LANPortSrv_5516_07C();
			
			object.basicParm= (LANPortSrvBasic_5516) basicInfoPanel.getBean();

			object.igmp =iGMPConfigPanel.getBean();

			object.policing = policingConfigPanel.getBean();
			
			object.bindWidth = bandwidthFivePanel.getBean();
			
			Vector vector = portBizTableModel.getAllDatas();
			if(vector != null) {
				object.portBizs = new PortBiz_5516_07C[vector.size()];
				object.portBizs = (PortBiz_5516_07C[]) vector.toArray(object.portBizs);
				object.numOfService = (short) object.portBizs.length;
			}
			
			int rowCount = portBindRuleModel.getRowCount();
			RuleGrpCTC[] rules = new RuleGrpCTC[rowCount];
			for(int row=0;row<rowCount;row++){
				BaseDataBean bean = portBindRuleModel.getObjectByRow(row);
				rules[row] = (RuleGrpCTC)bean;
			}
			object.bindingRules = rules;
			object.numOfPortBindingRules = (short) rowCount;
			// For 5516 records the length lives inside basicParm. It is set last, after getSize
			// can see every field.
			object.basicParm.bytesOfLANPort = (short)(object.getSize() - 2);
			
			return object;
		}else if(type == LANProtocalType.TYPE_AN5516_EPONCTC) {
			LANPortSrv_5516_EPONCTC object = new LANPortSrv_5516_EPONCTC();
			
			object.basicParm= (LANPortSrvBasic_5516) basicInfoPanel.getBean();

			object.igmp =iGMPConfigPanel.getBean();

			object.policing = policingConfigPanel.getBean();
			
			Vector vector = portBizTableModel.getAllDatas();
			if(vector != null) {
				object.portBizs = new PortBiz_5516_EPONCTC[vector.size()];
				object.portBizs = (PortBiz_5516_EPONCTC[]) vector.toArray(object.portBizs);
				object.numOfService = (short) object.portBizs.length;
			}
			
			int rowCount = portBindRuleModel.getRowCount();
			RuleGrpCTC[] rules = new RuleGrpCTC[rowCount];
			for(int row=0;row<rowCount;row++){
				BaseDataBean bean = portBindRuleModel.getObjectByRow(row);
				rules[row] = (RuleGrpCTC)bean;
			}
			object.bindingRules = rules;
			object.numOfPortBindingRules = (short) rowCount;
			object.basicParm.bytesOfLANPort = (short)(object.getSize() - 2);
			
			return object;
		}else if(type == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
			
		}
		
		return null;
	}
    
    
	/**
	 * Set only by setComponentValue. It picks both the record class built by getObject and the
	 * panel class returned by getPortBizPanelClass.
	 */
	private LANProtocalType type = null;
	
	
	/**
	 * Created only by buildUseCheckBox, which only the 5116 branches call, so it stays null for a
	 * tab pane that has loaded only 5516 records.
	 */
	private JCheckBox cbxInUse;
	
	/**
	 * Becomes true after the first registration, so later setComponentValue calls do not register
	 * the enable rules again.
	 */
	private boolean isUseReg =false;
	/**
	 * Registers the in-use checkbox as the control that enables auto-negotiation, flow control and
	 * both policing checkboxes. It runs once per tab pane, using whatever cbxInUse is at the first
	 * call.
	 */
	private void buildCheckBoxRealated(){
		
		if(!isUseReg){
			regPortEnableRelated(cbxInUse
					, new JToggleButton[]{
					basicInfoPanel.getCbxAutoNegotiation()
					,basicInfoPanel.getCbxFlowControl()
					,policingConfigPanel.getCbxDSPolicing()
					,policingConfigPanel.getCbxUSPolicing()
			});
			isUseReg = true;
		}
	}

	/**
	 * Creates the in-use checkbox on the first 5116 record and reuses it afterwards, so
	 * panTabOneContent never gets a second one.
	 */
	private void buildUseCheckBox(){
		if(cbxInUse==null){
			cbxInUse = ONUPortUtils.createPortInUseCheckBox(panTabOneContent);
		}
	}
	/**
	 * Both 5516 kinds share one port service panel and the UnQinQ type has its own. The 5116 kinds
	 * and a null type fall back to the 5116 CTC panel.
	 */
	@Override
	public Class getPortBizPanelClass() {
		if(type == LANProtocalType.TYPE_AN5516_EPONCTC || type == LANProtocalType.TYPE_5516_07C) {
			return PortBiz5516EPONCTCPanel.class;
		}else if(type == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
			return PortBiz5116CTCUnQinQPanel.class;
		}
		return PortBiz5116CTCPanel.class;
	}

	/**
	 * Every record kind handled here uses the same CTC binding rule panel, matching the RuleGrpCTC
	 * casts in getObject.
	 */
	@Override
	public Class getPortBindRulePanelClass() {
		return PortBindRuleCTCPanel.class;
	}
}
