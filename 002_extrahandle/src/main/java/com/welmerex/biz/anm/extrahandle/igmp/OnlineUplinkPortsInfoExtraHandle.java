/*
 * Prepares an uplink port table for configs 1296 and 8213. For six NE types, preHandle asks the
 * device for its uplink ports through getUpLinkPorts and offers them as the choices of column 1 in
 * table 0. For NE type 500 it instead limits table 0 to six rows. Later, updateData renumbers
 * column 0 of every row before the superclass saves.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.LACPPortConfigExtraHandle;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在线上联口信息
 *
 */
public class OnlineUplinkPortsInfoExtraHandle extends AbstractExtraHandle {

    /**
     * Column of table 0 whose select cell receives the uplink port choices.
     */
    private static final int UPLINK_PORT_NUM_INDEX = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{1296, 8213};
    }

    @Override
    public boolean preHandle() {
        super.preHandle();
        int nEType = business.getNeType();
        // Only these six NE type values load uplink ports; any other type except 500 returns true
        // with no change.
        if (nEType == 220 || nEType == 501 || nEType == 253 || business.getNeType() == 503
                || business.getNeType() == 504 || business.getNeType() == 505) {
            boolean rtnValue = true;
            List<String> errorList = new ArrayList<>();
            // getUpLinkPorts returns true in every case, so this branch does too; a query failure
            // only ends up in errorList, which is local to this block.
            rtnValue &= getUpLinkPorts(errorList);
            return rtnValue;
        } else if (nEType == 500) {
            // 上联口信息表的最大行数，设置为6
            getPageElement().getTableElement(0).setMaxrows(6);
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // 修改item
        long lRows = getTableRowCount(0, new int[0]);
        for (int i = 0; i < lRows; i++) {
            // Writes 1-based sequence numbers into column 0, e.g. three rows get 1, 2 and 3,
            // replacing whatever values were there.
            getNodeDataBean(0, i, 0, new int[0]).setValue(i + 1);
        }
        return super.updateData();
    }

    private boolean getUpLinkPorts(List<String> errorList) {
        boolean rtnValue = true;
        int neId = business.getNeID();
        String errorMsg = "";
        Map<Integer, String> portMap = null;
        try {
        	// Keys are port values and map values are display names; each entry becomes one select
        	// item.
        	portMap = AnmObjectAccess.getUpLinkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            // The message text is looked up in LACPPortConfigExtraHandle's resources, with the
            // exception text appended.
            errorMsg = ResourceManager.getMessage(LACPPortConfigExtraHandle.class, "qureyUplinkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            errorMsg = "";
        }
        List<SelectItem> ports = new ArrayList<>();
        // If the query threw, portMap stays null and the select cell gets an empty list, which
        // clears any earlier choices.
        if (portMap != null) {
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Integer value = entry.getKey();
                ports.add(new SelectItem(name, value));
            }
        }
        FieldElement activatePortFieldElement = getFieldElement(0, UPLINK_PORT_NUM_INDEX);
        AbstractCellModel activatePortCellModel = activatePortFieldElement.getCellModel();
        // Items are applied only when the cell is a select cell; otherwise the built list is
        // discarded.
        if (activatePortCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) activatePortCellModel;
            selectCellModel.setItems(ports);
        }
        return rtnValue;
    }
}
