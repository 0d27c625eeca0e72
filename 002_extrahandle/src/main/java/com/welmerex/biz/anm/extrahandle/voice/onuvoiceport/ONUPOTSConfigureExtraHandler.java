/*
 * Drives an editable table of ONU voice port settings, one row per ONU service port, identified by
 * slot, PON, ONU and port columns. preHandle refreshes two dropdowns from other configuration
 * pages (3805 for port profiles, 3040 for signalling services) and then, only when the table is
 * empty, builds default rows from the business's ONU list. afterEdit and setTableCellStyle switch
 * column editability from the enable flags. validateData checks VLAN IDs against the range of the
 * service VLAN matching the row's signalling service. beforeSend enforces per-ONU consistency,
 * then checks domain names and user indexes against the device. Two lazily filled caches are
 * shared by these steps: signalling service protocol types and service VLAN ranges.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.OnuVoiceCfgBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * Page-specific handler layered on the base class's load, edit and send flow, overriding its hooks
 * for page CONFIG_ID. All cell access goes through table 0 of the page.
 */
public class ONUPOTSConfigureExtraHandler extends DefaultPasswordPreExtraHandle{
    
    /**
     * Page number reported through getConfigId; it identifies which configuration page this
     * handler serves.
     */
    public static final int CONFIG_ID=3798;//配置界面号
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    /**
     * Column positions within table 0's field elements, used as the column argument of
     * getNodeDataBean and the editability setters. They are not contiguous (4, 16 and 17 have no
     * constant here), and the protocol port column 14 sits after the domain columns 12 and 13.
     */
    public static final int COL_SLOT_NO = 0;//槽位号
    public static final int COL_PON_NO = 1;//pon口
    public static final int COL_ONU_NO = 2;//Onu节点号
    public static final int COL_ONU_PORT = 3;//Onu业务端口号
    public static final int COL_PORT_ENABLE = 5;//端口使能状态
    public static final int COL_USER_INDEX = 6;//用户索引
    public static final int COL_SIGNALLING_SERVICE_NAME = 7;//信令服务名称
    public static final int COL_SIGNAL_VLAN_ID = 8;//信令VLAN ID
    public static final int COL_SVLAN_STATE = 9;//S-VLAN使能
    public static final int COL_SVLAN_ID = 10;//S-VLAN ID
    public static final int COL_VOICE_PORT_PROFILE_ID = 11;//Voice端口模板ID
    public static final int COL_ONU_PROTOCOL_PORT_NO = 14;//ONU协议端口号
    public static final int COL_ENDPOINT_DOMAIN_NAME = 12;//Endpoint域名
    public static final int COL_ENDPOINT_DOMAIN_NAME_POSTFIX = 13;//Endpoint域名后缀
   
    public static final int COL_ENDPOINT_USER_NAME = 15;//Endpoint用户名
    public static final int COL_SVLAN_COS = 18;//S-VLAN COS
    public static final int COL_CVLAN_COS = 19;//C-VLAN COS
    
    /**
     * Filled only by getProtocolType, from column 2 of page 3040, and never cleared, so a service
     * keeps the first protocol type found for it for the handler's lifetime.
     */
    private Map<String, Long> serviceMap = new HashMap<String, Long>(); //信令服务名称和其协议类型的对应表
    
    /**
     * Maps a service VLAN name to a two-element list [begin, end]. It is loaded in one batch the
     * first time getLocalVlanRange finds it empty. If that load fails or returns no rows, it stays
     * empty and the load is retried on the next call.
     */
    private Map<String, List<Long>> mapLocalVlan = new HashMap<String, List<Long>>();
    
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // The unique flag on the user index column is set before delegating to the base class
        // initialisation.
        pageElement.getFieldElement(0, COL_USER_INDEX).setUnique(true);
        
