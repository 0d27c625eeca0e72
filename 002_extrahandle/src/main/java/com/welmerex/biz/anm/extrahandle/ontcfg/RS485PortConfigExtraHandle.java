/*
 * Handles RS485 port pages 3865 and 4250. NE type 222 is marked as supporting same-type devices,
 * and new rows in table 0 are filled with default values.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

public class RS485PortConfigExtraHandle extends AbstractExtraHandle
{

	public int[] getConfigIds()
	{
		return new int[] {3865,4250 };
	}

	/**
	 * 扩展初始化方法.
	 */
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean)
	{
		super.initConfigData(pageData, pageElement, bean);

		if (business.getNeType() == 222)
		{
			// 该网元类型需支持同类型设备
			business.setSupSameTypeDevice(true);
		}

	}
	
	public boolean afterAddNewRows(int tableIndex,int rowCount)
	{
		
		// Every table-0 row whose node 0 is still empty gets the board number in node 0, the ONU
		// number in node 2 and 1 in nodes 6, 10 and 11. Rows that already have node 0 are
		// untouched, and the method always returns true.
		AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(0),
				new AnmTableExtraHandleUtil.ISingleRowValidator()
		{
			@Override
			public boolean isValid(int row)
			{
				PageDataBean m_pageData = getPageData();
				NodeDataBean rowDataBean =m_pageData.getTableData(0).getNodeData(row);
				if(rowDataBean.getNodes().get(0).getValue()==null)
				{
					rowDataBean.getNodes().get(0).setValue(business.getBoardNo());
					rowDataBean.getNodes().get(2).setValue(business.getOnuNo());
					rowDataBean.getNodes().get(6).setValue(1);
					rowDataBean.getNodes().get(10).setValue(1);
					rowDataBean.getNodes().get(11).setValue(1);
				}
				return true;
			}
		});
		return true;
	}

}
