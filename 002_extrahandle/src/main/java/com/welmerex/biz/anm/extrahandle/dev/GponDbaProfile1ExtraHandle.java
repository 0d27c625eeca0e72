/*
 * Sets which bandwidth cells in each row of table 0 may be edited, based on that row's service
 * type value. updateData goes through every loaded row. It locks the profile name and calls
 * updateBandwidth, which only changes editability. afterAddNewRows reopens the profile name on
 * rows just added in general config mode. afterEdit applies the same editability rules when the
 * service type cell changes, and also overwrites the bandwidth values.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class GponDbaProfile1ExtraHandle extends AbstractExtraHandle{
    /**
     * Column positions in table 0 before the offset is applied; every bandwidth and service type
     * lookup adds getColIndexOffset(0).
     */
    private final int profileNameCol = 1;
    private final int serviceTypeCol = 2;
    private final int fixedBandCol = 3;
    private final int assuredBandCol = 4;
    private final int maxBandCol = 5;
    private ResourceBundle resource = ResourceManager
            .getBundle(GponDbaProfileExtraHandle.class);
    @Override
    public int getConfigId() {
        return 5065;
    }
    
    /**
     * Outside general config mode, the profile name column is hidden and marked as allowed to be
     * empty, so an empty hidden cell is accepted. Always returns true.
     */
    public boolean preHandle() {
        
        boolean rtnValue = true;
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
            FieldElement profileNameElement =  getFieldElement(0, profileNameCol + getColIndexOffset(0));
            profileNameElement.setHide(true);
            profileNameElement.setAllowEmpty(true);
        }
        return rtnValue;
    }
    

    /**
     * New rows are the last rowCount rows of the table, so the loop starts at rows - rowCount.
     * With 5 rows after adding 2, it touches rows 3 and 4. This undoes, for new rows only, the
     * lock that updateData puts on the profile name, and the base handling runs afterwards.
     */
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG && tableIndex == 0){
            int rows = this.getTableRowCount(tableIndex);
            for(int i=rows-rowCount;i<rows;i++){
                NodeDataBean node = getNodeDataBeanByGeneralIndex(0,i,profileNameCol,i);
                node.setEditable(true);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * For every loaded row, locks the profile name cell and sets bandwidth editability from the
     * stored service type. It returns true without calling the base updateData.
     */
    @Override
    public boolean updateData() {
        int tableCount = this.getTableRowCount(0);
        for(int i=0;i<tableCount;i++){
            this.setColEditable(0, i, profileNameCol, false, 0);
            this.updateBandwidth(0, i);
        }
        
        return true;
    }
    
    /**
     * Only editability changes here; the loaded bandwidth values are left as they are. Service
     * type 1 opens only fixed, 2 only assured, 3 assured and max, 4 only max, and any other value
     * opens all three.
     */
    private void updateBandwidth(int tableIndex, int rowIndex){
        int colOff = this.getColIndexOffset(0);
        NodeDataBean fixedBandwidthNode = getNodeDataBean(tableIndex, rowIndex,fixedBandCol+colOff);
        NodeDataBean assuredBandwidthNode = getNodeDataBean(tableIndex, rowIndex,assuredBandCol+colOff);
        NodeDataBean maxBandwidthNode = getNodeDataBean(tableIndex, rowIndex,maxBandCol+colOff);
        Long serviceType = (Long)getNodeDataBean(tableIndex, rowIndex, serviceTypeCol+colOff).getValue();
        if(serviceType == 1){
            fixedBandwidthNode.getAtrribute().setEditable(true);
            assuredBandwidthNode.getAtrribute().setEditable(false);
            maxBandwidthNode.getAtrribute().setEditable(false);
        } else if(serviceType == 2){
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(false);
        } else if(serviceType == 3){
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(true);
        } else if(serviceType == 4){
            fixedBandwidthNode.getAtrribute().setEditable(false);
            assuredBandwidthNode.getAtrribute().setEditable(false);
            maxBandwidthNode.getAtrribute().setEditable(true);
        } else {
            fixedBandwidthNode.getAtrribute().setEditable(true);
            assuredBandwidthNode.getAtrribute().setEditable(true);
            maxBandwidthNode.getAtrribute().setEditable(true);
        }
    }
    
    
    /**
     * Acts only when the service type cell of table 0 changes, although the three bandwidth cells
     * of the row are fetched on every call. Each cell that becomes read-only is set to 0, and for
     * types 1 to 4 the cells that stay editable keep their current values.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        int colOff = this.getColIndexOffset(0);
        NodeDataBean fixedBandwidthNode = getNodeDataBean(0, curRow,fixedBandCol+colOff);
        NodeDataBean assuredBandwidthNode = getNodeDataBean(0, curRow,assuredBandCol+colOff);
        NodeDataBean maxBandwidthNode = getNodeDataBean(0, curRow,maxBandCol+colOff);
        
        if(tableIndex == 0 && curCol == serviceTypeCol+colOff){
            Long serviceType = (Long)getNodeDataBean(tableIndex, curRow, curCol).getValue();
            if(serviceType == 1){
                fixedBandwidthNode.getAtrribute().setEditable(true);
                
                assuredBandwidthNode.getAtrribute().setEditable(false);
                assuredBandwidthNode.setValue(0);
                
                maxBandwidthNode.getAtrribute().setEditable(false);
                maxBandwidthNode.setValue(0);
            } else if(serviceType == 2){
                fixedBandwidthNode.getAtrribute().setEditable(false);
                fixedBandwidthNode.setValue(0);
                
                assuredBandwidthNode.getAtrribute().setEditable(true);
                
                maxBandwidthNode.getAtrribute().setEditable(false);
                maxBandwidthNode.setValue(0);
            } else if(serviceType == 3){
                fixedBandwidthNode.getAtrribute().setEditable(false);
                fixedBandwidthNode.setValue(0);
               
                assuredBandwidthNode.getAtrribute().setEditable(true);
               
                maxBandwidthNode.getAtrribute().setEditable(true);
           } else if(serviceType == 4){
               fixedBandwidthNode.getAtrribute().setEditable(false);
               fixedBandwidthNode.setValue(0);
               
               assuredBandwidthNode.getAtrribute().setEditable(false);
               assuredBandwidthNode.setValue(0);
               
               maxBandwidthNode.getAtrribute().setEditable(true);
           } else {
               // Any service type other than 1 to 4 opens all three cells and replaces their
               // contents with 128 fixed, 0 assured and 512 max.
               fixedBandwidthNode.getAtrribute().setEditable(true);
               fixedBandwidthNode.setValue(128);
               
               assuredBandwidthNode.getAtrribute().setEditable(true);
               assuredBandwidthNode.setValue(0);
               
               maxBandwidthNode.getAtrribute().setEditable(true);
               maxBandwidthNode.setValue(512);
           }
        }
        return true;
    }

    
}
