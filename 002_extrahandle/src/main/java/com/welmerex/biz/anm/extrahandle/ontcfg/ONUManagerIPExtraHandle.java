/*
 * Configures the ONU's management IPs in table 1 and, before sending, rejects entries whose
 * subnets overlap. preHandle caches the select model of the mask column. beforeSend needs that
 * model to turn each stored mask value into its text, so preHandle must run first. preHandle also
 * caps table 1 at 4 rows for ONU types 1004 and 9690 and at 1 row otherwise, and sets the range of
 * the ID column to match.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * ONU管理IP配置，下发前校验各管理IP不在同一网段
 */

public class ONUManagerIPExtraHandle extends AbstractExtraHandle
{
	private int tableIndex =1;
	private static final int ONU_AN5506_20 = 1004;
	private static final int ONU_AN5220 = 9690;
	private static final int COL_MANGAGE_ID=0;
	private static final int COL_IP_ADDRESS=10;
	private ResourceBundle resource = ResourceManager.getBundle(ONUManagerIPExtraHandle.class);
	/**
	 * Set in preHandle from column 11; beforeSend reads the mask names through it.
	 */
	SelectCellModel maskCellModel ;
	@Override
	public int[] getConfigIds()
	{
		return new int[] {3337,3370};
	}

	@Override
	public boolean preHandle()
	{
		final FieldElement maskElement = getFieldElement(tableIndex, 11);
		maskCellModel = (SelectCellModel)maskElement.getAttribute().getCellModel();
		final TableElement element = getTableElement(0);
		// Table 0 accepts no new rows.
		element.setCanAddRow(false);
		final TableElement tableElement = getTableElement(tableIndex);
		final NodeAttribute attribute = tableElement.getFieldElement(COL_MANGAGE_ID).getAttribute();
		AbstractCellModel cellModel = attribute.getCellModel();
		// A missing or non-numeric model is replaced so that the range can be set on it below.
		if(cellModel==null || !(cellModel instanceof NumberCellModel))
		{
			cellModel = new NumberCellModel();
			attribute.setCellModel(cellModel);
		}
		
		int maxRow=1;
		String rangeStr = "(1)";
		// For example, type 1004 gives maxRow 4 and range "(1~4)", and the range is also appended
		// to the tooltip.
		if(business.getOnuType() == ONU_AN5506_20
				|| business.getOnuType() == ONU_AN5220)
		{
			maxRow=4;
			rangeStr = "(1~4)";
		}
		
		tableElement.setMaxrows(maxRow);
		((NumberCellModel)cellModel).setRange(rangeStr);
		attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "tip.number") + rangeStr);
		// 加宽IP、掩码等列
		tableElement.getFieldElement(COL_IP_ADDRESS).setColumnWidth(135);
		tableElement.getFieldElement(COL_IP_ADDRESS+1).setColumnWidth(135);
		tableElement.getFieldElement(COL_IP_ADDRESS+2).setColumnWidth(135);
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		final List<String> ipList = new ArrayList<>();
		final int tableCount = getTableRowCount(tableIndex, getSelectMainRow());
		// 判断各IP是否处于同一网段
		if(tableCount < 2)
			return true;
		
		for(int i=0;i<tableCount;i++)
		{
			NodeDataBean ipNodeBean = getNodeDataBean(tableIndex,i,COL_IP_ADDRESS, getSelectMainRow());
			NodeDataBean maskNodeBean = getNodeDataBean(tableIndex,i,COL_IP_ADDRESS+1, getSelectMainRow());
			// A row missing either its IP or its mask is skipped and never compared.
			if(ipNodeBean != null && ipNodeBean.getValue() != null
					&& maskNodeBean != null && maskNodeBean.getValue() != null)
			{
				final SelectItem mask = maskCellModel.getItem(maskNodeBean.getValue());
				ipList.add(ipNodeBean.getValue().toString() + ":" + mask.getName());
			}
		}
		
		boolean bool = true;
		// Each pair is compared once and each clash adds its own message, so every conflict is
		// reported, not just the first.
		for(int i=0;i<ipList.size();i++)
		{
			String ipStr1 = ipList.get(i);
			
			for(int j=i+1;j<ipList.size();j++)
			{
				String ipStr2 = ipList.get(j);
				if(inSameNetworkSegment(ipStr1, ipStr2))
				{
					handErrorMag(ipStr1+resource.getString("and")+ipStr2
							+resource.getString("inSameNetworkSegment"));
					bool = false;
				}
			}
		}
		
		return bool;
	}

	
	private boolean inSameNetworkSegment(String ipStr1, String ipStr2)
	{
		String[] arr1 = ipStr1.split(":");
		String[] arr2 = ipStr2.split(":");
		// segment1 and segment2 are each IP ANDed with its own mask; segment3 and segment4 apply
		// one entry's mask to the other entry's IP.
		final long segment1 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
		final long segment2 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
		final long segment3 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
		final long segment4 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
		if(segment1 == segment2) {
			return true;
		}
		return !(segment3!=segment1 && segment4!=segment2);
	}	
	
}
