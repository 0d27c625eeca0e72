package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PonMacAddressTableHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 0;
	private static final int VLAN = 1;
	private static final int ONU_NO = 0;

	@Override
	public int[] getConfigIds() {
		// Registered under config id 0. preHandle switches the business to config 3208 after the
		// parent preHandle has run.
		return new int[] { 0 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
 
        business.setConfigID(3208);
        
        setSelectPair(0, SLOT_NO,1, getIntegerSelectItem(1,8,11,20));
		return rtnValue;
	}

	/**
	 * Returns the value to display for a cell.
	 * 
	 * @param tableIndex
	 *            table index
	 * @param row
	 *            row index
	 * @param col
	 *            column index
	 * @return display value, or null for columns without special rendering
	 */
	@Override
	protected Object getRenderValue(int tableIndex, int row, int col) {
		NodeDataBean node = getNodeDataBean(tableIndex, row, col);
		switch (col) {
		// ONU number 0 is shown as an empty-value text
		case ONU_NO:
			// The cast requires an Integer, so a null or other type throws. ONU 0 is shown as the
			// localized ValueIsNull text; every other number is returned as is.
			int value = (Integer) node.getValue();
			if (value == 0){
				return ResourceManager.getBundle(PonMacAddressTableHandler.class).getString("ValueIsNull");
			}
			else if (value == 65535)
				return value;
			else
				return value;
		}

		// Columns other than 0 return null.
		return null;
	}
}
