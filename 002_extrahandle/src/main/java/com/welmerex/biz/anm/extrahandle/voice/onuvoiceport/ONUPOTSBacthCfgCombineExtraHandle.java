/*
 * Drives a batch ONU voice-port configuration page that has two tables. Table 0 holds one row per
 * ONU, addressed by slot, PON and ONU number, and table 1 holds that ONU's port rows nested under
 * it. Setup runs first: initConfigData prepends a read-only identity column to table 1, and
 * preHandle then calls dealRelatedData. dealRelatedData reads two other configuration pages to
 * fill the service-name choices, serviceMap and mapVlanRanges, which afterEdit and beforeSend
 * later consult. On save, updateData writes a slot-pon-onu string into that prepended column.
 * beforeSend validates IPs and SVLANs, removes those cells again and records the IPs in ipList,
 * and afterSend hands ipList to the global configuration helper.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * Builds on the default-password pre-handler, whose showPassword result decides whether the
 * password columns are shown as plain text.
 */
public class ONUPOTSBacthCfgCombineExtraHandle extends
        DefaultPasswordPreExtraHandle {

    /**
     * Index of the per-ONU table; columns named COL_CONFIG_MODE through COL_PPPOE_USER_PASSWORD
     * refer to this table.
     */
    private int tableIndex1 = 0;
    /**
     * Index of the nested port table; COL_USER_INDEX, the SIP columns, COL_DTMF_MODE and
     * COL_BILLING_TYPE refer to this table, counted after the identity column has been prepended.
     */
    private int tableIndex2 = 1;

    /**
     * Service name to protocol type, rebuilt on each dealRelatedData call and read through
     * getProtocolType; names whose type cell is not a Long are left out and so read as type 0.
     */
    private Map<String, Long> serviceMap = new HashMap<String, Long>();
    /**
     * VLAN service name to its inclusive SVLAN range; beforeSend looks it up with the part of the
     * chosen service name before the first "@".
     */
    private Map<String, Range<Long>> mapVlanRanges = new HashMap<String, Range<Long>>();
    /**
     * Public IPs gathered by the most recent beforeSend that reached the database duplicate check;
     * afterSend passes them on when the list is non-empty.
     */
    private List<String> ipList = new ArrayList<String>();

    /**
     * Lazily loaded ONT list for the NE, reused across getOntBean calls and reloaded only while
     * null or empty.
     */
    private List<OntBean> ontBeans = null;

    /**
     * 基本型列
     */

    /** 端口索引 */
    public static final int COL_USER_INDEX = 3;
    /** 业务用户名/是否用作STP电话号码 */
    public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 4;
    /** SIP用户名 */
    public static final int COL_SIP_USER_NAME = 5;
    /** SIP用户密码 */
    public static final int COL_SIP_USER_PASSWORD = 6;
    /** DTMF */
    public static final int COL_DTMF_MODE = 14;

    /**
     * pots端口使能
     */
    /** 端口使能 */
    public static final int COL_PORT_ENABLE = 2;

    /**
     * 协议端口
     */
    /** 协议端口号 */
    public static final int COL_ONU_PROTOCOL_PORT_NO = 19;

    /**
     * VOIP配置模式
     */
    /** 配置模式 */
    public static final int COL_CONFIG_MODE = 4;
    /** SIP/Softswitch/MGC/STP业务 */
    public static final int COL_SERVICE_NAME = 5;
    /** 启用SVLAN透传（增强型） */
    public static final int COL_SVLAN_STATE = 7;
    /** IP配置方式 */
    public static final int COL_IP_CFGMODE = 11;
    /** IP地址 */
    public static final int COL_IP = 12;
    /** PPPoE用户密码 */
    public static final int COL_PPPOE_USER_PASSWORD = 15;

    /**
     * 计费类型
     */
    /** 计费类型 */
    public static final int COL_BILLING_TYPE = 16;

    /**
     * Applies the ONU limit to table 0 and prepends the identity column to table 1 before the base
     * class processes the page.
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        TableElement tableElement1 = pageElement.getTableElement(0);
        int maxRows = NeObjectUtil.getMaxOnuNum(bean);
        // Zero leaves the element's own row limit unchanged.
        if (maxRows != 0) {
            tableElement1.setMaxrows(maxRows);
        }
        TableElement tableElement = pageElement.getTableElement(tableIndex2);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        // 在第2个表首列增加不可编辑的ONU标识列
        FieldElement fieldElement = new FieldElement();
        fieldElement.setEditable(false);
        fieldElement.setName(ResourceManager.getMessage(this.getClass(), "onuIdentity"));
        fieldElement.setStyle(FieldStyle.STRING);
        fieldElement.setDataStyle(PBDataStyle.STRVALUE);

        List<FieldElement> list = new ArrayList<FieldElement>();
        list.add(fieldElement);
        for (FieldElement field : fieldElements) {
            list.add(field);
        }
        // The new list replaces the element's field list, shifting every original table 1 field
        // one place to the right.
        tableElement.setFieldElements(list);

        // Called last so the base class sees the extended field list.
        super.initConfigData(pageData, pageElement, bean);
    }

    /**
     * Adjusts limits and options, then loads the related data; returns false when that loading
     * fails.
     */
    @Override
    public boolean preHandle() {
        int neType = business.getNeType();
        // Only configuration 2902 on an AN6000-series NE or NE type 500 takes its row limit from
        // the NE type instead of the bean.
        if (business.getConfigID() == 2902) {
            if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
                getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
            }
        }

        AbstractCellModel cellModel = getPageElement().getFieldElement(1,
                COL_DTMF_MODE).getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            List<Serializable> items = selectCellModel.getItems();
            // The size check means repeated preHandle calls add the "SIP Info" option (value 2) to
            // the DTMF list only once.
            if (items.size() < 3) {
                items.add(new SelectItem("SIP Info", 2L));
                selectCellModel.setItems(items);
            }
        }

        // When passwords are to be shown, both password columns become plain string fields.
        if (showPassword()) {
            getFieldElement(0, COL_PPPOE_USER_PASSWORD).setStyle(
                    FieldStyle.STRING);

            getFieldElement(1, COL_SIP_USER_PASSWORD).setStyle(
                    FieldStyle.STRING);
        }

        // Short-circuit order: the base preHandle runs only if the related data was loaded.
        return dealRelatedData() && super.preHandle();
    }

    /**
     * Queries two other configuration pages to build the service-name list, serviceMap and
     * mapVlanRanges; returns false, with the error shown, if either query fails.
     */
    @Override
    public boolean dealRelatedData() {
        // Cleared first so a repeated call holds no entries from an earlier load.
        serviceMap.clear();
        mapVlanRanges.clear();

        // 处理第1个表
        TableElement tableElement = getPageElement().getTableElement(
                tableIndex1);
        // 业务名称
        FieldElement fieldElement = tableElement.getFieldElements().get(
                COL_SERVICE_NAME - 0);

        // The empty list is handed to the service-name select model here and only filled later in
        // this method, from the second query.
        AbstractCellModel cellModel = fieldElement.getCellModel();
        List<SelectItem> items = new ArrayList<SelectItem>();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }

        //查询业务列表
        int vlanCapability = 0;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                this.business.getNeID());
        // A missing frame or capability leaves vlanCapability at 0, so the older VLAN page layout
        // is assumed.
        if (frame != null) {//若设备能力配置成功，获取vlan版本信息（兼容设备能力配置失败的情况，避免预处理时报错）
            DeviceCapabilityBean capabilityBean = frame
                    .getObjectService().getData(DeviceCapabilityBean.class);
            if (capabilityBean != null && capabilityBean.getCapability() != null) {
                // Only VLAN version 1 selects the newer layout; any other version counts as 0.
                vlanCapability = capabilityBean.getCapability()
                        .getVlanVersion() == 1 ? 1 : 0;
            }
        }
        // The VLAN version also decides which page holds the VLAN service list.
        int serviceVlanPageId = (vlanCapability == 1) ? 2896 : 1251;
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(serviceVlanPageId, this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);

        List<String> vlanServiceNames = new ArrayList<String>();
        // 列位置随vlan版本偏移
        int vlanServieName = vlanCapability;
        int beginVlanCol;
        int endVlanCol;
        // Columns shift by the capability flag: with 0 the name is column 0 and the range is
        // columns 2 to 3; with 1 the name is column 1 and the range is columns 3 to 4.
        beginVlanCol = 2 + vlanCapability;
        endVlanCol = 3 + vlanCapability;
		
        // On failure the error is shown and the service list stays empty.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        } else {
            PageDataBean pageDataBean = cfgBean.getPageData();
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                String value ;
                long lVlanBegin ;
                long lVlanEnd ;
                // Each row yields a name and a range; a repeated name overwrites the earlier range
                // in the map but stays twice in vlanServiceNames.
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    value = dataBean.getNodeData(i, vlanServieName).getValue()
                            .toString();    //业务名称
                    // The range cells are cast to Long, so they must hold Long values.
                    lVlanBegin = (Long) dataBean.getNodeData(i,
                            beginVlanCol).getValue();
                    lVlanEnd = (Long) dataBean.getNodeData(i,
                            endVlanCol).getValue();
                    Range<Long> range = new Range<Long>(lVlanBegin, lVlanEnd);
                    vlanServiceNames.add(value); //获取业务名称列表
                    mapVlanRanges.put(value, range); //获取SVLAN
                }
            }
        }
        
        // Second query: in page 3040 the service name is column 0 and the protocol type is column
        // 2.
        cfgBean = new ConfigurationBean();
        vlanServieName = 0;
        errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3040, this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        } else {
            PageDataBean pageDataBean = cfgBean.getPageData();   //若业务列表查询成功，获取业务列表数据
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                String serviceName ;
                Object value ;
                SelectItem selectItem ;
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    serviceName = dataBean.getNodeData(i, vlanServieName) // 业务名称
                            .getValue().toString();

                    // A name containing "@" is kept only if the part before the first "@" is a
                    // known VLAN service, e.g. "voice@1" survives only when "voice" was listed;
                    // names without "@" are always kept.
                    if (serviceName.indexOf("@") >= 0
                            && !vlanServiceNames.contains(serviceName
                                    .split("@")[0])) {
                        continue;
                    }

                    // 协议类型
					value = dataBean.getNodeData(i, 2).getValue();
                    // Only a Long type is recorded; the name still becomes a choice and then maps
                    // to protocol type 0.
                    if (value instanceof Long) {
                        serviceMap.put(serviceName, (Long) value);
                    }

                    // Label and stored value are both the service name, so table cells hold the
                    // name itself.
                    selectItem = new SelectItem(serviceName, serviceName);
                    items.add(selectItem);
                }
            }
        }
        // 各个表处理 end

        return super.dealRelatedData();
    }

    /**
     * Replays afterEdit in update mode for every cell from startRow, so editability is restored
     * for loaded data without changing any values.
     */
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode,
            int startRow, List<String> errorList) {
        boolean rtnValue = true;
        if (tableNode == null || tableNode.getChildCount() == 0) {
            return rtnValue;
        }
        int rowCount = tableNode.getChildCount();
        if (rowCount > 0) {
            NodeDataBean rowNode = tableNode.getChildAt(0);
            // The column count comes from the first row and is applied to every row.
            int colCount = rowNode.getChildCount();
            boolean isOk ;
            for (int row = startRow; row < rowCount; row++) {
                for (int col = 0; col < colCount; col++) {
                    isOk = afterEdit(tableIndex, row, col, true);
                    // The result is the AND of all cells, and the error info of each failing cell
                    // is collected.
                    rtnValue &= isOk;
                    if (!isOk) {
                        errorList.addAll(getErrorInfo());
                    }
                }
            }
        }
        return rtnValue;
    }

    /**
     * Entry point for user edits: passes bUpdate false, so default values and clearing are applied
     * as well as editability.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        return afterEdit(tableIndex, curRow, curCol, false);
    }

    /**
     * With bUpdate true only editability and tooltips change; with false, dependent values are
     * also set or cleared. Edits in table 1 need no handling and return at once.
     */
    private boolean afterEdit(int tableIndex, int curRow, int curCol,
            boolean bUpdate) {
        // 配置区
        // 处理第2个表的业务
        if (tableIndex == tableIndex2) {
            return true;
        }

        // A nonzero config mode enables columns 5 through 19 of the ONU row and columns 1 through
        // 16, except the port index column 3, in every nested port row; mode 0 locks them.
        if (curCol == COL_CONFIG_MODE) {
            // 配置模式
            Long configMode = this.getTableLongValue(tableIndex,
                    curRow, curCol);
            // 业务名称，端口索引
            setColsEditable(tableIndex1, curRow, COL_SERVICE_NAME,
                    COL_ONU_PROTOCOL_PORT_NO, configMode != 0);
            // The count is of the nested rows under the ONU row curRow.
            long lRows = getTableRowCount(tableIndex2, curRow); // 得到第2个表的数据
            for (int i = 0; i < lRows; i++) {
                for (int j = 1; j < COL_BILLING_TYPE + 1; j++) {
                    if (j == COL_USER_INDEX) {
                        continue;
                    }
                    getNodeDataBean(tableIndex2, i, j, curRow).setEditable(
                            configMode != 0);
                }
            }
            // A user switch to mode 0 also clears the IP cell and the column after it.
            if (!bUpdate) {
                if (configMode == 0) {
                    this.getNodeDataBean(tableIndex1, curRow,
                            COL_IP, new int[0]).setValue(null);
                    this.getNodeDataBean(tableIndex1, curRow,
                    COL_IP + 1, new int[0]).setValue(null);
                }
            }
        }

        // 业务类型
        if (curCol == COL_SERVICE_NAME) {
            // The type of the chosen service decides the default protocol port and whether the SIP
            // account columns can be edited.
            long protocolType = this.getProtocolType(curRow);// 得到业务名称对应的协议类型

            // An empty service name leaves the row unchanged.
            if (protocolType == -1) {
                return true;
            }
            if (!bUpdate) {
                // On user edit the protocol port is defaulted: type 0 gives 2427, type 2 gives
                // 5060, and any other type gives 2944; names missing from serviceMap count as type
                // 0.
                if (protocolType == 0) {
                    this.getNodeDataBean(tableIndex1, curRow,
                            COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(
                            new Long(2427));
                } else if (protocolType == 2) {
                    this.getNodeDataBean(tableIndex1, curRow,
                            COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(
                            new Long(5060));
                } else {
                    this.getNodeDataBean(tableIndex1, curRow,
                            COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(
                            new Long(2944));
                }
            }
            long lRows = getTableRowCount(tableIndex2, curRow);
            boolean bool;
            String tooltip = "";
            NodeDataBean node;
            // For each nested port row, type 2 switches the tooltip on column 4 and unlocks the
            // SIP user name and password; other types lock them.
            for (int i = 0; i < lRows; i++) {
                bool = (protocolType == 2) ? true : false;

                node = getNodeDataBean(tableIndex2, i,
                        COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO, curRow);
                if (bool) {
                    tooltip = ResourceManager.getMessage(this.getClass(), "usedAsSTPTelTip");
                } else {
                    tooltip = ResourceManager.getMessage(this.getClass(), "usedAsEndPointTip");
                }
                node.getAtrribute().setTooltip(tooltip);

                getNodeDataBean(tableIndex2, i, COL_SIP_USER_NAME, curRow)
                        .setEditable(bool);
                getNodeDataBean(tableIndex2, i, COL_SIP_USER_PASSWORD, curRow)
                        .setEditable(bool);
            }
        }

        // 启用svlan透传
        if (curCol == COL_SVLAN_STATE) {
            // The SVLAN value column after the state is editable only when the state is non-null
            // and nonzero.
            Long svlanState = this.getTableLongValue(tableIndex,
                    curRow, COL_SVLAN_STATE);
            setColEditable(tableIndex, curRow, COL_SVLAN_STATE + 1,
                    svlanState != null && svlanState != 0);
        }

        // IP配置方式 change
        if (curCol == COL_IP_CFGMODE) {
            // IP mode decides the editable groups: 0 unlocks columns 12 and 13, modes 1 or 3
            // unlock columns 14 and 15, modes 2 or 4 unlock columns 16 and 17; a null mode locks
            // all three groups.
            Long ipCfgMode = this.getTableLongValue(tableIndex,
                    curRow, COL_IP_CFGMODE);
            setColsEditable(tableIndex, curRow, COL_IP, COL_IP + 1, ipCfgMode != null && ipCfgMode == 0);
            setColsEditable(tableIndex, curRow, COL_PPPOE_USER_PASSWORD - 1,
                    COL_PPPOE_USER_PASSWORD, ipCfgMode != null && (ipCfgMode == 1 || ipCfgMode == 3));
            setColsEditable(tableIndex, curRow, COL_PPPOE_USER_PASSWORD + 1,
                    COL_PPPOE_USER_PASSWORD + 2, ipCfgMode != null && (ipCfgMode == 2 || ipCfgMode == 4));
            // On user edit, any mode other than 0, including null, clears the IP cell and the
            // column after it.
            if (!bUpdate) {
                if (ipCfgMode == null || ipCfgMode != 0) {
                    NodeDataBean nodeDataBean = this.getNodeDataBean(
                            tableIndex, curRow, COL_IP, new int[0]);
                    nodeDataBean.setValue(null);
                    nodeDataBean = this.getNodeDataBean(tableIndex, curRow,
                            COL_IP + 1, new int[0]);
                    nodeDataBean.setValue(null);
                }
            }
        }
        return true;
    }

    /**
     * Runs whether or not the send succeeded, passing the IPs gathered by beforeSend to the
     * helper's delete call.
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        IGlobalConfigHelper ontConfigHelper = Lookup
                .getDefault().lookup(IGlobalConfigHelper.class);
        if (!ipList.isEmpty()) {
            ontConfigHelper.deleteOUNIADIP(ipList);
        }
        return true;
    }

    /**
     * Checks each ONU row for public IP and SVLAN errors, collects all messages, and shows them
     * together; only if every check passes are the identity cells removed and the base send
     * allowed.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        // 增加IP不可重复过滤 数据库里存公网参照信息
        Set<String> setPubIp = new HashSet<String>();
        List<OntBean> listOntBeans = new ArrayList<OntBean>();
        int iCount = 0;
        // Columns 0, 1, 2 and the IP mode are cast straight to Long, so each row must have them
        // filled.
        for (int i = 0; i < getTableRowCount(0, new int[0]); i++) {
            long lSlot = ((Long)getNodeDataBean(0, i, 0, new int[0]).getValue()).longValue();
            long lPon = ((Long)getNodeDataBean(0, i, 1, new int[0]).getValue()).longValue();
            long lOnu = ((Long)getNodeDataBean(0, i, 2, new int[0]).getValue()).longValue();
            long lIpCfgMode = ((Long)getNodeDataBean(0, i, COL_IP_CFGMODE, new int[0]).getValue()).longValue();

            // Only rows in IP mode 0 take part in the public IP check.
            if (lIpCfgMode == 0) {
                String strPubIp = "0.0.0.0";
                // 获取公网参照信息
                NodeDataBean nodeDataBean = this.getNodeDataBean(
                        0, i, COL_IP, new int[0]);
                if (nodeDataBean != null && nodeDataBean.getValue() != null) {
                    strPubIp = nodeDataBean.getValue().toString();
                    int start = strPubIp.indexOf(";");
                    int end = strPubIp.indexOf("/");
                    if (end > 0) {
                        strPubIp = strPubIp.substring(start + 1, end);
                    }
                }
                // 设备IP不可以为0.0.0.0和255.255.255.255
                if (!strPubIp.equals("0.0.0.0")
                        && !strPubIp.equals("255.255.255.255")) {
                    // The set gets every valid IP but iCount counts only ONUs that were found,
                    // which makes the later size comparison a duplicate test.
                    setPubIp.add(strPubIp);
                    OntBean ontBean = new OntBean();
                    ontBean.setSlotNo((int)lSlot);
                    ontBean.setPonId((int)lPon);
                    ontBean.setGrantNo((int)lOnu);
                    // The found ONT carries the IP in its remark, which isRepeated later uses as
                    // the lookup key.
                    ontBean = getOntBean(ontBean, business.getNeID());
                    if (null != ontBean) {
                        ontBean.setRemark(strPubIp);
                        listOntBeans.add(ontBean);
                        iCount = iCount + 1;
                    } else {
                        rtnValue = false;
                        String strError = String.format(
                                ResourceManager.getMessage(this.getClass(), "onuIsNull"),
                                String.valueOf(lSlot), String.valueOf(lPon),
                                String.valueOf(lOnu));
                        errors.add(strError);
                    }
                }
            }

            Long configMode = getTableLongValue(0, i, COL_CONFIG_MODE);
            // Rows whose config mode is not 0 need a service name; a missing one is reported with
            // its 1-based row number and the SVLAN check is skipped.
            if (configMode != 0) {
                // 业务名称
                String serviceName = getTableStrValue(0, i,
                        COL_SERVICE_NAME);
                if (serviceName == null || serviceName.isEmpty()) {
                    errors.add(String.format(
                            ResourceManager.getMessage(this.getClass(), "serviceNameNullVheck"),
                            (i + 1)));
                    rtnValue = false;
                    continue;
                }
                // The part before the first "@" is the VLAN service name used as the range key.
                String name = serviceName;
                if (serviceName.contains("@")) {
                    name = serviceName.substring(0, serviceName.indexOf("@"));
                }
                if (name == null || name.isEmpty()) {
                    continue;
                }
                Long svlanState = getTableLongValue(0, i, COL_SVLAN_STATE);
                // Only state exactly 1 triggers the check, which is inclusive: for range 100 to
                // 200, 200 passes, and 201 or a null value fails.
                if (svlanState != null && svlanState == 1) {
                    Long sVlan = getTableLongValue(0, i,
                            COL_SVLAN_STATE + 1);
                    if (mapVlanRanges != null && mapVlanRanges.containsKey(name)) {
                        Range<Long> range = mapVlanRanges.get(name);
                        if (range != null) {
                            if (sVlan == null || sVlan < range.getStart()
                                    || sVlan > range.getEnd()) {
                                String sMsg = String.format(
                                        ResourceManager.getMessage(this.getClass(), "svlanRangeCheckV4"),
                                        i + 1, range.getStart(),
                                        range.getEnd());
                                errors.add(sMsg);
                                rtnValue = false;
                            }
                        }
                    } else {
                        // A service with no range entry gets its own message naming only the row.
                        String sMsg = String.format(
                                ResourceManager.getMessage(this.getClass(), "svlanRangeCheckV_4"),
                                i + 1);
                        errors.add(sMsg);
                        rtnValue = false;
                    }
                }
            }
        }

        // 增加IP不可重复过滤 数据库里存公网参照信息
        if (!(setPubIp.size() >= iCount)) {
            rtnValue = false;
            errors.add(ResourceManager.getMessage(this.getClass(), "ipCannotBeRepeat"));
        }

        // Only when every local check passed: the helper fills map with the stored ONTs for each
        // IP, and ipList is rebuilt from the collected IPs.
        if (rtnValue) {
            IGlobalConfigHelper ontConfigHelper = Lookup
                    .getDefault().lookup(IGlobalConfigHelper.class);
            Map<String, List<OntBean>> map = new HashMap<String, List<OntBean>>();
            ErrorCode errorCode = ontConfigHelper.getOUNIADIP(listOntBeans,
                    map);
            ipList = new ArrayList<String>();

            for (String ip : setPubIp) {
                ipList.add(ip);
            }

            // A failed query shows its alert and blocks the send.
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = !isRepeated(listOntBeans, map, errors);
            } else {
                rtnValue = false;
                ErrorCodeUtil.showAlertMsg(errorCode);
            }
        }

        // 增加IP不可重复过滤 数据库里存公网参照信息 end

        if (!errors.isEmpty()) {
            // All collected messages are shown in a single call.
            this.handErrorMag(errors);
        }

        // 移除updateData中插入的ONU标识列
        NodeDataBean rootNode = this.getPageData().getTableData(tableIndex1)
                .getNodeData();
        // Rows are walked in table 0's data tree; each row's first loop node holds its nested port
        // rows.
        int tableCount = this.getTableRowCount(tableIndex1, new int[0]);
        // Only when the checks passed, so a refused send keeps the column for the next attempt.
        for (int i = 0; rtnValue && i < tableCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);

            NodeDataBean subRootNode = rowNode
                    .getFirstLoopNode();
            int rowCount = subRootNode == null ? 0 : subRootNode.getChildCount();

            for (int j = 0; j < rowCount; j++) {
                NodeDataBean subRowNode = subRootNode.getChildAt(j);
                // Deletes the identity cell that updateData inserted at position 0, restoring the
                // field layout the base class expects.
                subRowNode.removeNode(0);
            }
        }

        if (rtnValue) {
            // The base send runs only when every check here passed.
            rtnValue = super.beforeSend(sendToDevice, rows);
        }
        return rtnValue;
    }

    /**
     * Reports each ONT whose IP is already stored for an ONT with a different id; a match on the
     * ONT's own id is allowed. Adds at most one message per ONT and returns true if any was added.
     */
    private boolean isRepeated(List<OntBean> listOntBeans,
            Map<String, List<OntBean>> map, List<String> errors) {
        boolean isRepeated = false;
        if (null != listOntBeans && null != map) {
            for (OntBean bean : listOntBeans) {
                List<OntBean> list = map.get(bean.getRemark());
                if (null != list) {
                    for (OntBean bn : list) {
                        if (bn.getId() != bean.getId()) {
                            isRepeated = true;
                            String errorMsg = String.format(ResourceManager
                                    .getMessage(this.getClass(), "ipHasBeenUsed"), bean
                                    .getSlotNo(), bean.getPonId(), bean
                                    .getGrantNo(), bean.getRemark());
                            errors.add(errorMsg);
                            break;
                        }
                    }
                }
            }
        }
        return isRepeated;
    }

    /**
     * Finds the ONT with the same slot, PON and grant number, loading the NE's ONT list on first
     * use; returns null when no ONT matches or the load fails.
     */
    private OntBean getOntBean(OntBean bean, int neId) {
        if (null == ontBeans || 0 >= ontBeans.size()) {
            try {
                IDataModel dataModel = Lookup
                        .getDefault().lookup(IDataModel.class);
                OntBean[] ontBeanArr = null;
                ontBeanArr = dataModel.getONTByNe(
                        ClientInfoFactory.create(0), neId);
                // neId is used only when loading, so the cache serves every later lookup
                // regardless of the NE passed.
                ontBeans = new ArrayList<OntBean>(Arrays.asList(ontBeanArr));
            } catch (IceException ex) {
                // Query errors are logged and yield null, which beforeSend reports as a missing
                // ONU.
                LogUtil.error(ex);
                return null;
            } catch (QueryException ex) {
                LogUtil.error(ex);
                return null;
            }
        }
        // The first ONT with equal slot, PON and grant is returned.
        for (OntBean ontBean : ontBeans) {
            if (ontBean.getSlotNo() == bean.getSlotNo()
                    && ontBean.getPonId() == bean.getPonId()
                    && ontBean.getGrantNo() == bean.getGrantNo()) {
                return ontBean;
            }
        }
        return null;
    }

    /**
     * Puts an identity cell in front of every nested port row so the column added in
     * initConfigData has data; beforeSend strips these cells again.
     */
    @Override
    public boolean updateData() {
        // 拼第二表“ONU标识” slot-pon-grant
        NodeDataBean rootNode = this.getPageData().getTableData(tableIndex1)
                .getNodeData();
        int tableCount = this.getTableRowCount(tableIndex1, new int[0]);
        for (int i = 0; i < tableCount; i++) {
            NodeDataBean rowNode = rootNode.getChildAt(i);
            // slot
            String slotNo = rowNode.getChildAt(0).getValue().toString();
            // port
            String portNo = rowNode.getChildAt(1).getValue().toString();
            // grant
            String onuNo = rowNode.getChildAt(2).getValue().toString();

            // e.g. slot 1, PON 2, ONU 3 gives "1-2-3".
            String onuIdenti = slotNo + "-" + portNo + "-" + onuNo;

            NodeDataBean subRootNode = rowNode
                    .getFirstLoopNode();
            // ONU rows with no nested port rows are skipped.
            if (subRootNode != null) {
                int rowCount = subRootNode.getChildCount();

                for (int j = 0; j < rowCount; j++) {
                    NodeDataBean subRowNode = subRootNode.getChildAt(j);
                    NodeDataBean node = new NodeDataBean(onuIdenti, 4);
                    // Inserted at index 0 so it lines up with the prepended field element.
                    subRowNode.insertNode(node, 0);
                }
            }
        }

        // The base update runs after the insert and therefore sees the extended rows.
        return super.updateData();
    }

    /**
     * 根据业务名称得到业务类型
     * 
     * @param row
     *            行
     * @return 业务类型，业务名称为空时返回-1
     */
    private long getProtocolType(int row) {
        // Reads the row's service name from table 0; a name missing from serviceMap gives type 0.
        String serviceName = this.getTableStrValue(0, row,
                COL_SERVICE_NAME);
        if (serviceName == null || serviceName.isEmpty()) {
            return -1;
        }
        if (serviceMap != null && serviceMap.containsKey(serviceName)) {
            return serviceMap.get(serviceName);
        } else {
            return 0;
        }
    }

    /**
     * Declares one relevance for this NE linking 3049 and 3040, the page read in dealRelatedData.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
        return relevances;
    }
}
