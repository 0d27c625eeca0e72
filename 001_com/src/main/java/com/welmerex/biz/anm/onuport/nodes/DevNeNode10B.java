/*
 * Root node variant for 10B port VLAN data. Like DevNeNode it lists one row per child slot node
 * with slot number, name and child count, but the fourth column is a single string from the 10B
 * utility call, not split into two parts. It clears the top component's batch-modify table
 * whenever the model is built, and maps each row back to its slot number from column 0.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

import lanmeza.onuport.PortVlanData_10B;

public class DevNeNode10B extends AbstractRootNode {

	private ResourceBundle bundle = ResourceManager
			.getBundle(ONURootNode.class);

	/**
	 * A separate bundle key supplies the headers; the rows below have four entries and
	 * getColumnWidth gives four widths, so the key should hold four names.
	 */
	private String[] columnNames = bundle.getString("devNeTableCols10B").split(
			"\\|");

	public DevNeNode10B(AbstractTreeTopComponent treeTopComponent) {
		super(treeTopComponent);
	}

	public String getTableMenuPath() {
		return null;
	}

	public AbstractTreeTcTableModel getTableModel() {
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this
				.getDataProvider();

		int cnt = this.getChildCount();

		Object[][] data = new Object[cnt][columnNames.length];

		// Fetched once per model build and used for every row.
		PortVlanData_10B devData = dataProvider.getPortData10B();

		String strCnt;
		
		for (int i = 0; i < cnt; i++) {
			DevPortNode10B boardNode = (DevPortNode10B) this.getChildAt(i);

			// The whole string is used as one cell, so it needs no pipe; port 0 is passed as in
			// the other root nodes.
			strCnt = ONUPortUtils.getPortVlanMainNSubTableItem10B(devData, boardNode.getSlotNo(), 0);

			data[i] = new Object[] { boardNode.getSlotNo(),
					boardNode.toString(), boardNode.getChildCount(), strCnt };
		}

		((ONUPortBizTopComponent)this.getTc()).setTableToBatchModify(null);

		return new AbstractTreeTcTableModel(data, columnNames) {

			public int getObjectIdByRow(int row) {
				// Column 0 holds the slot number; toString and parse turn it back into the object
				// id, so slot 4 maps to id 4.
				return Integer.valueOf(getValueAt(row, 0).toString());
			}
		};
	}

	public int[] getColumnWidth() {
		return new int[] { 50, 100, 100, 100 };
	}

	public JButton[] getButtons() {
		return new JButton[] {};
	}

	public Icon getIcon() {
		return IconFactory.getImageIcon("resource/image/ct/ln.png");
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	@Override
	public int getId() {
		return 0;
	}

}
