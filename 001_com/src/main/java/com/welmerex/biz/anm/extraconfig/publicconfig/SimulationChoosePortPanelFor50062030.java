/*
 * Keeps the base port-selection panel as is and only widens the accepted port type details by
 * appending PORT_TYPE_VAP to the parent's list.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.List;

/**
 * 在{@link SimulationChoosePortPanel}的基础上增加 VAP 端口类型（2126）。
 */
public class SimulationChoosePortPanelFor50062030 extends SimulationChoosePortPanel {
	/**VAP 端口类型*/
	private static final int PORT_TYPE_VAP = 2126;

	/**
	 * Passes Integer.MAX_VALUE as the selection limit.
	 */
	public SimulationChoosePortPanelFor50062030(BusinessBean bb,boolean isONTTree) {
		super(Integer.MAX_VALUE, bb, isONTTree);
	}


	public SimulationChoosePortPanelFor50062030(int maxSelectSize,BusinessBean bb,boolean isONTTree) {
		super(maxSelectSize,bb, isONTTree);
	}

	protected java.util.List<Integer> getPortTypedetailList() {
		java.util.List<Integer> portTypeList = super.getPortTypedetailList();
		portTypeList.add(Integer.valueOf(PORT_TYPE_VAP));

		return portTypeList;
	}
}
