/*
 * Derives display columns for a port statistics table from each row's byte count. The first pass
 * fills the megabyte and gigabyte columns and sums the bytes of all rows. The second pass needs
 * that finished total to fill each row's share of it as a percentage. Both passes run before the
 * base updateData.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class TxRxStatisticsExtraHandle extends AbstractSwitchExtraHandle {

	/** 占用总带宽中的比率 */
	private static final int COL_RATE = 1;
	/** 现有包的字节 */
	private static final int COL_BYTE = 2;
	/** 现有包的兆 */
	private static final int COL_MEGA = 3;
	/** 现有包的千兆 */
	private static final int COL_GIGA = 4;

	@Override
	public int[] getConfigIds() {
		// Binds the handle to two configuration IDs; 17220 is also the ID that TxStatisticsAction
		// opens.
		return new int[]{17218,17220};
	}

	@Override
	public boolean updateData() {
		int rows = getTableRowCount(0);
		TableDataBean dataBean = getPageData().getTableData(0);
		Long sumNum = 0L;
		// Values divide by 1024 per step and print with two decimals. For example, 1048576 bytes
		// gives "1.00" megabytes and "0.00" gigabytes. A byte cell whose text is not a whole
		// number makes Long.parseLong throw, and the update stops.
		for (int i = 0; i < rows; i++) {
			Long byteNum = Long.parseLong(dataBean.getNodeData(i, COL_BYTE).getValue().toString());
			double mega = byteNum / 1024.0 / 1024;
			double giga = byteNum / 1024.0 / 1024/1024;
			dataBean.getNodeData(i, COL_MEGA).setValue(String.format("%.2f", mega));
			dataBean.getNodeData(i, COL_GIGA).setValue(String.format("%.2f", giga));
			sumNum+=byteNum;
		}
		for (int i = 0; i < rows; i++) {
			Long byteNum = Long.parseLong(dataBean.getNodeData(i, COL_BYTE).getValue().toString());
			// 总字节数为0时比率为0
			double rate = sumNum == 0 ? 0.0 : byteNum*100.0/sumNum;
			dataBean.getNodeData(i, COL_RATE).setValue(String.format("%.2f", rate));
		}
		return super.updateData();
	}
}
