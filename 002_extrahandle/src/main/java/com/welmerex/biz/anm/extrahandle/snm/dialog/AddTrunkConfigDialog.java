/*
 * Dialog for editing the member ports of a switch trunk under configuration 17015. The base
 * dialog's selected-port list is compared with the ports the trunk had when editing began, and the
 * difference becomes delete rows and create rows. initEditData loads the starting list and the
 * trunk's logical index from the row chosen in the component's table. getEditeTableData computes
 * the diff, and doValidate sends the delete request before the create request. A failure in either
 * request is shown in a details dialog and makes doValidate return false; doOKAction then re-reads
 * the device.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.google.common.base.Joiner;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AddTrunkConfigDialog extends AbstractMutilPortSelectDialog {

    private JTextField targetPortBox;

    /**
     * Display text of the trunk port, set by initEditData and shown read-only in edit mode.
     */
    private String targetPort;

    /**
     * Logical index of the trunk, written into column 1 of every create row.
     */
    private long targetPortIndex;

    private int configId = 17015;

    private BusinessBean newBusinessBean = new BusinessBean();

    /**
     * Column of the component's table that holds the trunk's member ports as a hex string.
     */
    private static final int PORTS_COL = 7;

    /**
     * Builds the request bean once, with the NE id doubling as object id; the delete, create and
     * page-element reads in this dialog all use this bean.
     */
    public AddTrunkConfigDialog(GeneralConfigComponent component, boolean isEdit) {
        super(component, isEdit);
        newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
        newBusinessBean.setNeType(dataBox.getBusiness().getNeType());
        newBusinessBean.setObjectID(dataBox.getBusiness().getNeID());
        newBusinessBean.setConfigID(configId);
    }

    @Override
    public JComponent createTopContent() {
        targetPortBox = new JTextField();
        // In edit mode the trunk is fixed, so the field is disabled and shows targetPort, which
        // initEditData must already have set.
        if (isEdit) {
            targetPortBox.setEnabled(false);
            targetPortBox.setText(targetPort);
        }
        JLabel label = JLabelFactory.createLabel(resource.getString("sourcePort"));
        label.setAlignmentX(Component.RIGHT_ALIGNMENT);

        // Columns: margin, label, gap, growing field, a 7dlu column that holds the required-field
        // marker, a spare column and a margin.
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", "7dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
        builder.add(label, tcc.xy(2, 2));
        builder.add(targetPortBox, tcc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        return builder.getPanel();
    }

    @Override
    public boolean doValidate() {

        if (!validateData()) {
            return false;
        }
        PageDataBean pageDataBean = new PageDataBean();
        ConfigErrorMessage errMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;
        TableDataBean tableDataBean = new TableDataBean();
        AbstractSwitchExtraHandle switchHandle = null;
        String errInfo;
        TableDataBean deleteDataBean = new TableDataBean();
        PageDataBean deletePageDataBean = new PageDataBean();
        // Fills both tables from the diff between the starting and current selections; the create
        // table may end up with no rows.
        getEditeTableData(tableDataBean, deleteDataBean);
        deletePageDataBean.addTableData(deleteDataBean);
        // Deletes go first, and the create request is sent only if they succeed, so a failed
        // delete writes no new rows.
        errorCode = businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0),
                newBusinessBean, deletePageDataBean, errMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errMessage)) {
            // The message combines the error code text with all detail messages joined by spaces.
            errInfo = ErrorCodeUtil.getErrorCodeMsg(errorCode);
            errInfo += "\n" + Joiner.on(" ").join(ErrorCodeUtil.getErrorMsgs(errMessage));
            if (switchHandle != null) {
                switchHandle.getErrorInfo().add(errInfo);
            } else {
                JideOptionPaneFactory.createDetailsDialog(errInfo);
            }
            return false;
        } else {
            // With no ports added, nothing is created and the method returns true after the delete
            // alone.
            if (tableDataBean.getRowCount() > 0) {
                pageDataBean.addTableData(tableDataBean);
                // errMessage is reused from the delete call; this point is reached only when that
                // call reported success.
                errorCode = businessHelper.createOnDevice(ClientInfoFactory.create(0), newBusinessBean, pageDataBean,
                        errMessage);
                if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errMessage)) {
                    errInfo = ErrorCodeUtil.getErrorCodeMsg(errorCode);
                    errInfo += "\n" + Joiner.on(" ").join(ErrorCodeUtil.getErrorMsgs(errMessage));
                    if (switchHandle != null) {
                        switchHandle.getErrorInfo().add(errInfo);
                    } else {
                        JideOptionPaneFactory.createDetailsDialog(errInfo);
                    }
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public void initEditData() {
        FHTable table = component.getSelectTable();
        int[] rows = table.getSelectedRows();
        // Only the first selected row is used; with no selection rows[0] throws, so a row must be
        // selected before editing.
        int row = table.convertRowIndexToModel(rows[0]);
        TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);
        String portIndex = tableDataBean.getNodeData(row, 0).getValue().toString();
        // Column 0 holds the trunk's physical index, turned into a TRUNK interface info for this
        // NE type and then into its logical index and display text.
        SwitchInterfaceInfo switchIndexInfo = SwitchInterfaceFactory.createTRUNKInterfaceInfo(dataBox.getBusiness()
                .getNeType(), Integer.parseInt(portIndex));
        targetPortIndex = converter.phycalToLogicIndex(switchIndexInfo);
        targetPort = converter.logicIndexToString(switchIndexInfo);

        String interfaceString = tableDataBean.getNodeData(row, PORTS_COL).getValue().toString();
        // The hex member-port string is decoded into interface strings, which become the baseline
        // that getEditeTableData compares against.
        List<String> selectedStrings = SnmObjectAccess.parseHexToListStrings(dataBox.getBusiness().getNeType(),
                interfaceString, converter);
        seletedIntfaceStr = new String[selectedStrings.size()];
        selectedStrings.toArray(seletedIntfaceStr);

    }

    /**
     * Left empty: the rows sent to the device come from getEditeTableData, called by doValidate.
     */
    @Override
    public void getCreateTableData(TableDataBean createDataBean) {
    }

    @Override
    public boolean validateData() {
        // Rejects an empty member list with a message before the base class checks run.
        if (listSelected.getModel().getSize() == 0) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("emptySelected"));
            return false;
        }

        return super.validateData();
    }

    @Override
    public void getEditeTableData(TableDataBean createDataBean, TableDataBean deleteDataBean) {
        // seletedIntfaceStr must be non-null here or Arrays.asList throws.
        List<String> seletedOld = Arrays.asList(seletedIntfaceStr);
        List<String> needCreate = new ArrayList<String>();
        List<String> needDelete = new ArrayList<String>();
        List<String> seletedNew = new ArrayList<String>();
        int rowCount = listSelected.getModel().getSize();
        // Example: starting [A, B] and current [B, C] give needCreate [C], and the next loop gives
        // needDelete [A].
        for (int i = 0; i < rowCount; i++) {
            String interfaceStr = listSelected.getModel().getElementAt(i).toString();
            if (!seletedOld.contains(interfaceStr)) {
                needCreate.add(interfaceStr);
            }
            seletedNew.add(interfaceStr);
        }

        for (String string : seletedOld) {
            if (!seletedNew.contains(string)) {
                needDelete.add(string);
            }
        }
        // Each added port is also put in the delete list, so [A] becomes [A, C] and C is deleted
        // before the create request adds it.
        needDelete.addAll(needCreate);
        PageElement readPageElement = businessHelper.readPageElement(newBusinessBean);
        // Rows are built from the table template of the page element read for newBusinessBean, one
        // per entry in needDelete and in the same order.
        List<NodeDataBean> deleteRowDataBeans = ConfigUtils.createNewRowDataBean(
                readPageElement.getTableElement(0), deleteDataBean, needDelete.size(), newBusinessBean);
        NodeDataBean nodeDataBean;
        String interfaceStr;
        for (int i = 0; i < deleteRowDataBeans.size(); i++) {
            nodeDataBean = deleteRowDataBeans.get(i);
            interfaceStr = needDelete.get(i);
            nodeDataBean.getChildAt(0).setValue(getInterfaceIndex(interfaceStr));
            // Delete rows carry the interface index in column 0 and the fixed value 2 in column 1.
            nodeDataBean.getChildAt(1).setValue(2);
        }

        List<NodeDataBean> createRowDataBeans = ConfigUtils.createNewRowDataBean(
                readPageElement.getTableElement(0), createDataBean, needCreate.size(), newBusinessBean);
        for (int i = 0; i < createRowDataBeans.size(); i++) {
            nodeDataBean = createRowDataBeans.get(i);
            interfaceStr = needCreate.get(i);
            nodeDataBean.getChildAt(0).setValue(getInterfaceIndex(interfaceStr));
            // Create rows link each added interface to the trunk's logical index and set column 2
            // to 1.
            nodeDataBean.getChildAt(1).setValue(targetPortIndex);
            nodeDataBean.getChildAt(2).setValue(1);
        }
        // The row lists replace the nodes of both tables, which is what doValidate sends.
        deleteDataBean.getNodeData().setNodes(deleteRowDataBeans);
        createDataBean.getNodeData().setNodes(createRowDataBeans);
    }

    @Override
    public void doOKAction() {
        // Re-reads the device into the component so its table shows the result of the requests.
        component.getOperactionBuilder().readDevice(component, true);
    }

}
