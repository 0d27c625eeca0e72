/*
 * Table model for ONU MAC rows with six columns: port type, ONU number, MAC, VLAN, IP and WiFi.
 * Some cells are translated before display: port type codes become names from the static data
 * provider, VLAN 65535 becomes the localized untag label, and WiFi shows only for two port types.
 * Headers are added in the same order as the column constants. The row position serves as the
 * object id.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;

import java.util.LinkedHashMap;
import java.util.List;

public class OnuMacAddressTableModel extends DefaultTableTCModel<OnuMacAddressBean,Integer>{
	
	public static final int PORT_TYPE =0;
	public static final int ONU_NO =1;
	public static final int MAC_ADDRESS =2;
	public static final int VLAN_ID = 3;
	public static final int IP_ADD = 4;
	public static final int WIFI = 5;
	
	public OnuMacAddressTableModel(List<OnuMacAddressBean> datas,
			DefaultTableTopComponent<OnuMacAddressBean, Integer> tc) {
		super(datas, tc);

	}

	@Override
	public Object getValueAt(int row, int column) {
		OnuMacAddressBean bean = this.data.get(row);
		switch(column){
			case PORT_TYPE :{
				// Scans all port types from the static data provider for every rendered cell. The
				// first matching type name wins, and an unmatched code is shown as the raw number.
				List<BoardTypeBean> map =CoreUtils.getICmStaticDataProvider().getAllPortTypes();
				for (BoardTypeBean entry : map) {
					if (entry.getBoardtype() == bean.getPortType()) {		
						return entry.getTypeName();
					}
				}
				return bean.getPortType();
			}	
			case ONU_NO:
				return bean.getOnuNo(); 
			case MAC_ADDRESS:
				return bean.getMacAddress();
			case VLAN_ID:{
				// VLAN 65535 renders as the localized untag text; any other value is shown as is.
				if(bean.getVlanId()==65535){
					return ResourceManager
							.getBundle(OnuMacAddressTableModel.class).getString(
									"untag");
				}
				return bean.getVlanId();	
			}
			case IP_ADD:{
				return bean.getIP();
			}
			case WIFI:{
				// Only port type codes 626 and 642 show a WiFi value; every other type gets a
				// blank cell.
				if (bean.getPortType() == 626 || bean.getPortType() == 642) {
					return bean.getWifi();
				} else {
					return "";
				}
			}
		}
		// A column index outside 0..5 renders as an empty string.
		return "";
	}
	
	@Override
	public Integer getObjectIdByRow(int row) {
		return row;
	}

	public  LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		// Headers are looked up from the bundle each time. Their order must match the constants;
		// for example, the "portNo" header sits over the ONU_NO column.
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("portType"), 500);
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("portNo"), 500);
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("mac"), 500);
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("vlanId"), 500);
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("IPAdd"), 500);
		map.put(ResourceManager.getBundle(OnuMacAddressTableModel.class)
				.getString("Wifi"), 500);
		return map;
	}

	public int[] getDefaultHiddenColumns() {
		return new int[] {};
	}
	
	/**
	 * No columns are hidden or unsearchable.
	 */
	@Override
	public int[] getHiddenColumns() {
		return new int[] {};
	}

	@Override
	public int[] getUnSearchableColumns() {
		return new int[] { };
	}

}
