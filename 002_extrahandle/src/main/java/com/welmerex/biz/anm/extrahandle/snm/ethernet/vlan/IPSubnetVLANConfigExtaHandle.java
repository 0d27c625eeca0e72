/*
 * Shows column 1 of IP subnet VLAN configuration 17245, which holds hex text, as an IPv4 address.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.util.ConfigUtils;

/**
 * IPSubnetVLANConfigExtaHandle.java 功能： IP子网VLAN扩展逻辑处理类
 */
public class IPSubnetVLANConfigExtaHandle extends AbstractSwitchExtraHandle {

    @Override
    public int getConfigId() {
        return 17245;
    }

    @Override
    public int[] getConvertColumns() {
        return new int[] { 1 };
    }

    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (column == 1) {

            byte[] bytess = new byte[4];
            int totalnum = 0;
            // The index advances by two only inside the if, reading pairs at 0, 2, 4 and 6, e.g.
            // 0A000001 yields bytes 0A, 00, 00, 01; characters after the eighth are ignored.
            for (int i = 0; i < 8;) {
                if (i <= 6) {
                    int integer = Integer.parseInt(orginalValue.toString().substring(i, i + 2), 16);
                    bytess[totalnum] = (byte) integer;
                    totalnum++;
                    i = i + 2;
                }
            }

            return ConfigUtils.byteToIpv4(bytess);
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }
}
