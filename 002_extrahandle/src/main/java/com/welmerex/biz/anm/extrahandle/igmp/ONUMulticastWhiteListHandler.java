/*
 * Checks the IP ranges in table 0 before sending, with column 0 holding each row's begin address
 * and column 1 its end. Every row is examined and all messages are collected. The base beforeSend
 * runs only when no row failed.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ONUMulticastWhiteListHandler extends AbstractExtraHandle {
	@Override
	public int getConfigId() {
		return 1713;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean isReturn = true;
		List<String> errorList = new ArrayList<String>(1);
		int rowCount = getTableRowCount(0); // 获取当前表格的行数
		String strErrMsg;
		for (int i = 0; i < rowCount; i++) {
			Object objIpBegin = getNodeDataBean(0, i, 0).getValue(); // 起始IP
			Object objIpEnd = getNodeDataBean(0, i, 1).getValue(); // 结束IP

			if (objIpBegin != null && objIpEnd != null) {
				String strIpBegin = objIpBegin.toString();
				String strIpEnd = objIpEnd.toString();

				// A row counts as mixed only when one value contains "IPv4" and the other contains
				// "IPv6". Otherwise both values go through generalIPToBigInteger, and a begin
				// above the end is an error while equal values pass. Rows with a null cell are
				// skipped.
				if ((strIpBegin.contains("IPv4") && strIpEnd.contains("IPv6"))
						|| (strIpBegin.contains("IPv6") && strIpEnd.contains("IPv4"))) {
					isReturn = false;
					strErrMsg = String.format(ResourceManager.getMessage(getClass(), "notSameType"), i + 1);
					errorList.add(strErrMsg);
				} else {
					BigInteger ipBegin = ConfigUtils.generalIPToBigInteger(strIpBegin);
					BigInteger ipEnd = ConfigUtils.generalIPToBigInteger(strIpEnd);

					if (ipBegin.compareTo(ipEnd) > 0) {
						isReturn = false;
						strErrMsg = String.format(ResourceManager.getMessage(getClass(), "beginBigEnd"), i + 1);
						errorList.add(strErrMsg);
					}
				}
			}
		}

		if (isReturn)
			isReturn = super.beforeSend(sendToDevice, rows);
		else
			handErrorMag(errorList);

		return isReturn;
	}
}
