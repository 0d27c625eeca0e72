/*
 * Four-column table model for OLT MAC address rows: slot, PON, MAC address and VLAN. getValueAt
 * reads the bean directly. The hidden columns depend on the element's object type, looked up
 * through the config tree by the NE ID in businessBean. setBusinessBean must therefore be called
 * before any hidden-column method runs, as createTableModel does.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.LinkedHashMap;
import java.util.List;

public class OltMacAddressTableModel extends
		DefaultTableTCModel<OltMacAddressBean, Integer> {
	public static final int SLOT_NO = 0;
	public static final int PON_NO = 1;
	public static final int MAC_ADD = 2;
	public static final int VLAN_ID = 3;

    private BusinessBean businessBean = null;
	
	public OltMacAddressTableModel(List<OltMacAddressBean> datas,
			DefaultTableTopComponent<OltMacAddressBean, Integer> tc) {
		super(datas, tc);
	}

	@Override
	public Object getValueAt(int row, int column) {
		OltMacAddressBean bean = data.get(row);
		switch (column) {
		case SLOT_NO:
			return bean.getSlotNo();
		case PON_NO:
			// A PON number of 65535 shows as an empty string. Unlike the MCU models, the VLAN
			// value below is shown as is.
			if(bean.getPonNo()==65535){
				return "";
			}else{
				return bean.getPonNo();
			}
		case MAC_ADD:
			return bean.getMacAddress();
		case VLAN_ID:
			return bean.getVlanId();
		default:
			return "";
		}
	}

	@Override
	public Integer getObjectIdByRow(int row) {
		return row;
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();

		map.put(bundle.getString("slotNO"), 500);
		map.put(bundle.getString("ponNO"), 500);
		map.put(bundle.getString("macAddress"), 500);
		map.put(bundle.getString("vlan"), 500);

		return map;
	}

	public int[] getDefaultHiddenColumns() {
		// Object types 99 and 103 hide column 1, the PON column, and every other type hides
		// nothing. For example, type 99 yields {1} and type 50 yields {}.
		if (CoreUtils.getIConfigTreeManager().find(businessBean.getNeID())
				.getObjectType() != 99
				&& CoreUtils.getIConfigTreeManager()
						.find(businessBean.getNeID()).getObjectType() != 103) {
			return new int[] {};
		} else {
			return new int[] { 1 };
		}
	}

	@Override
	public int[] getHiddenColumns() {
		// The hidden and unsearchable sets share this result, so a hidden PON column is also left
		// out of search.
		return getDefaultHiddenColumns();
	}

	@Override
	public int[] getUnSearchableColumns() {
		return getDefaultHiddenColumns();
	}
	
	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}
}
