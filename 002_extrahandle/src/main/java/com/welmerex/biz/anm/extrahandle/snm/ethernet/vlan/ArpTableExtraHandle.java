/*
 * Logic for the static ARP table, configuration 17248, which holds MAC addresses as hex with a
 * two-byte header and VLANs as logical interface indices. On create, beforeSend marks the new
 * entry as type 4 and encodes its MAC. On load, updateData strips the header back to a readable
 * MAC and turns each VLAN index into its virtual number. Deletes are allowed only when every
 * chosen row has type 4, and those rows are then rewritten to type 2 before the base delete.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * ArpTableExtraHandle.java 功能： 静态ARP表扩展逻辑处理类
 */
public class ArpTableExtraHandle extends SwitchInterfaceListExtraHandle {

    /**
     * Column indices in the entry table: MAC address, ARP type and VLAN ID.
     */
    private final int macAddressCol = 1;
    private final int arpTypeCol = 2;
    private final int vlanIdCol = 4;

    /**
     * Resolved from the global Lookup when the handler is built; updateData uses it for every
     * row's VLAN index.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);

    @Override
    public int getConfigId() {
        return 17248;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {

        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (rows != null && rows.length > 0) {
            for (int row : rows) {
                NodeDataBean arpTypeNode = getNodeDataBean(tableIndex, row, arpTypeCol);
                int arpType = Integer.parseInt(arpTypeNode.getValue().toString());
                // The first row whose type is not 4 stops the scan and adds a single cantdelete
                // message; no row is modified then.
                if (arpType != 4) {
                    rtnValue &= false;
                    String msg = ResourceManager.getMessage(this.getClass(), "cantdelete");
                    errorList.add(msg);
                    break;
                }
            }
            // Each row's type is set to 2 only if every row passed the check; a null or empty row
            // array returns true with nothing changed.
            if (rtnValue) {
                for (int row : rows) {
                    getNodeDataBean(tableIndex, row, arpTypeCol).setValue(2);
                }
            }
        }

        if(!errorList.isEmpty()){
            handErrorMag(errorList);
        }
        
        return rtnValue;
    }

    @Override
    public boolean preHandle() {
        // Column 5 of the first table is set up as the interface column before the base preHandle
        // runs.
        initInterfaceCol(getFieldElement(0, 5));
        return super.preHandle();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            TableDataBean tableData = this.getPageData().getTableData(0);

            // 创建操作：ARP设置为Static
            NodeDataBean arpNode = tableData.getNodeData(0, arpTypeCol);
            arpNode.setValue(4);

            // 创建操作：将MAC地址改造成TLV格式
            NodeDataBean macNode = tableData.getNodeData(0, macAddressCol);
            String macStr = macNode.getValue().toString();

            byte[] macBytes = ConfigUtils.macToBytes(macStr);

            // Length-prefixed form: bytes 0 and 6, then the MAC, e.g. a six-byte MAC becomes eight
            // bytes, sixteen hex characters beginning 0006.
            byte[] bytes = new byte[macBytes.length + 2];
            bytes[0] = 0;
            bytes[1] = 6;

            System.arraycopy(macBytes, 0, bytes, 2, macBytes.length);

            String strValue = HexUtils.bytesToHexString(bytes);
            macNode.setValue(strValue);

        }
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean updateData() {

        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            // On create the method returns true at once, skipping both the row conversion and the
            // base updateData.
            return true;
        }

        for (int row = 0; row < this.getTableRowCount(0); row++) {
            // 将MAC地址的TLV格式转换为普通格式
            NodeDataBean macNode = getNodeDataBean(0, row, macAddressCol);
            String macStr = macNode.getValue().toString();
            if (macStr != null) {
                // Dropping the first four hex characters removes the two-byte header, e.g. 0006
                // followed by twelve MAC digits leaves the twelve digits.
                macStr = macStr.substring(4);
            }
            SwitchHandleUtils.convertSpecifiedLengthHex(macStr);
            byte[] hexStringToBytes = HexUtils.hexStringToBytes(macStr);
            String macToString = ConfigUtils.macToString(hexStringToBytes);
            macNode.setValue(macToString);

            NodeDataBean vlanNode = getNodeDataBean(0, row, vlanIdCol);
            SwitchInterfaceInfo info = SwitchInterfaceFactory.createVLANInterfaceInfo(business.getNeType(), 0);
            // The stored value is a logical index; it is resolved against a VLAN interface info
            // for the business NE type and replaced with that interface's virtual number.
            SwitchInterfaceInfo indexInfo = converter.logicIndexToInfo(info,Long.parseLong(vlanNode.getValue().toString()));
            long index = indexInfo.getVirtualnum();
            vlanNode.setValue(index);
        }
        return super.updateData();
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        if (bean.getConfigType() == ConfigType.SWITCH_CREATE) {
            FieldElement macField = getFieldElement(0, 1);
            // Only on create does column 1 get the MAC field style for entry; beforeSend then
            // converts that text into header-plus-bytes form.
            macField.setStyle(FieldStyle.MAC);
        }
    }
}
