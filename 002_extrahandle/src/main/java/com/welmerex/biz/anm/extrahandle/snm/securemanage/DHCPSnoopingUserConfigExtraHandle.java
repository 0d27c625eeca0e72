/*
 * Shows column 0 of a switch configuration table as an IP address. The raw cell value is turned
 * into bytes: 4 bytes display as IPv4 and 16 bytes as full IPv6. Every other column, a null
 * conversion or any other length falls back to the parent's display conversion.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.component.util.ConfigUtils;

public class DHCPSnoopingUserConfigExtraHandle extends AbstractSwitchExtraHandle {
        @Override
    public int getConfigId() {
        return 17363;
    }
    
    @Override
    public int[] getConvertColumns() {
        return new int[] { 0 };
    }
    
    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (column == 0) {
            byte[] data = SwitchHandleUtils.convertSpecifiedLengthHex(orginalValue);
            if (data != null) {
                if (data.length == 4) {
                    return ConfigUtils.byteToIpv4(data);
                } else if (data.length == 16) {
                    return ConfigUtils.byteToFullIpv6(data);
                }
            }
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }
    
}
