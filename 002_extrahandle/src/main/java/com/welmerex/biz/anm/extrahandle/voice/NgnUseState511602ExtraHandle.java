/*
 * Limits the user index column on page 817 to indexes listed in page 723. preHandle reads the
 * stored configuration of page 723 for the current NE and collects each Long in column 1 into
 * indexList. validateData then rejects any Long user index that is missing from that list.
 * preHandle must run first, since the list starts empty.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

public class NgnUseState511602ExtraHandle extends DefaultHandler{
	public static final int COL_USER_INDEX = 0;
	private List<Long> indexList = new ArrayList<Long>();

	@Override
	public int[] getConfigIds() {
		return new int[] {817};
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		// A new list on each call, so a reload drops indexes from an earlier read.
		indexList = new LinkedList<Long>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);   	
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(business.getNeID());
		businessBean.setObjectID(business.getNeID());
		businessBean.setConfigID(723);
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean);
		int vlanServieName = 1;
		// On a failed read the list stays empty and opening is refused.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			if (pageDataBean.getTableSize() > 0) {
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					// Cells in column 1 that are not Long are skipped.
					Object value = dataBean.getNodeData(i, vlanServieName).getValue();
					if (value instanceof Long) 
						indexList.add((Long)value);
				}
			}
		}
		return rtnValue;
	}

	/**
	 * @Title: validateData
	 * @Description: 校验用户索引是否在在NGN用户上行配置中的范围内 
	 * @param tableIndex
	 * @param curRow
	 * @param curCol
	 * @return 
	 */
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (curCol == COL_USER_INDEX) {
			Object value = getNodeDataBean(tableIndex, curRow, curCol).getValue();
			// Null or non-Long values pass unchecked. For example, index 12 missing from the list
			// fails, with {parameter} in the message replaced by 12.
			if (value instanceof Long) {
				if (!indexList.contains((Long)value)) {
					handErrorMag(ResourceManager.getMessage(NgnUseState511602ExtraHandle.class, "userIndexOutOfNGNUplinkRangeMsg").replace("{parameter}", value.toString()));
					rtnValue = false;
				}
			}
		}
		return rtnValue;
	}

}
