/*
 * For configs 4157, 4158 and 4160, turns the uplink port field into a select list. It fills that
 * list with the network element's ports of type 1069 through
 * AnmTableExtraHandleUtil.resetVlanUplinkPort. The field is in table 1 for 4157 and 4160 and in
 * table 0 for 4158. Collected errors go to handErrorMag only when the reset reports failure.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 机盘管理 - 上行端口（背板）
 */
public class Trunk500620ExtraHandle extends AbstractExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[]{4157,4158,4160};
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();

		switch (business.getConfigID()) {
		case 4157:
		case 4160:
			// The style and an empty cell model are set before the reset call, which then fills
			// the list.
			getFieldElement(1, 0).setStyle(FieldStyle.SELECT);
			getFieldElement(1, 0).setCellModel(new SelectCellModel());
			// 板卡类型为2006时最大行数为1
			if (business.getBoardType() != 2006) {
				// Table 0 allows two rows, or one row when the board type is 2006.
				getTableElement(0).setMaxrows(2);
			} else {
				getTableElement(0).setMaxrows(1);
			}
			rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(
					business.getNeID(), getFieldElement(1, 0),
					new PortFilter(), errorList);
			break;
		case 4158:
			getFieldElement(0, 0).setStyle(FieldStyle.SELECT);
			getFieldElement(0, 0).setCellModel(new SelectCellModel());
			rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(
					business.getNeID(), getFieldElement(0, 0),
					new PortFilter(), errorList);
			break;
		default:
			break;
		}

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
			// Returning true drops the port. This happens for any type other than 1069, including
			// a null type.
			Integer portType = bean.getPortTypeId();
			// 只保留端口类型为1069的端口
			return !Arrays.asList(1069).contains(portType);
		}
	}

}
