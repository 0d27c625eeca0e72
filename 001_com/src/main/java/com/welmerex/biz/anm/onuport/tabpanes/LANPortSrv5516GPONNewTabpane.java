/*
 * Edits one LAN port service of type LANPortSrv_5516_EPONUnCTCB across two tabs: basic settings,
 * IGMP and three-way bandwidth panels, the service table and an optional binding-rule table.
 * setComponentValue spreads a bean across these panels and tables, and getObject gathers them back
 * into a new bean. Bandwidth ranges and the read-only state for RMS are applied once, on the first
 * non-null bean.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.panels.BandwidthThreePanel;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.IGMPConfigPanel;
import com.welmerex.biz.anm.onuport.panels.PortBindRuleUnCTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5516GPONNewPanel;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;

import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrvBasic_5516;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.RuleGrp;

public class LANPortSrv5516GPONNewTabpane extends
		LANPortSrvTabpane<LANData_5516_EPONUnCTCB> {
	private IGMPConfigPanel iGMPConfigPanel;
	private BandwidthThreePanel bandwidthThreePanel;
	/**
	 * Cleared after the first non-null bean, so later beans keep the ranges computed from the
	 * first bean's port number.
	 */
	private boolean isFirst = true;
	
	public LANPortSrv5516GPONNewTabpane(int displayMode,
			AbstractDataProvider dataProvider) {
		super(displayMode, dataProvider);
		iGMPConfigPanel = new IGMPConfigPanel();
		bandwidthThreePanel = new BandwidthThreePanel();
		buildTabOne(iGMPConfigPanel, bandwidthThreePanel);
		buildTabTwo();
		regPortEnableRelated(null, new JCheckBox[]{basicInfoPanel.getCbxAutoNegotiation()});
	}

	public void setComponentValue(Object obj) {
		// The superclass receives the value even when it is null; only this class's own filling is
		// skipped.
		super.setComponentValue(obj);
		if (obj == null)
			return;
		LANPortSrv_5516_EPONUnCTCB bean = (LANPortSrv_5516_EPONUnCTCB) obj;
		if(isFirst){
			ONUBizDataProvider provider = (ONUBizDataProvider)getTc().getDataProvider();
			int onuType = provider.getOntBean().getType();
			// Row 0 bounds the upstream minimum guaranteed bandwidth, row 1 the upstream maximum
			// allowed, and row 2 the downstream bandwidth, each as {min, max}. The bounds depend
			// on ONU type, port number and LAN protocol type.
			int[][] bandwidth = OnuportValidator.getBandwidthThreeRange(onuType, 
					bean.basicParm.portNO, provider.getLanProtocalType());
			BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpUSMINGuaranteedWidth()
					, bandwidth[0][0], bandwidth[0][1]);
			BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpUSMAXAllowedBandwidth()
					, bandwidth[1][0], bandwidth[1][1]);
			BizComUtil.changeTextNumberRange(bandwidthThreePanel.getSpDSBandwidth()
					, bandwidth[2][0], bandwidth[2][1]);
			
			isFirst = false;
			
			// The bandwidth panel stays editable only while RMS state is off.
			bandwidthThreePanel.enableAllComponets(!provider.isRmsStateEnable());
			
			if (this.dataProvider.isRmsStateEnable()) {
				this.basicInfoPanel.setEnabled(false);
				this.iGMPConfigPanel.setEnabled(false);
			}
		}
		this.basicInfoPanel.setBean(bean.basicParm);
		this.iGMPConfigPanel.setBean(bean.igmp);
		this.bandwidthThreePanel.setBean(bean.Bandwidth);

		Vector<BaseDataBean> vecPortBiz =new Vector<BaseDataBean>();
		// The count field decides whether services are loaded, not the array itself; with a count
		// of 0 the table is emptied.
		if (bean.numOfService > 0) {
			vecPortBiz.addAll(Arrays.asList(bean.portBizs));
		}
		this.portBizTableModel.setDataOnRefresh(vecPortBiz);

		// The binding-rule table may be absent, and then rules are neither loaded here nor saved
		// in getObject.
		if (portBindRuleModel != null) {
			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if (bean.numOfPortBindingRules > 0) {
				vecPortBindRule.addAll(Arrays.asList(bean.bindingRules));
			}
			this.portBindRuleModel.setDataOnRefresh(vecPortBindRule);
		}
		// Re-runs the enabled checkbox's listeners so the components tied to it follow the loaded
		// value.
		MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel.getCbxEnabled());
	}

	public BaseDataBean getObject() {
		LANPortSrv_5516_EPONUnCTCB bean = new LANPortSrv_5516_EPONUnCTCB();
		bean.basicParm = (LANPortSrvBasic_5516)basicInfoPanel.getBean();
		bean.igmp = iGMPConfigPanel.getBean();
		bean.Bandwidth = bandwidthThreePanel.getBean();

		Vector vector = this.portBizTableModel.getAllDatas();
		if (vector != null) {
			// Every row must be a PortBiz_5516_EPONUnCTCB, or the typed toArray fails; the count
			// is cast to short.
			bean.portBizs = (PortBiz_5516_EPONUnCTCB[])vector.toArray(new PortBiz_5516_EPONUnCTCB[vector.size()]);
			bean.numOfService = (short) bean.portBizs.length;
		}
		if (this.portBindRuleModel != null) {
			Vector portBindRuleVector = this.portBindRuleModel.getAllDatas();
			if (portBindRuleVector != null) {
				bean.bindingRules = (RuleGrp[]) portBindRuleVector
						.toArray(new RuleGrp[portBindRuleVector.size()]);
				bean.numOfPortBindingRules = (short) bean.bindingRules.length;
			}
		}
		// the length field does not count its own two bytes
		bean.basicParm.bytesOfLANPort = (short)(bean.getSize() - 2);
		return bean;
	}

	public Class getPortBizPanelClass() {
		return PortBiz5516GPONNewPanel.class;
	}

	public Class getPortBindRulePanelClass() {
		return PortBindRuleUnCTCPanel.class;
	}
}
