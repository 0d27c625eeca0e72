/*
 * Drives a batch voice-port configuration page that has two linked tables: a per-ONU main table
 * (index 0) and, for the selected row, a subtable of voice users (index 1). In general
 * configuration it prefills one row per ONU, loads VLAN service ranges and service protocol types
 * from other configuration pages into shared maps, and then uses those maps to decide which cells
 * are editable as the user edits. In global configuration most main-table columns shift right by
 * two, and the service-name choices come from global templates instead. Before sending, it checks
 * service names, SVLAN ranges, public-IP uniqueness and a licensed VoIP user count, and after
 * sending it passes the collected IPs to the helper's delete call. selectRow links the subtable to
 * the main-table row last switched to, so subtable edits read that row's config mode.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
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
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * VoIP批量配置时的额外处理
 */
public class ONUPOTSBacthCfgV4ExtraHandle extends DefaultPasswordPreExtraHandle {
    /**
     * Main-table (index 0) column indexes without any shift; in global configuration the code adds
     * 2 to most of them.
     */
    public static final int COL_CONFIG_MODE = 4;
    public static final int COL_SERVICE_NAME = 5;
    public static final int COL_SVLAN_STATE = 7;
    public static final int COL_IP_CFGMODE = 11;
    public static final int COL_PUBLIC_IP = 12;
    public static final int COL_PPPOE_USER_PASSWORD = 15;
    public static final int COL_ONU_PROTOCOL_PORT_NO = 19;

    /**
     * Subtable (index 1) column indexes.
     */
    public static final int COL_PORT_ENABLE = 1;
    public static final int COL_USER_INDEX = 2;
    public static final int COL_ENDPOINT_USER_NAME_SIP_TELPHONE_NO = 3;
    public static final int COL_SIP_USER_NAME = 4;
    public static final int COL_SIP_USER_PASSWORD = 5;
    public static final int COL_BILLING_TYPE = 15;
    /**
     * Main-table row whose subtable is showing; afterSwitchTable sets it, and afterEdit reads its
     * config mode when a subtable cell changes.
     */
    private int selectRow = 0;
    private int tableIndex1 = 0;
    private int tableIndex2 = 1;
    /**
     * Service name to protocol-type value, read from column 2 of page 3040 by dealRelatedData and
     * looked up by getProtocolType.
     */
    private Map<String, Long> serviceMap = new HashMap<>();
    /**
     * VLAN service name to its inclusive SVLAN range, filled by dealRelatedData and used by
     * beforeSend's range check.
     */
    private Map<String, Range<Long>> mapVlanRanges = new HashMap<>();
    /**
     * Distinct public IPs gathered by the last beforeSend that reached the helper lookup;
     * afterSend hands them to deleteOUNIADIP.
     */
    private List<String> ipList = new ArrayList<>();
    /**
     * Set after each device read so that the next updateData takes a fresh user-count baseline.
     */
    private boolean isNeededUpdate = true;
    /**
     * Baseline count of main-table rows that have a service name, taken in updateData and compared
     * against in checkUser.
     */
    private int voipUser;
    @Override
    public int getConfigId() {
        return 2902;
    }

