/*
 * Tabbed window for one network element's RTP task. A task panel and a result panel share the
 * RtpTaskDataProvider made by createDataProvider. The result panel is registered as the provider's
 * timer task, and both panels as refreshers, so provider updates reach both tabs.
 */
package com.welmerex.biz.anm.iptv.rtp;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.component.GeneralTabbledTopComponent;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.BorderLayout;

public class RTPTaskTopComponent extends GeneralTabbledTopComponent {

    public RTPTaskTopComponent(NEBean bean) {
        super(bean);
    }

    @Override
    public void initUI() {
        tablePanel = new RtpTaskPanel(getDataProvider());
        tabbedPane.add(taskPanelIndex, tablePanel);
        // The operation builder is taken from the task panel, so that panel must be created first.
        operationBuilder = tablePanel.getOperationBuilder();
        // The casts rely on the provider being the RtpTaskDataProvider that createDataProvider
        // returns.
        RtpResultPanel resulPanel = new RtpResultPanel((RtpTaskDataProvider) getDataProvider());
        ((RtpTaskDataProvider) getDataProvider()).setTimerTask(resulPanel);
        tabbedPane.add(resultPanelIndex, resulPanel);
        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);
        getDataProvider().addRefreshers(tablePanel);
        getDataProvider().addRefreshers(resulPanel);
    }

    @Override
    public AbstractQualityDataProvider createDataProvider() {
        return new RtpTaskDataProvider(getBean());
    }

}
