/*
 * After data is loaded for config 5348, sets a fault code in column 20 for each row of table 0.
 * The code comes from the result in column 0 and the ping results in columns 14 to 18. The result
 * picks an initial code through the switch, and any meaningful ping values then overwrite it. A
 * row with a null result ends the pass, leaving later rows unchanged, and super.updateData() runs
 * in both cases.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashSet;
import java.util.Set;

public class DhcpSimulationTestResultExtraHandle extends AbstractExtraHandle {
	private static final int RESULT_COL = 0;
	private static final int IP1_COL = 14;
	private static final int IP5_COL = 18;
	private static final int FAULT_COL = 20;

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		NodeDataBean nodeDataBean = tableDataBean.getNodeData();
		for (int rowIndex = 0; rowIndex < nodeDataBean.getChildCount(); rowIndex++) {
			NodeDataBean rowDataBean = nodeDataBean.getChildAt(rowIndex);
			// A null result stops processing of this row and every row after it, not just this
			// one.
			if (rowDataBean.getChildAt(RESULT_COL).getValue() == null) {
				return super.updateData();
			}
			// The Long is unboxed and then narrowed to int. A cell value that is not a Long would
			// throw ClassCastException.
			int dhcpResult = (int) (long) ((Long) rowDataBean.getChildAt(RESULT_COL).getValue());
			int pingResult = 0;
			Set<Boolean> pingResults = new HashSet<>();
			// Scans columns 14 to 18; the upper bound is inclusive.
			for (int i = IP1_COL; i <= IP5_COL; i++) {
				pingResult = (int) (long) ((Long) rowDataBean.getChildAt(i).getValue());
				// A ping value of 7 adds nothing to the set. A value of 0 records success (TRUE),
				// and any other value records failure (FALSE).
				if (pingResult != 7) {
					if (pingResult == 0) {
						pingResults.add(Boolean.TRUE);
					} else {
						pingResults.add(Boolean.FALSE);
					}
				}
			}

			// Result 2 maps to 0, results 3 and 5 map to 1, 4 maps to 2, 6 maps to 7, and 8 maps
			// to 6. Any other result leaves column 20 as loaded.
			switch (dhcpResult) {
			case 2:
				rowDataBean.getChildAt(FAULT_COL).setValue(0);
				break;
			case 3:
			case 5:
				rowDataBean.getChildAt(FAULT_COL).setValue(1);
				break;
			case 4:
				rowDataBean.getChildAt(FAULT_COL).setValue(2);
				break;
			case 6:
				rowDataBean.getChildAt(FAULT_COL).setValue(7);
				break;
			case 8:
				rowDataBean.getChildAt(FAULT_COL).setValue(6);
				break;
			default:
				break;
			}
			// Two set entries mean both successes and failures, giving 4. Only successes give 3,
			// and only failures give 5. If every ping is 7, the set is empty and the switch's code
			// stays. Example: pings 0, 0, 7, 3, 7 give {TRUE, FALSE}, which gives 4.
			if (pingResults.size() == 2) {
				rowDataBean.getChildAt(FAULT_COL).setValue(4);
			} else if (pingResults.contains(Boolean.TRUE)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(3);
			} else if (pingResults.contains(Boolean.FALSE)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(5);
			}
		}
		return super.updateData();
	}

	@Override
	public int getConfigId() {
		return 5348;
	}

}
