/*
 * Table panel for RTP tasks whose builder is an RtpTaskOperationBuilder bound to this panel, which
 * supplies its add and modify actions.
 */
package com.welmerex.biz.anm.iptv.rtp;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.component.GeneralTablePanel;
import com.welmerex.biz.anm.iptv.component.GenerateTableOperationBuilder;

public class RtpTaskPanel extends GeneralTablePanel {

	public RtpTaskPanel(AbstractQualityDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	public GenerateTableOperationBuilder creatBuilder() {
		return new RtpTaskOperationBuilder(this);
	}

}
