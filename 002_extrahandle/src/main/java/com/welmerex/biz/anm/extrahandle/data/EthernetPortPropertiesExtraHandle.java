/*
 * Handles the Ethernet port properties table: speed and duplex become read-only while
 * auto-negotiation is on, and the interface-mode choices depend on the port number. preHandle
 * fills the option lists that refreshMode hands out, so it must run before updateData or
 * afterEdit, or the select cells get empty lists. updateData applies both rules to every row, and
 * afterEdit reapplies whichever rule belongs to the edited column.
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

public class EthernetPortPropertiesExtraHandle extends AbstractExtraHandle {
    private static final int PORT_NO = 4;
    private static final int AUTO_NEGO = 8;
    private static final int SPEED = 9;
    private static final int DUPLEX = 10;
    private static final int INTERFACE_MODE = 13;
    /**
     * Options for most ports: optic (0) and electric (1); items2 holds only electric and serves
     * ports 3 and 4.
     */
    List<SelectItem> items1 = new ArrayList<SelectItem>();
    List<SelectItem> items2 = new ArrayList<SelectItem>();
    
    private ResourceBundle resource = ResourceManager.getBundle(EthernetPortPropertiesExtraHandle.class);

    @Override
    public int getConfigId() {
        return 5523;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean preHandle() {
    	items1.add(new SelectItem(resource.getString("optic"), 0));
        items1.add(new SelectItem(resource.getString("electric"), 1));
        items2.add(new SelectItem(resource.getString("electric"), 1));
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {
        for (int row = 0; row < getTableRowCount(0); row++) {
            updateColsEditable(row);
            refreshMode(row);
        }
        return super.updateData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == AUTO_NEGO) {
            updateColsEditable(curRow);
        }
        if (tableIndex == 0 && curCol == PORT_NO) {
            refreshMode(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);

    }

    private void updateColsEditable(int row) {
        Long value = getPageData().getTableLongValue(0, row, AUTO_NEGO);
        // An auto-negotiation value of 1 locks SPEED and DUPLEX; null or any other value makes
        // them editable.
        if (value != null && value == 1) {
            setColsEditable(0, row, SPEED, DUPLEX, false, getSelectMainRow());
        } else {
            setColsEditable(0, row, SPEED, DUPLEX, true, getSelectMainRow());
        }
    }

    public void refreshMode(int row) {
        Long value = getPageData().getTableLongValue(0, row, PORT_NO);

        NodeDataBean interfaceMode = getNodeDataBean(0, row, INTERFACE_MODE, getSelectMainRow());
        // Each call builds a new cell model, so every row's interface-mode cell gets its own model
        // while the item lists are shared.
        SelectCellModel cellModel = new SelectCellModel();
        if (value != null && (value == 3 || value == 4)) {
            cellModel.setItems(items2);
        } else {
            cellModel.setItems(items1);
        }
        interfaceMode.getAtrribute().setCellModel(cellModel);
    }

}
