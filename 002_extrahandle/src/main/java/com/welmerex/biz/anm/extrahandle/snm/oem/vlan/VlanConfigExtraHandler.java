/*
 * Handles the VLAN configuration table (config 17524), whose columns 1 to 3 hold the all, untagged
 * and tagged port sets as hex bitmaps. Before each update, updateData derives the tagged column
 * from the other two. On display, convertOnDisplay turns those columns into grouped port text
 * through toGroupString. On a delete from the device, beforeDelete first marks each row's
 * operation column, and instanceCreateDialog builds the AddVlanConfigDialog used for adding rows
 * and keeps it in a field.
 */
package com.welmerex.biz.anm.extrahandle.snm.oem.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.Arrays;

/**
 * 绿网VLAN配置扩展处理类
 */
public class VlanConfigExtraHandler extends SwitchInterfaceListExtraHandle {

	private static final int CONFIG_ID = 17524;
	private static final int ALL_PORTS_COL = 1;
	private static final int UNTAGGED_PORTS_COL = 2;
	private static final int TAGGED_PORTS_COL = 3;
	private static final int OPER_COL_INDEX = 4;
	
	private AddVlanConfigDialog dialog;
	
	@Override
	public DefaultStandardDialog instanceCreateDialog(
			GeneralConfigComponent currentComponent) {
		dialog = new AddVlanConfigDialog(currentComponent);
		return dialog;
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
	/**
	 * 因为有三个字段设计参考了下述字段的功能实现的，所以在每次进行更新的时候，需要把三个字段的值分别计算出来，再进行更新。
	 * 具体算法如下：<br />
	 * 1、allPorts的字段是PCU选取状态值，untaggedPorts字段是PCU选取值，
	 * 假设allPorts的字段为”6A55”，而untaggedPorts字段为”2455”。
	 * 那么taggedPorts = allPorts - untaggedPorts，即每个字段转换为二进制，保持位数不变，然后相减， 最后将相减的结果作为该字段的值保存。
	 */
	@Override
	public boolean updateData() {
		int rowCount = getPageData().getTableData(0).getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// 3个字段的值
			NodeDataBean allPortsNode = getNodeDataBean(
					0, i, ALL_PORTS_COL);
			NodeDataBean unTaggedNode = getNodeDataBean(
					0, i, UNTAGGED_PORTS_COL);
			NodeDataBean taggedNode = getNodeDataBean(0, i, TAGGED_PORTS_COL);
			// Rows missing either source value are skipped and keep whatever tagged value they
			// already had.
			if (allPortsNode != null && allPortsNode.getValue() != null
					&& unTaggedNode != null && unTaggedNode.getValue() != null) {
				String allPortsStr = (String) allPortsNode.getValue();
				String unTaggedStr = (String) unTaggedNode.getValue();		
				// 存储更新后的taggedPorts的值
				StringBuilder taggedStr = new StringBuilder();
				
				// 逐个十六进制位相减
				for (int j = 0; j < allPortsStr.length(); j++) {
					// Each hex digit is subtracted on its own with no borrow; for the example
					// above, 6A55 minus 2455 gives 6-2=4, A-2=8, 5-5=0, 5-5=0, so the tagged value
					// becomes 4800. Per digit, when the untagged bits are contained in the all
					// bits, the difference equals clearing those bits.
					int val = Integer.valueOf(allPortsStr.substring(j, j + 1), 16)
							- Integer.valueOf(unTaggedStr.substring(j, j + 1), 16);
					taggedStr.append(Integer.toHexString(val));
				}
				// 将更新的值设置到第三个字段的节点上
				taggedNode.setValue(taggedStr.toString());
			}
		}
		return super.updateData();
	}
	
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		if (deleteFromDevice) {
			// 删除的OperFlag必须是delete
			for (int i = 0; i < rows.length; i++) {
				// Only deletes sent to the device mark rows; the flag goes into column 4 of table
				// 0 at each selected row index before the superclass delete runs.
				NodeDataBean operNode = getNodeDataBean(0, rows[i], OPER_COL_INDEX);
				operNode.setValue(6);
			}
		}	
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
	
	@Override
	public int[] getConvertColumns() {
		// The three port-bitmap columns that convertOnDisplay reformats.
		return new int[] {1,2,3};
	}
	
	/**
	 * 对于表格中的三列进行格式化，格式为：<br/>
	 * 2,3,5/1-2,4<br/>
	 * 如果值位全为0则显示N/A<br/>
	 * 
	 */
	@Override
	public Object convertOnDisplay(Object orginalValue, int row,
			int column) {
		// 第 2.3.4 列的端口号需特殊处理
		if (Arrays.asList(new Integer[] { ALL_PORTS_COL, TAGGED_PORTS_COL,
				UNTAGGED_PORTS_COL }).contains(column)) {
			return toGroupString(business.getNeType(), orginalValue.toString());
		} else {
			return super.convertOnDisplay(orginalValue, row, column);
		}
	
	}
	
	
	
	/**
	 * 转换为1/1-2,4,5格式
	 * 类似1/1—3,4/2等
	 */
	public String toGroupString(int netType,String value) {

		// A null or empty value shows N/A without any parsing.
		if (value == null || value.isEmpty()) {
			return "N/A";
		}
		// 判断全0
		boolean isZero = true;
		// Every character is checked, so 0000 shows N/A while 0010 goes on to be formatted.
		for (int i = 0; i < value.length(); i++) {
			String data = value.substring(i, i + 1);
			if (!"0".equals(data)) {
				isZero = false;
			}
		}
		if (isZero) {
			return "N/A";
		}

		
		// The hex text becomes bytes, the bytes become a port-list string, and that string is
		// formatted into the grouped form.
		byte[] data = HexUtils.hexStringToBytes(value);
		String dataStr = GreenNetConfigUtil.vlanListToVlanStr2(data, data.length);
				
		return GreenNetConfigUtil.greentnetPortFormat(dataStr);
	}
	
	
	
	/**
	 * 配置ID
	 */
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

}
