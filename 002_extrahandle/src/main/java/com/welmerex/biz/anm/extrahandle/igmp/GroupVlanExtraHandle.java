/*
 * For configs 5303 and 5410, checks a row's begin and end IP addresses whenever the end column of
 * table 0 is validated. The two must be of the same family, judged by whether their text contains
 * "IPv4" or "IPv6", and the begin must not exceed the end. Each failure shows a localized message
 * with the 1-based row number and rejects the edit.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;

import java.math.BigInteger;

public class GroupVlanExtraHandle extends AbstractExtraHandle {
    private static final int IP_BEGIN_COLUMN = 0;

    private static final int IP_END_COLUMN = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] {5303, 5410};
    }

    @Override
    public boolean validateData(final int tableIndex, final int curRow, final int curCol) {
        // Only edits to the end column trigger the check, so changing just the begin column always
        // passes.
        if (tableIndex == 0 && curCol == IP_END_COLUMN) {
            Object objIpBegin = getNodeDataBean(0, curRow, IP_BEGIN_COLUMN).getValue();
            Object objIpEnd = getNodeDataBean(0, curRow, IP_END_COLUMN).getValue();

            // If either address is empty, nothing is compared and validation passes.
            if (objIpBegin != null && objIpEnd != null) {
                String strIpBegin = objIpBegin.toString();
                String strIpEnd = objIpEnd.toString();

                // 判断是否同一类型
                if (strIpBegin.contains("IPv4") && strIpEnd.contains("IPv6") || strIpBegin.contains("IPv6") && strIpEnd.contains("IPv4")) {
                    String strErrMsg = String.format(ResourceManager.getMessage(this.getClass(), "notSameType"), (curRow + 1));
                    handErrorMag(strErrMsg);
                    return false;
                }

                // The addresses are compared as BigInteger values, so equal begin and end are
                // allowed. Example: 10 against 10 passes, while 11 against 10 fails.
                BigInteger ipBegin = ConfigUtils.generalIPToBigInteger(strIpBegin);
                BigInteger ipEnd = ConfigUtils.generalIPToBigInteger(strIpEnd);

                // 开始IP地址大于结束IP地址
                if (ipBegin.compareTo(ipEnd) > 0) {
                    // The message shows curRow + 1, so row index 0 is reported as row 1.
                    String strErrMsg = String.format(ResourceManager.getMessage(this.getClass(), "beginBigEnd"), (curRow + 1));
                    handErrorMag(strErrMsg);
                    return false;
                }
            }
        }

        return true;
    }
}
