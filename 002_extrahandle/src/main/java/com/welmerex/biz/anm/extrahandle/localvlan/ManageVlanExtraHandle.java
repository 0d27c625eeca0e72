/*
 * Adjusts the VLAN pages for configurations 1267, 3309 and 8211. preHandle sets IPv6 header data
 * for every id except 8211; for 1267 on a device whose VLAN version is 1, it also hides columns 6
 * and 7 of table 0. updateData copies the hidden inner VLAN column into the shown one, or blanks
 * it when the VLAN type is "0", for every id except 3309. Outside general configuration,
 * beforeSend takes the prefix after the last "/" in each sub-table row's first cell and writes the
 * mask into that row's third cell, as an int for 3309 or as four bytes otherwise.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

/**
 * 1267、3309、8211业务配置的额外控制
 * 
 */
public class ManageVlanExtraHandle extends AbstractExtraHandle {

    /**
     * VLAN类型的列序号
     */
    private final static int VLAN_TYPE_COL = 8;

    /**
     * 隐藏的内VLAN列号
     */
    private final static int INNER_VLAN_ID_COL_HIDEN = 9;

    /**
     * 显示的内VLAN列号
     */
    private final static int INNER_VLAN_ID_COL_SHOWN = 11;

    public int[] getConfigIds() {
        return new int[] { 1267, 3309, 8211 };
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigID() != 8211) {
            setIPv6HeadData();
        }
        // Stays 0 when no frame is open for the NE, so the columns then remain visible.
        int vlanCapability = 0;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService()
                    .getData(DeviceCapabilityBean.class);
            // Assumes the frame's object service holds a DeviceCapabilityBean; a missing bean
            // would throw NullPointerException here.
            vlanCapability = capabilityBean.getCapability().getVlanVersion();
        }
        // VLAN能力为1时隐藏物理口和端口标签列
        if (business.getConfigID() == 1267) {
            if (vlanCapability == 1) {
                FieldElement fieldElementPort = getFieldElement(0, 6);
                FieldElement fieldElementTag = getFieldElement(0, 7);
                fieldElementPort.setHide(true);
                fieldElementTag.setHide(true);
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        if (business.getConfigID() != 3309) {
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableDataBean = pageDataBean.getTableData(0);
            int rowCount = tableDataBean.getRowCount();

            for (int i = 0; i < rowCount; i++) {
                String vlanType = getTableStrValue(0, i, VLAN_TYPE_COL, 0);
                String innerVlanId = getTableStrValue(0, i, INNER_VLAN_ID_COL_HIDEN, 0);
                // The type is compared as a string: type "0" gives a blank shown cell, while type
                // "1" with hidden inner VLAN "100" shows "100".
                if (vlanType.equals("0")) {
                    // VLAN类型为0时，内VLAN列置空
                    setTableCellValue(0, i, INNER_VLAN_ID_COL_SHOWN, "", 0);
                }
                else {
                    // 其他VLAN类型时，内VLAN列显示绑定的内VLAN值
                    setTableCellValue(0, i, INNER_VLAN_ID_COL_SHOWN, innerVlanId, 0);
                }
            }
        }

        return super.updateData();
    }


    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 通用配置不处理子表的掩码
	    if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {
	    	return super.beforeSend(sendToDevice, rows);
	    }
        int[] selectedRows = null;
        PageDataBean pageDataBean = getPageData();
        TableDataBean tableDataBean = pageDataBean.getTableData(0);
        // Null rows means every row of table 0; otherwise a copy of the given indices is used. The
        // base call below still receives the original rows argument.
        if (null == rows) {
            int rowCount = tableDataBean.getRowCount();
            selectedRows = new int[rowCount];
            for (int row = 0; row < rowCount; row++) {
                selectedRows[row] = row;
            }
        } else {
            selectedRows = new int[rows.length];
            System.arraycopy(rows, 0, selectedRows, 0, rows.length);
        }

        for (int row : selectedRows) {
            NodeDataBean rowBeans = tableDataBean.getNodeData(row);
            // The last child of each row is taken as the sub-table whose rows hold an address in
            // cell 0 and a mask in cell 2.
            NodeDataBean subTableRowBeans = rowBeans.getChildAt(rowBeans.getChildCount() - 1);

            int subRowCount = subTableRowBeans.getChildCount();
            for (int subRow = 0; subRow < subRowCount; subRow++) {

                NodeDataBean rowBean = subTableRowBeans.getChildAt(subRow);

                NodeDataBean dstAddressIpNodeDataBean = rowBean.getChildAt(0);
                final int maskValue;
                if (null != dstAddressIpNodeDataBean) {
                    Object dstAddressIpObject = dstAddressIpNodeDataBean.getValue();
                    if (null != dstAddressIpObject) {
                        String dstAddressIpMaskValue = (String) dstAddressIpObject;
                        int seperatorIndex = dstAddressIpMaskValue.lastIndexOf("/");
                        if (seperatorIndex != -1) {
                            dstAddressIpMaskValue = dstAddressIpMaskValue.substring(seperatorIndex + 1,
                                    dstAddressIpMaskValue.length());
                            maskValue = IPUtil.maskStringToInt(dstAddressIpMaskValue);
                            NodeDataBean ipMaskNodeDataBean = rowBean.getChildAt(2);
                            if (business.getConfigID() == 3309) {
                                ipMaskNodeDataBean.setValue(maskValue);
                            } else {
                                ipMaskNodeDataBean.setValue(intToByte4(maskValue));
                            }
                        }
                    }
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * Big-endian split with each byte masked, so the sign shift has no effect: 0xFFFFFF00 becomes
     * {0xFF, 0xFF, 0xFF, 0x00}.
     */
    public static byte[] intToByte4(int i) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (i & 0xFF);
        targets[2] = (byte) (i >> 8 & 0xFF);
        targets[1] = (byte) (i >> 16 & 0xFF);
        targets[0] = (byte) (i >> 24 & 0xFF);
        return targets;
    }

}
