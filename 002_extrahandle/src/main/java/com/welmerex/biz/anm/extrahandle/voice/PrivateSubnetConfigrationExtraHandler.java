/*
 * Handles config 3827, whose table rows pair an IP type with a private voice IP and mask. When a
 * user edits the IP type, the public afterEdit fills in a fixed private IP for types 0 to 4.
 * setTableCellStyle walks every cell through the same private afterEdit with isLoad true, so
 * loading or restyling never overwrites stored addresses. validateData rejects a private IP that
 * begins with any reserved prefix.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专用子网网段配置 额外处理类
 */
public class PrivateSubnetConfigrationExtraHandler extends AbstractExtraHandle {
    public static final int CONFIG_ID = 3827;
    public static final int COL_IP_TYPE = 0;
    public static final int COL_VOICE_PRIVATE_IP = 1;
    public static final int COL_VOICE_PRIVATE_MASK = 2;
    
    @Override
    public int getConfigId(){
        return CONFIG_ID;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol){
        // isLoad false marks this as a user edit, so an IP type change may rewrite the IP.
        return this.afterEdit(tableIndex, curRow, curCol, false);
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol){
        boolean rtnValue = true;

        // Reads table 0 whatever tableIndex is passed. The IP is checked on every validation call,
        // not just when its own column changed.
        Object privateIP = getNodeDataBean(0, curRow, COL_VOICE_PRIVATE_IP).getValue();
        if (this.checkStrIsStartWith(privateIP.toString(), "10.98", "255.255", "255.0", "0.255", "0.0")){
            List<String> errorMsg = new ArrayList<String>();
            errorMsg.add(ResourceManager.getMessage(this.getClass(), "systemReserved"));
            handErrorMag(errorMsg);
            rtnValue = false;
        }
        return rtnValue;
    }
    
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow,
            List<String> errorList){
        boolean rtnValue = true;
        // A null or empty table returns true without visiting any cells.
        if (tableNode == null || tableNode.getChildCount() == 0){
            return rtnValue;
        }
        int rowCount = tableNode.getChildCount();
        int colCount = 0;
        if (rowCount > 0){
            // The column count comes from the first row and is used for every row.
            NodeDataBean rowNode = tableNode.getChildAt(0);
            colCount = rowNode.getChildCount();
            // Rows before startRow are skipped.
            for (int i = startRow; i < rowCount; i++){
                for (int j = 0; j < colCount; j++){
                    // isLoad true keeps this styling pass from replacing the stored private IPs.
                    boolean isOk = this.afterEdit(tableIndex, i, j, true);
                    rtnValue &= isOk;
                    if (!isOk){
                        errorList.addAll(getErrorInfo());
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * IP类型变化时，设置对应的专用子网IP
     * 
     * @param isLoad 是否为加载时调用，加载时不修改
     */
    private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean isLoad){
        boolean rtnValue = true;
        // Only IP type edits made by the user rewrite the IP; other columns and load passes change
        // nothing.
        if (curCol == COL_IP_TYPE && !isLoad){
            Object IPType = getNodeDataBean(tableIndex, curRow, curCol).getValue();
            if (IPType.toString().equals("0")){
                getNodeDataBean(tableIndex, curRow, COL_VOICE_PRIVATE_IP).setValue("10.27.255.255");
            }
            else if (IPType.toString().equals("1")){
                getNodeDataBean(tableIndex, curRow, COL_VOICE_PRIVATE_IP).setValue("10.26.255.255");
            }
            else if (IPType.toString().equals("2")){
                getNodeDataBean(tableIndex, curRow, COL_VOICE_PRIVATE_IP).setValue("10.29.255.255");
            }
            else if (IPType.toString().equals("3")){
                getNodeDataBean(tableIndex, curRow, COL_VOICE_PRIVATE_IP).setValue("10.25.255.255");
            }
            else if (IPType.toString().equals("4")){
                getNodeDataBean(tableIndex, curRow, COL_VOICE_PRIVATE_IP).setValue("10.28.255.255");
            }
        }
        return rtnValue;
    }

    private boolean checkStrIsStartWith(String ip, String... checkStrs){
        // Returns true on the first matching prefix; an empty prefix list returns false.
        for (String checkStr : checkStrs){
            if (ip.startsWith(checkStr)){
                return true;
            }
        }
        return false;
    }
}