    /**
     * Outside general configuration it unlocks the subtable's first column, fills the service-name
     * list from global templates of page 3040 and may show passwords as plain text. In general
     * configuration it refreshes the related data and, only when the main table is empty, creates
     * one row per ONU from the business's ONU list.
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
            FieldElement portNoElement = getFieldElement(tableIndex2, 0);
            portNoElement.setEditable(true);
           int configId = 3040;
            List<SelectItem> existItems = getTemplateIds(configId);
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(existItems);
            // This branch uses a fixed shift of 2 for the service-name column, the same shift that
            // global configuration uses.
            FieldElement fieldElement = getFieldElement(tableIndex1, COL_SERVICE_NAME + 2);
            fieldElement.setCellModel(selectCellModel);
            if (showPassword()) {
                // The main-table password column is shifted by 2, but the subtable column is not.
                this.getFieldElement(0, COL_PPPOE_USER_PASSWORD + 2).setStyle(FieldStyle.STRING);
                this.getFieldElement(1, COL_SIP_USER_PASSWORD).setStyle(FieldStyle.STRING);
            }
            return rtnValue;
        }
        // A failure here is recorded in rtnValue but does not stop the prefill below.
        rtnValue&=dealRelatedData();
        TableElement tableElement = getPageElement().getTableElement(tableIndex1);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
        int rowcount =getPageData().getTableData(0).getRowCount();
        // Rows that already exist are kept; prefilling happens only on an empty table.
        if(rowcount != 0){
            return rtnValue;
        }
        List<Integer[]> onuList = business.getOnuList();
        // With no ONU list nothing is prefilled, and true is returned whatever dealRelatedData
        // reported.
        if (onuList==null){
            return true;
        }
        initNewRows(onuList.size());
        for (int i = 0; i < onuList.size(); i++) {
            Integer[] arr = onuList.get(i);
            tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            Object value;
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean node = getNodeDataBean(0, i, j);
                value = null;
                fieldElement = fieldElements.get(j);
                int displayType = fieldElement.getDisplayType();
                // Only fields whose display type has bit 8 set (value 256) get a value; every
                // other cell is set to null.
                if( (displayType & (1 << 8)) != 0){
                    // The first three columns take the ONU entry's three numbers as Long;
                    // beforeSend later reads them as slot, PON and ONU numbers.
                    if (j == 0) {
                        value = Long.valueOf(arr[0]);
                    } else if(j == 1) {
                        value = Long.valueOf(arr[1]);
                    } else if(j == 2) {
                        value = Long.valueOf(arr[2]);
                    }else{
                        // Other flagged columns get a default: a string of dataLength zero bytes,
                        // 0.0 for float data, or else all bits set over dataLength bytes; for
                        // example, dataLength 2 gives (1 << 16) - 1 = 65535.
                        int dataLength = fieldElement.getDataLength();
                        PBDataStyle dataStyle = fieldElement.getDataStyle();
                        if(dataStyle .equals(PBDataStyle.STRVALUE)){
                            value = new String(new byte[dataLength]);
                        }else if(dataStyle.equals(PBDataStyle.FVALUE)){
                            value = 0.0;
                        }else{
                            value = (1L << dataLength * 8) - 1;
                        }
                    }
                }
                node.setValue(value);
            }
        }
        return rtnValue;
    }

    /**
     * Runs only in general configuration. It rebuilds both maps and the service-name choices.
     * First it reads the VLAN service page to get the names and ranges, then it reads page 3040
     * and filters its service names against those VLAN names, and last it defers to the
     * superclass.
     */
    @Override
    public boolean dealRelatedData() {
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG)
            return true;
        serviceMap.clear();
        mapVlanRanges.clear();
        TableElement tableElement = getPageElement().getTableElement(tableIndex1);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // This list is given to the select model before the page-3040 loop below adds entries to
        // it.
        List<SelectItem> items = new ArrayList<>();
        if(cellModel instanceof SelectCellModel){
            SelectCellModel selectCellModel = (SelectCellModel)cellModel;
            selectCellModel.setItems(items);
        }
        // Stays 0 when the frame, the capability bean or its capability is missing.
        int vlanCapability = 0;
        int serviceVlanPageId;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (null != frame) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
            if (null != capabilityBean) {
                if (null != capabilityBean.getCapability()) {
                    vlanCapability = capabilityBean.getCapability().getVlanVersion();
                }
            }
        }
        // Capability 1 picks page 2896 instead of 1251. The same value also shifts the columns
        // read below: name column = capability, begin = 2 + capability, end = 3 + capability.
        // Capability 0 reads columns 0, 2 and 3, and capability 1 reads columns 1, 3 and 4.
        serviceVlanPageId=1251;
        if(vlanCapability==1){
            serviceVlanPageId=2896;
        }
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(serviceVlanPageId,business.getNeID(),business.getNeID(),-1,-1), cfgBean);
        List<String> vlanServiceNames=new ArrayList<>();
        int vlanServieName=vlanCapability;
        int beginVlanCol=2+vlanCapability;
        int endVlanCol=3+vlanCapability;
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageDataBean = cfgBean.getPageData();
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    String value = dataBean.getNodeData(i, vlanServieName).getValue().toString();
                    // The begin and end cells are cast straight to long, so they must hold Long
                    // values.
                    long lVlanBegin = (long) dataBean.getNodeData(i, beginVlanCol).getValue();
                    long lVlanEnd = (long) dataBean.getNodeData(i, endVlanCol).getValue();
                    Range<Long> range = new Range<>(lVlanBegin, lVlanEnd);
                    vlanServiceNames.add(value);
                    // A repeated name is added to the list again and replaces its earlier range in
                    // the map.
                    mapVlanRanges.put(value, range);
                }
            }
        } else {
            // On a read failure the message is shown and false is returned, and the maps stay as
            // cleared or partly filled.
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        cfgBean = new ConfigurationBean();
        // On page 3040 the service name is column 0 and the protocol-type value is column 2.
        vlanServieName = 0;
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3040,business.getNeID(),business.getNeID(),-1,-1), cfgBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageDataBean = cfgBean.getPageData();
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    String serviceName = dataBean.getNodeData(i, vlanServieName).getValue().toString();
                    // A name without '@' is always offered. A name such as "voice@x" is offered
                    // only if "voice" is one of the VLAN service names read above.
                    if(serviceName.indexOf("@")<0||(vlanServiceNames.contains(serviceName.split("@")[0]))) {
                        Object value = dataBean.getNodeData(i, 2).getValue();
                        // A non-Long protocol value still lists the item but adds no map entry, so
                        // getProtocolType returns 0 for it.
                        if (value instanceof Long) {
                            serviceMap.put(serviceName, (long) value);
                        }
                        SelectItem selectItem = new SelectItem(serviceName, serviceName);
                        items.add(selectItem);
                    }
                }
            }
        } else {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        return super.dealRelatedData();
    }

    /**
     * When the subtable is shown, the config-mode and service-name rules for selectRow are rerun
     * with bUpdate true, which sets editability and tooltips on the subtable rows without
     * overwriting any values. Switching to any other table records the row as selectRow.
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        if (tableIndex == tableIndex2) {
            int colOffSet = isGlobalConfig() ? 2 : 0;
            afterEdit(tableIndex1, selectRow, COL_CONFIG_MODE+colOffSet, true);
            afterEdit(tableIndex1, selectRow, COL_SERVICE_NAME+colOffSet, true);
            return true;
        }
        selectRow = row;
        if(tableIndex==tableIndex1){
            selectRow=row;
        }
        return true;
    }

    /**
     * New subtable rows get the same refresh, so they take the editability and tooltips of the
     * parent row.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex,int rowCount) {
        if(tableIndex == tableIndex2){
            int colOffSet=0;
            boolean isGlobalConfig = ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
            if(isGlobalConfig){
                colOffSet=2;
            }
            afterEdit(tableIndex1, selectRow, COL_CONFIG_MODE+colOffSet, true);
            afterEdit(tableIndex1, selectRow, COL_SERVICE_NAME+colOffSet, true);
        };
        return super.afterAddNewRows(tableIndex,rowCount);
    }



    /**
     * Replays afterEdit with bUpdate true on every cell from startRow onward, taking the column
     * count from the first row. It gathers getErrorInfo for each failing cell and returns false if
     * any cell fails; a null or empty table returns true.
     */
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
        boolean rtnValue = true;
        if (tableNode != null && tableNode.getChildCount() != 0) {
            int rowCount = tableNode.getChildCount();
            if (rowCount > 0) {
                NodeDataBean rowNode = tableNode.getChildAt(0);
                int colCount = rowNode.getChildCount();
                for (int row = startRow; row < rowCount; row++) {
                    for (int col = 0; col < colCount; col++) {
                          boolean isOk = afterEdit(tableIndex,row, col, true);
                          rtnValue &= isOk;
                          if(!isOk) {
                              errorList.addAll(getErrorInfo());
                          }
                    }
                }
            }
        }
        return rtnValue;
    }

    /**
     * Returns -1 when the row's service name is null or empty, 0 when the name is not in
     * serviceMap, and otherwise the mapped protocol type.
     */
    private long getProtocolType(int row){
        String serviceName = getTableStrValue(0, row, COL_SERVICE_NAME + (isGlobalConfig() ? 2 : 0));
        if(serviceName != null && !serviceName.isEmpty()){
            if(serviceMap != null && serviceMap.containsKey(serviceName)){
                return serviceMap.get(serviceName);
            }
            return 0;
        }
        return -1;
    }

    /**
     * User edits come here with bUpdate false, so dependent values may be reset as well as
     * editability.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
       return afterEdit(tableIndex, curRow,curCol, false);
    }

    /**
     * Holds the cell rules for both tables. With bUpdate true it only sets editability and
     * tooltips; with false it also resets dependent values. The config-mode column is handled
     * first, even when the mode is 0, so that cells get locked; after that, every other rule is
     * skipped while the governing mode is 0.
     */
    private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bUpdate) {
        boolean rtnValue = true;
        int colOffSet=0;
        boolean isGlobalConfig = ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
        if(isGlobalConfig){
            colOffSet=2;
        }
        // This default matters only when tableIndex is neither table; every later rule also
        // requires the main table.
        Long configMode = 1L;
        if (tableIndex == tableIndex1 && curCol == COL_CONFIG_MODE+colOffSet) {
            configMode = getTableLongValue(tableIndex, curRow, curCol);
            // Mode 0 locks every column from service name to protocol port, and any other mode
            // unlocks them.
            setColsEditable(tableIndex1, curRow, COL_SERVICE_NAME+colOffSet, COL_ONU_PROTOCOL_PORT_NO+colOffSet, configMode != 0);
            if(!bUpdate) {
                if (configMode == 0) {
                    // When the user switches to mode 0, the public-IP cell and the cell after it
                    // are cleared.
                    getNodeDataBean(tableIndex1, curRow, COL_PUBLIC_IP+colOffSet).setValue(null);
                    getNodeDataBean(tableIndex1, curRow, COL_PUBLIC_IP+colOffSet+1).setValue(null);
                }
            }
            // Only the selected row's subtable is on screen, so only its edit relocks subtable
            // columns 1 and 3 to 15.
            if(curRow == selectRow){
                long lRows = getTableRowCount(tableIndex2, curRow);
                for (int i = 0; i < lRows; i++) {
                    setColsEditable(tableIndex2, i, 3, 15, configMode != 0);
                    setColEditable(tableIndex2, i, 1, configMode != 0);
                }
            }
        }
        // Subtable edits are governed by the config mode of the main-table row in selectRow.
        if(tableIndex == tableIndex1){
            configMode = getTableLongValue(tableIndex1, curRow, COL_CONFIG_MODE+colOffSet);
        }else if(tableIndex == tableIndex2){
            configMode = getTableLongValue(tableIndex1, selectRow, COL_CONFIG_MODE+colOffSet);
        }
        if (configMode == 0){
            return rtnValue;
        }
        // On a service-name change, the protocol port is given a default based on the protocol
        // type. For example, a name missing from serviceMap gives type 0 and port 2427, type 2
        // gives 5060, and any other type gives 2944. An empty name (type -1) changes nothing.
        if (tableIndex == tableIndex1 && curCol == COL_SERVICE_NAME+colOffSet) {
            long protocolType = getProtocolType(curRow);
            if(protocolType == -1){
                return rtnValue;
            }
            if(!bUpdate) {
                if (protocolType == 0) {
                    getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO+colOffSet).setValue(2427);
                } else if (protocolType == 2) {
                    getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO+colOffSet).setValue(5060);
                } else {
                    getNodeDataBean(tableIndex1, curRow, COL_ONU_PROTOCOL_PORT_NO+colOffSet).setValue(2944);
                }
            }
            if(curRow == selectRow){
                long lRows = getTableRowCount(tableIndex2);
                for (int i = 0; i < lRows; i++) {
                    // Protocol type 2 sets one tooltip on subtable column 3 and unlocks the SIP
                    // user name and password columns; other types set the other tooltip and lock
                    // those columns.
                    if(protocolType == 2){
                        getNodeDataBean(tableIndex2, i, 3).getAtrribute().setTooltip(ResourceManager.getMessage(this.getClass(), "usedAsSTPTelTip"));
                        setColsEditable(tableIndex2, i, COL_SIP_USER_NAME+colOffSet, COL_SIP_USER_PASSWORD, true);
                    }else{
                        getNodeDataBean(tableIndex2, i, 3).getAtrribute().setTooltip(ResourceManager.getMessage(this.getClass(), "usedAsEndPointTip"));
                        setColsEditable(tableIndex2, i, COL_SIP_USER_NAME, COL_SIP_USER_PASSWORD, false);
                    }
                }
            }
        }
        // The SVLAN value cell next to the state is editable only when the state is non-null and
        // non-zero. It is rechecked on config-mode edits too, so unlocking the row leaves it
        // correct.
        if (tableIndex == tableIndex1 && (curCol == COL_SVLAN_STATE+colOffSet || curCol == COL_CONFIG_MODE+colOffSet)) {
            Long svlanState = getTableLongValue(tableIndex, curRow, COL_SVLAN_STATE+colOffSet);
            setColEditable(tableIndex, curRow, COL_SVLAN_STATE+colOffSet+1, svlanState != null && svlanState != 0);
        }

        // The IP mode selects which cell pair after the public IP may be edited: mode 0 the first
        // pair, modes 1 or 3 the pair at +2/+3, and modes 2 or 4 the pair at +4/+5. A null mode or
        // any other value locks all three pairs. For example, mode 3 without offset unlocks
        // columns 14 and 15.
        if (tableIndex == tableIndex1 && (curCol == COL_IP_CFGMODE+colOffSet || curCol == COL_CONFIG_MODE+colOffSet)) {
            Long ipCfgMode = getTableLongValue(tableIndex, curRow, COL_IP_CFGMODE+colOffSet);
            setColsEditable(tableIndex, curRow, COL_PUBLIC_IP+colOffSet, COL_PUBLIC_IP+colOffSet+1, ipCfgMode != null && ipCfgMode == 0);
            setColsEditable(tableIndex, curRow, COL_PUBLIC_IP+colOffSet+2, COL_PUBLIC_IP+colOffSet+3, ipCfgMode != null && (ipCfgMode == 1 || ipCfgMode == 3));
            setColsEditable(tableIndex, curRow, COL_PUBLIC_IP+colOffSet+4, COL_PUBLIC_IP+colOffSet+5, ipCfgMode != null && (ipCfgMode == 2 || ipCfgMode == 4));
            if(!bUpdate) {
                // On a user edit, any IP mode other than 0 clears the public-IP pair.
                if (ipCfgMode == null || ipCfgMode != 0) {
                    NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, COL_PUBLIC_IP+colOffSet);
                    nodeDataBean.setValue(null);
                    nodeDataBean = getNodeDataBean(tableIndex, curRow, COL_PUBLIC_IP+colOffSet+1);
                    nodeDataBean.setValue(null);
                }
            }
        }

        return rtnValue;
    }


    /**
     * Outside global configuration it checks the license count and collects each row's public IP
     * with its ONU record. For every row in a non-zero config mode it checks the service name and
     * the SVLAN range. It then checks for duplicate IPs within the batch and asks the helper for
     * IPs already in use, and only after all that strips the subtable's first cells and calls the
     * superclass.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        boolean rtnValue = true;
        int colOffSet=0;
        boolean isGlobalConfig = ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
        if(isGlobalConfig){
            colOffSet=2;
        }
        List<String> errors = new ArrayList<String>();
        if(!isGlobalConfig()){
            // checkUser adds a license message to errors when too many users have been added.
            checkUser(errors);
        }
        Set<String> setPubIp = new HashSet<>();
        List<OntBean> listOntBeans = new ArrayList<>();
        int iCount = 0;
        for (int i= 0; i < getTableRowCount(tableIndex1); i ++)
        {
            if(!isGlobalConfig) {
                // Slot, PON and ONU cells are cast straight to long, so they must hold Long
                // values.
                long lSlot = (long) getNodeDataBean(tableIndex1, i, 0).getValue();
                long lPon = (long) getNodeDataBean(tableIndex1, i, 1).getValue();
                long lOnu = (long) getNodeDataBean(tableIndex1, i, 2).getValue();
                long lIpCfgMode = (long) getNodeDataBean(tableIndex1, i, COL_IP_CFGMODE+colOffSet).getValue();
                // A public IP is collected only when the IP mode is 0 and the cell has a value.
                if (lIpCfgMode == 0 && getNodeDataBean(tableIndex1, i, COL_PUBLIC_IP+colOffSet).getValue() != null) {
                    String strPubIp = getNodeDataBean(tableIndex1, i, COL_PUBLIC_IP+colOffSet).getValue().toString();
                    int start = strPubIp.indexOf(";");
                    int end = strPubIp.indexOf("/");
                    if (end >0) {
                        strPubIp = strPubIp.substring(start+1, end);
                    }
                    // The all-zero and all-ones addresses are not collected or counted.
                    if (!strPubIp.equals("0.0.0.0") && !strPubIp.equals("255.255.255.255")) {
                        setPubIp.add(strPubIp);

                        // Finds the full ONU record by slot, PON and ONU number; its remark then
                        // carries the IP that isRepeated looks up.
                        OntBean ontBean = new OntBean();
                        ontBean.setSlotNo((int)lSlot);
                        ontBean.setPonId((int)lPon);
                        ontBean.setGrantNo((int)lOnu);
                        ontBean = getOntBean(ontBean, business.getNeID());
                        if (null != ontBean) {
                            ontBean.setRemark(strPubIp);
                            listOntBeans.add(ontBean);
                            iCount ++;
                        } else {
                            rtnValue = false;
                            String strError = String.format(ResourceManager.getMessage(this.getClass(), "onuIsNull"),
                                    String.valueOf(lSlot) , String.valueOf(lPon) , String.valueOf(lOnu));
                            errors.add(strError);
                        }
                    }
                }
            }

            // These checks apply only to rows whose config mode is non-zero, and the messages use
            // 1-based row numbers.
            Long configMode = getTableLongValue(tableIndex1, i, COL_CONFIG_MODE+colOffSet);
            if(configMode != 0){
                String serviceName = getTableStrValue(0, i, COL_SERVICE_NAME+colOffSet);
                if(serviceName == null || serviceName.isEmpty()){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "serviceNameNullVheck"),i+1));
                    rtnValue = false;
                }else{
                    String name = serviceName;
                    // The part before '@' is the VLAN service name used as the range key, so
                    // "voice@a" is looked up as "voice".
                    if(serviceName.contains("@")){
                        name = serviceName.substring(0, serviceName.indexOf("@"));
                    }
                    if(name != null && !name.isEmpty()) {
                        Long svlanState = getTableLongValue(tableIndex1, i, COL_SVLAN_STATE+colOffSet);
                        // The SVLAN is checked only outside global configuration and when its
                        // state is exactly 1. A null SVLAN, or one outside the inclusive range,
                        // fails; with range 100 to 200, the values 100 and 200 pass and 99 and 201
                        // fail. A name with no range gets its own message.
                        if (svlanState != null && svlanState == 1 && !isGlobalConfig) {
                            Long sVlan = getTableLongValue(tableIndex1, i, COL_SVLAN_STATE+colOffSet+1);
                            if (mapVlanRanges != null && mapVlanRanges.containsKey(name)) {
                                Range<Long> range = mapVlanRanges.get(name);
                                if (range != null) {
                                    if (sVlan == null || sVlan < range.getStart() || sVlan > range.getEnd()) {
                                        errors.add(String.format(ResourceManager.getMessage(this.getClass(), "svlanRangeCheckV4"), i + 1, range.getStart(), range.getEnd()));
                                        rtnValue = false;
                                    }
                                }
                            } else {
                                errors.add(String.format(ResourceManager.getMessage(this.getClass(), "svlanRangeCheckV_4"), i + 1));
                                rtnValue = false;
                            }
                        }
                    }
                }
            }
        }
        if(!isGlobalConfig) {
            // The set removes repeated values while iCount counts every collected IP, so three
            // rows that share two IPs give 2 < 3 and fail.
            if (setPubIp.size() < iCount) {
                rtnValue = false;
                errors.add(ResourceManager.getMessage(this.getClass(), "ipCannotBeRepeat"));
            }

            // The lookup of IPs already in use runs only when every earlier check has passed;
            // ipList is rebuilt from the set each time.
            if (rtnValue) {
                IGlobalConfigHelper ontConfigHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);
                Map<String, List<OntBean>> map = new HashMap<>();
                ErrorCode errorCode = ontConfigHelper.getOUNIADIP(listOntBeans, map);
                ipList = new ArrayList<>();
                for (String str : setPubIp) {
                    ipList.add(str);
                }
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    rtnValue = !isRepeated(listOntBeans, map, errors);
                } else {
                    rtnValue = false;
                    ErrorCodeUtil.showAlertMsg(errorCode);
                }
            }
        }
        if (!errors.isEmpty()) {
            handErrorMag(errors);
        }
        // The first cell of every subtable row is removed here, only when the local checks have
        // passed and just before super.beforeSend runs.
        if(!isGlobalConfig && rtnValue) {
            //去除子表每行的首列
            NodeDataBean rootNode = getPageData().getTableData(tableIndex1).getNodeData();
            // Each main-table row's first loop node is taken as its subtable root, and one leading
            // cell is removed from every subtable row.
            int tableCount = getTableRowCount(tableIndex1);
            for (int i = 0; i < tableCount; i++) {
                NodeDataBean rowNode = rootNode.getChildAt(i);
                NodeDataBean subRootNode = rowNode.getFirstLoopNode();
                int rowCount = subRootNode.getChildCount();
                for (int j = 0; j < rowCount; j++) {
                    NodeDataBean subRowNode = subRootNode.getChildAt(j);
                    subRowNode.removeNode(0);
                }
            }
        }
        if(rtnValue) {
            rtnValue = super.beforeSend(sendToDevice, rows);
        }
        return rtnValue;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        IGlobalConfigHelper ontConfigHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);
        if (!ipList.isEmpty()) {
            ontConfigHelper.deleteOUNIADIP(ipList);
        }
        return true;
    }

    /**
     * For each ONU it looks up the ONUs the helper reported for its IP (the remark). Any entry
     * with a different id means the IP is held elsewhere, and at most one message is added per ONU
     * because of the break. Null inputs give false.
     */
    private boolean isRepeated(List<OntBean> listOntBeans, Map<String, List<OntBean>> map, List<String> errors) {
        boolean isRepeated = false;
        if (null == listOntBeans || null == map) {
            return isRepeated;
        }
        for (OntBean bean : listOntBeans) {
            List<OntBean> list = map.get(bean.getRemark());
            if (null != list) {
                for (OntBean bn : list) {
                    if (bn.getId() != bean.getId()) {
                        isRepeated = true;
                        String errorMsg = String.format(ResourceManager.getMessage(this.getClass(), "ipHasBeenUsed"),
                                bean.getSlotNo(), bean.getPonId(), bean.getGrantNo(), bean.getRemark());
                        errors.add(errorMsg);
                        break;
                    }
                }
            }
        }
        return isRepeated;
    }

    /**
     * Fetches every ONU of the network element on each call and returns the first one whose slot,
     * PON and grant numbers match the key bean. It returns null on a lookup exception or when
     * nothing matches.
     */
    private OntBean getOntBean(OntBean bean, int neId) {
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        OntBean[] ontBeanArr = null;
        List<OntBean> ontBeans = null;
        try {
            ontBeanArr = dataModel.getONTByNe(ClientInfoFactory.create(0), neId);
            ontBeans = new ArrayList<>(Arrays.asList(ontBeanArr));
        } catch (IceException ex) {
            LogUtil.error(ex);
            return null;
        } catch (QueryException ex) {
            LogUtil.error(ex);
            return null;
        }
        for(OntBean ontBean : ontBeans) {
            if (ontBean.getSlotNo() == bean.getSlotNo() &&
                    ontBean.getPonId() == bean.getPonId() &&
                    ontBean.getGrantNo() == bean.getGrantNo()) {
                return ontBean;
            }
        }
        return null;
    }

    /**
     * The EXTEND config type gets the combined handler; every other type gets the superclass's
     * instance.
     */
    @Override
    public IExtraHandle createInstance(BusinessBean businessBean) {
        if(businessBean.getConfigType().equals(ConfigType.EXTEND)){
            return new ONUPOTSBacthCfgCombineExtraHandle();
        }
        return super.createInstance(businessBean);
    }

    /**
     * The first array lists columns 2, 3 and 4, and the second array is empty.
     */
    @Override
    public int[][] getGlobalConfigCols() {
        return new int[][]{new int[]{2, 3, 4}, new int[0]};
    }

    /**
     * Queries global templates by network element type, with pageIndex as the template type. Each
     * template's first cell (row 0, column 0) becomes both the text and the value of an item. The
     * listed exceptions are logged and whatever was gathered is returned; a pageIndex of -1
     * returns an empty list.
     */
    private List<SelectItem> getTemplateIds(int pageIndex) {
        List<SelectItem> templateIds = new ArrayList<>();
        if (pageIndex != -1) {
            try {
                IGlobalTemplateHelper globalTemplateHelper =
                        Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
                List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
                ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(
                        ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // 解析
                    for(GlobalTemplateBean bean: globalTemplateBeans) {
                        TableDataBean dataBean =
                                bean.getTemplateDetailInfoBean().getPageDataBean().getTableData(0);
                        Object serviceName = dataBean.getNodeData(0, 0).getValue();
                        templateIds.add(new SelectItem(serviceName.toString(), serviceName));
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

    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    /**
     * General configuration gets one relevance between pages 3049 and 3040 for this network
     * element; other types get an empty list.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            relevances.add(createRelevanceBean(business.getNeID(), 3049, 3040));
        }
        return relevances;
    }

    /**
     * After a successful device read, the user-count baseline is marked stale so that updateData
     * will take it again.
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        boolean rtnValue = super.beforeRead(readFromDevice);
        if(rtnValue && readFromDevice){
            isNeededUpdate = true;
        }
        return rtnValue;
    }

    /**
     * The baseline is taken once per device read, so later edits are counted against the device's
     * count; global configuration skips it.
     */
    @Override
    public boolean updateData() {
        if(isNeededUpdate && !isGlobalConfig()) {
            voipUser = getUserCount();
            isNeededUpdate = false;
        }
        return super.updateData();
    }

    /**
     * Users added = current count minus the baseline; the limit = the license maximum for false
     * minus the maximum for true. With maxima of 100 and 90, the limit is 10, so going from a
     * baseline of 5 to 17 rows adds 12 users and fails.
     */
    private boolean checkUser(List<String> errorList){
        boolean rtnValue = true;
        int curUserCount = getUserCount();
        int addCount = curUserCount - voipUser;
        ILicenseInfo info = (ILicenseInfo)Lookup.getDefault().lookup(ILicenseInfo.class);
        long addLimit = info.getLicenseMaxVOIPUserCount(false) - info.getLicenseMaxVOIPUserCount(true);
        if(addCount > addLimit){
            rtnValue = false;
            errorList.add(ResourceManager.getBundle(ONUPOTSBacthCfgV4ExtraHandle.class).getString("licenseVOIPUserLimit"));
        }
        return rtnValue;
    }

    /**
     * Counts main-table rows whose unshifted service-name cell holds any non-null value, an empty
     * string included.
     */
    private int getUserCount(){
        int count = 0;
        for(int i = 0; i < getTableRowCount(0); i++){
            NodeDataBean serviceNameCol = getNodeDataBean(0, i, COL_SERVICE_NAME);
            if(serviceNameCol != null && serviceNameCol.getValue() != null){
                count ++;
            }
        }
        return count;
    }

    private boolean isGlobalConfig(){
        return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
    }

}
