/*
 * Tabbed view for VMOS tasks on one network element. initUI fills the tabs in order: first the
 * task table, whose operation builder becomes this component's own, then the result panel and the
 * video detail panel. It then registers all three panels as refreshers of the one shared data
 * provider. createDataProvider supplies a VmosTaskDataProvider for the element's bean.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.component.GeneralTabbledTopComponent;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.BorderLayout;

public class VmosTaskTopComponent extends GeneralTabbledTopComponent {

	public VmosTaskTopComponent(NEBean bean) {
		super(bean);
	}

	@Override
	public void initUI() {
		tablePanel = new VmosTaskPanel(getDataProvider());
		tabbedPane.add(taskPanelIndex, tablePanel);
		operationBuilder = tablePanel.getOperationBuilder();
		// The casts here and below expect the provider to be the VmosTaskDataProvider that
		// createDataProvider builds.
		VmosResulPanel vmosResultPanel = new VmosResulPanel((VmosTaskDataProvider) getDataProvider());
		tabbedPane.add(resultPanelIndex, vmosResultPanel);
		VmosDetailPanel vmosDetailPanel = new VmosDetailPanel((VmosTaskDataProvider) getDataProvider());
		tabbedPane.add(bundle.getString("vedioDetail"), vmosDetailPanel);
		getDataProvider().addRefreshers(tablePanel);
		getDataProvider().addRefreshers(vmosResultPanel);
		getDataProvider().addRefreshers(vmosDetailPanel);
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
	}

	@Override
	public AbstractQualityDataProvider createDataProvider() {
		return new VmosTaskDataProvider(getBean());
	}

}
