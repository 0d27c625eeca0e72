/*
 * Table model base that keeps two parallel lists. data holds the source items, and
 * DefaultTableModel's data vector holds, at the same index, the display rows that the subclass's
 * convertData builds. addData, clear and the deleteData methods change both lists together and
 * fire the matching row event. Cell styling returns one shared CellStyle whose foreground
 * subclasses choose.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.google.common.collect.Lists;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public abstract class AbstractBatchSvlanTableModel<T> extends
		DefaultTableModel implements StyleModel {

	private List<T> data = Lists.newArrayList();

	/**
	 * One instance reused by every getCellStyleAt call, so its settings hold only until the next
	 * call.
	 */
	private CellStyle cellStyle = new CellStyle();

	public void setColumnTitles(String[] columnTitles) {
		if (columnTitles != null) {
			// Replaces all rows with none and sets the columns from the titles; null titles leave
			// the model unchanged.
			this.setDataVector(new Object[][] {}, columnTitles);
		}
	}

	public synchronized void addData(List<T> newData) {
		data.addAll(newData);
		List<Vector> displayData = Lists.newArrayList();
		for (T item : newData) {
			Vector vec = convertData(item);
			displayData.add(vec);
		}
		addRows(displayData);
	}

	public synchronized void clear() {
		data.clear();
		int rowCount = this.getRowCount();
		if (rowCount > 0) {
			this.getDataVector().clear();
			fireTableRowsDeleted(0, rowCount - 1);
		}
	}

	private void addRows(List<Vector> rowDataList) {
		if (rowDataList == null || rowDataList.isEmpty()) {
			return;
		}
		int firstRow = getRowCount();
		// For example, with 3 existing rows and 2 new ones the insert event covers rows 3 to 4.
		int lastRow = firstRow + rowDataList.size() - 1;
		getDataVector().addAll(rowDataList);
		newRowsAdded(new TableModelEvent(this, firstRow, lastRow,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	public synchronized void deleteData(int start, int end) {
		if (start < 0 || start > end || end >= getDataVector().size()) {
			throw new IllegalArgumentException();
		}
		// Removing from the end backwards keeps the lower indices valid; for start 1 and end 3,
		// rows 3, 2 and 1 go in that order.
		for (int row = end; row >= start; row--) {
			if (getDataVector().size() > row) {
				getDataVector().remove(row);
			}
			if (data.size() > row) {
				data.remove(row);
			}
		}
		fireTableRowsDeleted(start, end);
	}

	public synchronized void deleteData(int row) {
		if (row >= getDataVector().size()) {
			throw new IllegalArgumentException();
		}
		getDataVector().remove(row);
		// data can be shorter than the row vector, and the size check avoids removing past its
		// end.
		if (data.size() > row) {
			data.remove(row);
		}
		fireTableRowsDeleted(row, row);
	}

	/**
	 * 从列表数据中取出数据。注意需要使用convertRowIndexToModel把view实际行号转换成model中的。
	 * 
	 * @param actualRow
	 * @return
	 */
	public T getData(int actualRow) {
		if (data != null && data.size() > actualRow) {
			return data.get(actualRow);
		}
		return null;
	}

	protected abstract Vector convertData(T item);

	/**
	 * 前景色
	 * 
	 * @param row
	 * @param column
	 * @return
	 */
	protected Color getCellForeground(int row, int column) {
		return Color.BLACK;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		cellStyle.setForeground(getCellForeground(row, column));
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

}
