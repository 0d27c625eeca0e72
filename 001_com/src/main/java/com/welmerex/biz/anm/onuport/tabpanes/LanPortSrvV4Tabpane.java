/*
 * Edits the LAN port service settings of one port as a single LANPortSrv_5516_EPONV4 record,
 * spread over a basic-parameter panel, an IGMP panel and a table of port services.
 * setComponentValue spreads a loaded record across these views, and getObject builds a new record
 * from what they currently hold. The basic-parameter panel and the table model are inherited from
 * the parent tab pane; this class adds the IGMP panel as the first tab.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.panels.IGMPV4ConfigPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5516EPONV4Panel;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import lanmeza.onuport.LANPortSrvBasic_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_EPONV4;

/**
 * 5516V4的LAN口业务
 */
public class LanPortSrvV4Tabpane extends
		LANPortSrvTabpane<BaseDataBean> {

	private IGMPV4ConfigPanel iGMPConfigPanel;
	private LANProtocalType type = null;
	private JCheckBox cbxInUse;
	private boolean isUseReg = false;

	public LanPortSrvV4Tabpane(int displayMode,
			AbstractDataProvider dataProvider) {
		super(displayMode, dataProvider);
		// The IGMP panel must exist before buildTabOne, which receives it as the first tab's
		// content.
		iGMPConfigPanel = new IGMPV4ConfigPanel(displayMode, dataProvider);

		buildTabOne(iGMPConfigPanel);
		buildTabTwo();
	}

	@Override
	public void setComponentValue(final Object obj) {
		super.setComponentValue(obj);
		if (obj == null) {
			return;
		}
		// Registration runs only on the first non-null value; isUseReg stops later loads from
		// registering the toggle buttons again.
		buildCheckBoxRealated();
		type = LANProtocalType.TYPE_AN5516_V4;
		LANPortSrv_5516_EPONV4 dat = (LANPortSrv_5516_EPONV4) obj;
		basicInfoPanel.setBean(dat.basicParm);
		iGMPConfigPanel.setBean(dat.igmp);
		Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
		// With zero services the table is still refreshed with an empty vector, so rows left from
		// a port shown earlier are cleared.
		if (dat.numOfService > 0) {
			vecPortBiz.addAll(Arrays.asList(dat.biascDatas));
		}
		portBizTableModel.setDataOnRefresh(vecPortBiz);
		// 设置完数据后广播一下
		MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel.getCbxEnabled());
		if(dataProvider.isRmsStateEnable()){
			basicInfoPanel.setEnabled(false);
			iGMPConfigPanel.setEnabled(false);
		}
	}
	@Override
	public BaseDataBean getObject() {
		LANPortSrv_5516_EPONV4 object = new LANPortSrv_5516_EPONV4();
		object.basicParm = (LANPortSrvBasic_5516_EPONV4) basicInfoPanel
				.getBean();
		object.igmp = iGMPConfigPanel.getBean();
		Vector vector = portBizTableModel.getAllDatas();
		if (vector != null) {
			object.biascDatas = (PortBiz_5516_EPONV4[]) vector
					.toArray(new PortBiz_5516_EPONV4[vector.size()]);
			object.numOfService = (short) object.biascDatas.length;
		}
		// Derived from the finished record's size, so it must stay after the services array and
		// its count are filled in.
		object.basicParm.bytesOfLANPort = (short) (object.getSize() - 2);
		return object;
	}

	private void buildCheckBoxRealated() {
		if (!isUseReg) {
			regPortEnableRelated(
					cbxInUse,
					new JToggleButton[] {
							basicInfoPanel.getCbxAutoNegotiation(),
							basicInfoPanel.getCbxFlowControl() });
			isUseReg = true;
		}
	}

	@Override
	public Class getPortBizPanelClass() {
		return PortBiz5516EPONV4Panel.class;
	}
}
