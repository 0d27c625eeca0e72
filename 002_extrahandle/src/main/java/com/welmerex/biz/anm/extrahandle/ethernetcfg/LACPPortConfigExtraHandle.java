/*
 * Fills the port choice of this LACP port page and shows a notice before sending. In global
 * configuration mode, preHandle hides the field at table 0, column 0 and does nothing else.
 * Otherwise it fills the port select cell in column PORT_COL from the NE. For NE types 200, 220
 * and 501, the uplink ports replace its items, and a failed query is reported through
 * handErrorMag. For any other type, all Ethernet ports are appended to the items already there.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LACPPortConfigExtraHandle extends AbstractExtraHandle {

    /**
     * Column of the port select field in table 0; both methods that fill the port list use it.
     */
    private static final int PORT_COL = 0;

    @Override
    public int getConfigId() {
        return 3173;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // Global configuration returns true here, so no port query is made.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            getFieldElementByGeneralIndex(0, 0).setHide(true);
            return rtnValue;
        }

        List<String> errorList = new ArrayList<String>();

        // Types 200, 220 and 501 get the uplink list with error reporting. Any other type gets all
        // Ethernet ports, and its result stays true.
        if (business.getNeType() != 200 && business.getNeType() != 220
                && business.getNeType() != 501) {
            this.addGSOFPorts();
        } else {
            // The &= keeps a false result, which happens only when the uplink query threw.
            rtnValue &= this.getUpLinkPorts(errorList);
            handErrorMag(errorList);
        }
        return rtnValue;
    }

    /**
     * Replaces the items of the port select cell with this NE's uplink ports. If the query throws,
     * portMap stays null, the cell is set to an empty list, the error text is appended to
     * errorList and false is returned.
     */
    private boolean getUpLinkPorts(List<String> errorList) {

        boolean rtnValue = true;

        int neId = business.getNeID();

        String errorMsg = "";

        Map<Integer, String> portMap = null;
        try {
            // 从接口查询信息
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(),
                    "qureyUplinkPortErrorMsg")
                    + msg;

        }

        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            rtnValue = false;
            errorMsg = "";
        }

        List<SelectItem> ports = new ArrayList<>();

        // Each entry becomes an item in the map's iteration order, with the port name shown and
        // the integer key as its value.
        if (null != portMap) {

            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {

                String name = entry.getValue();

                Integer value = entry.getKey();

                ports.add(new SelectItem(name, value));
            }

        }

        FieldElement activatePortFieldElement = getFieldElement(0, PORT_COL);

        AbstractCellModel activatePortCellModel = activatePortFieldElement
                .getCellModel();

        // If the cell is not a select cell, its items are left alone, but the query result is
        // still returned.
        if (activatePortCellModel instanceof SelectCellModel) {

            SelectCellModel selectCellModel = (SelectCellModel) activatePortCellModel;

            selectCellModel.setItems(ports);

        }

        return rtnValue;
    }

    /**
     * 将网元的全部以太网端口加入到选择项中
     */
    private void addGSOFPorts() {

        // No exception is caught here, so a failing query leaves preHandle by exception rather
        // than through the error list.
        Map<Integer, String> ethernetMap = AnmObjectAccess
                .getEthernetAllPortsMap(business.getNeID());

        // A null or empty map leaves the cell's existing items untouched.
        if (null == ethernetMap || ethernetMap.isEmpty()) {
            return;
        }

        List<SelectItem> gsofPorts = new ArrayList<SelectItem>();

        for (Map.Entry<Integer, String> entry : ethernetMap.entrySet()) {
            gsofPorts.add(new SelectItem(entry.getValue(), entry.getKey()));
        }

        FieldElement activatePortFieldElement = getFieldElement(0, PORT_COL);

        AbstractCellModel activatePortCellModel = activatePortFieldElement
                .getCellModel();

        if (activatePortCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) activatePortCellModel;
            // Items are appended to the list the cell returns, after any it already holds, with no
            // check for repeats. A null list means nothing is added.
            List<Serializable> items = selectCellModel.getItems();
            if (null != items) {
                items.addAll(gsofPorts);
            }
        }

    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 下发前弹出提示
        JideOptionPaneFactory
                .createMessageDialog(ResourceManager.getMessage(
                        this.getClass(), "lacpKey"), null);

        // The dialog call's outcome is not used; the result comes from the superclass.
        return super.beforeSend(sendToDevice, rows);
    }
}
