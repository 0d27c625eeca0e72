/*
 * Adjusts the OLT and link-card geographic information pages. A switch column controls whether the
 * location columns after it can be edited, and the area code is padded for the device and unpadded
 * after sending. Config 10068 uses the same layout shifted two columns to the right, so preHandle
 * moves all four indexes before the other callbacks use them.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;

/**
 * 
 * <p>OLT所在地理信息配置扩展类</p>  
 */
public class OltGeographicInfoConfigExtraHandle extends AbstractExtraHandle {

    private int switchCol = 0;
    
    private int longitudeCol = 1;
    
    private int areaCodeCol = 6;
    
    private int gisCheckCol = 9;
    
    private final int oltGeographicInfoConfigId = 10066;
    
    private final int linkCardGeographicInfoConfigId = 10068;
    
	@Override
	public int[] getConfigIds() {		
		return new int[] {oltGeographicInfoConfigId,linkCardGeographicInfoConfigId};
	}

    @Override
    public boolean preHandle() {
        // The shift adds to the fields, so it relies on preHandle running once per instance; a
        // second call would move the columns by four.
        if (this.business.getConfigID() == linkCardGeographicInfoConfigId) {
            switchCol += 2;
            longitudeCol += 2;
            areaCodeCol += 2;
            gisCheckCol += 2;
        }
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A switch value of 0 locks the columns from longitude up to the GIS check column; any
        // other value unlocks them.
        if (tableIndex == 0 && curCol == switchCol) {
            NodeDataBean switchBean = getNodeDataBean(tableIndex, curRow, curCol,
                    new int[] {});
            int switchValue = Integer.valueOf(switchBean.getValue().toString());
            if (switchValue == 0) {
                setColsEditable(tableIndex, curRow, longitudeCol, gisCheckCol,
                        false);
            } else {
                setColsEditable(tableIndex, curRow, longitudeCol, gisCheckCol,
                        true);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int rowCount = getPageData().getTableData(0).getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean areaCodeBean = getNodeDataBean(0, i, areaCodeCol,
                    new int[] {});
            String areaCodeStr = areaCodeBean.getValue().toString();
            // 区域码须为12位, 发送时补齐为16位
            if (areaCodeBean.getValue().toString().length() != 12) {
                String errorMessage = ResourceManager.getMessage(this.getClass(), "msg.dataLengthError");
                handErrorMag(errorMessage);
                return false;
            }
            // Example: "110101000000" is sent as "0000110101000000".
            areaCodeBean.setValue("0000" + areaCodeStr);
        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        int rowCount = getPageData().getTableData(0).getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean areaCodeBean = getNodeDataBean(0, i, areaCodeCol, new int[] {});
            String areaCodeStr = areaCodeBean.getValue().toString();
            // Every 16-character code loses its first four characters, whether or not the send
            // succeeded. This restores the 12-character form the user edits, e.g.
            // "0000110101000000" becomes "110101000000".
            if (areaCodeStr.length() == 16) {
            	areaCodeBean.setValue(areaCodeStr.substring(4));
            }
        }
        return super.afterSend(isSendSuccess, type);
    }
    
    
}
