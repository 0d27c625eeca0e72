/*
 * Checks the key string of each NTP authentication row (config 6203) against its encryption type:
 * with type 1 the key string may hold at most 16 characters. afterEdit checks the single edited
 * cell and updates its tooltip. beforeSend repeats the length check over every row, so rows that
 * were never edited are still caught before sending.
 */
package com.welmerex.biz.anm.extrahandle.ntp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class NTPProtocolAuthConfigExtraHandle extends AbstractExtraHandle {
    
    /**
     * configId : NTP協議認證參數 6203
     */
    private static final int CONFIG_ID = 6203;
    /**
     * 密文类型列
     */
    private static final int ENCRYPT_TYPE_COL = 2;

    /**
     * 密钥串列
     */
    private static final int KEY_STRING_COL = 3;
    
    /**
     * The message texts keyStringTooltip and keyStringLengthError come from this class's bundle,
     * and their {param} and {row} placeholders are filled in below.
     */
    private ResourceBundle bundle =  NbBundle.getBundle(NTPProtocolAuthConfigExtraHandle.class);
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(curCol == KEY_STRING_COL){
            NodeDataBean encryptTypeNode =this.getNodeDataBean(tableIndex, curRow, ENCRYPT_TYPE_COL, new int[] { getSelectMainRow() });
            NodeDataBean keyStringNode = this.getNodeDataBean(tableIndex, curRow, KEY_STRING_COL, new int[] { getSelectMainRow() });
            // Only type 1 gets a tooltip and a length limit; other types pass straight to the
            // parent.
            int encryptType= this.getLongValue(encryptTypeNode).intValue();
            Object keyStr=keyStringNode.getValue();
            // tooltip
            String tooltip = ""; 
            if(encryptType == 1){
                tooltip = "1~16";
                keyStringNode.getAtrribute().setTooltip(bundle.getString("keyStringTooltip").replace("{param}", tooltip));
                if(keyStr != null && keyStr.toString().length() > 16){
                    // The row in the message is 1-based, so editing index 2 reports row 3.
                    // Returning false rejects the edit.
                    this.handErrorMag(bundle.getString("keyStringLengthError").replace("{row}", curRow+1 + ""));
                    return false;
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int tableRowCount = this.getTableRowCount(0, new int[0]);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean encryptTypeBean = this.getNodeDataBean(0, row, ENCRYPT_TYPE_COL,  new int[0]);
            NodeDataBean keyStringBean = this.getNodeDataBean(0, row, KEY_STRING_COL,new int[0]);
            // The encryption type must be set and numeric here, or parseInt fails. The first row
            // whose type-1 key exceeds 16 characters, such as a 17-character string, stops the
            // send.
            int encryptType= Integer.parseInt(encryptTypeBean.getValue().toString());
            Object keyStr=keyStringBean.getValue();
            if(keyStr != null){
                String keyString=keyStr.toString();
                if(encryptType == 1 && keyString.length()>16){
                    this.handErrorMag(bundle.getString("keyStringLengthError").replace("{row}", row+1 + ""));
                    return false;
                }
            }
            
        }    
        return super.beforeSend(sendToDevice, rows);
    }
}
