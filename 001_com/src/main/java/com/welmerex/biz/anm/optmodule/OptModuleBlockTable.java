/*
 * Block table whose cells are never editable and which starts a device query when an unqueried
 * cell is expanded. Expanding sets the node to a querying label, records the row, and runs the
 * sender in a SwingWorker. Only one row at a time may have a query in progress, and a cell whose
 * node already holds a value just expands.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.BlockPath;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.IBlockTableEditor;
import com.welmerex.component.table.block.ICommandSender;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * 
 * 光模块查询表格，展开单元格时在后台查询
 *
 */
public class OptModuleBlockTable extends BlockTable {

	private static final long serialVersionUID = 1L;

	private ICommandSender sender;

	private ResourceBundle resource = ResourceManager.getBundle(OptModuleBlockTable.class);

	private Logger logger = Logger.getLogger(OptModuleBlockTable.class);

	/**
	 * Row with a query in progress, or -1 when there is none; read and written under the table's
	 * lock.
	 */
	private int currentQueryingRow = -1;

	public OptModuleBlockTable(ITableBlockModel tableBlockModel, ICommandSender sender) {
		super(tableBlockModel);
		this.sender = sender;
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public IBlockTableEditor expandCell(int row, int column) {

		final DefaultTableBlock tableBlock = (DefaultTableBlock) getTableBlockModel();

		int r = tableBlock.convertRowIndexToModel(row);
		int c = tableBlock.convertColumnIndexToModel(column + 1);

		NodeDataBean nodeDataBean = getTableBlockModel().getNodeDataBean(r, c);
		Object nodeValue = nodeDataBean.getValue();

		// 节点已经查询过，直接展开节点
		if (nodeValue != null) {
			doExpandCell(row, column);
			return null;
		}

		// 其它行正在查询时不处理
		if (isOtherRowQuerying(row)) {
			return null;
		}

		// 展开节点
		doExpandCell(row, column);

		// 查询
		final int realRow = row;
		final int realColumn = column;
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {

				ITableBlockModel rootModel = getTableBlockModel();
				DefaultTableBlock childModel = (DefaultTableBlock) (rootModel.getChildAt(r, c));
				BlockPath path = new BlockPath(rootModel, r, c);
				return sender.sendCommand(childModel, path);
			}

			@Override
			protected void done() {
				// get() rethrows any exception from doInBackground. Resetting the node to null
				// lets the next expansion query again, and the querying row is cleared in either
				// case.
				try {
					get();
				} catch (Exception ex) {
					logger.error(ex, ex);
					nodeDataBean.setValue(null);
				} finally {
					setQueryingRow(-1);
				}
				revalidate();
				repaint();
			}

		};
		// Set before execute, so a second expansion of this cell sees a non-null value.
		nodeDataBean.setValue(resource.getString("querying"));
		setQueryingRow(row);
		worker.execute();
		return null;

	}

	private void doExpandCell(int row, int column) {
		super.expandCell(row, column);
	}

	synchronized private boolean isOtherRowQuerying(int row) {
		return currentQueryingRow >= 0 && row != currentQueryingRow;
	}

	synchronized private void setQueryingRow(int row) {
		this.currentQueryingRow = row;
	}

}
