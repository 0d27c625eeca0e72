/*
 * Checks multicast IP ranges for config 3700. When table 1, column 1 is validated, a row's begin
 * and end must be the same address family, and the begin may not exceed the end.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;

import java.math.BigInteger;

public class PortIGMPHandler extends AbstractExtraHandle {

    private static final int IP_BEGIN_COLUMN = 0;
    private static final int IP_END_COLUMN = 1;

    @Override
    public int getConfigId() {
        return 3700;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Any other table or column, or a row with a null begin or end, is accepted without
        // checks.
        if (1 == tableIndex && 1 == curCol) {
            Object objIpBegin = getNodeDataBean(1, curRow, IP_BEGIN_COLUMN, new int[0]).getValue();
            Object objIpEnd = getNodeDataBean(1, curRow, IP_END_COLUMN, new int[0]).getValue();
            if (objIpBegin != null && objIpEnd != null) {
                String strIpBegin = objIpBegin.toString();
                String strIpEnd = objIpEnd.toString();
                // Mixed families are detected from IPv4 or IPv6 text in the values; a value
                // containing neither goes straight to the numeric check.
                if ((strIpBegin.contains("IPv4") && strIpEnd.contains("IPv6"))
                        || (strIpBegin.contains("IPv6") && strIpEnd.contains("IPv4"))) {
                    // The message gets the 1-based row, so index 2 reads as row 3.
                    String strErrMsg = String.format(ResourceManager.getMessage(this.getClass(), "notSameType"), curRow + 1);
                    handErrorMag(strErrMsg);
                    return false;
                }
                BigInteger ipBegin = ConfigUtils.generalIPToBigInteger(strIpBegin);
                BigInteger ipEnd = ConfigUtils.generalIPToBigInteger(strIpEnd);
                // A begin equal to the end is valid; only a strictly larger begin fails and stops
                // validation.
                if (ipBegin.compareTo(ipEnd) > 0) {
                    String strErrMsg = String.format(ResourceManager.getMessage(this.getClass(), "beginBigEnd"), curRow + 1);
                    handErrorMag(strErrMsg);
                    return false;
                }
            }
        }
        return true;
    }
}
