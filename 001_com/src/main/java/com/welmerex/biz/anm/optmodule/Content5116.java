/*
 * Shows a read-only table of device configuration rows for a PON board, leaving out field 9.
 * loadConfig chooses the business bean, and careteComponent then does the rest in order. It reads
 * the page layout and prepares the query data. It runs the extra handle's preHandle, builds the
 * headers from table element 1 and reads the device. On success it calls updateData and copies
 * each row node's values into the model; on failure it passes the error to handleErrorMessage and
 * returns the table with headers only.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Content5116 extends AbstractContent {

	/**
	 * Field indexes dropped both from the header and from every row; isHideColumn checks an index
	 * against this list.
	 */
	private final int[] hideColumns = { 9 };
	private final int configId = 1101;

	@Override
	public boolean accept(int neType, AbstractBean bean) {
		if(bean instanceof BoardBean){
			BoardBean boardBean = (BoardBean) bean;
			int boardType = boardBean.getBoardType();
			return provider.isPonBoard(boardType);
		}
		
		return false;
	}

	@Override
	public void loadConfig(int neType, AbstractBean bean) {
		// A bean that is not a BoardBean leaves bizBean unchanged from the previous call.
		if(bean instanceof BoardBean){
			BoardBean boardBean = (BoardBean) bean;
			int boardType = boardBean.getBoardType();
			if(provider.isPonBoard(boardType)){
				bizBean = createBusinessBean(neType, configId , bean);				
			} else {
				// A null bizBean makes careteComponent return the not-supported panel instead of a
				// table.
				bizBean = null;
			}			
		}
	}

	@Override
	public JComponent careteComponent() {

		setErrorMessage("");
		if (bizBean == null) {
			return this.createNotSupportPanel();
		}
		
		JTable table = new JTable();
		table.setRowHeight(20);
		table.setShowVerticalLines(false);
		table.setGridColor(Color.LIGHT_GRAY);

		// Overrides isCellEditable to return false, so no cell of the table can be edited.
		DefaultTableModel dataModel = new DefaultTableModel() {			
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

		};
		table.setModel(dataModel);

		PageElement pageElement = readPageElement(ClientInfoFactory.create(0),
				bizBean);
		if (pageElement == null) {
			return this.createInitErrorPanel();
		}

		PageDataBean pageData = new PageDataBean();
		this.initQueryData(pageElement, pageData, bizBean);

		extraHandle = this
				.createExtraHandle(pageData, pageElement, bizBean);
		if (extraHandle != null) {
			extraHandle.preHandle();
		}

		// Only table element 1 is shown; its fields supply the column names.
		TableElement tableElement = pageElement.getTableElement(1);

		// Example: with 11 fields, index 9 is skipped, so 10 columns are added and field 10
		// becomes model column 9.
		for (int i = 0; i < tableElement.getFieldElements().size(); i++) {
			FieldElement element = tableElement.getFieldElement(i);
			if (!isHideColumn(i)) {
				dataModel.addColumn(element.getName());
			}
		}

		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ErrorCode errCode = businessHelper.readDeviceConfiguration(
				ClientInfoFactory.create(0), bizBean, pageData, false,
				errMessage);

		// Both the returned code and the filled-in message must report success before updateData
		// runs or any row is added.
		if (ErrorCodeUtil.isSuccess(errCode)
				&& ErrorCodeUtil.isSuccess(errMessage)) {

			if (extraHandle != null) {
				extraHandle.updateData();
			}

			TableDataBean tableData = pageData.getTableData(1);
			NodeDataBean rootNode = tableData.getNodeData();

			int rowCount = rootNode.getChildCount();
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean rowNode = rootNode.getChildAt(i);
				int columnCount = rowNode.getChildCount();
				Object[] rowData = new Object[columnCount];
				// index advances only for visible children, so each row's values line up with the
				// shortened header.
				int index = 0;
				for (int j = 0; j < columnCount; j++) {
					if (!isHideColumn(j)) {
						rowData[index] = rowNode.getChildAt(j).getValue();
						index++;
					}
				}
				dataModel.addRow(rowData);
			}
		} else {
			handleErrorMessage(errCode, errMessage);
		}

		return table;

	}

	private boolean isHideColumn(int index) {
		for (int column : hideColumns) {
			if (index == column)
				return true;
		}
		return false;
	}

}
