/*
 * Abstract base for port-template tables. After rows are added, it makes sure each row's nested
 * PVC table has seven entries and gives them default values.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public abstract class DefaultPortTemplHandler extends DefaultHandler {

	private static final int ID = 0X00;

	private static final int OPERATION = 0X01;

	private static final int PVC = 0X12;

	// 参数逐一列出
	private static final int PVC_NO = 0x0;

	private static final int PVC_ENABLE = 0x1;

	private static final int PVC_PRI = 0x2;

	private static final int VPI = 0X3;

	private static final int VCI = 0X4;

	public int[] getConfigIds() {
		return new int[] { 143 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// The base result is ignored. A null nested table returns false at once, so later rows are
		// not padded.
		super.afterAddNewRows(tableIndex, rowCount);

		for (int row = 0; row < this.getTableRowCount(0, new int[0]); row++) {
			NodeDataBean rootNode = getSecondTableNode(row);

			if (rootNode == null) {
				return false;
			}

			// Rows that already have seven or more entries are left alone. Otherwise the table is
			// padded, and every entry, old ones included, is reset to PVC number i, enabled,
			// priority 0, VPI 8 and VCI 35+i, so entry 6 gets VCI 41.
			if (rootNode.getChildCount() < 7) {
				addInitRows(rootNode, 7 - rootNode.getChildCount(), 1);

				for (int i = 0; i < getSecondTableRowCount(rootNode); i++) {

					NodeDataBean pvcBean = getSecondNodeBean(row, i, PVC_NO);
					NodeDataBean enableBean = getSecondNodeBean(row, i,
							PVC_ENABLE);
					NodeDataBean priorityBean = getSecondNodeBean(row, i,
							PVC_PRI);
					NodeDataBean vpiBean = getSecondNodeBean(row, i, VPI);
					NodeDataBean vciBean = getSecondNodeBean(row, i, VCI);

					pvcBean.setValue(i);
					enableBean.setValue(1);
					priorityBean.setValue(0);
					vpiBean.setValue(8);
					vciBean.setValue(35 + i);
				}
			}
		}
		return true;
	}

	@Override
	public boolean updateData() {
		super.updateData();
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		super.beforeSend(sendToDevice, rows);
		return true;
	}
}
