/*
 * Supplies the read-only detail table of port SVLAN bindings. Each OnuPortSvlanInfo becomes a row
 * of port numbers, port names, port types, CVLAN id, SVLAN id and binding type, and the VLAN id
 * cells of failed bindings are drawn in red.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.svlan.OnuPortSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.SvlanBizType;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * ONU-SVLAN从表数据
 * 
 */
public class BatchSvlanSubTableModel extends
		AbstractBatchSvlanTableModel<OnuPortSvlanInfo> {
	private ResourceBundle resource = ResourceManager
			.getBundle(BatchSvlanSubTableModel.class);

	private String[] columnTitles = { resource.getString("portNo"),
			resource.getString("portName"), resource.getString("portType"),
			resource.getString("cvlanId"), resource.getString("svlanId"),
			resource.getString("bizType") };

	/**
	 * Preferred widths by column index, in the same order as columnTitles, read by the panel when
	 * sizing columns and the divider.
	 */
	private int[] columnWidths = { 60, 150, 100, 80, 80, 80 };

	private static final int CVLAN_ID_COL = 3;

	private static final int SVLAN_ID_COL = 4;

	/**
	 * 
	 * 构造<code>BatchSvlanSubTableModel</code>的实例
	 * 
	 */
	public BatchSvlanSubTableModel() {
		setColumnTitles(columnTitles);
	}

	public int[] getPreferredColumnWidths() {
		return columnWidths;
	}

	@Override
	protected Vector convertData(OnuPortSvlanInfo info) {
		// Cells follow the title order, and each of the two VLAN id cells holds either an Integer
		// or an empty string.
		Vector vec = new Vector();
		vec.add(info.getPortNos());
		vec.add(info.getPortNames());
		vec.add(info.getPortTypes());
		vec.add(getIdTextCellObject(info.getCvlanId()));
		vec.add(getIdTextCellObject(info.getSvlanId()));
		vec.add(getBizTypeName(info.getBizType()));
		return vec;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == CVLAN_ID_COL || columnIndex == SVLAN_ID_COL) {
			return Integer.class;
		} else {
			return super.getColumnClass(columnIndex);
		}
	}

	/**
	 * A non-positive id shows as a blank cell: 0 gives "" while 100 gives the Integer 100.
	 */
	private Object getIdTextCellObject(int id) {
		return id > 0 ? Integer.valueOf(id) : "";
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * 获取业务绑定类型的文本
	 * 
	 * @param bizType
	 *            业务绑定类型
	 * @return 业务绑定类型的文本
	 */
	private String getBizTypeName(SvlanBizType bizType) {
		// Uses the enum constant's toString; a null binding type throws NullPointerException.
		return bizType.toString();
	}

	@Override
	protected Color getCellForeground(int row, int column) {
		if (column == CVLAN_ID_COL || column == SVLAN_ID_COL) {
			OnuPortSvlanInfo info = getData(row);
			// Only an explicit false result turns the CVLAN and SVLAN cells red, while a null
			// result keeps the inherited colour.
			if (info != null && info.isSuccess() != null
					&& !info.isSuccess()) {
				return Color.RED;
			}
		}

		return super.getCellForeground(row, column);
	}
}
