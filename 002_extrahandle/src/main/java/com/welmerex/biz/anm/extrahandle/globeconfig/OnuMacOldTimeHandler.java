/*
 * Handles ONU MAC aging-time configs 0xef2 and 0x438. initConfigData caps table 0 at the device's
 * maximum ONU count before the base init runs. beforeSend rejects the send when two rows of table
 * 0 build the same key, and adds a localized error.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.core.BitUtils;

import java.util.HashSet;
import java.util.Set;

public class OnuMacOldTimeHandler extends DefaultHandler
{
	private static final int SLOT_NO  = 0;
	private static final int PON_NO   = 1;
	private static final int ONU_NO   = 2;
	private static final int OLD_TIME = 5;
	@Override
	public int[] getConfigIds()
	{
		return new int[] { 0xef2, 0x438 };
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean)
	{
		TableElement tableElement1 = pageElement.getTableElement(0);
		int  maxRows = NeObjectUtil.getMaxOnuNum(bean);
		// A result of 0 leaves the existing row limit in place.
		if(maxRows!= 0){
		   tableElement1.setMaxrows(maxRows);
		}
		super.initConfigData(pageData, pageElement, bean);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) 
	{
		// The base result is not used. The outcome depends only on the duplicate scan below.
		super.beforeSend(sendToDevice, rows);
		Set<Long> set = new HashSet<Long>();
		for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++)
		{
			NodeDataBean slotBean = getNodeDataBean(0, firstRow, SLOT_NO);
			NodeDataBean ponBean = getNodeDataBean(0, firstRow, PON_NO);
			NodeDataBean onuBean = getNodeDataBean(0, firstRow, ONU_NO);
			NodeDataBean timebBean = getNodeDataBean(0, firstRow, OLD_TIME);
			long slot = getNodeLongValue(slotBean);
			long pon = getNodeLongValue(ponBean);
			long onu = getNodeLongValue(onuBean);
			long time = getNodeLongValue(timebBean);
			// Rows with the same slot, PON, ONU and time give the same key. For example, two rows
			// with slot 1, PON 2, ONU 3 and time 300 fail on the second row.
			long key = BitUtils.convertToLong(slot, pon, onu, time);
			if (set.contains(key))
			{
				errorInfo.add(ResourceManager.getBundle(OnuMacOldTimeHandler.class).getString("existValue"));
				return false;
			}
			set.add(key);
		}
		return true;
	}
}
