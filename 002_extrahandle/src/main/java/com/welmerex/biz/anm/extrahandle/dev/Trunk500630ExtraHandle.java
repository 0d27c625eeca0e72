/*
 * Fills the uplink port field for configs 2276, 2277, 2279, 2281 and 2396 with the network
 * element's ports of type 2096 or 1069, through AnmTableExtraHandleUtil.resetVlanUplinkPort.
 * Configs 2276 and 2279 use field 0 of table 1; the others use field 0 of table 0. The field's
 * style and cell model are left as configured. Errors are shown only on failure.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 机盘管理 - 上行端口TRUNK，多个业务合在一个类里面处理.
 */
public class Trunk500630ExtraHandle extends AbstractExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[]{2281,2277,2276,2279,2396};
	}
	
	public boolean preHandle() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();

		switch (business.getConfigID()) {
		case 2276:
		case 2279:
			rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(business
					.getNeID(), getFieldElement(1, 0),
					new PortFilter(), errorList);
			break;
		case 2277:
		case 2281:
		case 2396:
			rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(business
					.getNeID(), getFieldElement(0, 0),
					new PortFilter(), errorList);
			break;
		default:
			break;
		}

		// Messages collected during the reset are shown only when it returned false.
		if (!rtnValue) {
			handErrorMag(errorList);
		}
		return rtnValue;
	}

	/**
	 * 过滤端口.
	 */
	private class PortFilter implements IPortFilter {
		public boolean shouldFilter(PortBean bean) {
			// Returning true drops the port, so only types 2096 and 1069 stay.
			Integer portType = bean.getPortTypeId();
			// 只保留端口类型为2096、1069的端口
			return !Arrays.asList(2096, 1069).contains(portType);
		}
	}
}
