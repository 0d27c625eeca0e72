/*
 * Keeps the options and editability of a two-table WLAN page consistent. Table 0 holds radio rows
 * with mesh, band steering, standard, frequency and bandwidth columns. Table 1 holds SSID rows
 * with enable, auth mode, encryption and key columns. updateData builds the standard list for
 * every radio row before the base update, and afterEdit sends each edit to the matching refresh
 * method based on table and column. With exactly two radio rows, the mesh and band steering values
 * are mirrored between the rows.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ONU漫游配置扩展处理类
 */
public class OnuWifimeshAndBandsteeringExtraHandler extends AbstractExtraHandle {
	/**
	 * Column positions in table 0, the radio rows.
	 */
	private final int wifimeshEnableCol = 4;
	private final int wifibandsteeringEnableCol = 5;
	private final int igdWlanStandardCol =7;
	private final int workingFrequencyCol = 8;
	private final int frequencyBandwidthCol = 9;
	
	/**
	 * Column positions in table 1, the SSID rows. Some share numbers with the table 0 columns
	 * (auth mode and mesh are both 4), and afterEdit tells them apart by table index.
	 */
	private final int ssidEnableCol =2;
	private final int wlanAuthModeCol =4;
	private final int wlanEncrypTpeCol =5;
	private final int wlanPresharedKeyCol = 6;
    @Override
    public int getConfigId() {
        return 3892;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	
    	 // Each edit triggers at most one refresh, chosen by table and column, and the base
    	 // afterEdit always runs afterwards.
    	 if (tableIndex == 0 && (curCol == wifimeshEnableCol || curCol == wifibandsteeringEnableCol)){ 
    		 updataMainTableEnable(curRow);
    	 } else if(tableIndex == 0  && curCol == igdWlanStandardCol){
       	 	  updateBandWidthItems(curRow);
           }else if(tableIndex == 1   && curCol == ssidEnableCol){
        		updataSubTableEnable(curRow);
    	  }else if(tableIndex == 1   && curCol == wlanAuthModeCol){
    		  updataSubTableData(curRow);
         }
      return super.afterEdit(tableIndex, curRow, curCol);
    }
     
    /**
     * Builds the standard list from the working frequency. Value 0 offers the b/g/n/ax codes with
     * default 4. Any other value offers the a/n/ac/ax codes plus auto (255), with default 255, and
     * locks mesh and band steering. The cell is set to that default only when it holds no value.
     */
    private void initWlanStandard(NodeDataBean bean) {// 通过无线频率及射频标准来决定无线协议
        NodeDataBean workfreBean = bean.getChildAt(workingFrequencyCol);
        NodeDataBean igdWlanBean = bean.getChildAt(igdWlanStandardCol);
        NodeDataBean meshBean = bean.getChildAt(wifimeshEnableCol);
        NodeDataBean bandSteerBean = bean.getChildAt(wifibandsteeringEnableCol);
        
        // The frequency cell must hold a non-null Long for this unboxing.
        long workingFrequency = (Long) workfreBean.getValue();// 获取当前射频频率对应值
        
        SelectCellModel model = new SelectCellModel();
        List<SelectItem> items = new ArrayList<SelectItem>();
        int defaultValue=0;
        if (workingFrequency == 0) {
            items.add(new SelectItem("802.11b", 0));
            items.add(new SelectItem("802.11g", 1));
            items.add(new SelectItem("802.11b/g", 2));
            items.add(new SelectItem("802.11n", 3));
            items.add(new SelectItem("802.11b/g/n", 4));
            items.add(new SelectItem("802.11ax",8));
            items.add(new SelectItem("802.11b/g/n/ax", 9));
            defaultValue=4;
        } else {
            items.add(new SelectItem("802.11a", 5));
            items.add(new SelectItem("802.11a/n", 6));
            items.add(new SelectItem("802.11a/n/ac", 7));
            items.add(new SelectItem("802.11ax",8));
            items.add(new SelectItem("802.11a/n/ac/ax", 10));
            items.add(new SelectItem("auto", 255));
            defaultValue=255;
            // Only the non-zero frequency branch locks mesh and band steering; nothing here
            // unlocks them for frequency 0.
            meshBean.setEditable(false);
            bandSteerBean.setEditable(false);
        }
        model.setItems(items);
        igdWlanBean.getAtrribute().setCellModel(model);
        if (igdWlanBean.getValue() == null) {
            igdWlanBean.setValue(defaultValue);
        }
    }
    
