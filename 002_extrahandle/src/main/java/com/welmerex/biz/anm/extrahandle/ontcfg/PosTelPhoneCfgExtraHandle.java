/*
 * Rejects a telephone number in column 0 of table 1 that already appears in another row, on config
 * pages 3261 and 3453. updateData always reports success without doing any work.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class PosTelPhoneCfgExtraHandle extends AbstractExtraHandle {

	/**
	 * 默认 "电话号码"列
	 */
	private int telNumberColIndex = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3261, 3453 };
	}

	@Override
	public boolean updateData() {
		return Boolean.TRUE;
	}

	/**
	 * 单元格编辑后调用
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = Boolean.TRUE;
		List<String> errorList = new ArrayList<String>();
		// The edited cell's text is compared, ignoring case, with every other row's value in the
		// same column, skipping its own row. The first match shows the message with the edited row
		// first, both 1-based: editing index 1 to equal index 0 reports "2" and "1".
		if (1 == tableIndex && telNumberColIndex == curCol) {
			List<String> list = this.getTableStrColValue(tableIndex, curCol);
			NodeDataBean curColValueNdb = getNodeDataBean(tableIndex, curRow,
					curCol);
			if (null != list && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					String theValue = list.get(i);
					String curColValue = curColValueNdb.getValue().toString();
					if (i == curRow) {
						continue;
					}
					if (curColValue.equalsIgnoreCase(theValue)) {
						rtnValue = Boolean.FALSE;
						String tipMsg = ResourceManager.getMessage(this.getClass(), "PosTelPhoneCfgMsg");
						errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1))
								.replace("{param2}",String.valueOf(i + 1)));
						this.handErrorMag(errorList);
						return rtnValue;
					}
				}
			}

		}
		return rtnValue;
	}

}
