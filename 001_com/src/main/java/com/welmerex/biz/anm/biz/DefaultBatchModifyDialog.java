/*
 * Batch-modify dialog that writes chosen values into many selected rows of a DefaultBizComponent's
 * current table. For each row and each checked, editable column with a pending change, it runs the
 * controller's beforeEdit and startEdit checks, sets the value, warns when a select-type cell has
 * no matching item, and runs afterEdit. After all rows it validates them for a write-device
 * operation and, in a later event-queue pass, restores the table selections. Controller check
 * failures are reported through the component's error printer.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.batchmodify.BatchModifyDialog;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Window;
import java.io.Serializable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class DefaultBatchModifyDialog extends BatchModifyDialog implements
		IHelperAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the selectNotExistWarnInfo template used for the missing-item warning.
	 */
	private static ResourceBundle resource = ResourceManager
			.getBundle(DefaultBatchModifyDialog.class);

	public DefaultBatchModifyDialog(Window parent, DefaultBizComponent comp) {
		super(parent, comp);
	}

	/**
	 * 重写该方法以实现批量修改
	 * 
	 * @param rows
	 *            选中的行索引
	 */
	protected void modifySelectedData(int[] rows) {

		// An empty modification map or an empty row selection leaves the data untouched.
		if (mapModify.isEmpty() || rows.length == 0)
			return;

		if (configComponent instanceof DefaultBizComponent) {

			int tableIndex = ((DefaultBizComponent) configComponent)
					.getSelectTableIndex();
			TableDataBean tableDataBean = configComponent.getPageData()
					.getTableData(tableIndex);
			AbstractController controller = ((DefaultBizComponent) configComponent)
					.getController();
			// row is the position within rows, passed to getFieldValueByType and the warning
			// lookup; realRow is the data row used for the node, the editability check and the
			// controller.
			for (int row = 0; row < rows.length; row++) {

				int realRow = rows[row];
				int colCount = fieldElementList.size();
				for (int col = 0; col < colCount; col++) {
					// Dialog column positions are mapped to data columns: the checked state uses
					// the dialog position col, while mapModify, editability and the controller use
					// realCol.
					int realCol = configComponent.getRealColumnIndex(
							configComponent.getSelectTableIndex(), col);

					NodeDataBean dataBean = tableDataBean.getNodeData(realRow,
							realCol);

					if (mapModify.containsKey(realCol)
							&& isCheckedColumnIndex(col)
							&& isCellEditable(realRow, realCol)) {

						ModifyProperty modifyProperty = mapModify
								.get(realCol);

						Object newValue = getFieldValueByType(modifyProperty,
								row, col);

						if (controller.beforeEdit(tableIndex, realRow, realCol)) {
							// 编辑前校验
							if (!controller.startEdit(tableIndex, realRow,
									realCol))
								printErrorMessage(controller);
						} else
							printErrorMessage(controller);
						

						dataBean.setValue(newValue);

						// 批量修改时，判断下拉列表中是否包含字段值
						checkSelectItemExistence(dataBean, realRow, realCol,
								newValue, modifyProperty, row);

						if (!controller.afterEdit(tableIndex, realRow, realCol))
							printErrorMessage(controller);
					}
				}
			}

			// Validation runs once over all the given rows, after every cell has been written.
			if (!controller.validateAllData(
					OperationType.WRITE_DEVICE, rows))
				printErrorMessage(controller);
			
			recoverySelection();
		}

	}

	/**
	 * checkSelectItemExistence：校验批量修改中下拉框字段值是否存在. <br/>
	 * 
	 * @param dataBean
	 * @param realRow
	 * @param realCol
	 * @param newValue
	 * @param modifyProperty
	 * @param row
	 */
	private void checkSelectItemExistence(NodeDataBean dataBean, int realRow,
			int realCol, Object newValue, ModifyProperty modifyProperty, int row) {
		// Matching compares toString forms, so an Integer item 5 matches a new value "5". A null
		// new value or an empty item list never matches and so triggers the warning.
		boolean exist = false;
		AbstractCellModel acModel = dataBean.getAtrribute().getCellModel();
		if (null != acModel && acModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) acModel;
			// type records the kind of the last item examined; it decides whether the selected
			// field is read as a SelectItem name or through toString.
			String type = "";

			if (null != selectCellModel) {
				List<Serializable> list = selectCellModel.getItems();
				for (int i = 0; i < list.size(); i++) {
					Serializable serializable = list.get(i);
					if (serializable instanceof SelectItem) {
						// 下拉框
						type = "select";
						SelectItem selectItem = (SelectItem) list.get(i);
						if (null != selectItem.getValue() && null != newValue
								&& selectItem.getValue().toString()
										.equals(newValue.toString())) {
							exist = true;
							break;
						}
					} else if (serializable instanceof Integer) {
						// 整数
						type = "intger";
						Integer integer = (Integer) list.get(i);
						if (null != integer && null != newValue
								&& integer.toString().equals(newValue.toString())) {
							exist = true;
							break;
						}
					} else if (serializable instanceof Long) {
						// 长整形
						type = "long";
						Long longInstance = (Long) list.get(i);
						if (null != longInstance && null != newValue
								&& longInstance.toString().equals(
										newValue.toString())) {
							exist = true;
							break;
						}
					} else if (serializable instanceof String) {
						// 字符串
						type = "string";
						String strInstance = (String) list.get(i);
						if (null != strInstance && null != newValue
								&& strInstance.toString().equals(
										newValue.toString())) {
							exist = true;
							break;
						}
					}

				}

				if (!exist) {
					// 不存在，进行提示
					String columnName = "";
					String selectName = "";
					Object selectObject = getSelectField(modifyProperty, row,
							realCol);
					columnName = getRealColumnName(realCol+1);
					if (null != type && type.equals("select")) {
						if (null != selectObject) {
							SelectItem sItem = (SelectItem) selectObject;
							selectName = sItem.getName();
						}
					} else {
						if (null != selectObject) {
							selectName = selectObject.toString();
						}
					}

					String warnInfo = resource
							.getString("selectNotExistWarnInfo");
					// The row in the message is 1-based (realRow 0 shows as 1), and {0}, {1} and
					// {2} are replaced as plain text.
					warnInfo = warnInfo.replace("{0}", "" + (realRow + 1))
							.replace("{1}", columnName).replace("{2}",
									selectName);
					configComponent.printMessage(warnInfo,
							MessageBox.ERROR_TYPE);
				}
			}
		}
	}

	protected void printErrorMessage(AbstractController controller) {
		List<ErrorInfo> errorInfos = controller.getErrorInfos();
		// Errors are printed only when the component is a DefaultBizComponent; otherwise they are
		// dropped.
		if (configComponent instanceof DefaultBizComponent)
			((DefaultBizComponent) configComponent).printErrorMessage(
					errorInfos);
	}

	/**
	 * recoverySelection:恢复成选择行
	 */
	private void recoverySelection() {
		// Deferred with invokeLater, so it runs after events already queued, such as the table
		// refreshes caused by the edits.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// This check must come before the DefaultBizComponent branch, because
				// CombineConfigComponent is itself a DefaultBizComponent.
				if (configComponent instanceof CombineConfigComponent) {
					CombineConfigComponent component = (CombineConfigComponent) configComponent;
					int tableSize = component.getTableSize();
					for (int i = 0; i < tableSize; i++) {
						NormalTable table = component.getTable(i);
						int[] rows = table.getSelectedRows();
						if (i == 0) {
							// Re-pushing the parent's current selection rebuilds the child rows
							// from the values just written.
							component.setSelectRows(rows);
							table.revalidate();
							table.repaint();
						} else {
							PBNoramlTableModel model = (PBNoramlTableModel) table
									.getModel();
							for (int j = 0; j < rows.length; j++) {
								int row = rows[j];
								// Rows at or past the new row count are skipped so a shrunken
								// table does not get an out-of-range selection.
								if (row < table.getRowCount())
									table.getSelectionModel()
											.addSelectionInterval(row, row);
							}
							if (component.isRelatedTable() && i == 0
									&& rows.length > 0) {
								int lastSelectRow = rows[rows.length - 1];
								table.changeSelection(lastSelectRow, 0, false,
										false);
							}
							model.fireTableDataChanged();
							table.revalidate();
							table.repaint();
						}
					}
				} else if (configComponent instanceof DefaultBizComponent) {
					DefaultBizComponent component = (DefaultBizComponent) configComponent;
					int tableSize = component.getTableSize();
					for (int i = 0; i < tableSize; i++) {
						NormalTable table = component.getTable(i);
						// The selected rows are read before fireTableDataChanged so they can be
						// re-added after the refresh.
						int[] rows = table.getSelectedRows();
						PBNoramlTableModel model = (PBNoramlTableModel) table
								.getModel();
						model.fireTableDataChanged();
						if (component.isRelatedTable() && i == 0
								&& rows.length > 0) {
							int lastSelectRow = rows[rows.length - 1];
							table.changeSelection(lastSelectRow, 0, false,
									false);
						}
						for (int j = 0; j < rows.length; j++) {
							int row = rows[j];
							if (row < table.getRowCount())
								table.getSelectionModel().addSelectionInterval(
										row, row);
						}
						table.revalidate();
						table.repaint();
					}
				}
			}
		});
	}

	@Override
	public String getHelp() {
		return "BatchModify";
	}

}
