/*
 * Applies the same auto-negotiation rule to the speed and duplex columns, but forces every row's
 * interface mode to adaptive (2) and offers only that option. Labels come from the resource bundle
 * of EthernetPortPropertiesExtraHandle. Whenever rows are loaded or a port number is edited, the
 * port number is parsed and passed with its row to refreshPortType.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class EthernetPortPropertiesGS8BExtraHandle extends AbstractExtraHandle {
    private static final int PORT_NO = 4;
    private static final int AUTO_NEGO = 8;
    private static final int PORT_TYPE = 6;
    private static final int SPEED = 9;
    private static final int DUPLEX = 10;
    private static final int INTERFACE_MODE = 13;
    
    /**
     * Filled in preHandle; refreshiIterfaceMode relies on it holding the single adaptive item, so
     * preHandle must run first.
     */
    List<SelectItem> interfaceModeItems = new ArrayList<SelectItem>();
    List<SelectItem> portTypeItems1 = new ArrayList<SelectItem>();
    List<SelectItem> portTypeItems2 = new ArrayList<SelectItem>();
    
    private ResourceBundle resource = ResourceManager.getBundle(EthernetPortPropertiesExtraHandle.class);

    @Override
    public int getConfigId() {
        return 6523;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean preHandle() {
    	interfaceModeItems.add(new SelectItem(resource.getString("adapt"), 2));
        portTypeItems1.add(new SelectItem(resource.getString("sfp"), 0));
        portTypeItems2.add(new SelectItem(resource.getString("combo"), 4));
        
        int rowCount = getTableRowCount(0);
        // Rows with a null port number are skipped; a value whose text is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        for(int i = 0; i < rowCount; i++) {
        	NodeDataBean portNodeDataBean = getNodeDataBean(0,i,PORT_NO);    	
        	if (portNodeDataBean.getValue() != null) {
                int portNoValue = Integer.parseInt(portNodeDataBean.getValue().toString());
                refreshPortType(i, portNoValue);
            }
        }        
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {
        for (int row = 0; row < getTableRowCount(0); row++) {
            updateColsEditable(row);
            refreshiIterfaceMode(row);
            
            // Unlike the loop in preHandle, this reads the cell through getSelectMainRow, as
            // updateColsEditable and refreshiIterfaceMode do.
            NodeDataBean portNodeDataBean = getNodeDataBean(0,row,PORT_NO,getSelectMainRow());
            if (portNodeDataBean.getValue() != null) {
                int portNoValue = Integer.parseInt(portNodeDataBean.getValue().toString());
                refreshPortType(row, portNoValue);
            }
        }
        return super.updateData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only edits in table 0 get a response: the auto-negotiation column refreshes editability
        // and the port-number column refreshes the port type.
        if (tableIndex == 0 && curCol == AUTO_NEGO) {
            updateColsEditable(curRow);
        }
        if (tableIndex == 0 && curCol == PORT_NO) {
        	NodeDataBean portNodeDataBean = getNodeDataBean(0,curRow,PORT_NO,getSelectMainRow());
            if (portNodeDataBean.getValue() != null) {
                int portNoValue = Integer.parseInt(portNodeDataBean.getValue().toString());
                refreshPortType(curRow, portNoValue);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);

    }

    private void updateColsEditable(int row) {
        Long value = getPageData().getTableLongValue(0, row, AUTO_NEGO);
        // A value of 1 locks speed and duplex; null or any other value unlocks them.
        if (value != null && value == 1) {
            setColsEditable(0, row, SPEED, DUPLEX, false, getSelectMainRow());
        } else {
            setColsEditable(0, row, SPEED, DUPLEX, true, getSelectMainRow());
        }
    }

    public void refreshiIterfaceMode(int row) {
        NodeDataBean interfaceMode = getNodeDataBean(0, row, INTERFACE_MODE, getSelectMainRow());
        SelectCellModel cellModel = new SelectCellModel();
        cellModel.setItems(interfaceModeItems);
        // The value 2 matches the only item's value, so the cell holds a value its list can show;
        // each update overwrites whatever mode was read.
        interfaceMode.setValue(2);
        interfaceMode.getAtrribute().setCellModel(cellModel);
    }
    
    public void refreshPortType(int row,int portNoValue) {
        // 端口类型不做刷新
    }

}
