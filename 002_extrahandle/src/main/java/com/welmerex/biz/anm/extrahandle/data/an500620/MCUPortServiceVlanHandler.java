/*
 * Checks a port service VLAN table against the services defined in configuration 1762. preHandle
 * runs dealRelatedData, which loads 1762, turns its rows into the choices of the service id
 * column, fills vlanMap with each service's allowed VLANs and then defers to the superclass.
 * validateData checks a row when its start or end VLAN is edited, beforeSend checks every row, and
 * both report through handErrorMag. afterEdit ties the COS column to the tag column. vlanMap must
 * be filled before the checks run, since a service missing from it rejects no VLAN.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MCUPortServiceVlanHandler extends RelevanceAbstractExtraHandle {
    
    private int tableIndex1 = 0;
    
    private int idCol = 0;
    private int startVlanCol = 1;
    private int endValnCol = 2;
    
    private int portTagCol = 4;
    private int portCosCol = 5;
    
    /**
     * Maps each service id to every VLAN from its start to its end, inclusive: a service 5 with
     * range 100..102 maps to {100, 101, 102}. The map is cleared and rebuilt on each successful
     * load.
     */
    private Map<Long, Set<Long>> vlanMap = new HashMap<Long, Set<Long>>();
    
    
    @Override
    public int getConfigId() {
        return 1764;
    }
    
    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        rtnValue = rtnValue & getAllCfgVLan(errorList);
        
        handErrorMag(errorList);
        // Because of &&, super.dealRelatedData is skipped when loading configuration 1762 failed;
        // the errors have already been reported by then.
        return rtnValue && super.dealRelatedData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        
        // Only the column is compared, not the table. A tag value of 0 unlocks COS; any other
        // value, or null, locks COS and resets it to 0.
        if (curCol == portTagCol) {
            Long idValue = getTableLongValue(tableIndex1, curRow, portTagCol);
            if (idValue != null && idValue == 0) {
                setColEditable(tableIndex1, curRow, portCosCol, true);
            } else {
                setColEditable(tableIndex1, curRow, portCosCol, false);
                getNodeDataBean(tableIndex1, curRow, portCosCol).setValue(0);
            }
        }
        
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        
        List<String> errorList = new ArrayList<String>();
        
        int rowCount = getTableRowCount(tableIndex1);
        for (int row = 0; row < rowCount; row++) {
            // The non-short-circuit & checks every row even after a failure, so all row errors
            // reach the one handErrorMag call.
            rtnValue = rtnValue & checkVLan(row, errorList);
        }
        
        handErrorMag(errorList);
        
        return rtnValue;
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        
        List<String> errorList = new ArrayList<String>();
        
        // Edits to other columns pass unchecked, and handErrorMag then gets an empty list.
        if (curCol == startVlanCol || curCol == endValnCol) {
            rtnValue = rtnValue & checkVLan(curRow, errorList);
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * The usage check runs only when the range is in order and the id, start and end are all
     * non-null, so start 200 with end 100 reports only the order error.
     */
    private boolean checkVLan(int curRow, List<String> errorList) {
        boolean rtnValue = true;
        rtnValue = rtnValue & checkVLanRange(curRow, errorList);
        
        Long idValue = getTableLongValue(tableIndex1, curRow, idCol);
        Long startValue = getTableLongValue(tableIndex1, curRow, startVlanCol);
        Long endValue = getTableLongValue(tableIndex1, curRow, endValnCol);
        if (idValue != null && startValue != null && endValue != null) {
            if (rtnValue) {
                rtnValue = rtnValue & checkVLanUsed(curRow, idValue, startValue, endValue, errorList);
            }
        }
        
        return rtnValue;
    }
    
    private boolean checkVLanRange(int row, List<String> errorList) {
        boolean rtnVlan = true;
        Long startValue = getTableLongValue(tableIndex1, row, startVlanCol);
        Long endValue = getTableLongValue(tableIndex1, row, endValnCol);
        
        if (startValue != null && endValue != null) {
            if (startValue > endValue) {
                rtnVlan = rtnVlan & false;
                String msg = ResourceManager.getMessage(getClass(), "startVlanCannotGreaterThanEndValn");
                // {param1} is the 1-based row number, so row index 0 is reported as row 1.
                msg = msg.replace("{param1}", String.valueOf(row + 1));
                errorList.add(msg);
            }
        }
        
        return rtnVlan;
    }
    
    /**
     * Walks every VLAN from start to end and stops at the first one missing from the service's
     * allowed set, adding at most one message per row. With allowed {100..110}, a row of 105..112
     * fails at 111.
     */
    private boolean checkVLanUsed(int row, Long serviceId, Long startValue, Long endValue, List<String> errorList) {
        boolean rtnVlan = true;
        
        if (startValue != null && endValue != null) {
            for (long vlan = startValue; vlan <= endValue; vlan++) {
                Set<Long> vlanSet = vlanMap.get(serviceId);
                if (vlanSet != null) {
                    if (!vlanSet.contains(vlan)) {
                        rtnVlan = rtnVlan & false;
                        String msg = ResourceManager.getMessage(getClass(), "startVlanAndEndValnContainIllegalVlan");
                        msg = msg.replace("{param1}", String.valueOf(row + 1));
                        errorList.add(msg);
                        break;
                    }
                }
            }
        }
        
        return rtnVlan;
    }
    
    /**
     * Loads the service VLAN configuration (config 1762), fills the service
     * selection items and records the VLANs allowed for each service.
     */
    private boolean getAllCfgVLan(List<String> errorList) {
        boolean rtnValue = true;
        
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusunessBean = new BusinessBean();
        newBusunessBean.setNeID(business.getNeID());
        newBusunessBean.setObjectID(business.getNeID());
        newBusunessBean.setConfigID(1762);
        
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusunessBean, newConfiguration);
        // Only error type 0 counts as success; any other type adds its message and leaves vlanMap
        // and the selection items unchanged.
        if (errorCode.getType() == 0) {
            
            PageDataBean pageDataBean = newConfiguration.getPageData();
            vlanMap.clear();
            
            int serviceIdCol = 0;
            int serviceNameCol = 1;
            int startCol = 2;
            int endCol = 3;
            
            // The row count and the columns 0 to 3 below refer to table 0 of the loaded
            // configuration 1762, not to this handler's table.
            int rowCount = pageDataBean.getTableData(tableIndex1).getRowCount();
            List<SelectItem> items = new ArrayList<SelectItem>(); 
            for (int row = 0; row < rowCount; row++) {
                Long serviceIdValue = pageDataBean.getTableLongValue(tableIndex1, row, serviceIdCol);
                String serviceNameValue = pageDataBean.getTableStrValue(tableIndex1, row, serviceNameCol);
                
                Long startValue = pageDataBean.getTableLongValue(tableIndex1, row, startCol);
                Long endValue = pageDataBean.getTableLongValue(tableIndex1, row, endCol);
                
                // A row missing its id or name adds no selection item, but its VLAN range is still
                // recorded.
                if (serviceIdValue != null && serviceNameValue != null) {
                    items.add(new SelectItem(serviceNameValue, serviceIdValue));
                }

                if (startValue != null && endValue != null) {
                    // If start exceeds end, the set stays empty, so every VLAN of that service is
                    // rejected. A row with a null id but a range is stored under the null key,
                    // which HashMap accepts.
                    Set<Long> vlanSet = new HashSet<Long>();
                    for (long vlan = startValue; vlan <= endValue; vlan++) {
                        vlanSet.add(vlan);
                    }
                    vlanMap.put(serviceIdValue, vlanSet);
                }
            }
            
            FieldElement egressPolicyIDElement = getFieldElement(tableIndex1, idCol);
            AbstractCellModel model = egressPolicyIDElement.getCellModel();
            // The id column's choices are replaced by the service names, with service ids as
            // values, but only when its cell model is a SelectCellModel.
            if (model instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) model;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue = rtnValue & false;
        }
        return rtnValue;
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The single relevance entry refers to configuration 1762 on this NE, the same
        // configuration that getAllCfgVLan reads.
        relevances.add(createRelevanceBean(business.getNeID(), 1762, 1762));
        return relevances;
    }
    
}