    /**
     * Rebuilds the bandwidth options from the standard code. For example, 7 offers auto through
     * 80MHz; 8 offers up to 40MHz at frequency 0 and up to 80+80MHz otherwise; 255 offers auto
     * only. A code outside the switch leaves the list empty. The standard cell must be non-null.
     */
    private void updateBandWidthItems(int curRow) {
        NodeDataBean igdBean = getNodeDataBean(0, curRow, igdWlanStandardCol);
        NodeDataBean freBean = getNodeDataBean(0, curRow, frequencyBandwidthCol);
        SelectCellModel model = new SelectCellModel();
        List<SelectItem>items = new ArrayList<SelectItem>();
        int igdVlue =Integer.parseInt(igdBean.getValue().toString());
        switch(igdVlue){
        case 0:
        case 1:
        case 2:
        case 5:
            items.add(new SelectItem("20MHz", 1));
            break;
        case 3:
        case 4:
        case 6:
        case 9:
            items.add(new SelectItem("auto", 0));
            items.add(new SelectItem("20MHz", 1));
            items.add(new SelectItem("40MHz", 2));
            break;
        case 7:
            items.add(new SelectItem("auto", 0));
            items.add(new SelectItem("20MHz", 1));
            items.add(new SelectItem("40MHz", 2));
            items.add(new SelectItem("80MHz", 3));
            break;
        case 8:
            NodeDataBean workfreBean = getNodeDataBean(0, curRow, workingFrequencyCol);
            int workfreVlue =(int) (long)(Long) workfreBean.getValue();
            if(workfreVlue==0){
                items.add(new SelectItem("auto", 0));
                items.add(new SelectItem("20MHz", 1));
                items.add(new SelectItem("40MHz", 2));
            }else{
                items.add(new SelectItem("auto", 0));
                items.add(new SelectItem("20MHz", 1));
                items.add(new SelectItem("40MHz", 2));
                items.add(new SelectItem("80MHz", 3));
                items.add(new SelectItem("160MHz", 4));
                items.add(new SelectItem("80+80MHz", 5));
            }
            break;
        case 10:
            items.add(new SelectItem("auto", 0));
            items.add(new SelectItem("20MHz", 1));
            items.add(new SelectItem("40MHz", 2));
            items.add(new SelectItem("80MHz", 3));
            items.add(new SelectItem("160MHz", 4));
            items.add(new SelectItem("80+80MHz", 5));
            break;
        case 255:
        	items.add(new SelectItem("auto", 0));
        	break;
        }
        model.setItems(items);
        freBean.getAtrribute().setCellModel(model);
    }
    
    
    /**
     * The bandwidth cell becomes editable when mesh or band steering is non-zero. With exactly two
     * rows, both values are copied to the other row, which keeps the rows equal. For example,
     * setting mesh to 1 on row 0 sets it to 1 on row 1 and makes both bandwidth cells editable.
     */
    private void updataMainTableEnable(int curRow){
        TableDataBean tableDataBean=getPageData().getTableData(0);
    	NodeDataBean meshBean = getNodeDataBean(0, curRow, wifimeshEnableCol);
        NodeDataBean bandBean = getNodeDataBean(0, curRow, wifibandsteeringEnableCol);
    	boolean enable =(((long)((Long)meshBean.getValue()))!=0)||(((long)((Long)bandBean.getValue()))!=0);
    	if(tableDataBean.getRowCount() == 2){
            getNodeDataBean(0, curRow ==0?1:0, wifimeshEnableCol).setValue(meshBean.getValue());
    		getNodeDataBean(0, curRow ==0?1:0, wifibandsteeringEnableCol).setValue(bandBean.getValue());
    	}
    	getNodeDataBean(0, curRow, frequencyBandwidthCol).setEditable(enable);
        if(tableDataBean.getRowCount() == 2){
            getNodeDataBean(0, curRow==0?1:0, frequencyBandwidthCol).setEditable(enable);
        }
    }
    
    /**
     * A disabled SSID (0) locks column 3, auth mode and key. An enabled SSID unlocks column 3 and
     * auth mode, and the key stays locked only for auth mode 1. The encryption column is never
     * touched here.
     */
    private void updataSubTableEnable(int curRow){
    	NodeDataBean ssidBean=getNodeDataBean(1, curRow, ssidEnableCol);
    	if(((long)((Long)ssidBean.getValue())) == 0){//ssid不使能
    		getNodeDataBean(1, curRow, 3).setEditable(false);
    		getNodeDataBean(1, curRow, wlanAuthModeCol).setEditable(false);
    		getNodeDataBean(1, curRow, wlanPresharedKeyCol).setEditable(false);
    	}else{
    		getNodeDataBean(1, curRow, 3).setEditable(true);
    		getNodeDataBean(1, curRow, wlanAuthModeCol).setEditable(true);
    		if(((long)((Long)getNodeDataBean(1, curRow, wlanAuthModeCol).getValue()))==1){// 认证方式为开放
    			getNodeDataBean(1, curRow, wlanPresharedKeyCol).setEditable(false);
    		}else{
    			getNodeDataBean(1, curRow, wlanPresharedKeyCol).setEditable(true);
    		}
    	}
    }
    
    /**
     * Auth mode 1 forces encryption to 1 and locks the key; any other mode sets encryption to 4
     * and unlocks the key.
     */
    private void updataSubTableData (int curRow){
    	NodeDataBean wlanAuthBean=getNodeDataBean(1, curRow, wlanAuthModeCol);
    	NodeDataBean wlanEncrypTpeBean=getNodeDataBean(1, curRow, wlanEncrypTpeCol);
    	NodeDataBean wlanPresharedKeyBean=getNodeDataBean(1, curRow, wlanPresharedKeyCol);
    	
    	if(((long)((Long)wlanAuthBean.getValue())) == 1){// 认证方式为开放
    		wlanEncrypTpeBean.setValue(1L);
    		wlanPresharedKeyBean.setEditable(false);
    	}else{
    		wlanEncrypTpeBean.setValue(4L);
    		wlanPresharedKeyBean.setEditable(true);
    	}
    }
    
    @Override
    public boolean updateData() {
        // Standard lists are rebuilt for every radio row; bandwidth lists are rebuilt only when a
        // standard is edited.
        TableDataBean tableDataBean = getPageData().getTableData(0);
        for(int i=0;i<tableDataBean.getRowCount();i++){
            NodeDataBean bean = tableDataBean.getNodeData(i);
            initWlanStandard(bean);
        }
        return super.updateData();
    }
    
}
