/*
 * Table model for per-port MAC address rows. getValueAt maps each column constant to a field of
 * the row's bean, and getColNameAndWidth supplies the headers and their widths in order.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.bizextra.PonMacAddressBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * GSOF板的端口MAC地址表视图
 * 
 */
public class GsofPortMacAddressTableModel extends
        DefaultTableTCModel<PonMacAddressBean, Integer> {

    /**
     * Column indexes read by getValueAt; any other column yields an empty string.
     */
    public static final int PON_NO = 0;
    public static final int MAC_ADDRESS = 1;
    public static final int VLAN_ID = 2;
    public static final int ONU_ID = 3;
    
    public GsofPortMacAddressTableModel(List<PonMacAddressBean> datas,
            DefaultTableTopComponent<PonMacAddressBean, Integer> tc) {
    	super(datas, tc);
    }

    public Object getValueAt(int row, int column) {
    	PonMacAddressBean bean = data.get(row);
        
        switch (column) {
            case PON_NO :
                return bean.getPonNo();
            case  MAC_ADDRESS :
                return bean.getMacAddress();
            case VLAN_ID :
                return bean.getVlanId();
            case ONU_ID :
                // An ONU id of 0 is shown as a blank cell instead of the number 0.
                if (bean.getOnuId() == 0) {
                	return "";
                }
                return bean.getOnuId();
        }
        return "";
    }
    
    public Integer getObjectIdByRow(int row) {
        // The id is the row index itself; for example, row 2 gives id 2.
        return row;
    }
    
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // LinkedHashMap keeps insertion order, so the headers appear as port, MAC and VLAN, each
        // 500 wide.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put(bundle.getString("portNo"), 500);
        map.put(bundle.getString("macAddress"), 500);
        map.put(bundle.getString("vlan"), 500);
        return map;
    }
    
    /**
     * Empty arrays: no column is hidden by default or excluded from search.
     */
    public int[] getDefaultHiddenColumns() {
        return new int[] {};
    }
    
    public int[] getHiddenColumns() {
        return new int[] {};
    }
    
    public int[] getUnSearchableColumns() {
        return new int[] {};
    }
}
