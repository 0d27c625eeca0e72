/*
 * Root node for a device that tabulates its slot children: one row per child with slot number,
 * name, the child's own child count and two figures from the 5006 port VLAN data. Building the
 * table also clears the top component's batch-modify table, so each rebuild resets any batch
 * editing target. Rows map back to objects by the slot number in column 0.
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

import lanmeza.onuport.PortVlanData_5006;

public class DevNeNode extends AbstractRootNode {

	private ResourceBundle bundle = ResourceManager
			.getBundle(ONURootNode.class);

	private String[] columnNames = bundle.getString("devNeTableCols").split(
			"\\|");

	public DevNeNode(AbstractTreeTopComponent treeTopComponent) {
		super(treeTopComponent);
	}

	public String getTableMenuPath() {
		return null;
	}

	public AbstractTreeTcTableModel getTableModel() {
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) this
				.getDataProvider();
		PortVlanData_5006 devData = dataProvider.getPortData5006();

		int cnt = this.getChildCount();

		Object[][] data = new Object[cnt][columnNames.length];

		for (int i = 0; i < cnt; i++) {
			// Every child is cast to DevPortNode, so this root works only while all its children
			// are of that type.
			DevPortNode boardNode = (DevPortNode) this.getChildAt(i);

			// Passes 0 as the port number, unlike the per-port call in DevBoardNode; the
			// "main|sub" result must contain a pipe to fill both last columns.
			String[] strCnt = ONUPortUtils.getPortVlanMainNSubTableItem(devData, boardNode.getSlotNo(), 0)
					.split("\\|");

			data[i] = new Object[] { boardNode.getSlotNo(),
					boardNode.toString(), boardNode.getChildCount(), strCnt[0],
					strCnt[1] };
		}

		((ONUPortBizTopComponent)this.getTc()).setTableToBatchModify(null);

		return new AbstractTreeTcTableModel(data, columnNames) {

			public int getObjectIdByRow(int row) {
				// The slot number in column 0 becomes the object id, e.g. slot 2 gives id 2.
				return Integer.valueOf(getValueAt(row, 0).toString());
			}
		};
	}

	public int[] getColumnWidth() {
		return new int[] { 50, 100, 100, 100, 100 };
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
