/*
 * Drives one table of ONU port settings, with one row per slot, PON, ONU and port. preHandle fills
 * two drop-down option lists from other configurations and, when the table is empty, seeds one row
 * per entry of the business ONU list. afterEdit and setTableCellStyle keep column editability in
 * step with the port-enable and SVLAN-state cells, and afterEdit sets a default protocol port when
 * a signalling service is picked. validateData checks VLAN cells against the range of the row's
 * service. beforeSend checks consistency per ONU and uniqueness against data from
 * ISpecialBusinessHelper, and the caches serviceMap and mapLocalVlan hold lookups shared by these
 * paths.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.onu.OnuVoiceCfgBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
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

public class ONUPOTSConfigure5116ExtraHandler extends RelevanceAbstractExtraHandle {

    public static final int CONFIG_ID = 3798;
    /**
     * Column indexes into the field list of table 0, which every method here reads and writes.
     * Columns 4, 15 and 16 have no constant and are only touched by the generic default filling in
     * preHandle and the editability range in afterEdit.
     */
    public static final int COL_SLOT_NO = 0;
    public static final int COL_PON_NO = 1;
    public static final int COL_ONU_NO = 2;
    public static final int COL_ONU_PORT = 3;
    public static final int COL_PORT_ENABLE = 5;
    public static final int COL_USER_INDEX = 6;
    public static final int COL_SIGNALLING_SERVICE_NAME = 7;
    public static final int COL_SIGNAL_VLAN_ID = 8;
    public static final int COL_SVLAN_STATE = 9;
    public static final int COL_SVLAN_ID = 10;
    public static final int COL_VOICE_PORT_PROFILE_ID = 11;
    public static final int COL_ONU_PROTOCOL_PORT_NO = 13;
    public static final int COL_ENDPOINT_DOMAIN_NAME = 12;
    public static final int COL_ENDPOINT_USER_NAME = 14;
    public static final int COL_SVLAN_COS = 17;
    public static final int COL_CVLAN_COS = 18;

    /**
     * Caches the protocol type found for each signalling service name by getProtocolType. An entry
     * is added only when the lookup finds the name with a Long value, so names that are not found
     * are looked up again on every call.
     */
    private Map<String, Long> serviceMap = new HashMap<String, Long>();
    //key:serviceName value:the service's vlan range
    private Map<String, List<Long>> mapLocalVlan = new HashMap<String, List<Long>>();

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // Marks the user index column unique before the superclass initialises, so the superclass
        // sees the flag during its own setup.
        pageElement.getFieldElement(0, COL_USER_INDEX).setUnique(true);
        super.initConfigData(pageData, pageElement, bean);
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // For such users the SVLAN CoS field switches to string style; the rest of preHandle does
        // not depend on this.
        if (AnmObjectAccess.isSafeGroupUser()) {
            FieldElement fieldElement = this.getFieldElement(0, COL_SVLAN_COS);
            fieldElement.setStyle(FieldStyle.STRING);
        }
        // Option lists are filled first and its result is kept, but a failure does not stop the
        // row seeding below. Only the final return reports it.
        rtnValue &= this.dealRelatedData();
        int rowcount = this.getPageData().getTableData(0).getRowCount();
        // Rows that already exist are left untouched; seeding happens only for an empty table.
        if (rowcount != 0) {
            return rtnValue;
        }
        List<Integer[]> onuList = this.business.getOnuList();
        // Without an ONU list there is nothing to seed, so preHandle fails even if dealRelatedData
        // succeeded.
        if (onuList == null) {
            return false;
        }
        int i, j;
        Integer[] arr;
        // Creates one new row per ONU list entry so that getNodeDataBean(0, i, j) below has a node
        // for every row i.
        this.initNewRows(onuList.size());
        for (i = 0; i < onuList.size(); i++) {
            arr = onuList.get(i);
            TableElement tableElement = this.getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();
                for (j = 0; j < fieldElements.size(); j++) {
                    NodeDataBean node = this.getNodeDataBean(0, i, j);
                    Object value = null;
                    FieldElement fieldElement = fieldElements.get(j);
                    int displayType = fieldElement.getDisplayType();
                    // Only fields whose display type has bit 0x100 set get a value; all others are
                    // set to null by the setValue call at the end of the loop.
                    if ((displayType & 0x100) != 0) {
                        switch (j) {
                            // The first four columns come from the ONU entry in order. For
                            // example, an entry {1, 2, 3, 4} gives slot 1, PON 2, ONU 3 and port
                            // 4, each stored as a Long.
                            case COL_SLOT_NO:
                                value = (long) arr[0];
                                break;
                            case COL_PON_NO:
                                value = (long) arr[1];
                                break;
                            case COL_ONU_NO:
                                value = (long) arr[2];
                                break;
                            case COL_ONU_PORT:
                                value = (long) arr[3];
                                break;
                            default:
                                int dataLength = fieldElement.getDataLength();
                                PBDataStyle dataStyle = fieldElement.getDataStyle();
                                if (dataStyle.equals(PBDataStyle.STRVALUE)) {
                                    // A string field defaults to a string built from dataLength
                                    // zero bytes, so its length follows the field's data length.
                                    value = new String(new byte[dataLength]);
                                } else if (dataStyle.equals(PBDataStyle.FVALUE)) {
                                    value = 0.0;
                                } else {
                                    // For a numeric field the default has every bit of its data
                                    // length set, computed in long arithmetic: a length of 1 gives
                                    // (1 << 8) - 1 = 255, and a length of 2 gives (1 << 16) - 1 =
                                    // 65535.
                                    value = (1L << (dataLength * 8)) - 1;
                                }
                        }
                    }
                    node.setValue(value);
                }
        }
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        // 用配置3805的数据(name和id)填充VP模板列的下拉选项
        ConfigurationBean cfgBean = new ConfigurationBean();
        int configID = 3805;
        // The lookup is read for the same NE as source and target; -1 is passed for the two
        // remaining arguments of buildOtherBusinessBean.
        ErrorCode errorCode = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(configID, this.business.getNeID(),
                this.business.getNeID(), -1, -1), cfgBean);
        int tableIndex = 0;
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_VOICE_PORT_PROFILE_ID);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Items are replaced only when the other configuration returned at least one table;
            // otherwise the cell keeps whatever items it had.
            if (cfgBean.getPageData().getTableSize() > 0) {
                // A blank-labelled item valued 0xFFFF is always placed first, ahead of the
                // profiles read from the rows.
                SelectItem selectItem = new SelectItem("", 0xFFFFL);
                items.add(selectItem);
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    String name = dataBean.getNodeData(i, 1).getValue().toString();
                    // The id cell is cast straight to Long, so a row whose id is not a Long throws
                    // here.
                    long id = (Long) dataBean.getNodeData(i, 0).getValue();
                    selectItem = new SelectItem(name, id);
                    items.add(selectItem);
                }
                AbstractCellModel cellModel = fieldElement.getCellModel();
                // Items are applied only when the column uses a SelectCellModel; any other cell
                // model is left as it is.
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }
            }
        }
        // Fills the signalling service drop-down from configuration 722, column 0. The name is
        // both label and value, which is why getProtocolType and getLocalVlanRange can look rows
        // up by the stored cell text.
        ConfigurationBean cfgBeanSer = new ConfigurationBean();
        int configIDSer = 722;
        // This second lookup runs even when the first one failed, so both errors can be reported.
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(configIDSer, this.business.getNeID(),
                this.business.getNeID(), -1, -1), cfgBeanSer);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
            FieldElement fieldElement = tableElement.getFieldElements().get(COL_SIGNALLING_SERVICE_NAME);
            List<SelectItem> items = new ArrayList<SelectItem>();
            if (cfgBeanSer.getPageData().getTableSize() > 0) {
                TableDataBean dataBean = cfgBeanSer.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    String name = dataBean.getNodeData(i, 0).getValue().toString();
                    SelectItem selectItem = new SelectItem(name, name);
                    items.add(selectItem);
                }
                AbstractCellModel cellModel = fieldElement.getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }
            }
        }
        // Because of the short-circuit, the superclass's related-data handling runs only when both
        // lookups succeeded.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        // A missing SVLAN state counts as disabled, so only the signal VLAN check below can apply.
        Boolean bSvlanEnable = getTableBooleanValue(tableIndex, curRow, COL_SVLAN_STATE);
        if (bSvlanEnable == null) {
            bSvlanEnable = false;
        }
        // With SVLAN off, the signal VLAN cell is the one checked against the service's range.
        // With SVLAN on, the SVLAN id is checked instead, so each row is checked in exactly one of
        // the two cases, and only when the edited column is that cell.
        if (!bSvlanEnable && curCol == COL_SIGNAL_VLAN_ID) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean == null) {
                return false;
            }
            Object value = nodeDataBean.getValue();
            long lVlan = 0;
            if (value != null) {
                // An empty cell is treated as VLAN 0, which fails any range that starts above 0.
                lVlan = (Long) value;
            }
            List<Long> listVlanRange = getLocalVlanRange(curRow);
            // The check applies only when the row's service has a range. The bounds are inclusive:
            // with a range of 100 to 200, the value 200 passes and 201 fails. The message shows
            // the row as curRow + 1.
            if (!listVlanRange.isEmpty()) {
                if (lVlan < listVlanRange.get(0) || lVlan > listVlanRange.get(1)) {
                    rtnValue = false;
                    String strMsg = String.format(ResourceManager.getMessage(getClass(), "cvlanRangeCheck"), curRow + 1,
                            listVlanRange.get(0), listVlanRange.get(1));
                    errors.add(strMsg);
                }
            }
        }
        if (bSvlanEnable && curCol == COL_SVLAN_ID) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean == null) {
                return false;
            }
            Object value = nodeDataBean.getValue();
            long lVlan = 0;
            if (value != null) {
                lVlan = (Long) value;
            }
            List<Long> listVlanRange = getLocalVlanRange(curRow);
            if (!listVlanRange.isEmpty()) {
                if (lVlan < listVlanRange.get(0) || lVlan > listVlanRange.get(1)) {
                    rtnValue = false;
                    String strMsg = String.format(ResourceManager.getMessage(getClass(), "svlanRangeCheck"), curRow + 1,
                            listVlanRange.get(0), listVlanRange.get(1));
                    errors.add(strMsg);
                }
            }
        }
        if (!errors.isEmpty()) {
            // All messages of this call are reported together through handErrorMag.
            handErrorMag(errors);
        }
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A user edit passes true so that picking a signalling service may overwrite the protocol
        // port with a default.
        return afterEdit(tableIndex, curRow, curCol, true);
    }

    private boolean afterEdit(int tableIndex, int curRow, int curCol, boolean bModifyDefault) {
        boolean rtnValue = true;
        // Turning SVLAN state on makes the SVLAN id and SVLAN CoS cells of that row editable, and
        // turning it off locks them; a missing value counts as off.
        if (curCol == COL_SVLAN_STATE) {
            Boolean bSvlanEnable = getTableBooleanValue(tableIndex, curRow, COL_SVLAN_STATE);
            if (bSvlanEnable == null) {
                bSvlanEnable = false;
            }
            setColEditable(tableIndex, curRow, COL_SVLAN_ID, bSvlanEnable);
            setColEditable(tableIndex, curRow, COL_SVLAN_COS, bSvlanEnable);
        }
        if (curCol == COL_PORT_ENABLE) {
            Boolean bSvlanEnable = getTableBooleanValue(tableIndex, curRow, COL_PORT_ENABLE);
            if (bSvlanEnable == null) {
                bSvlanEnable = false;
            }
            // Port enable sets editability for the span of columns bounded by the user index and
            // CVLAN CoS columns.
            setColsEditable(tableIndex, curRow, COL_USER_INDEX, COL_CVLAN_COS, bSvlanEnable);
            // After a blanket enable, the SVLAN state rule is applied again so that SVLAN id and
            // CoS follow the SVLAN state rather than staying editable. false is passed so that no
            // default port is written.
            if (bSvlanEnable) {
                afterEdit(tableIndex, curRow, COL_SVLAN_STATE, false);
            }
        }
//      按所选信令业务的协议类型设置默认协议端口号
        if (bModifyDefault && curCol == COL_SIGNALLING_SERVICE_NAME) {
            long lSerType = this.getProtocolType(curRow);
            if (0 == lSerType) {
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2427);
            } else if (1 == lSerType) {
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(2944);
            } else if (2 == lSerType) {
                getNodeDataBean(tableIndex, curRow, COL_ONU_PROTOCOL_PORT_NO).setValue(5060);
            }
        }
        return rtnValue;
    }

    /**
     *
     * Description: 从startRow开始对每个单元格执行afterEdit，刷新可编辑状态
     *
     * @param tableIndex
     *            : 表格索引
     * @param tableNode
     *            : 表格节点值
     * @param startRow
     *            : 起始行号
     * @param errorList
     *            : error list
     *
     * @return boolean 设置结果
     *
     */
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
        boolean rtnValue = true;
        // The column count comes from the first row and is assumed to hold for every row.
        int rowCount = tableNode.getChildCount();
        if (rowCount > 0) {
            NodeDataBean rowNode = tableNode.getChildAt(0);
            int colCount = rowNode.getChildCount();
            // 从startRow开始设置
            for (int row = startRow; row < rowCount; row++) {
                for (int col = 0; col < colCount; col++) {
                    // Replays afterEdit on every cell with false, so refreshing the styles
                    // restores editability without overwriting stored protocol ports.
                    boolean isOk = afterEdit(tableIndex, row, col, false);
                    rtnValue &= isOk;
                    if (!isOk) {
                        errorList.addAll(this.getErrorInfo());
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

        // The superclass checks run first; if they fail, beforeSend stays false and every check
        // below, including both helper queries, is skipped.
        beforeSend = super.beforeSend(sendToDevice, rows);
        if (beforeSend) {
        	int rowcount = this.getPageData().getTableData(0).getRowCount();
        	// An empty table has nothing to check, so the superclass result is returned as is.
        	if(rowcount <= 0)
        		return beforeSend;
        	
        	Map<String, String> mapObj2ServiceName = new HashMap<>();
        	Map<String, String> mapObj2DomainName = new HashMap<>();
        	Set<String> setDomainName = new HashSet<>();
        	Map<String, Set<String>> mapObj2UserName = new HashMap<String, Set<String>>();
        	Map<String, String> mapObj2SVlanCos = new HashMap<String, String>();
        	Map<String, String> mapObj2CVlanCos = new HashMap<String, String>();
        	// Each of these holds the ONU key most recently reported for its rule, so further
        	// mismatching rows of the same ONU add no duplicate message until a different ONU is
        	// flagged.
        	String serNameErrTagObj = "";
        	String domainErrTagObj = "";
        	String sVLANErrTagObj = "";
        	String cVLANErrTagObj = "";
        	for(int i = 0; i < rowcount; ++i){
        		String strSlotNo = this.getNodeDataBean(0, i, COL_SLOT_NO).getValue().toString();
        		String strPonNo = this.getNodeDataBean(0, i, COL_PON_NO).getValue().toString();
        		String strOnuNo = this.getNodeDataBean(0, i, COL_ONU_NO).getValue().toString();
                String strOnuPort = this.getNodeDataBean(0, i, COL_ONU_PORT).getValue().toString();
                Object userIndex = this.getNodeDataBean(0, i, COL_USER_INDEX).getValue();
                long luserIndex = 0;
                if(userIndex != null){
                    luserIndex = (Long)userIndex;
                }
        		String serviceName = this.getNodeDataBean(0, i, COL_SIGNALLING_SERVICE_NAME).getValue()==null?"":this.getNodeDataBean(0, i, COL_SIGNALLING_SERVICE_NAME).getValue().toString();
        		String domainName =  this.getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME).getValue()==null?"":this.getNodeDataBean(0, i, COL_ENDPOINT_DOMAIN_NAME).getValue().toString();
        		String userName = this.getNodeDataBean(0, i, COL_ENDPOINT_USER_NAME).getValue()==null?"":this.getNodeDataBean(0, i, COL_ENDPOINT_USER_NAME).getValue().toString();
        		Object objSVlanCos = this.getNodeDataBean(0, i, COL_SVLAN_COS).getValue();
        		String sVlanCos = "";
                if (objSVlanCos != null) {
                    sVlanCos = objSVlanCos.toString();
                }

                Object objCVlanCos = this.getNodeDataBean(0, i, COL_CVLAN_COS).getValue();
        		String cVlanCos = "";
                if (objCVlanCos != null) {
                    cVlanCos = objCVlanCos.toString();
                }
        		// The key leaves out the port, so the rules below compare all ports of one ONU.
        		// For example, slot 1, PON 2, ONU 3 gives the key "1&2&3".
        		String strOnu = strSlotNo + "&" + strPonNo + "&" + strOnuNo ;

                // Every row is collected with its full position and user index, for the user index
                // comparison with helper data at the end. A missing user index is taken as 0.
                OnuVoiceCfgBean userIndexBean = new OnuVoiceCfgBean();
                userIndexBean.setSlotNo(Integer.valueOf(strSlotNo));
                userIndexBean.setPonNo(Integer.valueOf(strPonNo));
                userIndexBean.setOnuNo(Integer.valueOf(strOnuNo));
                userIndexBean.setOnuPort(Integer.valueOf(strOnuPort));
                userIndexBean.setUserIndex(luserIndex);
                listUserIndexBean.add(userIndexBean);

                // The first non-empty service seen for an ONU is kept and later ports must match
                // it. For example, with services "a", "a", "b", "c" on the ports of ONU "1&2&3",
                // the "b" row reports one error and sets the tag, and the "c" row is then silent.
                if (!serviceName.isEmpty()) {
        			if(mapObj2ServiceName.containsKey(strOnu)){
        				if(!serNameErrTagObj.equals(strOnu)){
        						String strSerName = mapObj2ServiceName.get(strOnu);
        						if(!strSerName.equals(serviceName)){
        							serNameErrTagObj = strOnu;
        							beforeSend = false;
        							String strMsg = String.format(
        									ResourceManager.getMessage(getClass(), "onuHasManyUplinkService"), strSlotNo, strPonNo, strOnuNo);
        							errors.add(strMsg);
        						}
        				}
        			}else{
        				mapObj2ServiceName.put(strOnu, serviceName);
        			}
        		}
        		// Domain names are checked only for rows whose service resolves to protocol type
        		// 1; all such ports of one ONU must share the name.
        		if (!domainName.isEmpty() && 1 == getProtocolType(i)) {
        			if(mapObj2DomainName.containsKey(strOnu)){
        				if(!domainErrTagObj.equals(strOnu)){
        					String strDomainName = mapObj2DomainName.get(strOnu);
        					if(!strDomainName.equals(domainName)){
        						domainErrTagObj = strOnu;
        						beforeSend = false;
        						String strMsg = String.format(
        								ResourceManager.getMessage(getClass(), "onuHasManyDomainName"), strSlotNo, strPonNo, strOnuNo);
        						errors.add(strMsg);
        					}
        				}
        			}else{
        				mapObj2DomainName.put(strOnu, domainName);

        				// A set that does not grow means another ONU already claimed this domain
        				// name in the table, because each ONU adds its name only once, here on its
        				// first entry.
        				int iOldSize = setDomainName.size();
        				setDomainName.add(domainName);
        				if (iOldSize == setDomainName.size()) {
                            beforeSend = false;
                            String strMsg = String.format(ResourceManager.getMessage(getClass(), "manyONUHasSameDomainName"),
                                    domainName);
                            errors.add(strMsg);
                        }

                        // One bean per ONU holds its domain name for the comparison with helper
                        // data below.
                        OnuVoiceCfgBean voiceCfgBean = new OnuVoiceCfgBean();
                        voiceCfgBean.setSlotNo(Integer.valueOf(strSlotNo));
                        voiceCfgBean.setPonNo(Integer.valueOf(strPonNo));
                        voiceCfgBean.setOnuNo(Integer.valueOf(strOnuNo));
                        voiceCfgBean.setDomainName(domainName);
                        listDomainBean.add(voiceCfgBean);
        			}
        		}
        		if (!userName.isEmpty()) {
        			// User names must differ among the ports of one ONU; a repeat is reported each
        			// time it occurs, with no tag suppression.
        			if(mapObj2UserName.containsKey(strOnu)){
        					Set<String> setUserName = mapObj2UserName.get(strOnu);
        					int iOldSize = setUserName.size();
        					setUserName.add(userName);
        					if(iOldSize == setUserName.size()){
        						beforeSend = false;
        						String strMsg = String.format(
        								ResourceManager.getMessage(getClass(), "onuDomainUserRepeat"), strSlotNo, strPonNo, strOnuNo);
        						errors.add(strMsg);
        					}
        			}else{
        				Set<String> setUserName = new HashSet<String>();
        				setUserName.add(userName);
        				mapObj2UserName.put(strOnu, setUserName);
        			}
        		}
        		// SVLAN CoS must match across an ONU's ports, but only rows where that cell is
        		// editable and non-empty take part, which ties this check to the SVLAN state set
        		// in afterEdit.
        		if ((this.getNodeDataBean(0, i, COL_SVLAN_COS) != null) &&
                        this.getNodeDataBean(0, i, COL_SVLAN_COS).isEditable() && !sVlanCos.isEmpty()) {
        			if(mapObj2SVlanCos.containsKey(strOnu)){
        				if(!sVLANErrTagObj.equals(strOnu)){
        					String strSVlanCos = mapObj2SVlanCos.get(strOnu);
        					if(!strSVlanCos.equals(sVlanCos)){
        						sVLANErrTagObj = strOnu;
        						beforeSend = false;
        						String strMsg = String.format(
        								ResourceManager.getMessage(getClass(), "sVlanCosMustSame"), strSlotNo, strPonNo, strOnuNo);
        						errors.add(strMsg);
        					}
        				}
        			}else{
        				mapObj2SVlanCos.put(strOnu, sVlanCos);
        			}
        		}
        		// CVLAN CoS must match across an ONU's ports whenever the cell is non-empty,
        		// without regard to editability.
        		if (!cVlanCos.isEmpty()) {
        			if(mapObj2CVlanCos.containsKey(strOnu)){
        				if(!cVLANErrTagObj.equals(strOnu)){
        					String strSVlanCos = mapObj2CVlanCos.get(strOnu);
        					if(!strSVlanCos.equals(cVlanCos)){
        						cVLANErrTagObj = strOnu;
        						beforeSend = false;
        						String strMsg = String.format(
        								ResourceManager.getMessage(getClass(), "cVlanCosMustSame"), strSlotNo, strPonNo, strOnuNo);
        						errors.add(strMsg);
        					}
        				}
        			}else{
        				mapObj2CVlanCos.put(strOnu, cVlanCos);
        			}
        		}
        	}
        }

        if (beforeSend) {
            Map<Integer, OnuVoiceCfgBean> mapOnuDomainName = new HashMap<Integer, OnuVoiceCfgBean>();
            List<OnuVoiceCfgBean> userIndexBeans = new ArrayList<OnuVoiceCfgBean>();
            ISpecialBusinessHelper helper = Lookup.getDefault()
                    .lookup(ISpecialBusinessHelper.class);
            // Called with 1, the helper fills the map, whose values give slot, PON, ONU and domain
            // name. Any stored ONU at a different position that uses the same domain name as a
            // table ONU is an error.
            helper.getOnuInfo(ClientInfoFactory.create(0), business.getNeID(), 1, mapOnuDomainName, userIndexBeans);
            for (Map.Entry<Integer, OnuVoiceCfgBean> entry : mapOnuDomainName.entrySet()) {
                OnuVoiceCfgBean voiceCfgBean = entry.getValue();
                for (OnuVoiceCfgBean bean : listDomainBean) {
                    if ((bean.getSlotNo() != voiceCfgBean.getSlotNo()) || (bean.getPonNo() != voiceCfgBean.getPonNo())
                            || (bean.getOnuNo() != voiceCfgBean.getOnuNo())) {
                        if (voiceCfgBean.getDomainName().equals(bean.getDomainName())) {
                            beforeSend = false;
                            String errorMsg = String.format(
                                    ResourceManager.getMessage(getClass(), "domainNameHasBeenUsed"),
                                    bean.getDomainName());
                            errors.add(errorMsg);
                        }
                    }
                }
            }
        }

        if (beforeSend) {
            Map<Integer, OnuVoiceCfgBean> mapOnuDomainName = new HashMap<Integer, OnuVoiceCfgBean>();
            List<OnuVoiceCfgBean> userIndexBeans = new ArrayList<OnuVoiceCfgBean>();
            ISpecialBusinessHelper helper = Lookup.getDefault()
                    .lookup(ISpecialBusinessHelper.class);
            // Called with 2, the helper fills the list read here. A user index that appears at any
            // different slot, PON, ONU or port is reported as already used.
            helper.getOnuInfo(ClientInfoFactory.create(0), business.getNeID(), 2, mapOnuDomainName, userIndexBeans);
            for (OnuVoiceCfgBean voiceCfgBean : userIndexBeans) {
                for (OnuVoiceCfgBean bean : listUserIndexBean) {
                    if ((bean.getSlotNo() != voiceCfgBean.getSlotNo()) || (bean.getPonNo() != voiceCfgBean.getPonNo())
                            || (bean.getOnuNo() != voiceCfgBean.getOnuNo())
                            || (bean.getOnuPort() != voiceCfgBean.getOnuPort())) {
                        if (voiceCfgBean.getUserIndex() == bean.getUserIndex()) {
                            beforeSend = false;
                            String errorMsg = String.format(
                                    ResourceManager.getMessage(getClass(), "userIndexHasBeenUsed"), bean.getUserIndex());
                            errors.add(errorMsg);
                        }
                    }
                }
            }
        }

        // Messages from every phase are reported together, once, through handErrorMag.
        if (!errors.isEmpty()) {
            handErrorMag(errors);
        }
        return beforeSend;
    }

//  判断指定行的上行协议类型
    private long getProtocolType(int row) {
        // Returns -1 when the row has no service, a cached or looked-up type otherwise, and 0 when
        // the lookup fails or the name is not found.
        Object objServiceName = this.getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME).getValue();
        if (objServiceName == null) {
            return -1;
        }
        String serviceName = objServiceName.toString();
        if (serviceMap.containsKey(serviceName)) {
            return serviceMap.get(serviceName);
        }
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = null;
        int iProtocolCol = 0;
        int iSeviceCol = 0;
        // Reads configuration 722, where column 0 holds the service name and column 1 its protocol
        // type; the first row with a matching name and a Long type wins.
        errorCode = this.getOtherCfgByConfigId(true,
            buildOtherBusinessBean(722, this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);

        iSeviceCol = 0;
        iProtocolCol = 1;
        if (ErrorCodeUtil.isSuccess(errorCode) && cfgBean.getPageData().getTableSize() > 0) {
            TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                if (dataBean.getNodeData(i, iSeviceCol).getValue().toString().equals(serviceName)) {
                    Object value = dataBean.getNodeData(i, iProtocolCol).getValue();
                    if (value instanceof Long) {
                        serviceMap.put(serviceName, (Long) value);
                        return (Long) value;
                    }
                }
            }
        }
        return 0;
    }

//  获取某一行的vlan范围
    private List<Long> getLocalVlanRange(int row) {
        String serviceName = "";
        if (this.getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME).getValue() != null) {
            serviceName = this.getNodeDataBean(0, row, COL_SIGNALLING_SERVICE_NAME).getValue().toString();
        }
        // For NE type 113, only the part before the first '@' is used for the lookup; "voice@x"
        // becomes "voice".
        if (business.getNeType() == 113) {
            // 如果serviceName中存在@，取@前面的字符串
            int iIndex = serviceName.indexOf('@');
            if (iIndex > -1) {
                serviceName = serviceName.substring(0, iIndex);
            }
        }
        if (mapLocalVlan.isEmpty()) {
            ConfigurationBean cfgBean = new ConfigurationBean();
            ErrorCode errorCode = null;
            int serviceVlanNameCol = 0;
            int beginVlanCol = 0;
            int endVlanCol = 0;
            // Reads configuration 663, taking the name from column 1 and the begin and end VLANs
            // from columns 2 and 3 of each row. A later row with the same name replaces an earlier
            // one.
            errorCode = this.getOtherCfgByConfigId(true,
                buildOtherBusinessBean(663, this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);

            serviceVlanNameCol = 1;
            beginVlanCol = 2;
            endVlanCol = 3;
            if (ErrorCodeUtil.isSuccess(errorCode) && cfgBean.getPageData().getTableSize() > 0) {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    String strVlanName = dataBean.getNodeData(i, serviceVlanNameCol).getValue().toString();
                    long lVlanBegin = (Long) dataBean.getNodeData(i, beginVlanCol).getValue();
                    long lVlanEnd = (Long) dataBean.getNodeData(i, endVlanCol).getValue();
                    List<Long> listVlanRange = new ArrayList<Long>();
                    listVlanRange.add(lVlanBegin);
                    listVlanRange.add(lVlanEnd);
                    mapLocalVlan.put(strVlanName, listVlanRange);
                }
            }
        }
        if (mapLocalVlan.containsKey(serviceName)) {
            return mapLocalVlan.get(serviceName);
        }
        // A service without a range yields a new empty list, which validateData treats as "no
        // check".
        return new ArrayList<Long>();
    }

    /**
     * create relevance beans.if the child class has relevance,should create child relevance beans for override
     * 
     * @return the relevance beans of the business data
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Declares the two configurations whose rows feed the drop-downs in dealRelatedData, 3805
        // and 722, as related through the NE id.
        relevances.add(createRelevanceBean(business.getNeID(), 3522, 3805));
        relevances.add(createRelevanceBean(business.getNeID(), 527, 722));
        return relevances;
    }
}
