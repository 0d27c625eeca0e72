/*
 * Shows a board's per-port configuration as a read-only JTable. accept and loadConfig choose by
 * network element type: type 115 uses main control boards, with accept also rejecting two board
 * types, and every other type uses interface boards. Each path has its own config ID, and any
 * other board leaves bizBean null. careteComponent reads the layout and the device data through
 * the business helper and lets an optional extra handle process them before and after. It then
 * copies the first table's rows into the model, leaving out the columns in hideColumns. It relies
 * on loadConfig having set bizBean, neType and portCount.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 配置项5006内容：以只读表格显示板卡各端口的配置
 */
public class Content5006 extends AbstractContent {
	
	// 对应table中的列
	private final int[] hideColumns = new int[] { 2, 3, 4, 5, 12 };

	/**
	 * Config ID used for main control boards when the network element type is 115.
	 */
	private final int configId20 = 1717;
	
	/**
	 * Config ID used for interface boards under any other network element type.
	 */
	private final int configId30 = 2313;

	/**
	 * Number of ports the provider lists for the board type; initQueryData uses it as the number
	 * of rows to pre-build.
	 */
	private int portCount;
	
	private int neType;

	@Override
	public boolean accept(int neType, AbstractBean bean) {
		if (bean instanceof BoardBean) {
			final BoardBean boardBean = (BoardBean) bean;
			int boardType = boardBean.getBoardType();
			if (neType == 115) {
				if (boardType == 2006
						|| boardType == 1011) {
					return false;
				}
				return provider.isMainControlBoard(boardType);
			} else {
				return provider.isInterfaceBoard(boardType);
			}

		}
		return false;

	}

	@Override
	public void loadConfig(int neType, AbstractBean bean) {
		this.neType = neType;
		// Reset first, so a non-board bean or an unsupported board leaves null and careteComponent
		// shows the not-supported panel.
		bizBean = null;
		if (bean instanceof BoardBean) {
			BoardBean boardBean = (BoardBean) bean;
			int boardType = boardBean.getBoardType();
			List<PortBean> portBeans = provider.getPortsByType(boardType);
			portCount = portBeans.size();
			if (neType == 115) {
				if (provider.isMainControlBoard(boardType)) {
					bizBean = createBusinessBean(neType, configId20, bean);
				} else {
					bizBean = null;
				}
				
			} else {
				if (provider.isInterfaceBoard(boardType)) {
					bizBean = createBusinessBean(neType, configId30, bean);
				} else {
					bizBean = null;
				}
				
			}
			
		}
	}

	@Override
	public JComponent careteComponent() {
		// Clears the previous error so getErrorMessage reflects only this build.
		setErrorMessage("");

		if (bizBean == null) {
			return createNotSupportPanel();
		}
		JTable table = new JTable();
		table.setRowHeight(20);
		table.setShowVerticalLines(false);

		table.setGridColor(Color.LIGHT_GRAY);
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
		// Without a page layout there are no columns to build, so the init-error panel is
		// returned.
		if (pageElement == null) {
			return createInitErrorPanel();
		}
		PageDataBean pageDataBean = new PageDataBean();
		// Only type 219 pre-builds portCount numbered rows before the read; other types start from
		// empty page data.
		if(neType==219){
			initQueryData(pageElement, pageDataBean, bizBean);
		}
		IExtraHandle iExtraHandle = createExtraHandle(pageDataBean,
				pageElement, bizBean);
		if (iExtraHandle != null) {
			iExtraHandle.preHandle();
		}
		TableElement tableElement = pageElement.getTableElement(0);
		// Columns are added in field order, skipping hidden indexes: with 14 fields, columns 0, 1,
		// 6 to 11 and 13 remain, which makes 9.
		for (int j = 0; j < tableElement.getFieldElements().size(); j++) {
			FieldElement element = tableElement.getFieldElement(j);
			if (!isHideColumn(j)) {
				dataModel.addColumn(element.getName());
			}
		}

		ConfigErrorMessage errMessage = new ConfigErrorMessage();

		ErrorCode errCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bizBean,
				pageDataBean, false, errMessage);
		// On failure the table is returned with its columns but no rows, and the error text is
		// stored for getErrorMessage.
		if (!ErrorCodeUtil.isSuccess(errCode)
				|| !ErrorCodeUtil.isSuccess(errMessage)) {
			handleErrorMessage(errCode, errMessage);
			return table;
		}
		if (iExtraHandle != null) {
			iExtraHandle.updateData();
		}

		final TableDataBean tableDataBean = pageDataBean.getTableData(0);

		NodeDataBean rootNodeBean = tableDataBean.getNodeData();
		int rowCount = rootNodeBean.getChildCount();
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean rowBean = rootNodeBean.getChildAt(row);
			// 字段数
			int count = rowBean.getChildCount();
			// Sized to all fields but filled only with visible values from the start, so the
			// trailing slots stay null. With 14 fields, 9 values fill positions 0 to 8, and
			// DefaultTableModel trims each row to its column count.
			Object[] newRow = new Object[count];
			int currentPos = 0;
			for (int col = 0; col < count; col++) {
				if (isHideColumn(col)) {
					continue;
				}
				NodeDataBean cellBean = rowBean.getChildAt(col);
				Object objValue = cellBean.getValue();
				newRow[currentPos] = objValue;

				currentPos++;
			}
			dataModel.addRow(newRow);
		}

		return table;
	}
	
	@Override
	protected void initQueryData(PageElement pageElement,
			PageDataBean pageDataBean, BusinessBean bizBean) {
		if (pageDataBean.getTableDatas().isEmpty()) {
			List<TableElement> tableElementList = pageElement
					.getTableElements();

			for (int i = 0; i < tableElementList.size(); i++) {
				TableElement tableElement = tableElementList.get(i);

				TableDataBean tableDataBean = new TableDataBean();

				tableDataBean.setNodeData(new NodeDataBean());

				tableDataBean.setIndex(tableElement.getIndex());

				tableDataBean.setItemNode(new NodeDataBean(0, 2));

				pageDataBean.addTableData(tableDataBean);
			}
		}

		TableDataBean tableDataBean = pageDataBean.getTableData(0);

		TableElement tableElement = pageElement.getTableElement(0);
		// Builds portCount rows in place of the single row the base class creates.
		tableDataBean.getNodeData().setNodes(
				ConfigUtils.createNewRowDataBean(tableElement, tableDataBean,
						portCount, bizBean));

		// 每行的端口号依次设为1..n
		NodeDataBean rootNodeBean = tableDataBean.getNodeData();
		int rowCount = rootNodeBean.getChildCount();
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean rowBean = rootNodeBean.getChildAt(row);

			// Field 1 of each row holds the port number, so with 4 ports the rows get 1, 2, 3 and
			// 4.
			NodeDataBean nodeBean = rowBean.getChildAt(1);
			nodeBean.setValue(row + 1);

		}
	}
	
	

	/**
	 * Linear scan of the five hidden indexes; both the header loop and the row loop use it, so
	 * columns and values stay aligned.
	 */
	private boolean isHideColumn(int col) {
		for (int hideIndex : hideColumns) {
			if (col == hideIndex) {
				return true;
			}
		}
		return false;
	}
}