        super.initConfigData(pageData, pageElement, bean);
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // Dropdown refresh runs on every call, even when rows already exist. A failure here is
        // carried into the result but does not stop default rows from being built.
        rtnValue &= dealRelatedData();
        int rowcount = getPageData().getTableData(0).getRowCount();
        // A non-empty table means data is already present, so no default rows are generated.
        if(rowcount != 0){
            return rtnValue;
        }
        List<Integer[]> onuList = business.getOnuList();
        // Without an ONU list no rows can be built, and false is returned regardless of the
        // dropdown result.
        if(onuList == null){
            return false;
        }
        // One row per ONU list entry. Each entry supplies slot, PON, ONU and port number at
        // indexes 0 to 3, widened to long for the first four columns.
        this.initNewRows(onuList.size());
        for(int i=0;i<onuList.size();i++){
            Integer[] arr = onuList.get(i);
            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();
            for (int j = 0; j < fieldElements.size(); j++) {
                NodeDataBean node = this.getNodeDataBean(0, i, j, new int[0]);
                Object value = null;
                FieldElement fieldElement = fieldElements.get(j);
                int displayType = fieldElement.getDisplayType();
                // Only fields whose display type has bit 0x100 set get a default. All other cells
                // receive null, because value starts as null.
                if((displayType & 0x100) != 0){
                    if(j == COL_SLOT_NO ){
                        value = (long)(arr[0]);
                    }else if(j == COL_PON_NO){
                        value = (long)(arr[1]);
                    }else if(j == COL_ONU_NO){
                        value = (long)(arr[2]);
                    }else if(j == COL_ONU_PORT){
                        value = (long)(arr[3]);
                    }else{
                        // Defaults for non-key columns depend on data style: zero bytes for
                        // strings, 0.0 for floats, otherwise all bits set for the field width.
                        // Example: dataLength 2 gives (1 << 16) - 1 = 65535. A length of 8 or more
                        // uses -1L, because shifting a long by 64 would wrap instead of producing
                        // the all-ones value.
                        int dataLength = fieldElement.getDataLength(); 
                        PBDataStyle dataStyle = fieldElement.getDataStyle();
                        if(dataStyle.equals(PBDataStyle.STRVALUE)){
                            // The string length equals dataLength, built from that many zero
                            // bytes.
                            value = new String(new byte[dataLength]);
                        }else if(dataStyle.equals(PBDataStyle.FVALUE)){
                            value = 0.0;
                        }else{
                            // 数值字段默认填全1（按数据长度）
                            value = dataLength >= 8 ? -1L : (1L << dataLength * 8) - 1;
                        }
                    }
                }
                // Set even when value is null, so cells outside the 0x100 display type are
                // explicitly cleared.
                node.setValue(value);
            } 
        }
        return rtnValue;
    }


    @Override
    public boolean dealRelatedData() {
        // 处理关联功能
        boolean rtnValue = true;
        // Both dropdowns belong to table 0; only that table's field elements are touched.
        int tableIndex = 0;
        // Port profiles come from page 3805 of the same NE; in its rows, column 0 holds the
        // numeric id and column 1 holds the display name.
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Voice端口模板
        ErrorCode errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(
                3805, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if(!ErrorCodeUtil.isSuccess(errorCode)){
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }else{
            TableElement tableElement = getPageElement().getTableElement(tableIndex);
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_VOICE_PORT_PROFILE_ID);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // An empty-label item with value 65535 is always placed first, giving the profile
            // column a "no profile" choice ahead of the device's profiles.
            SelectItem selectItem = new SelectItem("", 65535L);
            items.add(selectItem);
            // When page 3805 returns no table, the list is built but never applied, so the cell
            // model keeps whatever items it already had.
            if(cfgBean.getPageData().getTableSize() > 0){
                String name;
                long id = 0;
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for(int i = 0;i < dataBean.getRowCount(); i++){
                    // Rows missing either id or name are skipped instead of producing a partial
                    // item.
                    if(dataBean.getNodeData(i, 0).getValue() == null || dataBean.getNodeData(i, 1).getValue() == null){
                        continue;
                    }
                    name = dataBean.getNodeData(i, 1).getValue().toString();
                    // The id column must hold a Long; any other type makes this cast throw.
                    id = (Long)dataBean.getNodeData(i, 0).getValue();
                    selectItem = new SelectItem(name, id);
                    items.add(selectItem);
                }
                AbstractCellModel cellModel = fieldElement.getCellModel();
                // Items are only installed when the field uses a select cell model; other models
                // are left unchanged.
                if(cellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel;
                    selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }  
            }
        }
        

        // 信令服务
        ConfigurationBean cfgBeanSer = new ConfigurationBean();
        // Signalling services come from page 3040. The name in column 0 serves as both label and
        // value, so the cell stores the service name string, which getProtocolType and
        // getLocalVlanRange later look up.
        errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(3040, business.getNeID(), business.getNeID(), -1, -1),
                cfgBeanSer);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }else{
            TableElement tableElement = getPageElement().getTableElement(tableIndex);
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_SIGNALLING_SERVICE_NAME);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Unlike the profile list, no empty item is added, and a row with a null name in
            // column 0 would throw on toString.
            if(cfgBeanSer.getPageData().getTableSize() > 0){
                String name;
                TableDataBean dataBean = cfgBeanSer.getPageData().getTableData(0);
                for(int i = 0;i < dataBean.getRowCount(); i++){
                    name = dataBean.getNodeData(i, 0).getValue().toString();
                    SelectItem selectItem = new SelectItem(name, name);
                    items.add(selectItem);

                }
                AbstractCellModel cellModel = fieldElement.getCellModel();
                if(cellModel instanceof SelectCellModel){
                    SelectCellModel selectCellModel;
                    selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }  
            }
        }
        
        // Because of short-circuit evaluation, the base class's related-data handling runs only
        // when both fetches succeeded; after any failure it is skipped and false is returned.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        // A null S-VLAN flag counts as disabled. This decides which VLAN column is range-checked:
        // the signal VLAN when S-VLAN is off, the S-VLAN ID when it is on.
        Boolean bSvlanEnable = this.getTableBooleanValue(tableIndex, curRow, COL_SVLAN_STATE);
        if(bSvlanEnable == null){
            bSvlanEnable = false;
        }
        // The check runs only when the column being validated is the signal VLAN column, so edits
        // to other columns never trigger it.
        if(!bSvlanEnable && (curCol == COL_SIGNAL_VLAN_ID)) {
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[0]);
            if(nodeDataBean == null){
                return false;
            }
            Object value = nodeDataBean.getValue();
            long lVlan = 0;
            if(value != null){
                // An empty cell is checked as VLAN 0.
                lVlan = (long) value;
            }
                
            // The range is that of the service VLAN whose name matches this row's signalling
            // service. An empty list means no match was found, and the value passes unchecked.
            List<Long> listVlanRange = getLocalVlanRange(curRow);
            if(!listVlanRange.isEmpty()){
                // Both bounds are inclusive. Example: with range [100, 200], 200 passes and 201
                // fails. The message shows the row as curRow + 1, so it is 1-based for the user.
                if(lVlan < listVlanRange.get(0) || lVlan > listVlanRange.get(1)){
                    rtnValue = false;
                    String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "cvlanRangeCheck"),curRow + 1, listVlanRange.get(0),listVlanRange.get(1));
                    errors.add(strMsg);
                }
            }
            
        }
        
        // Same inclusive range test as above, applied to the S-VLAN ID only while S-VLAN is
        // enabled.
        if(bSvlanEnable && (curCol == COL_SVLAN_ID)) {
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[0]);
            if(nodeDataBean == null){
                return false;
            }
            Object value = nodeDataBean.getValue();
            long lVlan = 0;
            if(value != null){
                lVlan = (long) value;
            }
                
            List<Long> listVlanRange = getLocalVlanRange(curRow);
            if(!listVlanRange.isEmpty()){
                if(lVlan < listVlanRange.get(0) || lVlan > listVlanRange.get(1)){
                    rtnValue = false;
                    String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "svlanRangeCheck"),curRow + 1, listVlanRange.get(0),listVlanRange.get(1));
                    errors.add(strMsg);
                }
            }
            
        }
        // All messages from this cell are reported in one call, after both checks.
        if(!errors.isEmpty()) {
            handErrorMag(errors);
        }
        return rtnValue;
    }
    
    /**
     * A user edit passes true, so changing the signalling service also resets the protocol port
     * number to the default for its protocol.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        return afterEdit(tableIndex, curRow, curCol, true);
        
    }
    
    /**
     * Shared by interactive edits and the style replay in setTableCellStyle. bModifyDefault false
     * keeps loaded protocol port values from being overwritten.
     */
    private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bModifyDefault) {
        boolean rtnValue = true;
        if(curCol == COL_SVLAN_STATE){
            Boolean bSvlanEnable = this.getTableBooleanValue(tableIndex, curRow, COL_SVLAN_STATE);
            if(bSvlanEnable == null){
                bSvlanEnable = false;
            }
            // S-VLAN ID and S-VLAN COS are editable only while S-VLAN is enabled on this row.
            // beforeSend relies on this editability to decide whether to check S-VLAN COS.
            this.setColEditable(tableIndex, curRow, COL_SVLAN_ID, bSvlanEnable);
            this.setColEditable(tableIndex, curRow, COL_SVLAN_COS, bSvlanEnable);
        }
        if(curCol == COL_PORT_ENABLE){
            Boolean bSvlanEnable = this.getTableBooleanValue(tableIndex, curRow, COL_PORT_ENABLE);
            if(bSvlanEnable == null){
                bSvlanEnable = false;
            }
            // Port enable sets editability for the span from signalling service name to C-VLAN
            // COS, which also covers the S-VLAN columns. When setTableCellStyle replays columns in
            // ascending order, column 5 is handled before column 9, so the S-VLAN flag has the
            // final say for columns 10 and 18.
            this.setColsEditable(tableIndex, curRow, COL_SIGNALLING_SERVICE_NAME, COL_CVLAN_COS, bSvlanEnable);
        }
        if(bModifyDefault && curCol == COL_SIGNALLING_SERVICE_NAME){
            // 按信令协议类型设置默认协议端口号
            long lSerType = getProtocolType(curRow);
            if(0 == lSerType ){
                this.getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(0x97B);
            }
            else if(1 == lSerType){
                this.getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(0xB80);
            }
            else if(2 == lSerType){
                this.getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO, new int[0]).setValue(0x13C4);
            }
        }
        return rtnValue;
    }
    
    /**
     * Replays afterEdit without default changes over every cell from startRow onward, so loaded or
     * pasted rows get the same editability as edited ones. The column count is taken from the
     * first row.
     */
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow,List<String> errorList) {
        boolean rtnValue = true;
        int rowCount = tableNode.getChildCount();
        if(rowCount > 0){
            NodeDataBean rowNode = tableNode.getChildAt(0);
            int colCount =rowNode.getChildCount();
            for(int row=startRow;row<rowCount;row++){
                for(int col = 0;col < colCount;col++){
                    boolean isOk = this.afterEdit(tableIndex, row, col, false);
                    rtnValue &= isOk;
                    if(!isOk){
                        errorList.addAll(getErrorInfo());
                    }
                }
            }
        }
        return rtnValue;
    }
    
    
    
    
    
    
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean beforeSend = true;
        List<String> errors = new ArrayList<String>();    
        List<OnuVoiceCfgBean> listDomainBean = new ArrayList<OnuVoiceCfgBean>();
        List<OnuVoiceCfgBean> listUserIndexBean = new ArrayList<OnuVoiceCfgBean>();
        // The base class's checks run first. Every row check below is skipped if they fail.
        beforeSend = super.beforeSend(sendToDevice, rows);
        if(beforeSend){
            int rowcount = getPageData().getTableData(0).getRowCount();
            // An empty table passes with the base result; the device lookups below then find no
            // rows to compare.
            if(rowcount <= 0){
                return beforeSend;
            }
            Map<String, String> mapObj2ServiceName = new HashMap<String, String>(); 
            Map<String, String> mapObj2DomainName = new HashMap<String, String>(); 
            Map<String, String> mapObj2DomainPixName = new HashMap<String, String>(); 
            Set<String> setDomainName = new HashSet<String>();
            Map<String, Set<String>> mapObj2UserName = new HashMap<String, Set<String>>();   
            Map<String, String> mapObj2SVlanCos = new HashMap<String, String>();   
            Map<String, String> mapObj2CVlanCos = new HashMap<String, String>();   
            // Each tag holds the last ONU already reported for its rule, so a run of mismatching
            // rows on the same ONU produces one message instead of one per row.
            String serNameErrTagObj = "";  //Obj:表示入网设备
            String domainErrTagObj = "";  //Obj:表示入网设备
            String sVLANErrTagObj = "";  //Obj:表示入网设备
            String cVLANErrTagObj = "";  //Obj:表示入网设备
            for(int i = 0;i < rowcount; i++){
                // The four key columns are read without null checks and must be filled; the slot,
                // PON and ONU strings are later parsed back to integers.
                String strSlotNo = getNodeDataBean(0, i, COL_SLOT_NO, new int[0]).getValue().toString();
                String strPonNo = getNodeDataBean(0, i, COL_PON_NO, new int[0]).getValue().toString();
                String strOnuNo = getNodeDataBean(0, i, COL_ONU_NO, new int[0]).getValue().toString();
                String strOnuPort = getNodeDataBean(0, i, COL_ONU_PORT, new int[0]).getValue().toString();
                Object userIndex = getNodeDataBean(0, i, COL_USER_INDEX, new int[0]).getValue();
                long luserIndex = 0;
                if(userIndex != null){
                    // An empty user index is treated as 0 here and in the device-wide comparison.
                    luserIndex = (long) userIndex;
                }
                String serviceName = getNodeDataBean(0, i, COL_SIGNALLING_SERVICE_NAME, new int[0]).getValue() == null?"":getNodeDataBean(0, i, COL_SIGNALLING_SERVICE_NAME, new int[0]).getValue().toString();
                String domainName = getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME, new int[0]).getValue() == null?"":getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME, new int[0]).getValue().toString();
                String domainNamePix = getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME_POSTFIX, new int[0]).getValue() == null?"":getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME_POSTFIX, new int[0]).getValue().toString();
                String userName = getNodeDataBean(0, i, COL_ENDPOINT_USER_NAME, new int[0]).getValue() == null?"":getNodeDataBean(0, i, COL_ENDPOINT_USER_NAME, new int[0]).getValue().toString();
                Object objSVlanCos = getNodeDataBean(0, i, COL_SVLAN_COS, new int[0]).getValue();
                String sVlanCos = "";
                if(objSVlanCos != null){
                    sVlanCos = objSVlanCos.toString();
                }
                Object objCVlanCos = getNodeDataBean(0, i, COL_CVLAN_COS, new int[0]).getValue();
                String cVlanCos = "";
                if(objCVlanCos != null){
                    cVlanCos = objCVlanCos.toString();
                }
                
                //用户索引在所有的设备不冲突；同一个ONU的业务端口，信令服务名称使用的名称必须相同
                 
                String strOnu = strSlotNo + "&" + strPonNo + "&" + strOnuNo ;
                
                // Every row's full port identity and user index are recorded for the device-wide
                // user index check.
                OnuVoiceCfgBean userIndexBean = new OnuVoiceCfgBean();
                userIndexBean.setSlotNo(Integer.valueOf(strSlotNo));
                userIndexBean.setPonNo(Integer.valueOf(strPonNo));
                userIndexBean.setOnuNo(Integer.valueOf(strOnuNo));
                userIndexBean.setOnuPort(Integer.valueOf(strOnuPort));
                userIndexBean.setUserIndex(luserIndex);
                listUserIndexBean.add(userIndexBean);
                
                // The first non-empty service name seen for an ONU becomes its reference. Example:
                // rows "1&2&3" with "A" then "B" fail, while a later "A" does not. Empty names are
                // ignored.
                if(!serviceName.isEmpty() ){
                    if(mapObj2ServiceName.containsKey(strOnu) ){
                        if(!serNameErrTagObj.equals(strOnu)){
                            String strSerName = mapObj2ServiceName.get(strOnu);
                            if(!strSerName.equals(serviceName) ){
                                serNameErrTagObj = strOnu;
                                beforeSend = false;
                                String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "onuHasManyUplinkService"),strSlotNo,strPonNo,strOnuNo);
                                errors.add(strMsg);
                            }
                        }
                    }
                    else{
                        mapObj2ServiceName.put(strOnu, serviceName);
                    }
                }
                
                // Domain rules apply only to rows whose service resolves to protocol type 1. The
                // compared value is domain name plus postfix concatenated, so "ab" + "c" equals
                // "a" + "bc".
                if(!domainName.isEmpty() && 1L == getProtocolType(i)){
                    if(mapObj2DomainPixName.containsKey(strOnu) ){
                        if(!domainErrTagObj.equals(strOnu)){
                            String strDomainName = mapObj2DomainPixName.get(strOnu);
                            if(!strDomainName.equals(domainName + domainNamePix) ){
                                domainErrTagObj = strOnu;
                                beforeSend = false;
                                String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "onuHasManyDomainName"),strSlotNo,strPonNo,strOnuNo);
                                errors.add(strMsg);
                            }
                        }
                    }
                    else{
                        mapObj2DomainName.put(strOnu, domainName);
                        mapObj2DomainPixName.put(strOnu, domainName + domainNamePix);
                        // The set spans all ONUs, so a combined domain already taken by another
                        // ONU adds no element and fails. The message shows only the bare domain
                        // name.
                        int iOldSize = setDomainName.size();
                        setDomainName.add(domainName + domainNamePix);
                        if(iOldSize == setDomainName.size()){
                            beforeSend = false;
                            String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "manyONUHasSameDomainName"),domainName);
                            errors.add(strMsg);
                        }
                        
                        // Only the first domain row of each ONU is queued, holding the bare domain
                        // name without postfix, for the device-wide check.
                        OnuVoiceCfgBean  voiceCfgBean = new OnuVoiceCfgBean();
                        voiceCfgBean.setSlotNo(Integer.valueOf(strSlotNo));
                        voiceCfgBean.setPonNo(Integer.valueOf(strPonNo));
                        voiceCfgBean.setOnuNo(Integer.valueOf(strOnuNo));
                        voiceCfgBean.setDomainName(domainName);
                        listDomainBean.add(voiceCfgBean);
                    }
                }
                
                // Endpoint user names must be distinct within one ONU. Unlike the other rules
                // there is no tag, so every repeat adds its own message.
                if(!userName.isEmpty() ){
                    if(mapObj2UserName.containsKey(strOnu) ){
                        Set<String> setUserName = mapObj2UserName.get(strOnu);
                        int iOldSize = setUserName.size();
                        setUserName.add(userName);
                        if(iOldSize == setUserName.size()){
                            beforeSend = false;
                            String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "onuDomainUserRepeat"),strSlotNo,strPonNo,strOnuNo);
                            errors.add(strMsg);
                        }
                    }
                    else{
                        Set<String> setUserName = new HashSet<String>();
                        setUserName.add(userName);
                        mapObj2UserName.put(strOnu, setUserName);
                    }
                }
                // S-VLAN COS is compared only where the cell is editable, meaning S-VLAN is
                // enabled on that row, so rows with S-VLAN off are left out. C-VLAN COS below is
                // compared whenever it is non-empty.
                if((getNodeDataBean(0, i, COL_SVLAN_COS, new int[0]) != null)&&(getNodeDataBean(0, i, COL_SVLAN_COS, new int[0]).isEditable() )&& !sVlanCos.isEmpty() ){
                    if(mapObj2SVlanCos.containsKey(strOnu) ){
                        if(!sVLANErrTagObj.equals(strOnu)){
                            String strSVlanCos = mapObj2SVlanCos.get(strOnu);
                            if(!strSVlanCos.equals(sVlanCos) ){
                                sVLANErrTagObj = strOnu;
                                beforeSend = false;
                                String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "sVlanCosMustSame"),strSlotNo,strPonNo,strOnuNo);
                                errors.add(strMsg);
                            }
                        }
                    }
                    else{
                        mapObj2SVlanCos.put(strOnu, sVlanCos);
                    }
                }
                if( !cVlanCos.isEmpty() ){
                    if(mapObj2CVlanCos.containsKey(strOnu) ){
                        if(!cVLANErrTagObj.equals(strOnu)){
                            String strSVlanCos = mapObj2CVlanCos.get(strOnu);
                            if(!strSVlanCos.equals(cVlanCos) ){
                                cVLANErrTagObj = strOnu;
                                beforeSend = false;
                                String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "cVlanCosMustSame"),strSlotNo,strPonNo,strOnuNo);
                                errors.add(strMsg);
                            }
                        }
                    }
                    else{
                        mapObj2CVlanCos.put(strOnu, cVlanCos);
                    }
                }
            }
        }
        
        // Runs only when all row checks passed. Query mode 1 fills the map with domain records
        // already on the device. Records from the same slot, PON and ONU are skipped, so an ONU
        // never clashes with its own current domain. The comparison uses the bare domain name.
        if(beforeSend ){// 检查域名是否已被设备上其他ONU使用
            Map<Integer,OnuVoiceCfgBean> mapOnuDomainName = new HashMap<Integer,OnuVoiceCfgBean>();
            List<OnuVoiceCfgBean> userIndexBeans = new ArrayList<OnuVoiceCfgBean>();
            ISpecialBusinessHelper helper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
            helper.getOnuInfo(ClientInfoFactory.create(0), business.getNeID(), 1, mapOnuDomainName, userIndexBeans);
            for(Map.Entry<Integer, OnuVoiceCfgBean> entry:mapOnuDomainName.entrySet()){
                OnuVoiceCfgBean voiceCfgBean = entry.getValue();
                for(OnuVoiceCfgBean bean:listDomainBean){
                    if(bean.getSlotNo() == voiceCfgBean.getSlotNo() && bean.getPonNo() == voiceCfgBean.getPonNo() && bean.getOnuNo() == voiceCfgBean.getOnuNo()){
                        continue;
                    } 
                    if(voiceCfgBean.getDomainName().equals(bean.getDomainName())){
                        beforeSend = false;
                        String errorMsg1 = String.format(ResourceManager.getMessage(this.getClass(), "domainNameHasBeenUsed"),bean.getDomainName());
                        errors.add(errorMsg1);
                    }
                }
            }
        }
        
        // Runs only if the domain check also passed, so one send reports problems from at most one
        // device stage. Query mode 2 fills the list with per-port user indexes. Matches on the
        // same full port are skipped.
        if(beforeSend ){// 检查用户索引是否已被设备上其他端口使用
            Map<Integer,OnuVoiceCfgBean> mapOnuDomainName = new HashMap<Integer,OnuVoiceCfgBean>();
            List<OnuVoiceCfgBean> userIndexBeans = new ArrayList<OnuVoiceCfgBean>();
            ISpecialBusinessHelper helper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
            helper.getOnuInfo(ClientInfoFactory.create(0), business.getNeID(), 2, mapOnuDomainName, userIndexBeans);

            for(OnuVoiceCfgBean voiceCfgBean : userIndexBeans){
                for(OnuVoiceCfgBean bean:listUserIndexBean){
                    if(bean.getSlotNo() == voiceCfgBean.getSlotNo() && bean.getPonNo() == voiceCfgBean.getPonNo() && bean.getOnuNo() == voiceCfgBean.getOnuNo() && bean.getOnuPort() == voiceCfgBean.getOnuPort()){
                        continue;
                    } 
                    // Any other port on the device with the same index fails, and each clashing
                    // pair adds a message. A row with an empty index is compared as 0.
                    if(voiceCfgBean.getUserIndex() == bean.getUserIndex()){
                        beforeSend = false;
                        String errorMsg2 = String.format(ResourceManager.getMessage(this.getClass(), "userIndexHasBeenUsed"),bean.getUserIndex());
                        errors.add(errorMsg2);
                    }
                }
            }
        }
        
        
        // Messages from all stages that ran are reported together, in one call.
        if(!errors.isEmpty()) {
            handErrorMag(errors);
        }
        return beforeSend;
    }
    
    /**
     * Returns -1 when the row has no service, the cached or fetched protocol type when found, and
     * 0 otherwise. A failed or unmatched lookup therefore looks like type 0 and is not cached, so
     * it is fetched again on the next call.
     */
    private long getProtocolType(int row){
        Object serviceValue = this.getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME, new int[0]).getValue();
        if(serviceValue == null){
            return -1L;
        }
        String serviceName = serviceValue.toString();
        if(serviceMap.containsKey(serviceName)){
            return serviceMap.get(serviceName);
        }
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = null;
        int iProtocolCol = 0;
        errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(3040, business.getNeID(), business.getNeID(), -1,- 1), cfgBean);
        // The protocol type is read from column 2 of page 3040's rows, and only Long values are
        // accepted and cached.
        iProtocolCol = 2;
        if(ErrorCodeUtil.isSuccess(errorCode)){
            if(cfgBean.getPageData().getTableSize() > 0){
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for(int i = 0;i < dataBean.getRowCount(); i++){
                    if(dataBean.getNodeData(i, 0).getValue().toString().equals(serviceName)){
                        Object value = dataBean.getNodeData(i, iProtocolCol).getValue();
                        if(value instanceof Long){
                            serviceMap.put(serviceName, (Long)value);
                            return (Long) value;
                        }
                    }
                }
            }
        }
        return 0L;
    }
    
    /**
     * Returns the [begin, end] list stored in the cache for the row's service, or a new empty list
     * when no service VLAN matches.
     */
    private List<Long> getLocalVlanRange(int row){
        String serviceName = "";
        if(getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME, new int[0]).getValue() != null){
            serviceName = getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME, new int[0]).getValue().toString();
        }
        // For NE type 113, the service name is cut at the first '@' before matching. Example:
        // "voice@x" is looked up as "voice".
        if(business.getNeType() == 113){
            // 去掉'@'及其后的部分
            int iIndex = serviceName.indexOf('@');
            if(iIndex > -1){
                serviceName = serviceName.substring(0, iIndex);
            }
        }
        if(mapLocalVlan.isEmpty()){
            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = null;
            int serviceVlanPageId = 0;
            int serviceVlanNameCol = 0;
            int beginVlanCol = 2;
            int endVlanCol = 3;
            int vlanCapability = 0;
            // With no open frame for the NE, the VLAN version stays 0.
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
            if (frame != null) {
                DeviceCapabilityBean capabilityBean = frame.getObjectService()
                        .getData(DeviceCapabilityBean.class);
                vlanCapability = capabilityBean.getCapability().getVlanVersion();
            }
            // The column layout shifts with the VLAN version. Version 1 reads page 2896 with name,
            // begin and end in columns 1, 3 and 4. Version 0 reads page 1251 with columns 0, 2 and
            // 3.
            serviceVlanPageId = vlanCapability == 1?2896:1251;
            serviceVlanNameCol = vlanCapability;
            beginVlanCol = beginVlanCol + vlanCapability;
            endVlanCol = endVlanCol + vlanCapability;
            //业务VLAN
            errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(serviceVlanPageId, business.getNeID(), business.getNeID(), -1,- 1), cfgBean);
            if(ErrorCodeUtil.isSuccess(errorCode)){
                if(cfgBean.getPageData().getTableSize() > 0){
                    TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                    for(int i = 0;i < dataBean.getRowCount(); i++){
                        // Every row must have non-null name, begin and end values; the begin and
                        // end values are cast to long. A repeated name keeps the last row's range.
                        String strVlanName = dataBean.getNodeData(i, serviceVlanNameCol).getValue().toString();
                        long lVlanBegin = (long)dataBean.getNodeData(i, beginVlanCol).getValue();
                        long lVlanEnd = (long)dataBean.getNodeData(i, endVlanCol).getValue();
                        List<Long> listVlanRange = new ArrayList<Long>();
                        listVlanRange.add(lVlanBegin);
                        listVlanRange.add(lVlanEnd);
                        mapLocalVlan.put(strVlanName, listVlanRange);
                    }
                }
            }
        }
        // The list returned is the one stored in the cache, not a copy.
        if(mapLocalVlan.containsKey(serviceName)){
            return mapLocalVlan.get(serviceName);
        }
        return new ArrayList<Long>();
    }
    
    /**
     * Registers two relevance pairs for this NE: page 3522 with 3805, the profile source, and page
     * 3049 with 3040, the signalling service source.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(this.createRelevanceBean(business.getNeID(), 3522, 3805));
        relevances.add(this.createRelevanceBean(business.getNeID(), 3049, 3040));
        return relevances;
    }

    /**
     * Adds nothing to the base class's update.
     */
    @Override
    public boolean updateData() {
        return super.updateData();
    }
}
