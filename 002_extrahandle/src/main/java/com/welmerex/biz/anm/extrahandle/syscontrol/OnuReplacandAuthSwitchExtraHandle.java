/*
 * Adds edit rules and send checks to table 0 of config 6915, where column 4 holds a type and
 * columns 5 and 6 hold the physical ID and password it needs. afterEdit opens, clears or locks
 * columns 5 and 6 when the type changes, validateData checks the ID format one cell at a time, and
 * beforeSend makes sure the field the chosen type needs is filled. The type is read by parsing the
 * cell's text as an int, so a non-numeric value throws NumberFormatException.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * ONU替换和认证方式切换设置
 */
public class OnuReplacandAuthSwitchExtraHandle extends AbstractExtraHandle {

    /**
     * Column indices in table 0 shared by beforeSend, afterEdit and validateData; configId is what
     * getConfigId returns.
     */
    private final int configId = 6915;

    private final int newAuthTypeCol = 4;

    private final int newPhysicIdCol = 5;
    
    private final int newPhysicPwdCol = 6;
    
    private ResourceBundle bundle=ResourceManager.getBundle(OnuReplacandAuthSwitchExtraHandle.class);

    public int getConfigId() {
        return configId;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int tableRowCount=getTableRowCount(0);
        // Scans every row of table 0 whatever rows holds, and stops at the first failing row,
        // returning false without calling super.beforeSend.
        for (int curRow =0; curRow <tableRowCount; curRow++) {
            NodeDataBean newAuthTypeNode =getNodeDataBean(0,curRow,newAuthTypeCol);
            Object newAuthTypeObj =newAuthTypeNode.getValue();
            if(newAuthTypeObj==null || "".equals(newAuthTypeObj)){
                continue;
            }else {
                int newAuthType =Integer.parseInt(newAuthTypeObj.toString());
                // Type 1 needs column 5 and type 2 needs column 6; other types and empty type
                // cells need nothing. E.g. row index 2 with type 1 and an empty ID reports row
                // "3".
                if(newAuthType ==1){
                    NodeDataBean newPhysicIdNode =getNodeDataBean(0,curRow,newPhysicIdCol);
                    Object newPhysicIdObj =newPhysicIdNode.getValue();
                    if(newPhysicIdObj == null || "".equals(newPhysicIdObj)){
                        handErrorMag(bundle.getString("newPhysicIdNotNull").replace("{param}",curRow+1+""));
                        return false;
                    }
                }else if(newAuthType == 2){
                    NodeDataBean newPhysicPwdNode =getNodeDataBean(0,curRow,newPhysicPwdCol);
                    Object newPhysicPwdObj =newPhysicPwdNode.getValue();
                    if(newPhysicPwdObj == null || "".equals(newPhysicPwdObj)){
                        handErrorMag(bundle.getString("newPhysicPwdNotNull").replace("{param}",curRow+1+""));
                        return false;
                    }
                }
                
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean updateData() {
    	return super.updateData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	if(curCol == newAuthTypeCol){
    		NodeDataBean newAuthTypeNode =getNodeDataBean(tableIndex, curRow, curCol);
            Object newAuthTypeObj =newAuthTypeNode.getValue();
            // An empty type leaves columns 5 and 6 as they are.
            if(newAuthTypeObj==null || "".equals(newAuthTypeObj)){
                 
            }else {
                int newAuthType =Integer.parseInt(newAuthTypeObj.toString());
                // Type 1 unlocks both columns and keeps their values; type 2 unlocks the password
                // but clears and locks the ID, so an ID typed under type 1 is lost on switching to
                // 2; any other type clears and locks both.
                switch (newAuthType) {
                case 1:
                	setColEditable(tableIndex, curRow, newPhysicIdCol, true, getSelectMainRow());
                    setColEditable(tableIndex, curRow, newPhysicPwdCol, true, getSelectMainRow());
                    break;
                case 2:
                	setColEditable(tableIndex, curRow, newPhysicPwdCol, true, getSelectMainRow());
                    getNodeDataBean(tableIndex, curRow, newPhysicIdCol, getSelectMainRow()).setValue(null);
                    setColEditable(tableIndex, curRow, newPhysicIdCol, false, getSelectMainRow());
                    break;
                default:
                    getNodeDataBean(tableIndex, curRow, newPhysicIdCol, getSelectMainRow()).setValue(null);
                    setColEditable(tableIndex, curRow, newPhysicIdCol, false, getSelectMainRow());
                    getNodeDataBean(tableIndex, curRow, newPhysicPwdCol, getSelectMainRow()).setValue(null);
                    setColEditable(tableIndex, curRow, newPhysicPwdCol, false, getSelectMainRow());
                    break;
                }
            }
    	}
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * Everything after the first four characters must be one or more hex digits. For example,
     * "ABCD12ef" is checked as "12ef" and passes. A value of four characters or fewer
     * leaves nothing to match and is rejected. An empty value passes: beforeSend asks for the ID
     * where auth type 1 needs it.
     */
    public boolean validateData(int tableIndex, int curRow, int curCol){
        if(curCol == newPhysicIdCol){
            NodeDataBean  bean1 =getNodeDataBean(tableIndex, curRow, curCol);
            String macAddress =bean1.getValue()==null?"":bean1.getValue().toString();
             if (!macAddress.isEmpty() && (macAddress.length() < 4 || !macAddress.substring(4).matches("[0-9a-fA-F]{1,}"))) {
                handErrorMag(bundle.getString("newPhysicIdFormatError").replace("{param}",curRow+1+""));
                return false;
             }
        }
        return super.validateData(tableIndex, curRow, curCol);
    }

}
