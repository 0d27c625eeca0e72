/*
 * Points the first field of table 0 at one of two VLAN interface configurations: 1902 when the
 * device reports VLAN version 1, and 3900 for any other version. createRelevanceBeans registers
 * the same configuration as a relevance of config 1251. vlanCap defaults to 1, so when no frame is
 * open for the NE the 1902 choice applies and preHandle does not call dealRelatedData itself.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;

public class DHCPInterfaceModeExtraHandle extends RelevanceAbstractExtraHandle
{

	/**
	 * Read by both dealRelatedData and createRelevanceBeans, which keeps the two on the same
	 * target configuration.
	 */
	private int vlanCap = 1;

	@Override
	public int getConfigId()
	{
		return 3785;
	}

	@Override
	public boolean preHandle()
	{
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null)
		{
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCap = capabilityBean.getCapability().getVlanVersion();
			this.dealRelatedData();
		}
		return super.preHandle();
	}

	@Override
	public boolean dealRelatedData()
	{
		if (vlanCap == 1)
		{
			setFieldDataSrc(getFieldElement(0, 0), 1902, 0, 0, null);
		} else
		{
			setFieldDataSrc(getFieldElement(0, 0), 3900, 0, 0, null);
		}
		return super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans()
	{
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		if (vlanCap == 1)
		{

			relevances.add(createRelevanceBean(business.getNeID(), 1251, 1902)); // VLAN接口配置
		} else
		{
			relevances.add(createRelevanceBean(business.getNeID(), 1251, 3900)); // VLAN接口配置
		}
		return relevances;
	}

}
