/*
 * Handles config 1176. preHandle sets the slot choices of table 0 according to the NE type.
 * validateData rejects an interval from 1 to 9 in column 1 of table 1 and adds an error message at
 * that cell.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PonSecretUpdateIntervalHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 0;
	private static final int INTERVAL = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1176 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		// slot range depends on the NE type
		switch (business.getNeType()) {
		case 503:
			setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 7));
			break;
		case 253:
			setSelectPair(0, SLOT_NO, 1,
					getIntegerSelectItem(1, 8, 11, 19));
			break;
		case 504:
			setSelectPair(0, SLOT_NO, 1,
					getIntegerSelectItem(1, 7, 10, 17));
			break;
		case 505:
			setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 2));
			break;
		default:
			setSelectPair(0, SLOT_NO, 1,
					getIntegerSelectItem(1, 8, 11, 18));
		}
		
		return rtnValue;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		// Only table 1, column 1 is checked; every other cell passes unchecked.
		if(tableIndex ==1 && curCol ==1 ){
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			long saveSeq = this.getNodeLongValue(nodeDataBean);
			// values 1 to 9 are rejected
			if( saveSeq > 0 && saveSeq < 10 ){
				errorInfo.add(getLocationStr(tableIndex, curRow, curCol)
						+ ResourceManager.getBundle(
								PonSecretUpdateIntervalHandler.class)
								.getString("SecretUpdateErrorInfo"));
				return false;
			}
		}
		return true;
	}
}
