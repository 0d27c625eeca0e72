/*
 * Table model for OLT MAC address rows. It maps each OltMacAddressV4Bean in the data list to four
 * cells: port info, MAC address, VLAN and MAC type. Headers come from the bundle in the same order
 * as the column index constants, so getColNameAndWidth and getValueAt must change together. The
 * row position serves as the object id. OltMacAddressV4TopComponent sets businessBean right after
 * it builds the model.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;

import java.util.LinkedHashMap;
import java.util.List;

public class OltMacAddressV4TableModel extends DefaultTableTCModel<OltMacAddressV4Bean,Integer>{
	
	/**
	 * Column indexes. Each one must match the insertion position of its header in
	 * getColNameAndWidth.
	 */
	public static final int PORT_INFO = 0;
	public static final int MAC_ADD =1;
	public static final int VLAN_ID =2;
	public static final int MAC_TYPE =3;
	
	private BusinessBean businessBean = null;
	
	public OltMacAddressV4TableModel(List<OltMacAddressV4Bean> datas,
			DefaultTableTopComponent<OltMacAddressV4Bean, Integer> tc) {
		super(datas, tc);

	}

	@Override
	public Object getValueAt(int row, int column) {
		OltMacAddressV4Bean bean = this.data.get(row);
		switch(column){
			case PORT_INFO :{
				return bean.getPortInfo();
			}	
			case MAC_ADD:{
				return bean.getMacAddress();
			}
			case VLAN_ID:{
				return bean.getVlanId();
			}
			case MAC_TYPE:{
				String result ="";
				// A MAC type of 0 shows the dynamic label, and any other value shows the static
				// one. For example, 1 or 2 both show static.
				if (bean.getMacType()==0){
					result = bundle.getString("macTypeDynamic");
				}else{
					result = bundle.getString("macTypeStatic");
				}
				return result;
			}
			
		}
		// A column index outside 0..3 renders as an empty string.
		return "";
	}
	
	@Override
	public Integer getObjectIdByRow(int row) {
		// The id is the row's position in the current data list, not a property of the bean.
		return row;
	}

	public  LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(bundle.getString("portInfo"), 600);
		map.put(bundle.getString("macAddress"), 600);
		map.put(bundle.getString("vlan"), 600);
		map.put(bundle.getString("macType"), 600);
		return map;
	}

	/**
	 * The table has no hidden columns. getUnSearchableColumns reuses this empty array.
	 */
	public int[] getDefaultHiddenColumns() {
		return new int[] {};
	}
	
	@Override
	public int[] getHiddenColumns() {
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
