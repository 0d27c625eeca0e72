/*
 * Validates IP ranges for configs 5304 and 5413. When column 1 of table 1 is checked, the row's
 * begin and end addresses must be of the same family. The begin must also not be greater than the
 * end.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;

import java.math.BigInteger;

public class PacketConfigExtraHandle extends AbstractExtraHandle {

    private static final int IP_BEGIN_COLUMN = 0;
    private static final int IP_END_COLUMN = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{5304, 5413};
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Only the check of table 1, column 1 is handled; all other cells pass, as does a row
        // whose begin or end is null.
        if (1 == tableIndex && 1 == curCol) {
            Object objIpBegin = getNodeDataBean(1, curRow, IP_BEGIN_COLUMN, new int[0]).getValue();
            Object objIpEnd = getNodeDataBean(1, curRow, IP_END_COLUMN, new int[0]).getValue();
            if (objIpBegin != null && objIpEnd != null) {
                String strIpBegin = objIpBegin.toString();
                String strIpEnd = objIpEnd.toString();
                // The family is judged by whether the text contains IPv4 or IPv6; values carrying
                // neither marker skip this check.
                if ((strIpBegin.contains("IPv4") && strIpEnd.contains("IPv6"))
                        || (strIpBegin.contains("IPv6") && strIpEnd.contains("IPv4"))) {
                    // Row numbers in messages are 1-based, so row index 0 is reported as row 1.
                    String strErrMsg = String.format(ResourceManager.getMessage(this.getClass(), "notSameType"), curRow + 1);
                    handErrorMag(strErrMsg);
                    return false;
                }
                BigInteger ipBegin = ConfigUtils.generalIPToBigInteger(strIpBegin);
                BigInteger ipEnd = ConfigUtils.generalIPToBigInteger(strIpEnd);
                // Addresses are compared as BigInteger, so a range where begin equals end passes.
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
