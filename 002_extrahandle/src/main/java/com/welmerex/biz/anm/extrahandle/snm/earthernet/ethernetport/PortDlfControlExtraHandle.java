/*
 * Fits a switch-port table to the device's global setting and drives the table's add and delete
 * flows. preHandle builds enableBizBean and ctlEnableBizBean from the current business, then reads
 * globalModelValue with config 17616, then sets the threshold column's range from it. The dialog's
 * OK action needs those beans, so preHandle must run first. Editing column 2 locks or unlocks
 * column 3. Adding a row creates an entry through enableBizBean, writes the row through one of two
 * beans, and reloads the table once both calls succeed.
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

public class PortDlfControlExtraHandle extends SwitchInterfaceListExtraHandle {

    /**
     * Column 3 of table 0 holds the threshold; afterEdit reaches it as curCol + 1.
     */
    private final int dltThresholdCol = 3;

    private final int globalModelConfigId = 17616;

    /**
     * Stays 0 unless getGlobalModel reads a non-empty value; 0 or any value outside 1 to 3 leaves
     * an empty range string and a null cell model.
     */
    private int globalModelValue = 0;

    private final int enableConfigId = 17617;

    private final int ctlEnableConfigId = 17623;

    /**
     * Null until initEnableBizBean runs in preHandle.
     */
    private BusinessBean enableBizBean;

    private BusinessBean ctlEnableBizBean;

    private final IBusinessHelper bizHelper = Lookup.getDefault().lookup(
	    IBusinessHelper.class);

    private final ResourceBundle resource = ResourceManager
	    .getBundle(PortMulticastStormCtlExtraHanle.class);

    private final IBusinessHelper helper = Lookup.getDefault().lookup(
	    IBusinessHelper.class);

    /**
     * updateThresholdValue reads globalModelValue, so getGlobalModel has to run before it.
     */
    @Override
    public boolean preHandle() {
	initEnableBizBean();
	getGlobalModel();
	updateThresholdValue();
	return super.preHandle();
    }

    /**
     * Only NE ID, NE type and object ID come from business; board type and port number stay unset
     * on both beans.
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
     * Maps globalModelValue to a range. For example, 2 gives the text 0~262143 and a
     * NumberCellModel bounded 0 to 262143, and both are set on the same field.
     */
    private void updateThresholdValue() {
	FieldElement dltFieldElement = getFieldElement(0, dltThresholdCol);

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
	dltFieldElement.getAttribute().setCellModel(cellModel);
	dltFieldElement.getAttribute().setRangeStr(rangeStr);

    }

    @Override
    public int[] getConfigIds() {
	return new int[] { 17622 };
    }

    /**
     * Sends one row node per table row, each holding that row's column-0 node. Only the first
     * child of the first returned row is used: null or empty keeps the old value, and non-numeric
     * text makes parseInt throw. On failure the error code's detail text is shown, or the main
     * error when that is null.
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
     * Only column 2 is handled. A value of 2 writes 0 into column 3 and locks it; any other value
     * unlocks it.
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
		// Ends the cell edit so the latest typed values are in nodeData before they are read.
		bizTable.stopTableEditing();
		NodeDataBean nodeData = tableDataBean.getNodeData(0);

		ClientInfoBean clientInfo = ClientInfoFactory.create(0);

		PageDataBean enablePageData = new PageDataBean();
		TableDataBean enableTableData = new TableDataBean();
		enableTableData.setIndex(0);
		enablePageData.addTableData(enableTableData);

		// Column 0 holds the port index, column 2 the enable flag and column 3 the threshold.
		Object value = nodeData.getNodes().get(0).getValue();
		Object enableObj = nodeData.getNodes().get(2).getValue();
		int portIndex = Integer.parseInt(value.toString());
		
		Object enableValueObj = nodeData.getNodes().get(3).getValue();
		
		NodeDataBean itemNode = new NodeDataBean();
		itemNode.addNode(new NodeDataBean(portIndex, 1));
		itemNode.addNode(new NodeDataBean(2, 1));

		NodeDataBean enableNode = new NodeDataBean();
		enableNode.addNode(itemNode);
		enableTableData.setNodeData(enableNode);
		ConfigErrorMessage enableMessage = new ConfigErrorMessage();
		// A null flag counts as 0 and so takes the write path without column 2.
		int ableVaue = 0;
		if (enableObj != null) {
		    ableVaue = Integer.parseInt(enableObj.toString());
		}
		// A flag of 1 needs a threshold; without one the dlfErrorInfo text is shown and nothing is
		// sent.
		if (ableVaue == 1 && enableValueObj == null) {
			JideOptionPaneFactory.createDetailsDialog(resource.getString("dlfErrorInfo"));
			return;
		}
		// This entry is created first, and if it fails the row write is skipped.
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
		    // For flags other than 1, column 2 is taken out so ctlEnableBizBean gets only port,
		    // column 1 and threshold. It is then put back at index 2 so the dialog row keeps its
		    // layout.
		    NodeDataBean removedNode = nodeData.getNodes().remove(2);
			createErrCode = bizHelper.writeDeviceConfiguration(
					clientInfo, ctlEnableBizBean, createPageData, createMessage);
		    nodeData.getNodes().add(2, removedNode);
		} else {
		    createErrCode = bizHelper.writeDeviceConfiguration(clientInfo,
			    PortDlfControlExtraHandle.this.business, createPageData, createMessage);
		}
		if (!ErrorCodeUtil.isSuccess(createErrCode, createMessage)) {
		    JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil
			    .getErrorMsg(createErrCode, createMessage));
		    return;
		}

		// Reached only after both device calls succeed.
		component.getOperactionBuilder().readDevice(component, true);
	    }
	};
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
    	
		// Sets column 1 of table 0 to 4 on each chosen row, or on every row when rows is empty,
		// before the superclass delete; tableIndex plays no part here.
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
