/*
 * Table panel for VMOS tasks built on a quality data provider; its only override makes
 * creatBuilder return a VmosTaskOperationBuilder bound to this panel, which supplies the table's
 * add and modify actions.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.component.GeneralTablePanel;
import com.welmerex.biz.anm.iptv.component.GenerateTableOperationBuilder;

public class VmosTaskPanel extends GeneralTablePanel {

	public VmosTaskPanel(AbstractQualityDataProvider dataProvider) {
		super(dataProvider);
	}

	@Override
	public GenerateTableOperationBuilder creatBuilder() {
		return new VmosTaskOperationBuilder(this);
	}

}
