/*
 * Derives a fault code for each row of table 0 on page 5358 from its DHCP result column and four
 * ping result columns, and writes it into column 14 before the base updateData runs. The DHCP
 * result picks a first code, and the combined ping outcome can then replace it.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashSet;
import java.util.Set;

/**
 * 5358 层3业务模拟
 * 
 */
public class WanPortSimulationResultExtraHandle extends AbstractExtraHandle {
	private final static int RESULT_COL = 6;
	private final static int IP1_COL = 8;
	private final static int IP5_COL = 12;
	private final static int FAULT_COL = 14;

	@Override
	public int getConfigId() {
		return 5358;
	}

	public boolean updateData() {
		// 获取指定目录下页面data的Table信息
		TableDataBean tableDataBean = getPageData().getTableData(0);
		// 获取当前表节点
		NodeDataBean nodeDataBean = tableDataBean.getNodeData();
		// 遍历当前表节点中的行数据
		for (int rowIndex = 0; rowIndex < nodeDataBean.getChildCount(); rowIndex++) {
			NodeDataBean rowDataBean = nodeDataBean.getChildAt(rowIndex);
			// 获取DHCP字段的值
			if (rowDataBean.getChildAt(RESULT_COL).getValue() == null) {
				return super.updateData();
			}
			int dhcpResult = (int) ((Long) rowDataBean.getChildAt(RESULT_COL).getValue()).longValue();
			Set<Boolean> pingResults = new HashSet<Boolean>();
			// 获取PING字段的值
			for (int i = IP1_COL; i < IP5_COL; i++) {
				int pingResult = (int) ((Long) rowDataBean.getChildAt(i).getValue()).longValue();
				if (pingResult != 7) {
					if (pingResult == 0) {
						pingResults.add(true);
					} else {
						pingResults.add(false);
					}
				}
			}
			// A DHCP result not listed here leaves the fault column at its earlier value.
			switch (dhcpResult) {
			// OK
			case 5:
				rowDataBean.getChildAt(FAULT_COL).setValue(0);
				break;
			// 模块工作异常
			case 4:
				rowDataBean.getChildAt(FAULT_COL).setValue(2);
				break;
			// IP Get Failed
			case 2:
			case 6:
				rowDataBean.getChildAt(FAULT_COL).setValue(1);
				break;
			// IP Release Failed
			case 9:
				rowDataBean.getChildAt(FAULT_COL).setValue(6);
				break;
			// IP Renew Failed
			case 8:
				rowDataBean.getChildAt(FAULT_COL).setValue(7);
				break;
			}
			// The ping outcome overrides the DHCP code: mixed results give 4, only successes give
			// 3, only failures give 5. For example, DHCP 5 with pings 0, 0, 3, 7 ends as 4. If all
			// four pings are 7, the set is empty and the DHCP code stays.
			if (pingResults.size() == 2) {
				rowDataBean.getChildAt(FAULT_COL).setValue(4);
			} else if (pingResults.contains(true)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(3);
			} else if (pingResults.contains(false)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(5);
			}

		}
		return super.updateData();
	}

}
