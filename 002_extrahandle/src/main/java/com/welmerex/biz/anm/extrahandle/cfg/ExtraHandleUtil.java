/*
 * Static helpers for configuration tables. getLongValue reads one cell of a row node as a long,
 * and increasedColumnValue uses it to number newly added rows, reusing gaps left by deleted rows.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 业务扩展工具类
 *
 *
 */
public class ExtraHandleUtil {
	/**
	 * 返回Node节点的long值,异常时返回-1
	 */
	public static long getLongValue(NodeDataBean rowDataBean, int colIndex) {
		// Returns -1 for a null row, an index out of range, a null cell or value, or a type other
		// than String, Long or Integer. A non-numeric String throws NumberFormatException.
		if (rowDataBean == null || colIndex < 0 || colIndex >= rowDataBean.getChildCount()) {
			return -1;
		}
		NodeDataBean cellBean = rowDataBean.getChildAt(colIndex);
		if (cellBean == null || cellBean.getValue() == null) {
			return -1;
		}
		Object cellObject = cellBean.getValue();
		if (cellObject instanceof String) {
			return Long.parseLong((String) cellObject);
		} else if (cellObject instanceof Long) {
			return (Long) cellObject;
		} else if (cellObject instanceof Integer) {
			return ((Integer) cellObject);
		} else {
			return -1;
		}
	}

	/**
	 * 自动递增列的值，填充因删除列表项而留空的值
	 * @param tableDataBean 列表总数据
	 * @param newRowCount 新增行
	 * @param colIndex 列编号
	 * @return true成功
	 */
	public static boolean increasedColumnValue(TableDataBean tableDataBean, int newRowCount, int colIndex) {
		if (tableDataBean == null || tableDataBean.getNodeData() == null || newRowCount <= 0 || colIndex < 0) {
			return false;
		}
		NodeDataBean rootNodeData = tableDataBean.getNodeData();
		List<Long> cellList = new ArrayList<Long>();

		int totalRowCount = rootNodeData.getChildCount();
		// The new rows are taken to be the last newRowCount children of the root node.
		int newRowStartIndex = totalRowCount - newRowCount;
		for (int i = 0; i < newRowStartIndex; i++) {
			NodeDataBean rowBean = rootNodeData.getChildAt(i);
			if (rowBean != null) {
				cellList.add(getLongValue(rowBean, colIndex));
			}
		}

		//排序
		Collections.sort(cellList);
		long maxNO = 0;
		if (!cellList.isEmpty()) {
			maxNO = cellList.get(cellList.size() - 1);
		}

		long oldMaxNO = maxNO;
		long startNO = 1;
		// Each new row gets the smallest number from 1 up to the old maximum that is not already
		// used; otherwise it gets one more than the current maximum. For example, existing 1, 3
		// and 5 with three new rows give 2, 4 and then 6. Cells that read as -1 count as existing
		// values.
		for (int i = newRowStartIndex; i < totalRowCount; i++) {
			NodeDataBean cellNodeData = tableDataBean.getNodeData(i, colIndex);
			boolean hasFind = false;
			while (startNO < oldMaxNO) {
				if (cellList.contains(startNO)) {
					startNO++;
				} else {
					cellNodeData.setValue(startNO++);
					hasFind = true;
					break;
				}
			}
			if (!hasFind) {
				cellNodeData.setValue(++maxNO);
			}
		}
		return true;
	}

}
