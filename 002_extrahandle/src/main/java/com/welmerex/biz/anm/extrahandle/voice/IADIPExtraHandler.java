/*
 * Prepares the IAD IP page for config 3051: preHandle seeds the first row's slot, port and ONU
 * from the slot column's first choice, then sets up the IPv6 header data. After saving, when the
 * NE reports IPv6 config version 0, updateData converts the stored numeric mask back into the
 * value of the matching select item, so the mask column holds a list entry rather than a raw
 * number.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

/**
 * 描述：IAD IP配置的工单预处理类<br>
 * 
 */
public class IADIPExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 3051;

	public static final int COL_SLOT_NO = 0;
	public static final int COL_PON_NO = 1;
	public static final int COL_ONU_NO = 2;
	/**
	 * Mask column position; updateData addresses it with the literal 4 instead.
	 */
	public static final int COL_MASK = 4;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		AbstractCellModel cellModel = (configuration
				.getPageElement().getTableElement(0).getFieldElements().get(0))
				.getCellModel();
		// Defaults are written only when the slot column is a select list; otherwise row 0 keeps
		// its values.
		if (null != cellModel && cellModel instanceof SelectCellModel) {
			// The first list entry is cast straight to Integer, so the slot list must hold Integer
			// entries.
			Integer slotNo = (Integer) ((SelectCellModel) cellModel).getItems()
					.get(0);
			getNodeDataBean(0, 0, 0).setValue(slotNo);
			// The port column's choices depend on the chosen slot, so it is set after the slot.
			setPortColumnCellModelAndValue(0, 0, 1, slotNo);
			getNodeDataBean(0, 0, 2).setValue(1);
		}
		this.setIPv6HeadData();
		return rtnValue;
	}

	@Override
	public boolean updateData() {
		// The parent's result is returned unchanged; the mask rewrite below never affects it.
		boolean result = super.updateData();
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
				business.getNeID());
		// Without an open frame for this NE, or without a capability, the mask is left as stored.
		if (null != frame) {
			DeviceCapabilityBean capabilityBean = frame
					.getObjectService().getData(DeviceCapabilityBean.class);
			CapabilityBean capability = capabilityBean.getCapability();
			if (null != capability) {
				if( 0 == capability.getIpV6CfgVersion()){
					NodeDataBean bean = getPageData().getTableData(0)
							.getNodeData(0, 4);
					Object maskObj = bean.getValue();
					String mask = "";
					// Only a Long mask is converted, through ConfigUtils.iPv4ToString into dotted
					// form, and then matched by item name.
					if (maskObj instanceof Long) {
						mask = ConfigUtils.iPv4ToString((Long) maskObj);
					}
					AbstractCellModel cellModel = (configuration.getPageElement()
							.getTableElement(0).getFieldElements().get(4))
							.getCellModel();
					SelectCellModel selectCellModel = (SelectCellModel) cellModel;
					for (Object item : selectCellModel.getItems()) {
						if (item instanceof SelectItem) {
							SelectItem select = (SelectItem) item;
							// The first item whose name equals the dotted mask supplies the stored
							// value, and the loop stops there.
							if (select.getName().equals(mask)) {
								getNodeDataBean(0, 0, 4).setValue(
										select.getValue());
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
}
