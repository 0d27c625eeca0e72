/*
 * Customises the voice uplink configuration table (config 3040), for either one device or a global
 * template. For a device with a non-zero id, preHandle fills the first field's drop-down with VLAN
 * names read from page 2896 or 1251, chosen by the device's VLAN version. startEdit and
 * beforeDelete refuse changes to loaded rows whose name@interface pair is already used on the
 * user-data page picked by getNgnUplinkUserData. The device stores service name and interface as
 * one "name@interface" string: updateData and afterSend split it into two columns, and beforeSend
 * validates the rows and then joins them back. In template mode most handlers shift column indices
 * by 2, and the name drop-down lists template names instead.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class NgnUplinkInterfaceHandler extends RelevanceDefaultHandler {

    /**
     * Reports the single configuration page this handler serves, CONFIG_ID (3040).
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { CONFIG_ID };
    }

    /**
     * Template mode only builds the template-name drop-down. Device mode with a device id of 0
     * does nothing here and still reaches super.preHandle. When the device has an id, the VLAN
     * drop-down is loaded and the row limit is set before the base handler runs.
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalTemplate) { //全局模板
            rtnValue = dealGlobalTemplateLocalVlan();
        } else {
            // 设备需要上报集合
            int neId = business.getNeID();
            // A device id of 0 has no frame or capabilities to query, so the IPv6 header data,
            // VLAN lookup and row limit are all skipped.
            if (0 != neId) {
                setIPv6HeadData();
                rtnValue = dealRelatedData();

                AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
                if (frame != null) {
                    DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
                    int voiceCap = capabilityBean.getCapability().getVoiceCfgVersion();
                    // Devices whose voice config version is anything other than 1 have table 0
                    // capped at 20 rows. Version-1 devices keep whatever limit the page already
                    // defines.
                    if (voiceCap != 1) {
                        TableElement tableElement = this.getPageElement().getTableElement(0);
                        tableElement.setMaxrows(20);
                    }
                }
            }
        }
        // A failed VLAN or template load returns false without calling the base preHandle.
        return rtnValue ? super.preHandle() : false;
    }

    /**
     * 处理全局模板本地vlan
     *
     * @return 是否成功
     */
    private boolean dealGlobalTemplateLocalVlan() {
        // Template types 1251 and 2896 are queried separately, and their names are merged into one
        // list. A name present under both types shows up twice in the drop-down.
        int configId = 1251;
        int configIdV5 = 2896;
        List<SelectItem> existItems = getTemplateIds(configId);
        List<SelectItem> existItemsV5 = getTemplateIds(configIdV5);

        // getTemplateIds always returns a fresh ArrayList, so appending the second list to it is
        // allowed. A failed query just contributes no items.
        existItems.addAll(existItemsV5);

        SelectCellModel selectCellModel = new SelectCellModel();
        selectCellModel.setItems(existItems);
        //请选择service_name
        FieldElement fieldElement = getFieldElement(0, 2); //内部索引
        // This replaces whatever cell model field (0, 2) had, so the template name column becomes
        // a fixed select list.
        fieldElement.setCellModel(selectCellModel);
        return true;
    }

    //cols to query template
    public int[] getTemplateCols() {
        // Returns an empty array: no columns are used to query templates.
        return new int[0];
    }

    @Override
    public boolean dealRelatedData() {
        // A failure in the base handler is kept in rtnValue and returned even if the VLAN read
        // below succeeds.
        boolean rtnValue = super.dealRelatedData();

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        int vlanCapability = 0;
        // Without a device frame, vlanCapability stays 0, so the older page 1251 with name column
        // 0 is read.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
            vlanCapability = capabilityBean.getCapability().getVlanVersion();
        }

        // Vlan version 1 reads page 2896, any other value reads 1251: the name column is 1 for
        // version 1 and 0 otherwise.
        int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;//VLAN
        int serviceVlanNameCol = vlanCapability == 1 ? 1 : 0;//VLAN
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        //PageDataBean拿来当呆会彻底查询成功的结果或者失败的地方
        businessBean.setNeID(business.getNeID());//对象的id
        businessBean.setObjectID(business.getNeID());//对象的id
        businessBean.setConfigID(serviceVlanPageId);
        // Reads the VLAN page from the database for the device, with the device id used as both NE
        // id and object id. The result is written into pageDataBean.
        ErrorCode errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            // Reports the platform's own error message and returns false, leaving the drop-down
            // untouched.
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));//保存平台原始的错误码
            return rtnValue;
        }

        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(0);
        List<SelectItem> items = new ArrayList<SelectItem>();//装起来

        // When the read returns no table, the drop-down keeps its previous items rather than being
        // emptied.
        if (pageDataBean.getTableSize() > 0) {
            TableDataBean dataBean = pageDataBean.getTableData(0);//去到Vlan业务

            for (int i = 0; i < dataBean.getRowCount(); i++) {
                // Each VLAN row adds one item whose label and value are both the name text. For
                // example, rows "voice" and "data" give two items, "voice" and "data".
                String value = dataBean.getNodeData(i, serviceVlanNameCol).getValue().toString();
                SelectItem selectItem = new SelectItem(value, value);
                items.add(selectItem);
            }
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // The items are only applied when field 0 already uses a select model; otherwise the
            // collected list is discarded.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
        return rtnValue;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Newly added rows get the same editable-state refresh and name@interface split as a full
        // data update.
        return updateData();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;

        // Only the service name column (0) and interface column (1) are guarded, and the indices
        // are used without the template offset.
        if (curCol == COL_SERVICE_NAME || curCol == 1) {//新增 或者修改service_name
            //基本设备数据上来后 内存中会产生rowindex对应的node tablereowid
            TableDataBean curdataBean = getPageData().getTableData(tableIndex);
            NodeDataBean curnodeBean = curdataBean.getNodeData(curRow, curCol);
            // Rows created in this session (data source NEW) are not yet on the device, so they
            // can always be edited.
            if (curnodeBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
                return rtnValue;
            }

            ConfigurationBean cfgBean = new ConfigurationBean();
            // getNgnUplinkUserData is evaluated as an argument before the loop below reads
            // colServiceName. On voice-capable devices it has already switched that column to 1 by
            // then.
            ErrorCode errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(this.getNgnUplinkUserData(business.getNeID()), business.getNeID(), business.getNeID(), -1, -1), cfgBean);

            if (ErrorCodeUtil.isSuccess(errorCode)) {

                List<String> usedServiceNames = new ArrayList<String>();

                if (cfgBean.getPageData().getTableSize() > 0) {
                    TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        // Collects every service name already used by the user-data page, read
                        // from column colServiceName.
                        usedServiceNames.add(dataBean.getNodeData(i, colServiceName).getValue().toString());
                    }

                    //本表判断
                    String serviceName = getTableStrValue(tableIndex, curRow, COL_SERVICE_NAME);
                    String strInterface = getTableStrValue(tableIndex, curRow, 1);
                    if (serviceName != null && strInterface != null && !strInterface.isEmpty()) {
                        // Rebuilds the device form of the key. For example, name "voip" with
                        // interface "vlan10" becomes "voip@vlan10", which is what the user-data
                        // page stores. An empty or null interface leaves the bare name.
                        serviceName += "@" + strInterface;
                    }

                    //表格是否带有此服务名称
                    if (!MiscUtils.isNullOrEmpty(serviceName) && usedServiceNames.contains(serviceName)) {
                        rtnValue = false;
                        //该服务名称已存在，不可再进行修改
                        handErrorMag(ResourceManager.getMessage(getClass(), "serviceNameCannotModify"));
                    }

                }
            }
        }
        return rtnValue;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        boolean rtnValue = true;
        //核对模板 会使用本事件 通过ConfigType.GOLBAL_TEMPLETE可判别该此事件的入口
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // Template deletions skip the usage check entirely and are always allowed here.
        if (!isGlobalTemplate) {
            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(this.getNgnUplinkUserData(business.getNeID()), business.getNeID(), business.getNeID(), -1, -1), cfgBean);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                List<String> usedServiceNames = new ArrayList<String>();

                if (cfgBean.getPageData().getTableSize() > 0) {
                    TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        usedServiceNames.add(dataBean.getNodeData(i, colServiceName).getValue().toString());
                    }
                    // Every selected row is checked, so several in-use rows each add a message.
                    // Any one of them makes the whole delete return false.
                    for (int row : rows) {
                        //新增的行无需比较
                        //基本设备数据上来后 内存中会产生rowindex对应的node tablereowid
                        TableDataBean curdataBean = getPageData().getTableData(tableIndex);
                        NodeDataBean curnodeBean = curdataBean.getNodeData(row, COL_SERVICE_NAME);
                        // New rows were never sent to the device, so nothing can reference them
                        // yet.
                        if (curnodeBean.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
                            continue;
                        }

                        String serviceName = getTableStrValue(tableIndex, row, COL_SERVICE_NAME);
                        String strInterface = getTableStrValue(tableIndex, row, 1);
                        if (serviceName != null && strInterface != null && !strInterface.isEmpty()) {
                            serviceName += "@" + strInterface;
                        }

                        if (!MiscUtils.isNullOrEmpty(serviceName) && usedServiceNames.contains(serviceName)) {
                            rtnValue = false;
                            handErrorMag(ResourceManager.getMessage(getClass(), "serviceNameCannotModify"));//该服务名称已存在，不可再进行修改
                        }
                    }
                }
            }
        }

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        // Column shift for template mode, where the table has two extra leading columns. For
        // example, the protocol column becomes 2 + 2 = 4.
        int deltaQuant = 0;

        // 全局模板的列比设备表格多出前两列，所以要偏移两列。
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalTemplate) {
            deltaQuant = 2;
        }

        // Only a change to the protocol type column triggers the rest. Other edits are accepted
        // unchanged.
        if (curCol == COL_PROTOCOL_TYPE + deltaQuant) {
            NodeDataBean dataBean = getNodeDataBean(tableIndex, curRow, curCol);
            // The protocol value is acted on only when it is held as a Long. Any other type leaves
            // the row untouched.
            if (dataBean != null && dataBean.getValue() instanceof Long) {
                long value = ((Long) dataBean.getValue()).longValue();
                // SIP (2) disables the MGC3 address and port columns and enables the SIP
                // registrar-to-expires columns. It sets the MGC1 and MGC2 ports to 5060, and the
                // MGC3 port keeps its value.
                if (value == 2) {//SIP
                    setColsEditable(tableIndex, curRow, COL_MGC3_IP_ADDRESS + deltaQuant, COL_MGC3_PORT_NO + deltaQuant, false);
                    setColsEditable(tableIndex, curRow, COL_SIP_REGISTRAR_SERVER_ADDRESS + deltaQuant, COL_SIP_EXPIRES + deltaQuant, true);
                    getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_SIP);
                    getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_SIP);
                } else {
                    // Every non-SIP protocol re-enables MGC3 and disables the SIP columns. Only
                    // values 0 and 1 also reset the ports.
                    setColsEditable(tableIndex, curRow, COL_MGC3_IP_ADDRESS + deltaQuant, COL_MGC3_PORT_NO + deltaQuant, true);
                    setColsEditable(tableIndex, curRow, COL_SIP_REGISTRAR_SERVER_ADDRESS + deltaQuant, COL_SIP_EXPIRES + deltaQuant, false);
                    // MGCP (0) resets all three MGC ports to 2727.
                    if (value == 0) { //MGCP
                        getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_MGCP);
                        getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_MGCP);
                        getNodeDataBean(tableIndex, curRow, COL_MGC3_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_MGCP);
                    } else if (value == 1) {//H.248
                        getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_H248);
                        getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_H248);
                        getNodeDataBean(tableIndex, curRow, COL_MGC3_PORT_NO + deltaQuant).setValue(DEFAULT_VALUE_H248);
                    }
                }
            }
        }

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;

        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // Same two-column shift as afterEdit, applied to every column index in this method.
        int colOffSet = isGlobalTemplate ? 2 : 0;
        // Editable states are refreshed for every row before the names are split.
        updateCellEditableStatus(colOffSet);

        int tableIndex = 0;
        //查询业原有数据
        int rowCount = configuration.getPageData().getTableData(0).getNodeData().getChildCount();

        if (rowCount > 0) {
            for (int row = 0; row < rowCount; row++) {
                String strSerName = getTableStrValue(tableIndex, row, COL_SERVICE_NAME + colOffSet);
                if (strSerName != null) {
                    String strInterface = "";
                    // Splits only at the first '@' and only when it is not the first character.
                    // For example, "voip@vlan10" gives name "voip" and interface "vlan10", while
                    // "@vlan10" is left whole in the name column.
                    int iIndex = strSerName.indexOf('@');
                    if (iIndex > 0) {
                        strInterface = strSerName.substring(iIndex + 1);
                        strSerName = strSerName.substring(0, iIndex);
                    }

                    // The name cell is rewritten only with a non-empty name. Without an '@', it
                    // gets its own value back.
                    if (!strSerName.isEmpty()) {
                        getNodeDataBean(tableIndex, row, COL_SERVICE_NAME + colOffSet).setValue(strSerName);
                    }

                    // The interface column is only overwritten when the stored string carried an
                    // interface, so a plain name keeps the current interface cell.
                    if (!strInterface.isEmpty()) {
                        getNodeDataBean(tableIndex, row, 1 + colOffSet).setValue(strInterface);
                    }
                }
            }
        }

        if (!isGlobalTemplate) {
            //基本设备数据上来后 内存中会产生rowindex对应的node tablereowid
            TableDataBean curdataBean = getPageData().getTableData(tableIndex);

            ConfigurationBean cfgBean = new ConfigurationBean();
            // Picks the user-data page for this device. It returns 0 when there is no device id or
            // frame, which skips the lookup, and on voice-capable devices it also switches
            // colServiceName to 1.
            int pageIndex = this.getNgnUplinkUserData(business.getNeID());
            if (0 != pageIndex) {
                ErrorCode errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(pageIndex, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    List<String> usedServiceNames = new ArrayList<String>();
                    if (cfgBean.getPageData().getTableSize() > 0) {
                        TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                        for (int i = 0; i < dataBean.getRowCount(); i++) {
                            usedServiceNames.add(dataBean.getNodeData(i, colServiceName).getValue().toString());
                        }

                        for (int j = 0; j < curdataBean.getRowCount(); j++) {
                            NodeDataBean curnodeBean = curdataBean.getNodeData(j, COL_SERVICE_NAME);
                            if (curnodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                                String serviceName = getTableStrValue(tableIndex, j, COL_SERVICE_NAME);
                                String strInterface = getTableStrValue(tableIndex, j, 1);
                                if (serviceName != null && strInterface != null && !strInterface.isEmpty()) {
                                    serviceName += "@" + strInterface;
                                }
                            }

                        }
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * Applies the afterEdit editable rules to every row of table 0 from its current protocol
     * value, without resetting any port defaults.
     */
    private void updateCellEditableStatus(int colOffSet) {
        int tableIndex = 0;
        // Here the loop bound uses getRowCount, while updateData counts node children.
        for (int i = 0; i < configuration.getPageData().getTableData(tableIndex).getRowCount(); i++) {
            NodeDataBean dataBean = getNodeDataBean(tableIndex, i, COL_PROTOCOL_TYPE + colOffSet);
            if (dataBean != null && dataBean.getValue() instanceof Long) {
                long value = ((Long) dataBean.getValue()).longValue();
                // SIP rows lock the MGC3 pair and unlock the SIP block; every other Long protocol
                // value does the opposite.
                if (value == 2) {//SIP
                    setColsEditable(tableIndex, i, COL_MGC3_IP_ADDRESS + colOffSet, COL_MGC3_PORT_NO + colOffSet, false);
                    setColsEditable(tableIndex, i, COL_SIP_REGISTRAR_SERVER_ADDRESS + colOffSet, COL_SIP_EXPIRES + colOffSet, true);
                } else {
                    setColsEditable(tableIndex, i, COL_MGC3_IP_ADDRESS + colOffSet, COL_MGC3_PORT_NO + colOffSet, true);
                    setColsEditable(tableIndex, i, COL_SIP_REGISTRAR_SERVER_ADDRESS + colOffSet, COL_SIP_EXPIRES + colOffSet, false);
                }
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;

        int tableIndex = 0;
        int offSet = 0;

        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalTemplate) {
            offSet = 2;
        }

        // With zero rows, the checks and the join are all skipped and the send proceeds with true.
        int rowCount = configuration.getPageData().getTableData(0).getNodeData().getChildCount();
        if (rowCount > 0) {
            //数据校验
            for (int row = rowCount - 1; row >= 0; row--) {
                if (!validateData(tableIndex, row, COL_SERVICE_NAME + offSet)) {
                    return false;
                }
            }

            //SIP协议时数据不能为空
            List<String> errorList = new ArrayList<String>();

            // Unlike the duplicate check, this pass collects every empty SIP field across all
            // rows, so the user sees all of them in one message list.
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean dataBean = getNodeDataBean(tableIndex, row, COL_PROTOCOL_TYPE + offSet);
                if (dataBean != null && dataBean.getValue() instanceof Long) {
                    long value = ((Long) dataBean.getValue()).longValue();
                    if (value == 2) {//SIP
                        // Checks columns 13 to 17 inclusive (15 to 19 in a template) on each SIP
                        // row.
                        for (int col = COL_SIP_REGISTRAR_SERVER_ADDRESS + offSet; col <= COL_SIP_EXPIRES + offSet; col++) {
                            String strValue = getTableStrValue(tableIndex, row, col);
                            if (strValue == null || strValue.isEmpty()) {
                                rtnValue = false;
                                //当协议为SIP时，不允许为空，第%d行,第%s个参数
                                String strMsg = String.format(ResourceManager.getMessage(getClass(), "sipCannotNull"), row + 1, getFieldElement(tableIndex, col).getName());
                                errorList.add(strMsg);
                            }
                        }
                    }
                }
            }

            if (!errorList.isEmpty()) {
                handErrorMag(errorList);
                // Returns before the join, so rejected rows keep their split name and interface
                // columns.
                return rtnValue;
            }
        }

        if (rtnValue) {
            // Joins name and interface into the device form "name@interface" in the name column.
            // For example, "voip" and "vlan10" become "voip@vlan10". Rows with an empty or null
            // interface keep the bare name.
            for (int row = 0; row < rowCount; row++) {
                //将服务名称与接口重新组合为 名称@接口
                String strSerName = getTableStrValue(tableIndex, row, COL_SERVICE_NAME + offSet);
                String strInterface = getTableStrValue(tableIndex, row, 1 + offSet);

                if (strInterface != null && strSerName != null && !strInterface.isEmpty()) {
                    strSerName += "@" + strInterface;
                    getNodeDataBean(tableIndex, row, COL_SERVICE_NAME + offSet).setValue(strSerName);
                }
            }
        }

        return rtnValue;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // Only template mode splits the joined names again after sending. The name column is at 2
        // and the interface at 3, so the saved template shows them separately again.
        if (isGlobalTemplate) { //在界面保存服务名称
            int colOffSet = 2;
            int rowCount = getTableRowCount(0);
            if (rowCount > 0) {
                for (int row = 0; row < rowCount; row++) {
                    String strSerName = getTableStrValue(0, row, 0 + colOffSet);
                    if (strSerName != null) {
                        String strInterface = "";
                        int iIndex = strSerName.indexOf('@');
                        // Same rule as updateData: the split happens only when an '@' exists past
                        // the first character.
                        if (iIndex > 0) {
                            strInterface = strSerName.substring(iIndex + 1);
                            strSerName = strSerName.substring(0, iIndex);
                        }
                        if (!strSerName.isEmpty()) {
                            getNodeDataBean(0, row, 0 + colOffSet).setValue(strSerName);
                        }
                        if (!strInterface.isEmpty()) {
                            getNodeDataBean(0, row, 1 + colOffSet).setValue(strInterface);
                        }
                    }
                }
            }
        }
        // The base handler's afterSend decides the final result, regardless of the split above.
        return super.afterSend(isSendSuccess, type);
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;

        // service_name 和 service_interface 不能重复  采用@方式组合
        int offSet = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType()) ? 2 : 0;
        // Only edits to the name column or the interface column are checked. Any other column
        // passes at once.
        if (offSet == curCol || 1 + offSet == curCol) {
            String strSerName = getTableStrValue(tableIndex, curRow, offSet);
            String strInterface = getTableStrValue(tableIndex, curRow, 1 + offSet);
            //有可能不选择service_inreface
            if (strInterface == null) {
                // A missing interface counts as an empty one, so "voip" with no interface forms
                // the key "voip@".
                strInterface = "";
            }

            if (strSerName != null) {
                // Builds the comparison key for the current row. It is matched against every other
                // row whose name is not null.
                String strSerIdx = strSerName + "@" + strInterface;
                long lRows = getTableRowCount(tableIndex);
                for (int i = 0; i < lRows; i++) {
                    if (i != curRow) {
                        String strSerNameTmp = getTableStrValue(tableIndex, i, offSet);
                        String strInterfaceTmp = getTableStrValue(tableIndex, i, 1 + offSet);
                        //有可能不选择service_inreface
                        if (strInterfaceTmp == null) {
                            strInterfaceTmp = "";
                        }

                        if (strSerNameTmp != null) {
                            String strSerIdxTmp = strSerNameTmp + "@" + strInterfaceTmp;

                            // Returns false at the first duplicate. For example, if rows 0 and 2
                            // both hold "voip" with no interface, editing row 0 reports "row 1
                            // repeats at row 3".
                            if (strSerIdx.equals(strSerIdxTmp)) {//重复了
                                //第%d行，"service name"在表中重复出现在第%d行
                                String strMsg = String.format(ResourceManager.getMessage(getClass(), "serviceNameCannotRepeat"), curRow + 1, i + 1);
                                handErrorMag(strMsg);
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * 根据版本获取pageid. neid和objectid一样
     **/
    private int getNgnUplinkUserData(int neId) {
        // Device id 0 and a missing frame both give page 0, which callers treat as "no user-data
        // page".
        if (0 == neId) {
            return 0;
        }
        if (null == NmWindowManager.getDefault().getNmFrame(neId)) {
            return 0;
        }
        // Both capability flags come from the same frame's capability bean, read once for the NGN
        // config version and once for the voice config version.
        boolean hasNgnCapability = ((NmWindowManager.getDefault().
                getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class)).getCapability().getNgnCfgVersion() == 1);
        boolean hasVoiceCapability = ((NmWindowManager.getDefault().
                getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class)).getCapability().getVoiceCfgVersion() == 1);

        // NGN version other than 1 uses page 3042, whatever the voice version is.
        if (!hasNgnCapability) {//只有ngn 非ngn 是0
            return 3042;
        }
        // NGN version 1 with a voice version other than 1 uses page 4178.
        if (hasNgnCapability && !hasVoiceCapability) {//ngn 不包含sip
            return 4178;
        }
        // NGN and voice versions both 1 use page 1925, whose service name is in column 1. Nothing
        // here resets colServiceName to 0 afterwards.
        if (hasVoiceCapability) {//sip 只有ngn
            this.colServiceName = 1;
            return 1925;
        }
        return 4178;
    }

    /**
     * Returns the names of the global templates of the given type for this device type. The result
     * is an empty list for type -1, for a failed query, or when one of the four caught exceptions
     * is logged.
     */
    private List<SelectItem> getTemplateIds(int pageIndex) {
        List<SelectItem> templateIds = new ArrayList<SelectItem>();
        if (pageIndex != -1) {
            try {
                IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
                List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
                ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // Each template contributes one select item whose label and value are both its
                    // template name, in the order the helper returns them.
                    for (GlobalTemplateBean bean : globalTemplateBeans) {
                        String templateName = bean.getTemplateBaseInfoBean().getTemplateName();
                        templateIds.add(new SelectItem(templateName, templateName));
                    }
                }
            } catch (UnsupportedEncodingException ex) {
                LogUtil.error(ex);
            } catch (Ice.UnsupportedEncodingException ex) {
                LogUtil.error(ex);
            } catch (InvalidProtocolBufferException ex) {
                LogUtil.error(ex);
            } catch (GlobalTemplateErrException ex) {
                LogUtil.error(ex);
            }
        }
        return templateIds;
    }

    /**
     * Builds a query that matches templates by both the device type of the current business and
     * the given template type.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    @Override

    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        boolean isGlobalTemplate = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        // Template mode registers no relevance and gets an empty list.
        if (!isGlobalTemplate) {
            int vlanCapability = 0;
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
            if (frame != null) {
                DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
                vlanCapability = capabilityBean.getCapability().getVlanVersion();
            }
            int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;//VLAN
            // Links page 1251 to the VLAN page chosen from the device's VLAN version (2896 for
            // version 1, else 1251), with the device id used for both object arguments.
            relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), business.getNeID(), 1251, serviceVlanPageId, true));
        }
        return relevances;
    }
    /**
     * Page id of this handler's own configuration, returned by getConfigIds.
     */
    public static final int CONFIG_ID = 3040;

    /**
     * Device-table column indices. In template mode each one is used with +2. The interface column
     * is index 1 and is written as a literal throughout.
     */
    public static final int COL_SERVICE_NAME = 0;

    public static final int COL_PROTOCOL_TYPE = 2;

    public static final int COL_MGC1_IP_ADDRESS = 3;

    public static final int COL_MGC1_PORT_NO = 4;

    public static final int COL_MGC2_IP_ADDRESS = 5;

    public static final int COL_MGC2_PORT_NO = 6;

    public static final int COL_MGC3_IP_ADDRESS = 7;

    public static final int COL_MGC3_PORT_NO = 8;

    public static final int COL_MASTER_DNS_SERVER = 10;

    public static final int COL_SLAVE_DNS_SERVER = 11;

    public static final int COL_SIP_REGISTRAR_SERVER_ADDRESS = 13;
    public static final int COL_SIP_REGISTRAR_SERVER_PORT = 14;
    public static final int COL_SIP_PROXY_SERVER_ADDRESS = 15;
    public static final int COL_SIP_PROXY_SERVER_PORT = 16;
    public static final int COL_SIP_EXPIRES = 17;

    /**
     * Protocol type values, matching the literals 0, 1 and 2 tested in afterEdit,
     * updateCellEditableStatus and beforeSend.
     */
    public static final int PROTOCOL_TYPE_MGCP = 0;
    public static final int PROTOCOL_TYPE_H248 = 1;
    public static final int PROTOCOL_TYPE_SIP = 2;

    /**
     * Default MGC port numbers written by afterEdit when the protocol changes: 2727 for MGCP, 2944
     * for H.248 and 5060 for SIP.
     */
    public static final int DEFAULT_VALUE_MGCP = 2727;
    public static final int DEFAULT_VALUE_H248 = 2944;
    public static final int DEFAULT_VALUE_SIP = 5060;

    //sip 接口名称在第一版没有的
    private int colServiceName = 0;
}
