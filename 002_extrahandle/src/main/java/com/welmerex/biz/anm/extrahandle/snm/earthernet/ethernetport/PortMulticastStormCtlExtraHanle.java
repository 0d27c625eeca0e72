/*
 * Sets up a port table for multicast storm control and handles its add and delete flows. preHandle
 * derives two helper beans from business, with config 17617 and 17619, then reads globalModelValue
 * through config 17616, then bounds the threshold column by it. That order matters, and the add
 * dialog depends on the beans it leaves behind. Setting column 2 to 2 clears and locks the
 * threshold. On OK the dialog creates an entry for the port, writes the new row through
 * ctlEnableBizBean or this handler's business depending on the enable flag, and reloads from the
 * device.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.swing.AddExtraRowDialog;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class PortMulticastStormCtlExtraHanle extends
		SwitchInterfaceListExtraHandle {

	/**
	 * Threshold column of table 0, reached by afterEdit as curCol + 1.
	 */
	private final int multicastSmThresholdCol = 3;

	private final int globalModelConfigId = 17616;

	/**
	 * Remains 0 when the device returns nothing usable; then the threshold gets an empty range
	 * text and a null cell model.
	 */
	private int globalModelValue = 0;

	private final int enableConfigId = 17617;

	private final int ctlEnableConfigId = 17619;

	/**
	 * Set only in initEnableBizBean, so it is null before preHandle.
	 */
	private BusinessBean enableBizBean;

	private BusinessBean ctlEnableBizBean;

	private final IBusinessHelper bizHelper = Lookup.getDefault().lookup(
			IBusinessHelper.class);

	private final ResourceBundle resource = ResourceManager
			.getBundle(PortMulticastStormCtlExtraHanle.class);

	private final IBusinessHelper helper = Lookup.getDefault().lookup(
			IBusinessHelper.class);

	@Override
	public boolean preHandle() {
		// getGlobalModel must fill globalModelValue before updateThresholdValue reads it.
		initEnableBizBean();
		getGlobalModel();
		updateThresholdValue();
		return super.preHandle();
	}

	/**
	 * Copies NE ID, NE type and object ID from business, but not board type or port number.
	 */
	private void initEnableBizBean() {
		enableBizBean = new BusinessBean();
		enableBizBean.setNeID(business.getNeID());
		enableBizBean.setNeType(business.getNeType());
		enableBizBean.setObjectID(business.getObjectID());
		enableBizBean.setConfigID(enableConfigId);

		ctlEnableBizBean = new BusinessBean();
		ctlEnableBizBean.setNeID(business.getNeID());
		ctlEnableBizBean.setNeType(business.getNeType());
		ctlEnableBizBean.setObjectID(business.getObjectID());
		ctlEnableBizBean.setConfigID(ctlEnableConfigId);
	}

	/**
	 * For example, a value of 3 gives the text 0~16000 and a NumberCellModel of 0 to 16000; values
	 * outside 1 to 3 match no case.
	 */
	private void updateThresholdValue() {
		FieldElement multifieldElement = getFieldElement(0,
				multicastSmThresholdCol);

		String rangeStr = "";
		NumberCellModel cellModel = null;
		switch (globalModelValue) {
		case 1:
			rangeStr = "0~100";
			cellModel = new NumberCellModel(0, 100);
			break;
		case 2:
			rangeStr = "0~262143";
			cellModel = new NumberCellModel(0, 262143);
			break;
		case 3:
			rangeStr = "0~16000";
			cellModel = new NumberCellModel(0, 16000);
			break;
		}
		multifieldElement.getAttribute().setCellModel(cellModel);
		multifieldElement.getAttribute().setRangeStr(rangeStr);
	}

	@Override
	public int[] getConfigIds() {
		return new int[] { 17618 };
	}

	/**
	 * Builds one row per table row holding its column-0 node and reads config 17616. Only the
	 * first row's first child value counts: null or empty leaves globalModelValue as it was, and
	 * non-numeric text throws in parseInt. Errors show the code's detail text, or the main error
	 * when the detail is null.
	 */
	private void getGlobalModel() {

		BusinessBean bean = buildOtherBusinessBean(globalModelConfigId,
				business.getNeID(), business.getObjectID(),
				business.getBoardType(), business.getPortNO());

		ClientInfoBean cfbBean = new ClientInfoBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();

		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		NodeDataBean nodeDataBean = new NodeDataBean();

		tableDataBean.setNodeData(nodeDataBean);
		pageDataBean.addTableData(tableDataBean);

		int rowCount = getTableRowCount(0);

		for (int row = 0; row < rowCount; row++) {
			NodeDataBean rowNode = new NodeDataBean();
			NodeDataBean portNode = getNodeDataBean(0, row, 0);
			rowNode.addNode(portNode);
			nodeDataBean.addNode(rowNode);
		}

		ErrorCode errorCode = helper.readDeviceConfiguration(cfbBean, bean,
				pageDataBean, false, errorMessage);

		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			Object value = pageDataBean.getTableData(0).getNodeData()
					.getChildAt(0).getChildAt(0).getValue();

			if (value == null || value.equals("")) {
				return;
			}
			globalModelValue = Integer.parseInt(value.toString());
		} else {
			handErrorMag((errorCode.getDetailMsg() == null) ? errorMessage
					.getMainError() : errorCode.getDetailMsg());
		}

	}

	/**
	 * Only column 2 is acted on. A value of 2 forces column 3 to 0 and makes it read-only; any
	 * other value makes it editable again.
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (curCol == 2) {
			Long enable = getTableLongValue(tableIndex, curRow, curCol);
			if (enable.intValue() == 2) {
				getNodeDataBean(tableIndex, curRow, curCol + 1).setValue(0);
				setColEditable(tableIndex, curRow, curCol + 1, false);
			} else {
				setColEditable(tableIndex, curRow, curCol + 1, true);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public DefaultStandardDialog instanceCreateDialog(
			GeneralConfigComponent component) {
		return new AddExtraRowDialog(component) {

			public void doOKAction() {
				// Commits any open cell edit so nodeData holds the typed values.
				bizTable.stopTableEditing();
				NodeDataBean nodeData = tableDataBean.getNodeData(0);

				ClientInfoBean clientInfo = ClientInfoFactory.create(0);

				PageDataBean enablePageData = new PageDataBean();
				TableDataBean enableTableData = new TableDataBean();
				enableTableData.setIndex(0);
				enablePageData.addTableData(enableTableData);

				// Column 0 holds the port index and must parse as an int.
				Object value = nodeData.getNodes().get(0).getValue();
				Object enableObj = nodeData.getNodes().get(2).getValue();//启用/禁止
				int portIndex = Integer.parseInt(value.toString());

				Object enableValueObj = nodeData.getNodes().get(3).getValue();

				NodeDataBean itemNode = new NodeDataBean();
				// The enable request row carries the port index and the constant 2.
				itemNode.addNode(new NodeDataBean(portIndex, 1));
				itemNode.addNode(new NodeDataBean(2, 1));

				NodeDataBean enableNode = new NodeDataBean();
				enableNode.addNode(itemNode);
				enableTableData.setNodeData(enableNode);
				ConfigErrorMessage enableMessage = new ConfigErrorMessage();
				// A null flag counts as 0.
				int ableVaue = 0;
				if (enableObj != null) {
					ableVaue = Integer.parseInt(enableObj.toString());
				}
				// A flag of 1 with no threshold shows the errorInfo text and stops before any
				// device call.
				if (ableVaue == 1 && enableValueObj == null) {
					JideOptionPaneFactory.createDetailsDialog(resource.getString("errorInfo"));
					return;
				}
				// Runs before the row write; a failure here shows the error and skips the write.
				ErrorCode enableErrCode = bizHelper.createOnDevice(clientInfo,
						enableBizBean, enablePageData, enableMessage);
				if (!ErrorCodeUtil.isSuccess(enableErrCode, enableMessage)) {
					JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil
							.getErrorMsg(enableErrCode, enableMessage));
					return;
				}
				PageDataBean createPageData = new PageDataBean();
				TableDataBean createTableData = new TableDataBean();
				ConfigErrorMessage createMessage = new ConfigErrorMessage();
				createTableData.setIndex(0);
				createPageData.addTableData(createTableData);
				NodeDataBean createNode = new NodeDataBean();
				createNode.addNode(nodeData);
				createTableData.setNodeData(createNode);

				ErrorCode createErrCode;
				if (ableVaue != 1) {
					// For flags other than 1, column 2 is dropped so the row sent with
					// ctlEnableBizBean lacks it. It is then restored at index 2 so the dialog row
					// keeps its shape.
					NodeDataBean removedEnableNode = nodeData.getNodes().remove(2);
					createErrCode = bizHelper.writeDeviceConfiguration(
							clientInfo, ctlEnableBizBean, createPageData, createMessage);
					nodeData.getNodes().add(2, removedEnableNode);
				} else {
					createErrCode = bizHelper.writeDeviceConfiguration(clientInfo,
							PortMulticastStormCtlExtraHanle.this.business, createPageData, createMessage);
				}
				if (!ErrorCodeUtil.isSuccess(createErrCode, createMessage)) {
					JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil
							.getErrorMsg(createErrCode, createMessage));
					return;
				}

				// Reached only when both device calls succeed.
				component.getOperactionBuilder().readDevice(component, true);
			}
		};
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
    	
		// Writes 4 into column 1 of table 0 for each given row, or for all rows when the array is
		// empty, then hands off to the superclass.
		if(rows.length != 0){
	
			for (int i = 0; i < rows.length; i++) {
			    int row = rows[i];
			    getNodeDataBean(0, row, 1).setValue(4);
			}
	
			} else {
			int tableRowCount = getTableRowCount(0);
			for (int i = 0; i < tableRowCount; i++) {
			    getNodeDataBean(0, i, 1).setValue(4);
			}
			}
			
		return super.beforeDelete(tableIndex, rows,deleteFromDevice);
	}
}
