/*
 * Handles the broadcast storm suppression table (config 17620), whose threshold range depends on a
 * device-wide control mode. preHandle does three things in order: it builds the business beans for
 * the enable and control-mode-enable config IDs, reads the mode from the device for the listed
 * ports, and sets the threshold column's editor and range text from that mode. When a row is
 * added, the dialog first sends the enable setting. It then writes the row under the
 * control-mode-enable bean or the handle's own business bean, and rereads the device on success.
 * Editing the enable column locks or unlocks the threshold, and deleting marks column 1 with 4.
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

/**
 * 广播风暴抑制增还处理
 * 
 * 
 */
public class PortBroadcastStormCtlExtraHanle extends SwitchInterfaceListExtraHandle {

	private final int broadcastSmThresholdCol = 3; // 广播风暴抑制阀值列

	// 广播风暴抑制控制模式
	private final int globalModelConfigId = 17616;

	// 广播风暴抑制控制模式值
	private int globalModelValue = 0;

	// 广播风暴抑制使能
	private final int enableConfigId = 17617;

	// 广播风暴抑制控制模式使能
	private final int ctlEnableConfigId = 17621;

	// 广播风暴抑制使能下发BizBean
	private BusinessBean enableBizBean;

	// 广播风暴抑制控制模式使能下发BizBean
	private BusinessBean ctlEnableBizBean;

	/**
	 * Used by the add dialog, while helper below serves the mode read; both come from a lookup of
	 * the same interface.
	 */
	private final IBusinessHelper bizHelper = Lookup.getDefault().lookup(
			IBusinessHelper.class);
	
	private final ResourceBundle resource = ResourceManager.getBundle(PortMulticastStormCtlExtraHanle.class);

