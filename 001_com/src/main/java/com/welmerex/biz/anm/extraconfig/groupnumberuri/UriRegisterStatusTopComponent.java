/*
 * Config view for URI registration status that supplies UriRegisterStatusBuilder as its operation
 * builder.
 */
package com.welmerex.biz.anm.extraconfig.groupnumberuri;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class UriRegisterStatusTopComponent extends GeneralConfigComponent {
	public UriRegisterStatusTopComponent(BusinessDataBox box) {
		super(box);
	}
	
	@Override
	protected GeneralOperactionBuilder createOperactionBuilder() {
		return new UriRegisterStatusBuilder(this);
	}
}
