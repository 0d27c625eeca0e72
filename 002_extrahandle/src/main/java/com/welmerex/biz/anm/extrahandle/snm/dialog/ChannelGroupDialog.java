/*
 * Dialog that creates or edits a switch channel group whose mode is chosen from Active, Passive or
 * On. initDialogData reads the port list and per-port status through configuration 17521 to fill
 * the candidate ports. In edit mode, initEditData loads the group id and current members from the
 * row chosen in the component's table. getEditeTableData turns the selection into two tables:
 * per-port mode rows for the 17521 bean, and one group row for configuration 17016 holding the
 * members as an encoded port list. doValidate writes the per-port rows first and only then creates
 * the group row.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Label;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ChannelGroupDialog extends AbstractMutilPortSelectDialog {

    private JTextField groupIdTextField;

    /**
     * Choices map to codes through getModel: Active 2, Passive 3, On 1.
     */
    private JComboBox modeBox = JComboboxFactory.createCombobox(new String[] { "Active", "Passive", "On" });

    /**
     * Group id, read from column 0 in edit mode or from the text field when creating.
     */
    private long groupId;

    private int configId = 17016;

    private BusinessBean newBusinessBean = new BusinessBean();

    /**
     * Column of the component's table holding the group's members as a hex string.
     */
    private static final int PORTS_COL = 1;

    /**
     * Status read for each port in initDialogData, keyed by logical index.
     */
    private Map<Integer, Integer> portStatus = new HashMap<Integer, Integer>();

    private BusinessBean lacpBusinessBean = new BusinessBean();

    /**
     * Two beans: newBusinessBean for the group (config 17016, NE id as object id) and
     * lacpBusinessBean for per-port settings (config 17521), which copies object id, board type
     * and port number from the current business.
     */
    public ChannelGroupDialog(GeneralConfigComponent component, boolean isEdit) {
        super(component, isEdit);
        newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
        newBusinessBean.setNeType(dataBox.getBusiness().getNeType());
        newBusinessBean.setObjectID(dataBox.getBusiness().getNeID());
        newBusinessBean.setConfigID(configId);
        lacpBusinessBean = new BusinessBean();
        lacpBusinessBean.setNeID(dataBox.getBusiness().getNeID());
        lacpBusinessBean.setObjectID(dataBox.getBusiness().getObjectID());
        lacpBusinessBean.setBoardType(dataBox.getBusiness().getBoardType());
        lacpBusinessBean.setPortNO(dataBox.getBusiness().getPortNO());
        lacpBusinessBean.setConfigID(17521);
    }

    @Override
    public JComponent createTopContent() {
        groupIdTextField = new JTextField();
        // Edit mode fixes the group id, so initEditData must have set groupId before this runs.
        if (isEdit) {
            groupIdTextField.setEnabled(false);
            groupIdTextField.setText(String.valueOf(groupId));
        }
        JLabel label = JLabelFactory.createLabel(resource.getString("sourcePort"));
        label.setAlignmentX(Component.RIGHT_ALIGNMENT);

        // Two rows, one for the group id and one for the mode; only the id row gets the required
        // marker in column 5.
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", "7dlu, p,7dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
        builder.add(label, tcc.xy(2, 2));
        builder.add(groupIdTextField, tcc.xy(4, 2));
        builder.add(new Label(resource.getString("model")), tcc.xy(2, 4));
        builder.add(modeBox, tcc.xy(4, 4));
        builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        return builder.getPanel();
    }

    @Override
    public void initEditData() {
        FHTable table = component.getSelectTable();
        int[] rows = table.getSelectedRows();
        // Only the first selected row is used; with none selected rows[0] throws.
        int row = table.convertRowIndexToModel(rows[0]);
        TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);
        String portIndex = tableDataBean.getNodeData(row, 0).getValue().toString();
        // Column 0 must be numeric or Long.parseLong throws.
        groupId = Long.parseLong(portIndex);

        String interfaceString = tableDataBean.getNodeData(row, PORTS_COL).getValue().toString();
        // The hex member string becomes bytes and then a range text, which getVlanPorts expands
        // into port strings; a null or empty range leaves the selection empty.
        byte[] data = HexUtils.hexStringToBytes(interfaceString);
        String dataStr = GreenNetConfigUtil.vlanListToVlanStr2(data, data.length);
        List<String> selectedStrings = new ArrayList<String>();

        if (dataStr != null && !dataStr.isEmpty()) {
            selectedStrings = getVlanPorts(dataStr);
        }
        seletedIntfaceStr = new String[selectedStrings.size()];
        // From here on, dataBox holds newBusinessBean, so later dataBox reads see the group bean
        // instead of the original business; initDialogData has already built its read bean before
        // calling this.
        dataBox = new BusinessDataBox(newBusinessBean);
        selectedStrings.toArray(seletedIntfaceStr);
    }

    @Override
    public boolean initDialogData() {
        // Reads with a bean built like lacpBusinessBean under config 17521, so the candidate list
        // comes from the per-port table.
        super.initData();
        List<String> interfaceStrs = new ArrayList<String>();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(dataBox.getBusiness().getNeID());
        bean.setObjectID(dataBox.getBusiness().getObjectID());
        bean.setBoardType(dataBox.getBusiness().getBoardType());
        bean.setPortNO(dataBox.getBusiness().getPortNO());
        bean.setConfigID(17521);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        PageDataBean pageDataBean = new PageDataBean();
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), bean, pageDataBean, false,
                errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // A successful read with no table counts as failure and returns false without a
            // message.
            if (pageDataBean.getTableData(0) == null) {
                return false;
            }
            int rowCount = pageDataBean.getTableData(0).getRowCount();
            NodeDataBean nodeDataBean;
            NodeDataBean nodeStatus;
            SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
            interfaceInfo.setNeType(dataBox.getBusiness().getNeType());
            int idValue, status;
            for (int i = 0; i < rowCount; i++) {
                nodeDataBean = pageDataBean.getTableData(0).getNodeData(i, 0);
                nodeStatus = pageDataBean.getTableData(0).getNodeData(i, 1);
                // Rows without a value in column 0 are skipped; for the others, column 1 must hold
                // a number.
                if (nodeDataBean == null || nodeDataBean.getValue() == null) {
                    continue;
                }
                idValue = Integer.parseInt(nodeDataBean.getValue().toString());
                status = Integer.parseInt(nodeStatus.getValue().toString());
                // Column 0 is a logical index, turned into display text through an interface info
                // that carries only the NE type.
                interfaceStrs.add(converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, idValue)));
                portStatus.put(idValue, status);
            }
            allInterfaceStr = interfaceStrs.toArray(new String[interfaceStrs.size()]);
            // Edit data is loaded after allInterfaceStr is set and after the read that needs the
            // original dataBox.
            if (isEdit) {
                initEditData();
            }
            return true;
        } else {
            JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorCodeMsg(errorCode));
            return false;
        }
    }

    @Override
    public void getCreateTableData(TableDataBean createDataBean) {
    }

    @Override
    public void getEditeTableData(TableDataBean createDataBean, TableDataBean deleteDataBean) {
        // Example: starting [e0/1, e0/2] and current [e0/2, e0/3] give needDelete [e0/1].
        List<String> seletedOld = Arrays.asList(seletedIntfaceStr);
        List<String> needDelete = new ArrayList<String>();
        List<String> seletedNew = new ArrayList<String>();
        int rowCount = listSelected.getModel().getSize();
        for (int i = 0; i < rowCount; i++) {
            String interfaceStr = listSelected.getModel().getElementAt(i).toString();
            seletedNew.add(interfaceStr);
        }

        for (String string : seletedOld) {
            if (!seletedNew.contains(string)) {
                needDelete.add(string);
            }
        }

        // Rows for removed ports: each has two cells, the port number and the mode code from
        // getModel.
        List<NodeDataBean> deleteRowDataBeans = new ArrayList<NodeDataBean>();
        for (int i = 0; i < needDelete.size(); i++) {
            NodeDataBean rowDataBean = new NodeDataBean();
            List<NodeDataBean> cells = new ArrayList<NodeDataBean>();
            String interfaceStr = needDelete.get(i);
            long portIndex = getPortIndex(interfaceStr);
            NodeDataBean portBean = new NodeDataBean(portIndex, 1);
            cells.add(portBean);
            NodeDataBean modelBean = new NodeDataBean(getModel(), 1);
            cells.add(modelBean);
            rowDataBean.setNodes(cells);
            deleteRowDataBeans.add(rowDataBean);
        }

        List<NodeDataBean> createRowDataBeans = new ArrayList<NodeDataBean>();

        // Every currently selected port gets a row, not only the added ones, so [e0/2, e0/3]
        // yields two rows.
        for (int i = 0; i < seletedNew.size(); i++) {
            NodeDataBean rowDataBean = new NodeDataBean();
            List<NodeDataBean> cells = new ArrayList<NodeDataBean>();
            String interfaceStr = seletedNew.get(i);
            long portIndex = getPortIndex(interfaceStr);
            NodeDataBean portBean = new NodeDataBean(portIndex, 1);
            cells.add(portBean);
            NodeDataBean modelBean = new NodeDataBean(getModel(), 1);
            cells.add(modelBean);
            rowDataBean.setNodes(cells);
            createRowDataBeans.add(rowDataBean);
        }
        // 成员端口, 按VLAN列表格式编码
        String portStrs = getPortString(seletedNew);
        // The encoder writes into this 2-byte buffer; with no e0/ ports the call is skipped and
        // both bytes stay zero.
        byte[] data = new byte[2];
        if (!portStrs.isEmpty()) {
            GreenNetConfigUtil.vlanStrToVlanListl2r(portStrs, data, 2, 100);
        }
        // The 32-byte value sets byte 1 to 2 and copies the two encoded bytes into bytes 2 and 3;
        // the other bytes stay zero.
        byte[] value = new byte[32];
        value[1] = 2;
        value[2] = data[0];
        value[3] = data[1];
        if (!isEdit) {
            // When creating, the id comes from the text field; blank or non-numeric text throws
            // NumberFormatException here, since validateData does not check it.
            groupId = Long.parseLong(groupIdTextField.getText().trim());
        }
        List<NodeDataBean> rDataBeans = ConfigUtils.createNewRowDataBean(businessHelper
                .readPageElement(newBusinessBean).getTableElement(0), createDataBean, 1, newBusinessBean);
        for (NodeDataBean rDataBean : rDataBeans) {
            rDataBean.getChildAt(0).setValue(groupId);
            rDataBean.getChildAt(2).setValue(getHexString(value));
        }
        // The table passed as deleteDataBean ends up with rows for removed ports followed by rows
        // for all selected ports; doValidate writes it to the 17521 bean.
        deleteRowDataBeans.addAll(createRowDataBeans);
        createDataBean.getNodeData().setNodes(rDataBeans);
        deleteDataBean.getNodeData().setNodes(deleteRowDataBeans);
    }

    /**
     * Joins the numbers after e0/ with commas and drops entries without e0/: [e0/1, e0/3] gives
     * "1,3".
     */
    private String getPortString(List<String> list) {
        if (list.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String string : list) {
            if (string.contains("e0/")) {
                if (builder.length() > 0) {
                    builder.append(",");
                }

                builder.append(string.replace("e0/", ""));
            }
        }
        return builder.toString();
    }

    /**
     * e0/5 gives 5, and a string without e0/ gives 0.
     */
    private long getPortIndex(String port) {
        if (port.contains("e0/")) {
            port = port.replace("e0/", "");
            return Integer.parseInt(port);
        }
        return 0;
    }

    private String getHexString(byte[] data) {
        return HexUtils.bytesToHexString(data);
    }

    @Override
    public boolean doValidate() {

        if (!validateData()) {
            return false;
        }
        PageDataBean pageDataBean = new PageDataBean();
        ConfigErrorMessage errMessage = new ConfigErrorMessage();
        ErrorCode errorCode = new ErrorCode();

        TableDataBean tableDataBean = new TableDataBean();
        TableDataBean statusDataBean = new TableDataBean();
        PageDataBean statusPageDataBean = new PageDataBean();
        // Fills the group table and the per-port table in one pass.
        getEditeTableData(tableDataBean, statusDataBean);
        statusPageDataBean.addTableData(statusDataBean);

        // Per-port rows are written first; if that write fails, the group row is not created.
        ErrorCode statusErrorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0),
                lacpBusinessBean, statusPageDataBean, errMessage);

        if (!ErrorCodeUtil.isSuccess(statusErrorCode, errMessage)) {
            component.printErrorCode(statusErrorCode);
            // An error code of type 0 shows the main detail message; other types show the code's
            // own message.
            String msg = statusErrorCode.getType() == 0 ? errMessage.getMainError() : ErrorCodeUtil
                    .getErrorCodeMsg(statusErrorCode);
            JideOptionPaneFactory.createDetailsDialog(msg);

            return false;
        }

        // errMessage is shared with the previous write, which had to succeed to reach this point.
        if (tableDataBean.getRowCount() > 0) {
            pageDataBean.addTableData(tableDataBean);
            ErrorCode errorCode2 = businessHelper.createOnDevice(ClientInfoFactory.create(0), newBusinessBean,
                    pageDataBean, errMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode2) || !ErrorCodeUtil.isSuccess(errMessage)) {
                String msg = ErrorCodeUtil.getErrorMsg(errorCode2, errMessage);
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }

        }
        // Success is reported in the component's message area before returning true.
        component.printMessage(resource.getString("msg.success"));

        return true;

    }

    /**
     * Any text other than Active or Passive maps to 1, so On gives 1.
     */
    private int getModel() {
        String mode = modeBox.getSelectedItem().toString();
        if (mode.equals("Active")) {
            return 2;
        } else if (mode.equals("Passive")) {
            return 3;

        } else {
            return 1;
        }
    }

    /**
     * Accepts all input, so doValidate goes straight to building rows.
     */
    @Override
    public boolean validateData() {
        return true;
    }

    /**
     * Expands a range text into numbers, then formats each number as a port string.
     */
    private List<String> getVlanPorts(String dataStr) {
        List<String> ports = new ArrayList<String>();
        int[] data = GreenNetConfigUtil.stringRangeToIntArr(dataStr);
        for (int i = 0; i < data.length; i++) {
            ports.add(GreenNetConfigUtil.greentnetPortFormat(data[i] + ""));
        }
        return ports;
    }

}
