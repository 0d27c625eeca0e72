/*
 * Config component for the ONU config and log file view; it differs from GeneralConfigComponent
 * only by supplying ONUConfigAndLogFileBuilder, which adds the FTP file viewing action.
 */
package com.welmerex.biz.anm.onu.ftp;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class ONUConfigAndLogFileComponent extends GeneralConfigComponent{

	public ONUConfigAndLogFileComponent(BusinessDataBox businessDataBox) {
		super(businessDataBox);
	}

	@Override
	protected GeneralOperactionBuilder createOperactionBuilder() {
		return new ONUConfigAndLogFileBuilder(this);
	}
	
}
