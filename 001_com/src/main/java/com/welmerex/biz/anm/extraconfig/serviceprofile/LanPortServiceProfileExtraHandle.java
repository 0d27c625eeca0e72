/*
 * Customizes a configuration page of LAN port service profiles. preHandle installs a
 * LanPortServiceProfileDialog as the cell model of the service column in table 1; startEdit loads
 * that cell's bytes into the dialog, and afterEdit writes the dialog's list back as bytes. The
 * edit hooks and initConfigData keep a port row's fields editable only while the port is enabled,
 * and columns 4 and 5 editable only while auto-negotiation is off. beforeSend requires every row
 * of table 0 to own port rows under column 4, fills in each port row's byte length, and asks the
 * user to confirm when a profile being sent has an id read back from the device's bind
 * configuration.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.openide.util.Lookup;

/**
 * LAN端口服务模板配置扩展处理
 */
public class LanPortServiceProfileExtraHandle extends AbstractExtraHandle {
	
	/**
	 * The column indexes below are positions among a row's children: subCol applies to rows of
	 * table 0, and the others apply to port rows.
	 */
	private int configId = 5959;
	private int subCol = 4;
	private int portEnableCol = 2;
	private int autoNegoCol = 3;
	private int serviceNoCol = 16;
	private int byteLengthCol = 0;
	/**
	 * This configuration is read from the device in beforeSend to collect the ids used by the bind
	 * check.
	 */
	private int bindTemplateConfigId = 19023;
	private ResourceBundle bundle = ResourceManager.getBundle(LanPortServiceProfileDialog.class);
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		// Before the service cell opens, its bytes are decoded and loaded into the shared dialog;
		// the cast relies on preHandle having installed the dialog as this field's cell model.
		if (tableIndex == 1 && curCol == serviceNoCol) {
			FieldElement field = getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			LanPortServiceProfileDialog cellModel = (LanPortServiceProfileDialog)field.getCellModel();
			BaseDataBean.PayloadParm parm = new BaseDataBean.PayloadParm();
			parm.business = business;
			cellModel.initData(LanPortServiceProfileDialog.changeByteToBean((byte[])nodeDataBean.getValue(), parm));
		}
		return super.startEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == portEnableCol) {
			NodeDataBean portEnableBean = getNodeDataBean(tableIndex, curRow, curCol);
			// A value of 1 enables the port; disabling makes column 3 onward read-only, including
			// auto-negotiation.
			int portEnable = ((Long) portEnableBean.getValue()).intValue();
			setPortEnable(portEnableBean.getParent(), portEnable == 1);
			// An enabled port's columns 4 and 5 follow auto-negotiation again.
			if (portEnable == 1) {
				int autoNego = ((Long) portEnableBean.getParent().getChildAt(autoNegoCol).getValue()).intValue();
				setAutoEnable(portEnableBean.getParent(), autoNego == 0);
			}
		}
		if (tableIndex == 1 && curCol == autoNegoCol) {
			NodeDataBean autoNegoBean = getNodeDataBean(tableIndex, curRow, curCol);
			// An auto-negotiation value of 0 makes columns 4 and 5 editable, and any other value
			// locks them.
			int autoNego = ((Long) autoNegoBean.getValue()).intValue();
			setAutoEnable(autoNegoBean.getParent(), autoNego == 0);
		}
		if (tableIndex == 1 && curCol == serviceNoCol) {
			FieldElement field = getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			LanPortServiceProfileDialog cellModel = (LanPortServiceProfileDialog)field.getCellModel();
			// The edited list is encoded back into the cell, so after editing the cell holds the
			// count-prefixed bytes.
			nodeDataBean.setValue(cellModel.getBeans());
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean preHandle() {
		getPageElement().getOperations().add(OperationType.WRITE_SAMETYPE_DEVICE);
		// One provider and one dialog are created per page and shared by every row's service cell,
		// which is why startEdit reloads the dialog on each edit.
		LanServiceDataProvider provider = new LanServiceDataProvider(business.getNeID());
		FieldElement serviceNo = getFieldElement(1, serviceNoCol);
		AbstractCellModel cellmodel = new LanPortServiceProfileDialog(provider, business);
		serviceNo.setCellModel(cellmodel);
		return super.preHandle();
	}
	
	public int getConfigId() {
		return configId;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		List<String> errorList = new ArrayList<String>();
		// Each row of table 0 must own at least one port row; the first row without one stops the
		// send with a message giving its 1-based row number.
		NodeDataBean dateDataBean = getPageData().getTableData(0).getNodeData();
		for (int i = 0; i < dateDataBean.getChildCount(); i++) {
			NodeDataBean subDataBean = dateDataBean.getChildAt(i).getChildAt(subCol);
			if (subDataBean.getChildCount() == 0) {
				errorList.add(MessageFormat.format(ResourceManager.getMessage(this.getClass(), "subTableOneRows"), i + 1));
				handErrorMag(errorList);
				return false;
			}
			// 行字节长度 = 固定部分长度 + 服务数据长度
			for (int j = 0; j < subDataBean.getChildCount(); j++) {
				// The byte length is 54 plus the length of the service bytes, so an empty two-byte
				// buffer gives 56, which is also the value used when the cell holds no byte array.
				NodeDataBean rowBean = subDataBean.getChildAt(j).getChildAt(byteLengthCol);
				if (subDataBean.getChildAt(j).getChildAt(16).getValue() instanceof byte[]) {
					rowBean.setValue(54 + ((byte[])subDataBean.getChildAt(j).getChildAt(16).getValue()).length);
				} else {
					rowBean.setValue(56);
				}
			}
		}
		// With no row selection passed in, the bind check is skipped.
		if(rows == null) {
			return super.beforeSend(sendToDevice, rows);
		}
		PageDataBean pageDataBean = new PageDataBean();
		BusinessBean businessBean = new BusinessBean();
		businessBean.setNeID(business.getNeID());
		businessBean.setObjectID(business.getNeID());
		businessBean.setConfigID(bindTemplateConfigId);
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		// Reads the bind configuration from the device into a fresh page and takes column 2 of
		// each returned row as an id. If the read fails, ids stays empty and the check below
		// passes.
		ErrorCode errorCode = businessHelper.readDeviceConfiguration(clientInfoBean, businessBean, pageDataBean, false, errorMessage);
		List<Integer> ids = new ArrayList<Integer>();
		if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
			TableDataBean tableDataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < tableDataBean.getNodeData().getChildCount(); i++) {
				ids.add((int)(long)((Long)tableDataBean.getNodeData(i, 2).getValue()));
			}
		}
		if (checkBindProfile(ids, rows)) {
			return super.beforeSend(sendToDevice, rows);
		}
		return false;
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		TableDataBean tableData = getPageData().getTableDataByIndex(0);
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean mainRowNode = tableData.getNodeData(i);
			// Column 1 of a profile row is editable only when that row's data did not come from
			// the device.
			mainRowNode.getChildAt(1).setEditable(!DataSourceType.DEVICE.equals(mainRowNode.getAtrribute().getDataSourceType()));
		}
		// Each port row's editable state is rebuilt from its stored enable and auto-negotiation
		// values, with the auto-negotiation rule applied last.
		for (int i = 0; i < tableData.getRowCount(); i++) {
			NodeDataBean mainRowNode = tableData.getNodeData(i);
			NodeDataBean subDataBean = mainRowNode.getChildAt(subCol);
			for (int j = 0; j < subDataBean.getChildCount(); j++) {
				int portEnable = ((Long) subDataBean.getChildAt(j).getChildAt(portEnableCol).getValue()).intValue();
				setPortEnable(subDataBean.getChildAt(j), portEnable == 1);
				int autoNego = ((Long) subDataBean.getChildAt(j).getChildAt(autoNegoCol).getValue()).intValue();
				setAutoEnable(subDataBean.getChildAt(j), autoNego == 0);
			}
		}
	}
	
	private void setPortEnable(NodeDataBean rowDataBean, boolean enable) {
		// The loop starts at index 3, so the auto-negotiation column and everything after it
		// follow the port enable state.
		for (int i = 3; i < rowDataBean.getChildCount(); i++) {
			rowDataBean.getChildAt(i).setEditable(enable);
		}
	}
	
	private void setAutoEnable(NodeDataBean rowDataBean, boolean enable) {
		// Columns 4 and 5 directly follow the auto-negotiation column.
		rowDataBean.getChildAt(autoNegoCol + 1).setEditable(enable);
		rowDataBean.getChildAt(autoNegoCol + 2).setEditable(enable);
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		boolean rtnValue = super.afterAddNewRows(tableIndex, rowCount);
		if (tableIndex == 1) {
			NodeDataBean subDataBean = getPageData().getTableData(tableIndex).getNodeData();
			int count = subDataBean.getChildCount();
			// New rows are taken to be the last rowCount children: with count 5 and rowCount 2,
			// indexes 3 and 4 are set.
			for (int i = count - rowCount; i < count; i++) {
				// Each new row's service cell starts as two zero bytes, the encoding of an empty
				// list, so startEdit and the byte length in beforeSend have an array to read.
				subDataBean.getChildAt(i).getChildAt(serviceNoCol).setValue(new byte[2]);
			}
		}
		return rtnValue;
	}
	
	// 若待下发的模板已被绑定，需用户确认后才可下发
	private boolean checkBindProfile(List<Integer> ids, int[] rows) {
		// An empty rows array means every row is checked. Column 0 of a row is the id compared
		// with ids, and rows with no value there are skipped. The first match shows one
		// confirmation whose answer decides the result, and with no match the send goes on.
		if (rows.length == 0 ) {
			int conut = getPageData().getTableData(0).getNodeData().getChildCount();
			for (int i = 0 ; i < conut; i++) {
				Object value = getPageData().getTableData(0).getNodeData().getChildAt(i).getChildAt(0).getValue();
				if (value != null) { 
					int id = (int) (long) ((Long)value);
					if (ids.contains(id)) {
						return JideOptionPaneFactory.createConfirmDialog(bundle.getString("modifyMsg")) == JOptionPane.OK_OPTION;
					}
				}
			}
		}
		// Otherwise only the given rows are checked, in the same way.
		for (int row : rows) {
			Object value = getPageData().getTableData(0).getNodeData().getChildAt(row).getChildAt(0).getValue();
			if (value != null) { 
				int id = (int) (long) ((Long)value);
				if (ids.contains(id)) {
					return JideOptionPaneFactory.createConfirmDialog(bundle.getString("modifyMsg")) == JOptionPane.OK_OPTION;
				}
			}
		}
		return true;
	}
}
