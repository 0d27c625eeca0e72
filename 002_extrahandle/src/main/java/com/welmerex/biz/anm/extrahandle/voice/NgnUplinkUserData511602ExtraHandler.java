/*
 * Backs an editable table of uplink voice user rows, one per user, with columns for service name,
 * user index, ONU public IP, subnet, gateway, endpoint and SIP fields and a protocol port. When
 * the editor is prepared, dealRelatedData reads related configurations from the database and fills
 * the service-name dropdown; it also maps each offered name to a protocol type. That map drives
 * the later hooks: afterEdit and updateData switch SIP field editability, tooltips and the default
 * port by protocol type. validateData and beforeSend require that rows sharing an IP agree on
 * subnet and gateway. addRowsCount caps new rows against a related configuration's row count.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class NgnUplinkUserData511602ExtraHandler extends RelevanceAbstractExtraHandle {
    /**
     * Column indices below address fields of table 0; COL_SERVICE_NAME is also the field whose
     * select cell model receives the dropdown items.
     */
    public static final int CONFIG_ID = 723;
    public static final int COL_SERVICE_NAME = 0;
    public static final int COL_USER_INDEX = 1;
    public static final int COL_ONU_PUBLIC_IP = 2;
    public static final int COL_ONU_PUBLIC_IP_SUBNET = 3;
    public static final int COL_ONU_PUBLIC_IP_GATEWAY = 4;
    public static final int COL_ENDPOINT_NAME_SIP_USER_NAME = 5;
    public static final int COL_ONU_PROTOCOL_PORT_NO = 6;
    public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 7;
    public static final int COL_SIP_USER_NAME = 8;
    public static final int COL_SIP_USER_PASSWORD = 9;

    /**
     * Service name to protocol type, rebuilt by dealRelatedData and read by getProtocolType; a
     * name missing here is treated as protocol type 0.
     */
    private Map<String, Long> serviceMap = new HashMap<String, Long>();
    private List<String> indexList = new ArrayList<String>();
    /**
     * Options handed to the service-name select cell model; the same list object is cleared and
     * refilled on each dealRelatedData call.
     */
    private List<SelectItem> serviceNameItems = new ArrayList<SelectItem>();
    /**
     * Set by afterEdit when the user index column is edited, and read and reset by beforeSend so
     * the notice shows once per send.
     */
    private boolean isModifiedUserIndex = false;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // dealRelatedData runs first and unconditionally, so the dropdown is filled even if
        // super.preHandle would fail; both results must be true.
        boolean rtnValue = dealRelatedData();

        return super.preHandle() && rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;

        // Refreshed from column 6 of the first table of configuration 3798; a failed read or empty
        // result leaves the list empty without an error.
        indexList.clear();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3798, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (ErrorCodeUtil.isSuccess(errorCode) && (cfgBean.getPageData().getTableSize() > 0)) {
            TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                indexList.add(dataBean.getNodeData(i, 6).getValue().toString());
            }
        }

        serviceMap.clear();
        serviceNameItems.clear();
        //获取电话业务，IP语音承载vlan业务
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getNeID());
        businessBean.setConfigID(0x297);

        // Column 1 of this read supplies the names that a service must also carry to be offered;
        // on failure the error is shown and the method returns false, and with no names collected
        // the dropdown ends up empty.
        errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean);

        List<String> vlanServiceNames = new ArrayList<>();
        int vlanServiceNameCol = 1;
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else if (pageDataBean.getTableSize() > 0) {
            TableDataBean dataBean = pageDataBean.getTableData(0);
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                String value = dataBean.getNodeData(i, vlanServiceNameCol).getValue().toString();//取IP语音承载VLAN业务名称
                vlanServiceNames.add(value);
            }
        }
        //电话业务名称
        cfgBean = new ConfigurationBean();
        // Column 0 is the service name and column 1 its protocol type; a name is offered only if
        // it appeared in the earlier read. A matching name with a non-Long type is still listed
        // but gets no map entry, so it later resolves to type 0.
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(722, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (ErrorCodeUtil.isSuccess(errorCode) && (cfgBean.getPageData().getTableSize() > 0)) {
            TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                Object name = dataBean.getNodeData(i, 0).getValue();
                if ((name != null) && (name instanceof String) && vlanServiceNames.contains(name.toString())) {
                    serviceNameItems.add(new SelectItem((String) name, (String) name));
                    Object protocalObject = dataBean.getNodeData(i, 1).getValue();
                    if ((protocalObject != null) && (protocalObject instanceof Long)) {
                        serviceMap.put((String) name, (Long) protocalObject);
                    }
                }
            }
        }

        // Only a select-type cell model on the service-name field gets the items; any other model
        // type is left unchanged.
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(serviceNameItems);
        }
        return super.dealRelatedData() && rtnValue;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;

        int totalRowCount = this.configuration.getPageData().getTableData(tableIndex).getRowCount();
        for (int i = totalRowCount - 1; i >= (totalRowCount - rowCount); i--) {
            getNodeDataBean(tableIndex, i, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
        }
        return rtnValue;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        return super.startEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        int tableIndex = 0;
        long lRows = getTableRowCount(tableIndex);
        for (int i = 0; i < lRows; i++) {
            long protocolType = getProtocolType(i);

            if (protocolType != -1) {
                if (protocolType == 2) {
                    getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(((Object) this).getClass(), "usedAsSTPTelTip"));
                    setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, true);
                } else {
                    getNodeDataBean(tableIndex, i, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(((Object) this).getClass(), "usedAsEndPointTip"));
                    setColsEditable(tableIndex, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, false);
                }
            }
        }
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;

        if (curCol == COL_SERVICE_NAME) {
            long protocolType = getProtocolType(curRow);
            //业务名称为空
            if (protocolType == -1) {
                return rtnValue;
            }
            if (protocolType == 2) {
                getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(((Object) this).getClass(), "usedAsSTPTelTip"));
                setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, true);
            } else {
                getNodeDataBean(tableIndex, curRow, COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO).getAtrribute().setTooltip(ResourceManager.getMessage(((Object) this).getClass(), "usedAsEndPointTip"));
                setColsEditable(tableIndex, curRow, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, false);
            }
            if (protocolType == 1) {    //H248
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
            } else if (protocolType == 0) {
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
            } else if (protocolType == 2) { //Sip
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
            }
        } else if (curCol == COL_USER_INDEX) {
            isModifiedUserIndex = true;
        }
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        int tableIndex = 0;

        List<String> errorList = new ArrayList<String>();
        for (int i = 0; i < this.configuration.getPageData().getTableData(tableIndex).getRowCount(); i++) {
            // Only a non-null value that is empty counts as an error here; a null service name
            // passes this check. Row numbers in the message are 1-based.
            if ((getNodeDataBean(tableIndex, i, COL_SERVICE_NAME).getValue() != null) && MiscUtils.isNullOrEmpty(getNodeDataBean(tableIndex, i, COL_SERVICE_NAME).getValue().toString())) {
                errorList.add(ResourceManager.getMessage(NgnUplinkInterface511602ExtraHandler.class, "nullSericeNameErrorMsg").replace("{row}", String.valueOf(i + 1)));
            }
        }
        if (!errorList.isEmpty()) {
            rtnValue = false;
            handErrorMag(errorList);
        }

        // Maps each IP to its subnet and gateway joined as one string; the first row with an IP
        // fixes the expected pair. For example, rows with IP A, subnet S, gateway G, then IP A,
        // subnet S, gateway H, fail on the second row. Rows missing any of the three values are
        // skipped.
        Map<String, String> map = new HashMap<String, String>();
        int rowCount = this.getTableRowCount(tableIndex);
        for (int index = 0; index < rowCount; index++) {
            Object ipValue = getNodeDataBean(tableIndex, index, COL_ONU_PUBLIC_IP).getValue();
            Object subnetValue = getNodeDataBean(tableIndex, index, COL_ONU_PUBLIC_IP_SUBNET).getValue();
            Object gatewayValue = getNodeDataBean(tableIndex, index, COL_ONU_PUBLIC_IP_GATEWAY).getValue();
            if ((ipValue == null) || (subnetValue == null) || (gatewayValue == null)) {
                continue;
            }
            if (map.containsKey(ipValue.toString())) {
                if (!map.get(ipValue.toString()).equals(subnetValue.toString() + gatewayValue.toString())) {
                    handErrorMag(ResourceManager.getMessage(NgnUplinkUserData511602ExtraHandler.class, "ipSubnetGatewayNotSameError"));
                    return false;
                }
            } else {
                map.put(ipValue.toString(), subnetValue.toString() + gatewayValue.toString());
            }
        }

        //处理修改用户序号的情况
        if (isModifiedUserIndex) {
            // The dialog is informational only; rtnValue is not changed by it, and the flag is
            // cleared so later sends stay silent until the index is edited again.
            JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(((Object) this).getClass(), "ngnUplinkUserDataErrorMsg"), null);
            isModifiedUserIndex = false;
        }

        return rtnValue;
    }

    /**
     * Always reads table 0 whatever table the caller edits. Returns -1 only for an empty non-null
     * name. It returns the mapped type for a known name and 0 for a null or unknown name, so
     * callers cannot tell null apart from a genuine type 0.
     */
    private long getProtocolType(int row) {
        if (getNodeDataBean(0, row, COL_SERVICE_NAME).getValue() != null) {
            String serviceName = getNodeDataBean(0, row, COL_SERVICE_NAME).getValue().toString(); //业务名称

            if (serviceName.isEmpty()) {
                return -1;
            }
            if (serviceMap.containsKey(serviceName)) {
                return serviceMap.get(serviceName);
            }
        }
        return 0;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        //修改IP地址、子网掩码、网关地址时，保证三者数据全部一致
        if ((curCol == COL_ONU_PUBLIC_IP) || (curCol == COL_ONU_PUBLIC_IP_SUBNET) || (curCol == COL_ONU_PUBLIC_IP_GATEWAY)) {
            Object ipValue = getNodeDataBean(tableIndex, curRow, COL_ONU_PUBLIC_IP).getValue();
            Object subnetValue = getNodeDataBean(tableIndex, curRow, COL_ONU_PUBLIC_IP_SUBNET).getValue();
            Object gatewayValue = getNodeDataBean(tableIndex, curRow, COL_ONU_PUBLIC_IP_GATEWAY).getValue();
            int rows = getTableRowCount(tableIndex);
            for (int row = 0; row < rows; row++) {
                if (row != curRow) {
                    Object ipCvalue = getNodeDataBean(tableIndex, row, COL_ONU_PUBLIC_IP).getValue();
                    Object subnetCvalue = getNodeDataBean(tableIndex, row, COL_ONU_PUBLIC_IP_SUBNET).getValue();
                    Object gatewayCvalue = getNodeDataBean(tableIndex, row, COL_ONU_PUBLIC_IP_GATEWAY).getValue();
                    if ((ipValue != null) && (ipCvalue != null) && ipValue.equals(ipCvalue)) {
                        if (((subnetValue != null) && (subnetCvalue != null) && !subnetValue.equals(subnetCvalue))
                                || ((gatewayValue != null) && (gatewayCvalue != null) && !gatewayValue.equals(gatewayCvalue))) {
                            handErrorMag(ResourceManager.getMessage(NgnUplinkUserData511602ExtraHandler.class, "ipSubnetGatewayNotSameError"));
                            return false;
                        }
                    }
                }
            }
        }

        return super.validateData(tableIndex, curRow, curCol);
    }

    @Override
    public int addRowsCount(int tableIndexr) {
        if (0 == tableIndexr) {
            IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
            BusinessBean businessBean = new BusinessBean();
            PageDataBean ngnPageDataBean = new PageDataBean();
            businessBean.setNeID(business.getNeID());
            businessBean.setObjectID(business.getObjectID());
            businessBean.setConfigID(721);
            ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, ngnPageDataBean);
            // Called before the success test, so the outcome of the read is passed to the alert
            // helper on both paths.
            ErrorCodeUtil.showAlertMsg(errorCode);

            if (!ErrorCodeUtil.isSuccess(errorCode)) {
            //readDatabase失败是其他编辑器保存或未读和未写造成的，不能添加
                return 0;
            }

            TableDataBean v5tableBean = ngnPageDataBean.getTableData(0);

            int result = 0;
            if (v5tableBean == null) {
                result = 8192 - getTableRowCount(0);
            } else {
                if ((v5tableBean.getRowCount() + getTableRowCount(0)) >= 8192) {
                    return 0;
                } else {
                    result = 8192 - v5tableBean.getRowCount() - getTableRowCount(0);
                }
            }
            return result;
        }

        return super.addRowsCount(tableIndexr);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(this.business.getNeID(), 527, 722));
        return relevances;
    }
}
