/*
 * Like the interface mode handler, picks VLAN interface configuration 1902 or 3900 from the
 * device's VLAN version for field (0,0) and registers it as a relevance of config 1251. preHandle
 * also gives field (1,0) an IP cell model without a mask.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

public class DHCPPortServerIPExtraHandle extends RelevanceAbstractExtraHandle
{

	/**
	 * Defaults to 1, so without an open frame for the NE, createRelevanceBeans uses the 1902
	 * choice and preHandle does not call dealRelatedData.
	 */
	private int vlanCap = 1;

	@Override
	public int getConfigId()
	{
		return 3786;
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

		// Runs whether or not a frame was found; preHandle then returns true without calling the
		// base preHandle, unlike the other VLAN-version handlers, which end with super.preHandle.
		GeneralIPCellModel model = new GeneralIPCellModel();
		model.setUseMask(false);
		FieldElement fieldElement = getFieldElement(1, 0);
		fieldElement.setCellModel(model);
		return true;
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
