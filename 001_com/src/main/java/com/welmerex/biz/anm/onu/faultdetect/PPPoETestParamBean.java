/*
 * Fault-detection parameter used for PPPoE test rows; it only forwards both constructors to
 * FaultDetectionParam.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.interfaces.anm.onu.FaultDetectionParam;

public class PPPoETestParamBean extends FaultDetectionParam{

	public PPPoETestParamBean(String id, String paramName) {
		super(id, paramName);
	}

	public PPPoETestParamBean() {
		super();
	}

}
