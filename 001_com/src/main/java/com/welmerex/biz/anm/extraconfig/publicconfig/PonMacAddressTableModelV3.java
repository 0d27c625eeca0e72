/*
 * Four-column PON MAC table model: PON number, MAC, VLAN and ONU id. It renders these the same way
 * PonMacAddressTableModel does but has no CVLAN or SVLAN columns. The row position serves as the
 * object id, and no column is hidden or unsearchable.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.bizextra.PonMacAddressBean;

import java.util.LinkedHashMap;
import java.util.List;

public class PonMacAddressTableModelV3 extends DefaultTableTCModel<PonMacAddressBean,Integer>{
	
	public static final int PON_NO =0;
	public static final int MAC_ADDRESS =1;
	public static final int VLAN_ID =2;
	public static final int ONU_ID = 3;
	
	public PonMacAddressTableModelV3(List<PonMacAddressBean> datas,
			DefaultTableTopComponent<PonMacAddressBean, Integer> tc) {
		super(datas, tc);

	}

	@Override
	public Object getValueAt(int row, int column) {
		PonMacAddressBean bean = this.data.get(row);
		switch(column){
			case PON_NO :{
				return bean.getPonNo();	
			}
			case MAC_ADDRESS:
				return bean.getMacAddress();
			case VLAN_ID:
				return bean.getVlanId();	
			case ONU_ID:{
				// An ONU id of 0 renders blank, and any other id is shown as is.
				if(bean.getOnuId()==0){
					return "";
				}
				return  bean.getOnuId();
			}
		}
		// Any column index other than 0..3 gives an empty string.
		return "";
	}
	
	@Override
	public Integer getObjectIdByRow(int row) {
		return row;
	}

	public  LinkedHashMap<String, Integer> getColNameAndWidth() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		// Only four headers are added, in the order of the constants; these set the model's column
		// count.
		map.put(bundle.getString("ponNo"), 500);
		map.put(bundle.getString("macAddress"), 500);
		map.put(bundle.getString("vlan"), 500);
		map.put(bundle.getString("onu"), 500);
		
		return map;
	}

	public int[] getDefaultHiddenColumns() {
		return new int[] {};
	}
	
	@Override
	public int[] getHiddenColumns() {
		return new int[] {};
	}

	@Override
	public int[] getUnSearchableColumns() {
		return new int[] { };
	}
	
}
