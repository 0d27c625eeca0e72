/*
 * Table node for one board slot that lists its child port nodes as rows, each with port number,
 * name and two figures built from the 5006 port VLAN data. getTableModel reads that data from the
 * provider on every call, so the table shows whatever the provider holds at that moment. Every
 * child must be a DevPortNode, and rows map back to objects by the port number in column 0.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTableNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

import lanmeza.onuport.PortVlanData_5006;

public class DevBoardNode extends AbstractTableNode {

	private ResourceBundle bundle = ResourceManager
			.getBundle(ONURootNode.class);

	/**
	 * Headers come pipe-separated from the root node's bundle; each row below has four entries, so
	 * the key should yield four names to match getColumnWidth.
	 */
	private String[] columnNames = bundle.getString("devBoardTableCols").split(
			"\\|");

	private int slotId;

	/**
	 * The name becomes the tree label through the user object; slotId is what getId and getSlotId
	 * return.
	 */
	public DevBoardNode(int slotId, int boardId, String name) {
		this.setUserObject(name);
		this.slotId = slotId;
	}

	@Override
	public String getTableMenuPath() {
		return null;
	}

	@Override
	public AbstractTreeTcTableModel getTableModel() {

		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this
				.getDataProvider();
		PortVlanData_5006 devData = dataProvider.getPortData5006();

		int cnt = this.getChildCount();

		Object[][] data = new Object[cnt][columnNames.length];
		for (int i = 0; i < cnt; i++) {
			DevPortNode portNode = (DevPortNode) this.getChildAt(i);

			// The utility returns text of the form "main|sub"; after the split, parts 0 and 1 fill
			// the last two columns, so the text must contain a pipe or strCnt[1] throws
			// ArrayIndexOutOfBoundsException.
			String[] strCnt = ONUPortUtils.getPortVlanMainNSubTableItem(devData, portNode.getSlotNo(), portNode.getPortNo())
					.split("\\|");

			data[i] = new Object[] { portNode.getPortNo(), portNode.toString(), strCnt[0], strCnt[1] };
		}

		return new AbstractTreeTcTableModel(data, columnNames) {
			@Override
			public int getObjectIdByRow(int row) {
				// The port number in column 0 is parsed back from its string form, so a row
				// showing port 3 maps to object id 3.
				return Integer.valueOf(this.getValueAt(row, 0).toString());
			}
		};
	}

	@Override
	public int[] getColumnWidth() {
		return new int[] { 100, 100, 100, 100 };
	}

	@Override
	public JButton[] getButtons() {
		return new JButton[] {};
	}

	public Icon getIcon() {
		return IconFactory.getImageIcon("resource/image/ct/lb.png");
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	@Override
	public int getId() {
		return this.slotId;
	}

	public int getSlotId() {
		return this.slotId;
	}

}
