/*
 * Splits one hex-encoded value into four checkbox columns for display and folds them back into it
 * before sending, under configuration id 17234. preHandle gives columns 1 to 4 of table 0 the
 * boolean style. updateData decodes the first hex digit of row 0, column 0 into those columns.
 * beforeSend rebuilds the hex string in the sum column and then clears the four columns.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class MACAddressLearningGlobalInfoExtraHandler extends
		AbstractExtraHandle {
	private static final int CONFID_ID = 17234;
	private static final int SUM_COL = 0;
	private static final int PRO1_COL = 1;
	private static final int PRO2_COL = 2;
	private static final int PRO3_COL = 3;
	private static final int PRO4_COL = 4;

	@Override
	public boolean preHandle() {
		for(int i=PRO1_COL;i<=PRO4_COL;i++){
			FieldElement element = this.getFieldElement(0, i);
			element.setStyle(FieldStyle.BOOLEAN);
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		NodeDataBean test=this.getPageData().getTableData(0).getNodeData(0, 0);
		String string=test.getValue().toString();
		// Only the first character is decoded: for "A0" it gives 10, binary 1010, so columns 1 and
		// 3 become true and columns 2 and 4 false.
		int val=Integer.parseInt(string.substring(0, 1), 16);
		updateNodeVal(val);
		return super.updateData();
	}

	private void updateNodeVal(int val) {
		NodeDataBean pro1Node = this.getNodeDataBean(0, 0, PRO1_COL, 0);
		NodeDataBean pro2Node = this.getNodeDataBean(0, 0, PRO2_COL, 0);
		NodeDataBean pro3Node = this.getNodeDataBean(0, 0, PRO3_COL, 0);
		NodeDataBean pro4Node = this.getNodeDataBean(0, 0, PRO4_COL, 0);
		// Column 1 takes the highest bit of the digit (8) and column 4 the lowest (1).
		pro1Node.setValue((val&0x08)>>>3>0?true:false);
		pro2Node.setValue((val&0x04)>>>2>0?true:false);
		pro3Node.setValue((val&0x02)>>1>0?true:false);
		pro4Node.setValue((val&0x01)>0?true:false);

	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		NodeDataBean pro1Node = this.getNodeDataBean(0, 0, PRO1_COL, 0);
		NodeDataBean pro2Node = this.getNodeDataBean(0, 0, PRO2_COL, 0);
		NodeDataBean pro3Node = this.getNodeDataBean(0, 0, PRO3_COL, 0);
		NodeDataBean pro4Node = this.getNodeDataBean(0, 0, PRO4_COL, 0);
		// Set columns 1 to 3 add 8, 4 and 2; column 4's stored value is added as it is.
		int pro1Val = getLongValue(pro1Node)==1?8:0;
		int pro2Val = getLongValue(pro2Node)==1?4:0;
		int pro3Val = getLongValue(pro3Node)==1?2:0;
		int pro4Val = getLongValue(pro4Node).intValue();
		long sum = pro1Val+pro2Val+pro3Val+pro4Val;
		// The result is the lowercase hex digit followed by "0", so 10 gives "a0" and 0 gives
		// "00".
		this.getNodeDataBean(0, 0, SUM_COL, 0).setValue(getOcterStr((int)sum));
		// After this, the sum column is the only one of the five holding a value when the
		// superclass sends.
		pro1Node.setValue(null);
		pro2Node.setValue(null);
		pro3Node.setValue(null);
		pro4Node.setValue(null);
		return super.beforeSend(sendToDevice, rows);
	}

	private String getOcterStr(int val){
		StringBuilder octerStr = new StringBuilder(Integer.toHexString(val));
		octerStr.append("0");
		return octerStr.toString();
	}
	@Override
	public int getConfigId() {
		return CONFID_ID;
	}
}