	private final IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);

	/**
	 * 初始化BizBean、获取设备侧广播控制模式，根据广播控制模式更新广播抑制阀值范围
	 */
	@Override
	public boolean preHandle() {
		// 初始化使能下发BizBean
		initEnableBizBean();

		// 获取设备侧广播风暴控制模式
		getGlobalModel();

		// 根据广播风暴控制模式更新广播抑制阀值范围
		updateThresholdValue();

		return super.preHandle();
	}

	/**
	 * 初始化BizBean
	 */
	private void initEnableBizBean() {
		// The two beans copy NE ID, NE type and object ID from the current business bean and
		// differ only in config ID. doOKAction sends with them, so preHandle must have run first.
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
	 * 根据广播风暴控制模式更新广播风暴抑制阀值范围
	 */
	private void updateThresholdValue() {
		FieldElement broadFieldElement = getFieldElement(0, broadcastSmThresholdCol);
		String rangeStr = "";
		NumberCellModel cellModel = null;
		// Any mode other than 1, 2 or 3, including the default 0, leaves cellModel null and
		// rangeStr empty, and both are still set on the field below.
		switch(globalModelValue) {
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
		// 更新编辑器范围和显示范围
		broadFieldElement.getAttribute().setCellModel(cellModel);
		broadFieldElement.getAttribute().setRangeStr(rangeStr);
	}

	/**
	 * 配置ID
	 */
	@Override
	public int[] getConfigIds() {
		// Only 17620 belongs to this handle; the mode, enable and control-mode-enable IDs are
		// reached through separately built beans.
		return new int[] { 17620 };
	}

	/**
	 * 获取设备侧广播风暴控制模式
	 */
	private void getGlobalModel() {
		// Bean for the mode read, built from the business bean's NE ID, object ID, board type and
		// port number.
		BusinessBean bean = buildOtherBusinessBean(globalModelConfigId, business.getNeID(),
				business.getObjectID(), business.getBoardType(), business.getPortNO());
		ClientInfoBean cfbBean = new ClientInfoBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		NodeDataBean nodeDataBean = new NodeDataBean();
		tableDataBean.setNodeData(nodeDataBean);
		pageDataBean.addTableData(tableDataBean);

		NodeDataBean rowNode, portNode;
		// 按行组装端口节点作为读取条件
		for (int row = 0; row < getTableRowCount(0); row++) {
			rowNode = new NodeDataBean();
			portNode = getNodeDataBean(0, row, 0);
			rowNode.addNode(portNode);
			nodeDataBean.addNode(rowNode);
		}

		ErrorCode errorCode = helper.readDeviceConfiguration(cfbBean, bean, pageDataBean, false,
				errorMessage);

		// Failure in either the error code or the message counts. The detail message is shown when
		// present, otherwise the main error.
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
			// 读取失败显示错误信息，详细信息为空时显示主错误信息
			handErrorMag(errorCode.getDetailMsg() == null ? errorMessage.getMainError() : errorCode
					.getDetailMsg());
		} else {
			// The mode is taken from the first value of the first returned row alone; a null or
			// empty value keeps the previous mode.
			Object value = pageDataBean.getTableData(0).getNodeData().getChildAt(0).getChildAt(0)
					.getValue();
			if (value != null && !value.equals("")) {
				globalModelValue = Integer.parseInt(value.toString());
			}
		}
	}

	/**
	 * 编辑使能列处理
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Column 2 is the enable flag: 2 forces the threshold in column 3 to 0 and locks it, and
		// any other value unlocks it.
		if (curCol == 2) {
			Long enable = getTableLongValue(tableIndex, curRow, curCol);
			if (enable.intValue() == 2) {
				// 不使能时阀值置0且不可编辑
				getNodeDataBean(tableIndex, curRow, curCol + 1).setValue(0);
				setColEditable(tableIndex, curRow, curCol + 1, false);
			} else {
				setColEditable(tableIndex, curRow, curCol + 1, true);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component) {
		return new AddExtraRowDialog(component) {
			@SuppressWarnings("unchecked")
			@Override
			public void doOKAction() {
				// Stops editing first, so a value still open in a cell is committed to the row
				// node before it is read.
				bizTable.stopTableEditing();
				NodeDataBean nodeData = tableDataBean.getNodeData(0);
				ClientInfoBean clientInfo = ClientInfoFactory.create(0);
				PageDataBean enablePageData = new PageDataBean();
				TableDataBean enableTableData = new TableDataBean();
				enableTableData.setIndex(0);
				enablePageData.addTableData(enableTableData);

				// 先下发广播风暴抑制使能判断是否需要下发广播风暴
				Object value = nodeData.getNodes().get(0).getValue();
				Object enableObj = nodeData.getNodes().get(2).getValue();

				int portIndex = Integer.parseInt(value.toString());
				Object enableValueObj = nodeData.getNodes().get(3).getValue();
				NodeDataBean itemNode = new NodeDataBean();
				// The enable request carries one item: the port index and the fixed value 2, both
				// with data type 1.
				itemNode.addNode(new NodeDataBean(portIndex, 1));
				itemNode.addNode(new NodeDataBean(2, 1));

				NodeDataBean enableNode = new NodeDataBean();
				enableNode.addNode(itemNode);
				enableTableData.setNodeData(enableNode);

				ConfigErrorMessage enableMessage = new ConfigErrorMessage();
				// 根据广播风暴抑制使能是否需要下发广播风暴抑制阀值
				int ableVaue = 0;
				if (enableObj != null) {
					ableVaue = Integer.parseInt(enableObj.toString());
				}
				// 广播风暴抑制阀值填写判断
				if (ableVaue == 1 && enableValueObj == null) {
					JideOptionPaneFactory.createDetailsDialog(PortBroadcastStormCtlExtraHanle.this.resource.getString("errorInfo"));
					return;
				}
				// The enable request goes out before the row write; a failure shows the error and
				// ends the action here.
				ErrorCode enableErrCode = bizHelper.createOnDevice(clientInfo, enableBizBean,
						enablePageData, enableMessage);
				if (!ErrorCodeUtil.isSuccess(enableErrCode, enableMessage)) {
					// 下发失败直接返回，不走下面的流程
					JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorMsg(
							enableErrCode, enableMessage));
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
				// 广播风暴抑制不使能时移除使能字段
				if (ableVaue != 1) {
					NodeDataBean removedEnable = nodeData.getNodes().remove(2);
					// 调用控制模式使能下发
					createErrCode = bizHelper.writeDeviceConfiguration(clientInfo, ctlEnableBizBean,
							createPageData, createMessage);
					nodeData.getNodes().add(2, removedEnable);
				} else {
					createErrCode = bizHelper.writeDeviceConfiguration(clientInfo, PortBroadcastStormCtlExtraHanle.this.business,
							createPageData, createMessage);
				}
				if (!ErrorCodeUtil.isSuccess(createErrCode, createMessage)) {
					JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorMsg(
							createErrCode, createMessage));
					return;
				}
				// Only after both writes succeed is the device read again to refresh the
				// component.
				this.component.getOperactionBuilder().readDevice(this.component, true);
			}
		};
	}

	/**
	 * 删除前将所选行第1列的值设置为4
	 */
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Selected rows are marked; with none selected every row is marked. Rows always address
		// table 0, whatever tableIndex is.
		if (rows.length != 0) {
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
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}

}
