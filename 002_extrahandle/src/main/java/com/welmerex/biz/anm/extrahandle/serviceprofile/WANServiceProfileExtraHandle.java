/*
 * Drives a two-level WAN configuration page: the main table (index 0) has rows that each own a
 * sub-table (index 1) of WAN connection rows, addressed by the path {mainRow}. preHandle cuts down
 * the WAN-mode choices by device type and sets column styles and VLAN ranges. updateData unpacks
 * the LAN and SSID bitmask columns into per-port booleans, and afterEdit and afterAddNewRows
 * recompute which columns are editable and which choices they offer. beforeSend checks mode, VLAN
 * and port-binding uniqueness, copies the shown PPPoE credentials into the columns that are sent,
 * and packs the booleans back into masks; afterSend copies the credentials back. The shared
 * bupdate flag, cleared while data loads and set on each edit, decides whether the update helpers
 * overwrite values with defaults.
 */
package com.welmerex.biz.anm.extrahandle.serviceprofile;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc WANServiceProfile额外操作类
 */
public class WANServiceProfileExtraHandle extends DefaultPasswordPreExtraHandle {

    /**
     * Groups of WAN-mode codes; a list like these is what getDiffrentModelCount compares with the
     * sub-table mode column.
     */
    private static final List<Integer> IPTV_MODE = Arrays.asList(3, 6);

    private static final List<Integer> VOIP_MODE = Arrays.asList(4);

    private static final List<Integer> INTERNET_MODE = Arrays.asList(1);

    /**
     * Index of the main table; its row count drives every outer loop, and its row number is the
     * path that selects a sub-table.
     */
    private int tableIndex1 = 0;

    /**
     * Index of the sub-table that holds the WAN connection rows; every column index below refers
     * to a child position in one of its rows.
     */
    private int tableIndex2 = 1;

    /**
     * Column positions inside a sub-table row; they must match the page layout because
     * setColsEditable ranges use them as inclusive bounds. No field here names column 11, 12, 13,
     * 56 or 57.
     */
    private int wanModeCol = 2;

    /**
     * Connection type column: 0 is offered as the bridge label and 1 as the router label;
     * updateTableByConnType branches on 0 versus everything else.
     */
    private int wanConnTypeCol = 3;

    private int wanVlanIdCol = 4;

    /**
     * Bridge rows make the range wanVlanIdCol..wanCosCol (4..5) editable as one block.
     */
    private int wanCosCol = 5;

    /**
     * NAT choice column; WAN modes 0, 4 and 7 lock it to the single "disabled" item, value 0.
     */
    private int sanNATEnableCol = 6;

    /**
     * Column with values 0, 1 or 2, each of which unlocks a different set of address and PPPoE
     * columns in updateTableByWanDSP; bridge rows clear it when bupdate is set.
     */
    private int wanDSPCol = 7;

    /**
     * Stack mode column: 0 clears and locks the IPv6 columns, 2 clears and locks the IPv4 columns.
     */
    private int wanIpStackModeCol = 8;

    private int wanIpV6SrcTypeCol = 9;

    private int wanPrefixSrcTypeCol = 10;

    /**
     * Columns 14..17 are the IPv4 settings and 18..22 the IPv6 settings; the DSP and stack-mode
     * helpers toggle them as these two groups.
     */
    private int wanIpAddressCol = 14;

    private int wanGatewayCol = 15;

    private int wanMasterDNSCol = 16;

    private int wanSlaveDNSCol = 17;

    private int wanIp6AddressCol = 18;

    private int wanIp6GatewayCol = 19;

    private int wanIp6MasterDNSCol = 20;

    private int wanIp6SlaveDNSCol = 21;

    private int wanIp6StaticPrefixSCol = 22;

    /**
     * Columns 23..30 form the PPPoE block that updateTableByWanDSP locks or unlocks as a whole.
     */
    private int wanPPPOEProxyCol = 23;

    /**
     * Username and password columns that are actually sent; beforeSend fills them from the shown
     * columns, cut to 32 characters, and afterSend copies them back.
     */
    private int wanPPPOEUsernameCol = 24;

    private int wanPPPOEPasswordCol = 25;

    /**
     * Shown credential columns the user edits; preHandle chooses plain-text or fixed-password
     * style for the password one.
     */
    private int showWanPPPOEUsernameCol = 26;

    private int showWanPPPOEPasswordCol = 27;

    private int wanPPPOENameCol = 28;

    private int wanPPPOEAuthModeCol = 29;

    private int wanPPPOEMODECol = 30;

    /**
     * Idle time column; afterEdit unlocks it with default 300 when the PPPoE mode is 1, and locks
     * it at 0 otherwise.
     */
    private int wanPPPOEIdletimeCol = 31;

    private int wanQosEnableCol = 32;

    /**
     * LAN binding columns 33..37 and SSID columns 38..45 are contiguous, so loops from
     * bindingLAN1Col to ssId8Col visit all 13 ports; the device packs each group into one mask in
     * the first column.
     */
    private int bindingLAN1Col = 33;

    private int bindingLAN2Col = 34;

    private int bindingLAN3Col = 35;

    private int bindingLAN4Col = 36;
    
    /**
     * Fifth LAN port; its bit in the packed LAN mask is 0x10.
     */
    private int binding10GLANCol = 37;

    /**
     * SSID columns 38..45 map to mask bits 0x01..0x80 in order.
     */
    private int ssId1Col = 38;

    private int ssId2Col = 39;

    private int ssId3Col = 40;

    private int ssId4Col = 41;

    private int ssId5Col = 42;

    private int ssId6Col = 43;

    private int ssId7Col = 44;

    private int ssId8Col = 45;

    /**
     * VLAN mode column; value 3 unlocks translationStateCol, while 1 or empty locks columns
     * 47..49.
     */
    private int vlanModeCol = 46;

    private int translationStateCol = 47;

    /**
     * Columns 48..49 are unlocked together when the translation state is 1.
     */
    private int translationValueCol = 48;

    private int cosCol1 = 49;

    /**
     * QinQ state column; value 1 unlocks columns 51..53 and makes a non-zero SVLAN mandatory in
     * beforeSend.
     */
    private int qinQStateCol = 50;

    private int tpIDCol = 51;

    /**
     * SVLAN column; on AN5516 devices it shares the 1~4085/4090/4091 number model with the VLAN id
     * and translation value columns.
     */
    private int svlanCol = 52;

    private int cosCol2 = 53;

    /**
     * DHCP remote id column; it is editable only when the DSP value is 0 or the row is a router
     * row with no DSP rule applied.
     */
    private int dhcpRemoteIdCol = 54;

    private int activationIdCol = 55;
    
    /**
     * beforeSend sets this column to 0 in every sub-table row before the data is sent.
     */
    private int gemport = 58;

    /**
     * UPnP column; editable only for a router row (connection type 1) with NAT enabled (1),
     * otherwise it is locked and set to 0.
     */
    private int upnpEnableCol = 59;

    /**
     * Localized labels for the generated select items: the router label pairs with value 1, the
     * bridge label with 0, enable with 1, disable with 0.
     */
    private String routerModeName = ResourceManager.getMessage(getClass(),
            "routerModeName");

    private String briageModeName = ResourceManager.getMessage(getClass(),
            "briageModeName");

    private String enableName = ResourceManager.getMessage(getClass(),
            "enableName");

    private String disEnalbeName = ResourceManager.getMessage(getClass(),
            "disEnalbeName");
    
    /**
     * When true, the update helpers write default values (connection type, NAT, DSP) as well as
     * changing editability; afterEdit sets it, updateData and setTableCellStyle clear it so that
     * loaded device values survive.
     */
    public boolean bupdate = true;

    /**
     * Configuration id of this page; beforeSend reads the related configuration 19021 for the same
     * element and object.
     */
    @Override
    public int getConfigId() {
        return 19020;
    }

    /**
     * Runs the base setup first so that getPageElement is populated, then adds the
     * same-type-device write operation to the page.
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        getPageElement().getOperations().add(OperationType.WRITE_SAMETYPE_DEVICE);
    }

    /**
     * Adjusts the sub-table layout before data is shown, then sets full-data incremental mode and
     * defers to the base preHandle for its result.
     */
    @Override
    public boolean preHandle() {
        // Whether the WAN service is enabled picks which group of mode items is removed below.
        boolean wanServiceEnabled = PlatFormLoaderFilter.isWanServiceEnabled();
        int onuType = business.getOnuType();

        // The mode cell model is changed in place, so the trimmed list is what every sub-table row
        // offers.
        TableElement tableElement2 = getPageElement().getTableElement(tableIndex2);
        FieldElement wanModeElement = tableElement2.getFieldElement(wanModeCol);
        wanModeElement.setEditable(true);
        AbstractCellModel cellModel = wanModeElement.getCellModel();

        // Device-type codes that send the mode list into the second trimming branch; the codes are
        // used as given.
        boolean flag = 1144 != onuType && 2017 != onuType && 1181 != onuType;
        flag = flag && 945 != onuType;
        // Each branch acts only when the list has more than 11 items, so index 11 exists; removals
        // go from the highest index down so that each removal does not shift the positions still
        // to be removed.
        if (cellModel instanceof SelectCellModel) {
            if (9609 == onuType) {
                if (((SelectCellModel) cellModel).getItems().size() > 11) {
                    // For this device type the sub-table is also limited to one row; from a
                    // 12-item list the removals leave only the items first at positions 1 and 6.
                    tableElement2.setMaxrows(1);
                    ((SelectCellModel) cellModel).getItems().remove(11);
                    ((SelectCellModel) cellModel).getItems().remove(10);
                    ((SelectCellModel) cellModel).getItems().remove(9);
                    ((SelectCellModel) cellModel).getItems().remove(8);
                    ((SelectCellModel) cellModel).getItems().remove(7);
                    ((SelectCellModel) cellModel).getItems().remove(5);
                    ((SelectCellModel) cellModel).getItems().remove(4);
                    ((SelectCellModel) cellModel).getItems().remove(3);
                    ((SelectCellModel) cellModel).getItems().remove(2);
                    ((SelectCellModel) cellModel).getItems().remove(0);
                }
            } else {
                // In this branch, with the service enabled, a 12-item list keeps the items first
                // at positions 2, 4, 9, 10 and 11; without it only positions 9 and 10 are dropped.
                if (flag && 947 != onuType && 949 != onuType && 1500 != onuType
                        && 1501 != onuType) {
                    if (((SelectCellModel) cellModel).getItems().size() > 11) {
                        if (!wanServiceEnabled) {
                            ((SelectCellModel) cellModel).getItems().remove(10);
                            ((SelectCellModel) cellModel).getItems().remove(9);
                        } else {
                            ((SelectCellModel) cellModel).getItems().remove(8);
                            ((SelectCellModel) cellModel).getItems().remove(7);
                            ((SelectCellModel) cellModel).getItems().remove(6);
                            ((SelectCellModel) cellModel).getItems().remove(5);
                            ((SelectCellModel) cellModel).getItems().remove(3);
                            ((SelectCellModel) cellModel).getItems().remove(1);
                            ((SelectCellModel) cellModel).getItems().remove(0);
                        }
                    }
                } else {
                    // Same as the branch above, except that with the service enabled position 6 is
                    // also kept, leaving 2, 4, 6, 9, 10 and 11.
                    if (((SelectCellModel) cellModel).getItems().size() > 11) {
                        if (!wanServiceEnabled) {
                            ((SelectCellModel) cellModel).getItems().remove(10);
                            ((SelectCellModel) cellModel).getItems().remove(9);
                        } else {
                            ((SelectCellModel) cellModel).getItems().remove(8);
                            ((SelectCellModel) cellModel).getItems().remove(7);
                            ((SelectCellModel) cellModel).getItems().remove(5);
                            ((SelectCellModel) cellModel).getItems().remove(3);
                            ((SelectCellModel) cellModel).getItems().remove(1);
                            ((SelectCellModel) cellModel).getItems().remove(0);
                        }
                    }
                }
            }

        }

        // Shows all 13 binding columns as checkboxes, matching the Boolean values that updateData
        // writes into them.
        for (int col = bindingLAN1Col; col <= ssId8Col; col++) {
            getFieldElement(tableIndex2, col).setStyle(FieldStyle.BOOLEAN);
        }

        // Table index 1 here is the sub-table; showPassword from the base class decides whether
        // the shown password is plain text.
        FieldElement passwordElement = getFieldElement(1,showWanPPPOEPasswordCol);
        if(showPassword()){
        	passwordElement.setStyle(FieldStyle.STRING);
        } else{
        	passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }
        
        // Also done in beforeRead when reading from the device, so the IPv6 heading data is set on
        // both paths.
        setIPv6HeadData();
        
        //修改对应列的 取值范围
        if (NeObjectUtil.isAN5516Series(business.getNeType())) {
        	FieldElement vlanIdFieldElement = getFieldElement(tableIndex2, wanVlanIdCol);
        	FieldElement cvIdFieldElement = getFieldElement(tableIndex2, translationValueCol);
        	FieldElement svIdFieldElement = getFieldElement(tableIndex2, svlanCol);
        	//设置取值范围1~4085/4090/4091
        	NumberCellModel vlanCellModel = new NumberCellModel(1, 4085);
        	// The extra range 4090..4091 goes into the list returned by the model, alongside the
        	// base range 1..4085, so 4086 to 4089 fall outside both ranges.
        	List<NumberCellModel.NumberRange> numberRanges = vlanCellModel.getNumberRanges();
        	numberRanges.add(new NumberCellModel.NumberRange(4090d,4091d));
        	vlanIdFieldElement.setCellModel(vlanCellModel);
        	// One model instance serves all three VLAN-valued columns.
        	cvIdFieldElement.setCellModel(vlanCellModel);
        	svIdFieldElement.setCellModel(vlanCellModel);
        	//取值范围为(1~4085/4090/4091)
        	vlanIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        	cvIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        	svIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        }
        // Marks the business bean so that all data is handled, not only changes, before the base
        // preHandle runs.
        business.setIncrementalType(IncrementalType.ALL_DATA);
        return super.preHandle();
    }

    /**
     * Refreshes the view after data is loaded: locks column 1 of each main row, reapplies the mode
     * and connection-type rules to each sub-row, and unpacks the two bitmask columns into per-port
     * booleans.
     */
    @Override
    public boolean updateData() {
    	// Cleared first so that updateTableByWanMode and updateTableByConnType only change
    	// editability and choices here, keeping the connection type, NAT and DSP values read from
    	// the device.
    	bupdate = false;
        boolean rtnValue = true;
        DeviceCapUtil.getCapabilityBean(business.getNeID());
        
        List<String> errorList = new ArrayList<>();
        // The empty path gives the main-table row count; the loop variable doubles as the path for
        // that row's sub-table.
        int tableRowCount = getTableRowCount(tableIndex1, new int[] {});
        for (int i = 0; i < tableRowCount; i++) {
            setColEditable(tableIndex1, i, 1, false, i);

            int table2Size = getTableRowCount(tableIndex2, new int[] { i });
            for(int row=0; row<table2Size; row++){
            	// Mode first, because it can lock the connection type that updateTableByConnType
            	// then reads.
            	updateTableByWanMode(i, row);
                updateTableByConnType(i, row);
                
                // Column 33 holds the packed LAN mask as Integer or Long; any other type, such as
                // a Boolean from an earlier unpack, counts as 0.
                NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,row,bindingLAN1Col,new int[]{i});
    	         Object valueObj = colNodeBean.getValue();
    	         int value = 0;
    	         if(valueObj instanceof Integer){
    	          value = (int)valueObj;
    	         }else if(valueObj instanceof Long){
    	          value = ((Long)valueObj).intValue();
    	         }
    	         
    	         // The mask is read before column 33 is overwritten with a Boolean, so this order
    	         // is required. Example: value 5 (0x05) sets LAN1 and LAN3 to true and the other
    	         // LAN ports to false.
    	         NodeDataBean lan1ColNodeBean = this.getNodeDataBean(tableIndex2,row,bindingLAN1Col,new int[]{i});
    	         lan1ColNodeBean.setValue((value & 0x01) >0);
    	         NodeDataBean lan2ColNodeBean = this.getNodeDataBean(tableIndex2,row,bindingLAN2Col,new int[]{i});
    	         lan2ColNodeBean.setValue((value & 0x02) >0);
    	         NodeDataBean lan3ColNodeBean = this.getNodeDataBean(tableIndex2,row,bindingLAN3Col,new int[]{i});
    	         lan3ColNodeBean.setValue((value & 0x04) >0);
    	         NodeDataBean lan4ColNodeBean = this.getNodeDataBean(tableIndex2,row,bindingLAN4Col,new int[]{i});
    	         lan4ColNodeBean.setValue((value & 0x08) >0);
    	         NodeDataBean lan5ColNodeBean = this.getNodeDataBean(tableIndex2,row,binding10GLANCol,new int[]{i});
    	         lan5ColNodeBean.setValue((value & 0x10) >0);
    	         
    	         // Same unpacking for the SSID mask in column 38; for example 129 (0x81) sets
    	         // SSID1 and SSID8 to true.
    	         NodeDataBean ssIdNodeBean = this.getNodeDataBean(tableIndex2,row,ssId1Col,new int[]{i});
    	         int ssIdValue = 0;
    	         Object ssIdValueObj = ssIdNodeBean.getValue();
    	         if(ssIdValueObj instanceof Integer){
    	        	 ssIdValue = (int)ssIdValueObj;
    	         }else if(ssIdValueObj instanceof Long){
    	        	 ssIdValue = ((Long)ssIdValueObj).intValue();
    	         }
    	         
    	         NodeDataBean ssId1ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId1Col,new int[]{i});
    	         ssId1ColNodeBean.setValue((ssIdValue & 0x01) >0);
    	         
    	         NodeDataBean ssId2ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId2Col,new int[]{i});
    	         ssId2ColNodeBean.setValue((ssIdValue & 0x02) >0);
    	         
    	         NodeDataBean ssId3ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId3Col,new int[]{i});
    	         ssId3ColNodeBean.setValue((ssIdValue & 0x04) >0);
    	         
    	         NodeDataBean ssId4ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId4Col,new int[]{i});
    	         ssId4ColNodeBean.setValue((ssIdValue & 0x08) >0);
    	         
    	         NodeDataBean ssId5ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId5Col,new int[]{i});
    	         ssId5ColNodeBean.setValue((ssIdValue & 0x10) >0);
    	         
    	         NodeDataBean ssId6ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId6Col,new int[]{i});
    	         ssId6ColNodeBean.setValue((ssIdValue & 0x20) >0);
    	         
    	         NodeDataBean ssId7ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId7Col,new int[]{i});
    	         ssId7ColNodeBean.setValue((ssIdValue & 0x40) >0);
    	         
    	         NodeDataBean ssId8ColNodeBean = this.getNodeDataBean(tableIndex2,row,ssId8Col,new int[]{i});
    	         ssId8ColNodeBean.setValue((ssIdValue & 0x80) >0);
    	        
            }
        }
        // Nothing in this method adds to errorList, and the method returns true.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Sets up rows appended to the sub-table of the selected main row: editability follows their
     * connection type and DSP, and every binding starts unchecked.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();

        if (tableIndex == tableIndex2) {
            // A negative main row means no main row is selected, so there is no sub-table to set
            // up.
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return rtnValue;
            }
            int tableSize = getTableRowCount(tableIndex2, new int[]{mainRow});
            // New rows are taken as the last rowCount rows; for example tableSize 5 and rowCount 2
            // gives rows 3 and 4.
            for(int row = tableSize - rowCount; row < tableSize; row++){
                // bupdate is not changed here, so these helpers write defaults only if the last
                // event was an edit.
                updateTableByConnType(mainRow, row);
                updateTableByWanDSP(mainRow, row);

                for (int col = bindingLAN1Col; col <= ssId8Col; col++) {
                     NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,row,col,new int[]{mainRow});
                     // Starts all 13 ports as Boolean false, the form that checkLANAndSSID later
                     // packs.
                     colNodeBean.setValue(false);
                }
                
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Keeps the base behaviour for deletions.
     */
    @Override
    public void afterDeleteRows(int tableIndex, int[] rows) {
        super.afterDeleteRows(tableIndex,rows);
    }

    /**
     * Dispatches each sub-table edit to the helper for the edited column; every path returns true.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// Set before dispatch so that the helpers below write new default values for dependent
    	// columns, not only editability.
    	bupdate = true;
        if (tableIndex == tableIndex2) {
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return bupdate;
            }
            if (curCol == wanModeCol) {
                updateTableByWanMode(mainRow, curRow);
            } else if (curCol == wanConnTypeCol) {
                updateTableByConnType(mainRow, curRow);
            } else if (curCol == wanDSPCol) {
                updateTableByWanDSP(mainRow, curRow);
            } else if (curCol == wanIpStackModeCol) {
            	updateTableByWanIpStackMode(mainRow, curRow);
            } else if (curCol == wanPPPOEMODECol) {
                // Value 1 unlocks the idle time with default 300; any other value, including
                // empty, locks it and stores 0.
                Long wanPPOEModeValue = getTableLongValue(tableIndex, curRow,
                        wanPPPOEMODECol, mainRow);
                if (wanPPOEModeValue != null && wanPPOEModeValue.intValue() == 1) {
                    setColEditable(tableIndex, curRow, wanPPPOEIdletimeCol, true, mainRow);
                    getNodeDataBean(tableIndex, curRow, wanPPPOEIdletimeCol, new int[]{mainRow}).setValue(300);
                } else {
                    setColEditable(tableIndex, curRow, wanPPPOEIdletimeCol, false, mainRow);
                    getNodeDataBean(tableIndex, curRow, wanPPPOEIdletimeCol, new int[]{mainRow}).setValue(0);
                }
            } else if (curCol == translationStateCol) {
                updateTableByTranslationState(mainRow, curRow);
            } else if (curCol == qinQStateCol) {
                updateTableByqinQState(mainRow, curRow);
            } else if(curCol == vlanModeCol){
                updateTableByVlanMode(mainRow, curRow);
            } else if(curCol == sanNATEnableCol) {
                updateUPNPDataByWanConnAndNat(mainRow, curRow);
            }
        }
        return true;
    }

    /**
     * Reads a sub-table cell as Long: Integer or Long values convert, Boolean gives 1 or 0, a
     * blank String gives null, other Strings are parsed with Long.valueOf (which throws
     * NumberFormatException on non-digits), and null or other types give null.
     */
    private Long getTableLongValue(int tableIndex, int curRow, int curCol,
            int mainRow) {
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, new int[]{mainRow});
        if (nodeDataBean != null && nodeDataBean.getValue() != null) {
            Object value = nodeDataBean.getValue();
            if (value instanceof Integer || value instanceof Long) {
                return Long.valueOf(value.toString());
            } else if (value instanceof String) {
                if (value.toString().trim().isEmpty()) {
                    return null;
                }
                return Long.valueOf(value.toString());
            } else if (value instanceof Boolean) {
                return (((Boolean) value).booleanValue()) ? 1l : 0l;
            }
        }
        return null;
    }

    /**
     * After a successful send, shows the values that were sent in the visible credential columns;
     * nothing happens after a failed send.
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (isSendSuccess) {
            int tableRowCount = getTableRowCount(tableIndex1, new int[]{});
            for (int i = 0; i < tableRowCount; i++) {
                int table2Size = getTableRowCount(tableIndex2, new int[]{i});
                for(int j=0; j<table2Size; j++){
                    // A null sent value becomes "" both here and in the shown column, so the shown
                    // columns never hold null after this loop.
                    NodeDataBean userNameNodeBean1 = getNodeDataBean(tableIndex2, j,wanPPPOEUsernameCol, new int[]{i});
                    String userName = "";
                    if (userNameNodeBean1 != null) {
                        if (userNameNodeBean1.getValue() != null) {
                            userName += userNameNodeBean1.getValue().toString();
                        } else {
                            userNameNodeBean1.setValue("");
                        }
                    }
                    NodeDataBean showNameNodeBean = getNodeDataBean(tableIndex2, j,showWanPPPOEUsernameCol, new int[]{i});
                    if (showNameNodeBean != null) {
                        showNameNodeBean.setValue(userName);
                    }

                    NodeDataBean passWordNodeBean1 = getNodeDataBean(tableIndex2, j,
                            wanPPPOEPasswordCol, new int[]{i});
                    String password = "";
                    if (passWordNodeBean1 != null) {
                        if (passWordNodeBean1.getValue() != null) {
                            password += passWordNodeBean1.getValue().toString();
                        } else {
                            passWordNodeBean1.setValue("");
                        }
                    }
                    NodeDataBean showPassWordNodeBean = getNodeDataBean(tableIndex2, j,
                            showWanPPPOEPasswordCol, new int[]{i});
                    if (showPassWordNodeBean != null) {
                        showPassWordNodeBean.setValue(password);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Validates the whole page, converts shown values into the form that is sent, and returns
     * false to stop the send. The uniqueness checks must run while the binding columns are still
     * per-port values, before checkLANAndSSID packs them.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();

        // Combined with &= rather than &&, so all five checks run and every message is collected;
        // if any fails, the messages are shown and no data has been modified yet.
        rtnValue &= checkVOIPUnique(errorList);
        rtnValue &= checkTRAndVOIPUnique(errorList);
        rtnValue &= checkTR069Unique(errorList);
        rtnValue &= checkRADIUSUnique(errorList);
        rtnValue &= checkLanAndSsidUnique(errorList);
        if (!rtnValue) {
            handErrorMag(errorList);
            return false;
        }

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {

            int talbe2RowCount = getTableRowCount(tableIndex2, new int[]{row});
            // Each main row needs at least one sub-row; the message carries the 1-based main row
            // number and the send stops at once.
            if (talbe2RowCount == 0) {
                errorList.add(MessageFormat.format(ResourceManager
                        .getMessage(getClass(), "subTableOneRows"), row + 1));
                handErrorMag(errorList);
                return false;
            }
            // Per main row, each map links a VLAN id to the first 1-based sub-row using it; bridge
            // rows and router rows are checked apart, so one bridge and one router row may share a
            // VLAN.
            Map<Long, Integer> briageModeMap = new HashMap<>();
            Map<Long, Integer> routerModeMap = new HashMap<>();
            for(int row2 = 0; row2<talbe2RowCount; row2++){
            	//置gemport字段为0
            	NodeDataBean gemPortBean = getNodeDataBean(tableIndex2, row2, gemport, new int[]{row});
            	gemPortBean.setValue(0);
            	
                // Credentials longer than 32 characters are cut, for example a 40-character name
                // keeps its first 32; a null shown value sends "".
                NodeDataBean showNameNodeBean = getNodeDataBean(tableIndex2, row2,
                        showWanPPPOEUsernameCol, new int[]{row});

                NodeDataBean userNameNodeBean1 = getNodeDataBean(tableIndex2, row2,
                        wanPPPOEUsernameCol, new int[]{row});
                if (showNameNodeBean.getValue() != null) {
                    String showName = showNameNodeBean.getValue().toString();
                    if (showName.length() > 32) {
                        userNameNodeBean1.setValue(showName.substring(0, 32));
                    } else {
                        userNameNodeBean1.setValue(showName);
                    }
                } else {
                    userNameNodeBean1.setValue("");
                }

                NodeDataBean showPassWordNodeBean = getNodeDataBean(tableIndex2, row2,
                        showWanPPPOEPasswordCol, new int[]{row});

                NodeDataBean passWordNodeBean1 = getNodeDataBean(tableIndex2, row2,
                        wanPPPOEPasswordCol, new int[]{row});
                if (showPassWordNodeBean.getValue() != null) {
                    String showPassword = showPassWordNodeBean.getValue().toString();
                    if (showPassword.length() > 32) {
                        passWordNodeBean1.setValue(showPassword.substring(0, 32));
                    } else {
                        passWordNodeBean1.setValue(showPassword);
                    }
                } else {
                    passWordNodeBean1.setValue("");
                }

                Long wanConnType = getTableLongValue(tableIndex2, row2, wanConnTypeCol,
                        row);

                // Rows with no connection type or no VLAN id skip the VLAN and QinQ checks, but
                // their credentials and the gemport column have already been set above.
                if (wanConnType == null) {
                    continue;
                }

                Long vlanId = getTableLongValue(tableIndex2, row2, wanVlanIdCol, row);

                if (vlanId == null) {
                    continue;
                }

                // Example: sub-rows 1 and 3 both bridge (0) with VLAN 100 give a message with
                // param1 = 3 and param2 = 1.
                if (wanConnType.longValue() == 0) {
                    if (briageModeMap.keySet().contains(vlanId)) {

                        String msg = ResourceManager.getMessage(getClass(),
                                "whenBriageModeVLanValueNeedDifferent");
                        msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                        msg = msg.replace("{param2}",
                                String.valueOf(briageModeMap.get(vlanId)));
                        errorList.add(msg);
                        rtnValue &= false;
                    } else {
                        briageModeMap.put(vlanId, row2 + 1);
                    }
                }

                if (wanConnType.longValue() == 1) {
                    if (routerModeMap.keySet().contains(vlanId)) {


                        String msg = ResourceManager.getMessage(getClass(),
                                "whenRouterModeVLanValueNeedDifferent");
                        msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                        msg = msg.replace("{param2}",
                                String.valueOf(routerModeMap.get(vlanId)));
                        errorList.add(msg);
                        rtnValue &= false;
                    } else {
                        routerModeMap.put(vlanId, row2 + 1);
                    }
                }

                // Reads the QinQ state column; when it is 1 the SVLAN must be present and
                // non-zero.
                Long translationState = getTableLongValue(tableIndex2, row2, qinQStateCol,
                        row);
                if (translationState != null && translationState.intValue() == 1) {
                    Long svlan = getTableLongValue(tableIndex2, row2, svlanCol, row);
                    if (svlan == null || svlan.intValue() == 0) {


                        String msg = ResourceManager.getMessage(getClass(),
                                "whenQinqEnableSvlanNotNull");
                        msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                        errorList.add(msg);
                        rtnValue &= false;
                    }
                }
            }
        }
        // This rewrites the binding columns into packed masks. It runs only when the VLAN checks
        // above passed, so the binding columns stay unpacked when they fail.
        if (rtnValue) {
            // Also checks that each mode has the required bindings; it may report errors itself
            // and returns false in that case.
            rtnValue &= checkLANAndSSID(errorList);
        }
        
        // Reads configuration 19021 for the same element and object; this runs whatever the
        // earlier checks returned.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setConfigID(19021);
        bizBean.setNeID(business.getNeID());
        bizBean.setObjectID(business.getObjectID());
        ConfigurationBean configurationBean = new ConfigurationBean();
        ErrorCode errCode = getOtherCfgByConfigId(true, bizBean, configurationBean);
        if(ErrorCodeUtil.isSuccess(errCode)){
        	TableDataBean tableData = configurationBean.getPageData().getTableData(0);
        	ArrayList<Long> profiles = new ArrayList<Long>();
        	// Collects child 2 of each row of that configuration's first table; the values are
        	// cast to Long.
        	tableData.getNodeData().getNodes().forEach(node -> {
        		Long value = (Long) node.getChildAt(2).getValue();
        		profiles.add(value);
        	});
        	
        	tableData = getPageData().getTableData(0);
        	int count = tableData.getRowCount();
        	// If any main-table row's id (child 0) is found in those values, one confirmation
        	// dialog is shown; a result of 0 keeps the send going, and break limits it to a single
        	// dialog.
        	for (int i = 0; i < count; i++) {
        		NodeDataBean rowNode = tableData.getNodeData(i);
        		Long profileId = (Long) rowNode.getChildAt(0).getValue();
        		if(profileId != null && profiles.contains(profileId)){
        			int confirm = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(getClass(),"beforeSendMsg"));
        			rtnValue &= (confirm == 0);
        			break;
        		}
			}
        }
        
        // Shows every collected message and returns the combined result of all checks.
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Counts distinct binding columns (33..45) checked in any sub-row, across all main rows, whose
     * mode is in wanModes; the map acts as a set. Example: two matching rows both binding LAN1,
     * one also binding SSID2, gives 2.
     */
    private int getDiffrentModelCount(List<Integer> wanModes) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int mainTableRowCount = tableDataBean.getRowCount();
        Map<Integer, Integer> portUserMap = new HashMap<>();
        for (int mainRow = 0; mainRow < mainTableRowCount; mainRow++) {
            int subTableRowCount = getTableRowCount(tableIndex2, new int[] { mainRow });
            for (int subRow = 0; subRow < subTableRowCount; subRow++) {
                NodeDataBean wanModeNode = getNodeDataBean(tableIndex2, subRow, wanModeCol,
                        new int[] { mainRow });
                Long wanModeVal = getLongValue(wanModeNode);
                if (wanModeVal != null && wanModes.contains(wanModeVal.intValue())) {
                    for (int i = bindingLAN1Col; i <= ssId8Col; i++) {
                        NodeDataBean colBean = getNodeDataBean(tableIndex2, subRow, i,
                                new int[] { mainRow });
                        Boolean booleanVal = getBooleanVal(colBean);
                        if (booleanVal != null && booleanVal && !portUserMap.containsKey(i)) {
                            portUserMap.put(i, 1);
                        }
                    }
                }
            }
        }
        return portUserMap.keySet().size();
    }

    /**
     * Converts a cell to Boolean: Integer uses its low bit, Boolean is returned as is, other
     * non-blank values go through Boolean.valueOf (true only for "true" in any case), and null or
     * blank gives null.
     */
    private Boolean getBooleanVal(NodeDataBean node) {
        if (node != null && node.getValue() != null) {
            Object value = node.getValue();
            String valueString = value.toString();
            if (value instanceof Integer) {
                return (((int) value) & 0x01) > 0;
            } else if (value instanceof Boolean) {
                return (boolean) value;
            } else {
                valueString = value.toString();
                if (!valueString.trim().isEmpty()) {
                    try {
                        return Boolean.valueOf(valueString);
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks per main row that each sub-row's bindings fit its mode, then packs the Boolean port
     * columns into the device's two masks. Main rows already processed stay packed if a later main
     * row fails.
     */
    private boolean checkLANAndSSID(List<String> errorList) {
         boolean rtnValue = true;
         TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
         int rowCount = tableDataBean.getRowCount();
         for (int mainRow = 0; mainRow < rowCount; mainRow++) {
             int table2Size = getTableRowCount(tableIndex2, new int[]{mainRow});
             for(int row=0; row<table2Size; row++){
                 int value = 0;
                 int sum1 = 0;
                 // The loop counter is the bit position, so LAN1..10G LAN add 1, 2, 4, 8, 16;
                 // cells that are not Boolean true are set to 0 in place.
                 for (int col = bindingLAN1Col; col <= binding10GLANCol; col++) {
                     NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,row,col,new int[]{mainRow});
                     if(!(colNodeBean.getValue() instanceof Boolean) || (Boolean) colNodeBean.getValue() != true){
                    	 colNodeBean.setValue(0);
                     }else{
                         int ivalue = (int) Math.pow(2, value);
                         sum1 += ivalue;
                     }
                     value++;
                }
                value = 0;
                int sum2 = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,row,col,new int[]{mainRow});
                    if(!(colNodeBean.getValue() instanceof Boolean) || (Boolean) colNodeBean.getValue() != true){
                   	 colNodeBean.setValue(0);
                    }else{
                        int ivalue = (int) Math.pow(2, value);
                        sum2 += ivalue;
                   }
                    value++;
                 }
                NodeDataBean modeNodeDataBean = this.getNodeDataBean(tableIndex2, row, wanModeCol, new int[]{mainRow});
                Object mode = modeNodeDataBean.getValue(); 
                NodeDataBean wanTypeDataBean = this.getNodeDataBean(tableIndex2, row, wanConnTypeCol,new int[]{mainRow});
                // A null connection type becomes -1 so it matches neither branch value; a
                // non-numeric value would make Integer.valueOf throw.
                int wanType = wanTypeDataBean.getValue() ==null? -1:Integer.valueOf(wanTypeDataBean.getValue().toString());
                if(mode instanceof Long){
                	Long nodeValue = (Long)mode;
    				// && binds before ||, so this reads as (mode 4 and router) or mode 0 or mode
    				// 7; these rows must have no binding, while rows of any other Long mode need
    				// at least one.
    				if(  nodeValue == 4 && wanType == 1 ||   nodeValue == 0 || nodeValue == 7){
						if(sum1 != 0 || sum2 != 0  )
						{  String msg = ResourceManager.getMessage(getClass(),"TR069AndvoipmustBindLanIdOrSsId");
						msg = msg.replace("{param1}", String.valueOf(row + 1));
						errorList.add(msg);
						rtnValue &= false;
						}
					}
    				else if( sum1 == 0 && sum2 == 0 ){
						String msg = ResourceManager.getMessage(getClass(),"TR069AndvoipmustBindLanIdOrSsId");
						msg = msg.replace("{param1}", String.valueOf(row + 1));
						errorList.add(msg);
						rtnValue &= false;
					}
                }
            }
            // An error in this main row shows the messages and returns before its columns are
            // packed.
            if(!rtnValue){
            	handErrorMag(errorList);
            	return rtnValue;
            }
            
            // Second pass over the same rows; cells zeroed in the first pass are Integer 0 now and
            // count as unset.
            for (int row = 0; row < table2Size; row++) {
                int value = 0;
                int sum = 0;
                for (int col = bindingLAN1Col; col <= binding10GLANCol; col++) {
                    NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,
                            row, col, new int[] { mainRow });
                    if (!(colNodeBean.getValue() instanceof Boolean)
                            || (Boolean) colNodeBean.getValue() != true) {
                        colNodeBean.setValue(0);
                    } else {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                    }
                    value++;
                }

                NodeDataBean lan1ColNodeBean = this.getNodeDataBean(
                        tableIndex2, row, bindingLAN1Col, new int[] { mainRow });
                // The LAN mask goes in the first LAN column and the other four LAN columns become
                // null; for example LAN1 and LAN4 checked store 1 + 8 = 9.
                lan1ColNodeBean.setValue(sum);
                NodeDataBean lan2ColNodeBean = this.getNodeDataBean(
                        tableIndex2, row, bindingLAN2Col, new int[] { mainRow });
                lan2ColNodeBean.setValue(null);
                NodeDataBean lan3ColNodeBean = this.getNodeDataBean(
                        tableIndex2, row, bindingLAN3Col, new int[] { mainRow });
                lan3ColNodeBean.setValue(null);
                NodeDataBean lan4ColNodeBean = this.getNodeDataBean(
                        tableIndex2, row, bindingLAN4Col, new int[] { mainRow });
                lan4ColNodeBean.setValue(null);
                NodeDataBean lan5ColNodeBean = this.getNodeDataBean(
                        tableIndex2, row, binding10GLANCol, new int[] { mainRow });
                lan5ColNodeBean.setValue(null);
                value = 0;
                sum = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = this.getNodeDataBean(tableIndex2,
                             row, col, new int[] { mainRow });
                    if (!(colNodeBean.getValue() instanceof Boolean)
                              || (Boolean) colNodeBean.getValue() != true) {
                          colNodeBean.setValue(0);
                  } else {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                   }
                   value++;
               }

               NodeDataBean ssId1ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId1Col, new int[] { mainRow });
               // Same packing for SSIDs: the mask goes in column 38 and columns 39..45 become
               // null.
               ssId1ColNodeBean.setValue(sum);
               NodeDataBean ssId2ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId2Col, new int[] { mainRow });
               ssId2ColNodeBean.setValue(null);
               NodeDataBean ssId3olNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId3Col, new int[] { mainRow });
               ssId3olNodeBean.setValue(null);
               NodeDataBean ssId4ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId4Col, new int[] { mainRow });
               ssId4ColNodeBean.setValue(null);
               NodeDataBean ssId5ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId5Col, new int[] { mainRow });
               ssId5ColNodeBean.setValue(null);
               NodeDataBean ssId6ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId6Col, new int[] { mainRow });
               ssId6ColNodeBean.setValue(null);
               NodeDataBean ssId7ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId7Col, new int[] { mainRow });
               ssId7ColNodeBean.setValue(null);
               NodeDataBean ssId8ColNodeBean = this.getNodeDataBean(
                      tableIndex2, row, ssId8Col, new int[] { mainRow });
               ssId8ColNodeBean.setValue(null);
            }
        } 
        return rtnValue;
     }

    /**
     * Within each main row, reads the sub-rows straight from the data tree and allows at most one
     * row whose mode is 0 or 2.
     */
    private boolean checkTR069Unique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for(int row = 0; row < rowCount; row++){
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, new int[] { row });
            if (tableNodeDataBean != null) {
                 List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                 // A main row without child nodes counts as zero sub-rows.
                 int row2 = rows == null ? 0 : rows.size();
                 for(int table2Row = 0; table2Row<row2; table2Row++){
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();  
                    if(mode instanceof Long){
                    	Long nodeValue = (Long)mode;
                    	if( nodeValue == 0 ||  nodeValue == 2){
                    		rowIndexs.add(table2Row);
                        }
                    }
                }
                // Builds one message with a fragment per row: each "theRowNo" template is
                // appended, then {param1} is replaced in the whole string, which only affects the
                // new fragment because earlier ones were already filled. Rows at indexes 0 and 3
                // give fragments for 1 and 4.
                if(rowIndexs.size() > 1){
                	 String tipMsg = "";
                	 for (Integer rowIndex : rowIndexs) {
                		 tipMsg += ResourceManager.getMessage(getClass(), "theRowNo");
                         tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
					}
                     tipMsg += ResourceManager.getMessage(getClass(), "onlyOneRowCanBeTR069");
                     errorList.add(tipMsg);
                     rtnValue &= false;
                 }
             }
        }
        return rtnValue;
    }

    /**
     * Same pattern as checkTR069Unique, allowing at most one sub-row per main row with mode 7 or
     * 8.
     */
    private boolean checkRADIUSUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for(int row = 0; row < rowCount; row++){
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, new int[] { row });
            if (tableNodeDataBean != null) {
                 List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                 int row2 = rows == null ? 0 : rows.size();
                 for(int table2Row = 0; table2Row<row2; table2Row++){
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();     
                    if(mode instanceof Long){
                    	Long nodeValue = (Long)mode;
                    	if( nodeValue == 7 ||  nodeValue == 8){
                    		rowIndexs.add(table2Row);
                        }
                    }
                }
                if(rowIndexs.size() > 1){
                	 String tipMsg = "";
                	 for (Integer rowIndex : rowIndexs) {
                		 tipMsg += ResourceManager.getMessage(getClass(), "theRowNo");
                         tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
					}
                     tipMsg += ResourceManager.getMessage(getClass(), "onlyOneRowCanBeRADIUS");
                     errorList.add(tipMsg);
                     rtnValue &= false;
                 }
             }
        }
        return rtnValue;
    }

    /**
     * Same pattern, allowing at most one sub-row per main row with mode 4 or 5.
     */
    private boolean checkVOIPUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for(int row = 0; row < rowCount; row++){
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, new int[] { row });
            if (tableNodeDataBean != null) {
                 List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                 int row2 = rows == null ? 0 : rows.size();
                 for(int table2Row = 0; table2Row<row2; table2Row++){
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();    
                    if(mode instanceof Long){
                    	Long nodeValue = (Long)mode;
                    	if( nodeValue == 4 ||  nodeValue == 5){
                    		rowIndexs.add(table2Row);
                        }
                    }
                }
                if(rowIndexs.size() > 1){
                	 String tipMsg = "";
                	 for (Integer rowIndex : rowIndexs) {
                		 tipMsg += ResourceManager.getMessage(getClass(), "theRowNo");
                         tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
					}
                     tipMsg += ResourceManager.getMessage(getClass(), "onlyOneRowCanBeVOIP");
                     errorList.add(tipMsg);
                     rtnValue &= false;
                 }
             }
        }
        return rtnValue;
    }

    /**
     * Same pattern, allowing at most one sub-row per main row with mode 11.
     */
    private boolean checkTRAndVOIPUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for(int row = 0; row < rowCount; row++){
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, new int[] { row });
            if (tableNodeDataBean != null) {
                 List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                 int row2 = rows == null ? 0 : rows.size();
                 for(int table2Row = 0; table2Row<row2; table2Row++){
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if(mode instanceof Long){
                    	Long nodeValue = (Long)mode;
                    	if( nodeValue == 11){
                    		rowIndexs.add(table2Row);
                        }
                    }
                }
                if(rowIndexs.size() > 1){
                	 String tipMsg = "";
                	 for (Integer rowIndex : rowIndexs) {
                		 tipMsg += ResourceManager.getMessage(getClass(), "theRowNo");
                         tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
					}
                     tipMsg += ResourceManager.getMessage(getClass(), "onlyOneRowCanBeTR069AndVOIP");
                     errorList.add(tipMsg);
                     rtnValue &= false;
                 }
             }
        }
        return rtnValue;
    }

    /**
     * Within each main row, only sub-rows of modes 1, 2, 5, 8 or 11 take part; any LAN or SSID
     * port bound by more than one of them fails the check.
     */
    private boolean checkLanAndSsidUnique(List<String> errorList) {
        boolean rtnValue = true;
        int rowCount = getPageData().getTableData(tableIndex1).getRowCount();
        for(int row = 0; row < rowCount; row++){
            List<NodeDataBean> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, new int[] { row });
            if(tableNodeDataBean != null){
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for(int table2Row = 0; table2Row<row2; table2Row++){
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue(); 
                    if(mode instanceof Long){
                    	Long nodeValue = (Long)mode;
                        if( nodeValue == 1 ||  nodeValue == 2 ||  nodeValue == 5 ||  nodeValue == 8 ||  nodeValue == 11  ){
                            rowIndexs.add(rowBean);
                        }
                    }
                }
                int lan1BindNum = 0;
                int lan2BindNum = 0;
                int lan3BindNum = 0;
                int lan4BindNum = 0;
                int lan5BindNum = 0;
                int ssid1BindNum = 0;
                int ssid2BindNum = 0;
                int ssid3BindNum = 0;
                int ssid4BindNum = 0;
                int ssid5BindNum = 0;
                int ssid6BindNum = 0;
                int ssid7BindNum = 0;
                int ssid8BindNum = 0;
                // Counts, for each of the 13 ports, how many of the selected rows bind it; func
                // gives 0 or 1 per cell.
                for (NodeDataBean bean : rowIndexs) {
                    lan1BindNum += func(bean, bindingLAN1Col);
                    lan2BindNum += func(bean, bindingLAN2Col);
                    lan3BindNum += func(bean, bindingLAN3Col);
                    lan4BindNum += func(bean, bindingLAN4Col);
                    lan5BindNum += func(bean, binding10GLANCol);
                    ssid1BindNum += func(bean, ssId1Col);
                    ssid2BindNum += func(bean, ssId2Col);
                    ssid3BindNum += func(bean, ssId3Col);
                    ssid4BindNum += func(bean, ssId4Col);
                    ssid5BindNum += func(bean, ssId5Col);
                    ssid6BindNum += func(bean, ssId6Col);
                    ssid7BindNum += func(bean, ssId7Col);
                    ssid8BindNum += func(bean, ssId8Col);
                 }
                boolean lanBind = lan1BindNum > 1 || lan2BindNum > 1 || lan3BindNum > 1 || lan4BindNum > 1;
                lanBind = lanBind || lan5BindNum > 1;
                // The two tests together cover the five LAN ports and all eight SSIDs; the first
                // failure adds one message and returns at once, so later main rows are not
                // checked.
                if (lanBind || ssid1BindNum > 1 || ssid2BindNum > 1 || ssid3BindNum > 1 || ssid4BindNum > 1) {
                    errorList.add(ResourceManager.getMessage(getClass(),"onlyOnePortCanBind"));
                    return false;
                }
                if (lanBind || ssid5BindNum > 1 || ssid6BindNum > 1 || ssid7BindNum > 1 || ssid8BindNum > 1) {
                    errorList.add(ResourceManager.getMessage(getClass(),"onlyOnePortCanBind"));
                    return false;
                }
            }
         }
        return rtnValue;
    }

    /**
     * Returns 1 when the row's cell at col is an Integer with its low bit set or a Boolean true,
     * and 0 for a missing cell or any other value.
     */
    private int func(NodeDataBean nodeBean, int col) {
        int num = 0;
        NodeDataBean data = nodeBean.getChildAt(col);
        if (data != null) {
            boolean flag = false;
            Object value = data.getValue();
            if (value instanceof Integer) {
                flag = ((int) value & 0x01) > 0;
            } else if (value instanceof Boolean) {
                flag = (boolean) value;
            }
            if (flag) {
                num++;
            }
        }
        return num;
    }

    /**
     * Applies the WAN-mode rules to one sub-row; the local named wanConnType holds the mode column
     * value. Modes 0, 2, 5, 7, 8 and 11 lock the connection type to router (1), modes 9 and 10
     * lock it to bridge (0), and other modes leave both choices editable.
     */
    private void updateTableByWanMode(int mainTableRowIndex, int curRow) {
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanModeCol,
                mainTableRowIndex);
        List<Integer> list02578 = Arrays.asList(0, 2, 5, 7, 8, 11);
        if (wanConnType != null && list02578.contains(wanConnType.intValue())) {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow,
                    wanConnTypeCol, new int[]{mainTableRowIndex});
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute()
                    .getCellModel();

            // The select choices are replaced on the cell's existing SelectCellModel, or a new
            // model is set when the cell has another kind.
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(routerModeName, 1));

            if (cellModel instanceof SelectCellModel) {
                ((SelectCellModel) cellModel).setItems(items);
            } else {
                wanConnTypeBean.getAtrribute()
                        .setCellModel(new SelectCellModel(items));
            }
            // The value is forced only after an edit; during loading the device value is kept even
            // if it is not in the new list.
            if( bupdate) wanConnTypeBean.setValue(1);
            // Called only in the two locked cases; the editable case leaves dependent columns as
            // they are until the user picks a type.
            updateTableByConnType(mainTableRowIndex, curRow);

        } else if (wanConnType != null
                && (wanConnType.intValue() == 9 || wanConnType.intValue() == 10)) {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow,
                    wanConnTypeCol, new int[]{mainTableRowIndex});
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute()
                    .getCellModel();

            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(briageModeName, 0));

            if (cellModel instanceof SelectCellModel) {
                ((SelectCellModel) cellModel).setItems(items);
            } else {
                wanConnTypeBean.getAtrribute()
                        .setCellModel(new SelectCellModel(items));
            }
            if(bupdate) wanConnTypeBean.setValue(0);
            updateTableByConnType(mainTableRowIndex, curRow);

        } else {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow,
                    wanConnTypeCol, new int[]{mainTableRowIndex});
            // Both bridge and router are offered, and the current value is left unchanged.
            wanConnTypeBean.setEditable(true);
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(briageModeName, 0));
            items.add(new SelectItem(routerModeName, 1));
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute()
                    .getCellModel();
            if (cellModel instanceof SelectCellModel) {
                ((SelectCellModel) cellModel).setItems(items);
            } else {
                wanConnTypeBean.getAtrribute()
                        .setCellModel(new SelectCellModel(items));
            }
        }

        // Modes 0, 4 and 7 offer only "disabled" for NAT; after an edit the value is set to 0.
        // Other modes get both choices.
        if (wanConnType != null
                && (wanConnType.intValue() == 0 || wanConnType.intValue() == 4
                || wanConnType.intValue() == 7)) {
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2,
                    curRow, sanNATEnableCol, new int[]{mainTableRowIndex});
            sanNATEnableColBean.setEditable(false);

            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute()
                    .getCellModel();
            if (cellModel instanceof SelectCellModel) {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            } else {
                sanNATEnableColBean.getAtrribute()
                        .setCellModel(new SelectCellModel(sanNATEnableItems));
            }
            if(bupdate) sanNATEnableColBean.setValue(0);
        } else {
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2,
                    curRow, sanNATEnableCol, new int[]{mainTableRowIndex});
            sanNATEnableColBean.setEditable(true);

            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            sanNATEnableItems.add(new SelectItem(enableName, 1));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute()
                    .getCellModel();
            if (cellModel instanceof SelectCellModel) {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            } else {
                sanNATEnableColBean.getAtrribute()
                        .setCellModel(new SelectCellModel(sanNATEnableItems));
            }
        }
    }

    /**
     * Applies connection-type rules to one sub-row and then refreshes the UPnP, DSP, translation
     * and QinQ rules in that order, because the later helpers lock parts of the broad ranges set
     * here.
     */
    private void updateTableByConnType(int mainTableRowIndex, int curRow) {
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanConnTypeCol,
                mainTableRowIndex);
        // Bridge (0): VLAN id and COS (4..5), QoS (32) and columns 33..53 open; 6..31 and the DHCP
        // remote id (54) lock.
        if (wanConnType != null && wanConnType.intValue() == 0) {
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, wanCosCol, true,
                    mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, sanNATEnableCol, wanPPPOEIdletimeCol, false,
                    mainTableRowIndex);
            setColEditable(tableIndex2, curRow, wanQosEnableCol, true,
                    mainTableRowIndex);
            
            setColsEditable(tableIndex2, curRow, bindingLAN1Col, cosCol2, true, mainTableRowIndex);
            
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
            
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex2, curRow, wanDSPCol, new int[]{mainTableRowIndex});
            // After an edit the DSP value is cleared, so updateTableByWanDSP below applies none of
            // its branches.
            if(bupdate) nodeDataBean.setValue(null);
        } else {
            NodeDataBean table2NodeDataBean = getPageData().getTableData(tableIndex2).getNodeData();
            // When the sub-table data node has no children this returns before the follow-up
            // helpers run.
            if(table2NodeDataBean.getNodes() == null || table2NodeDataBean.getNodes().isEmpty()) return;
            // Router or empty type opens the whole range 4..54; the DSP and other helpers below
            // lock what does not apply.
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, dhcpRemoteIdCol, true, mainTableRowIndex);
        }
        updateUPNPDataByWanConnAndNat(mainTableRowIndex, curRow);
        updateTableByWanDSP(mainTableRowIndex, curRow);
        updateTableByTranslationState(mainTableRowIndex, curRow);
        updateTableByqinQState(mainTableRowIndex, curRow);
    }

    /**
     * DSP 0 locks 14..30 and opens the DHCP remote id; 1 opens the address columns 14..22 and
     * locks PPPoE 23..30; 2 does the reverse. Other values change nothing. The stack-mode rules
     * always run after.
     */
    private void updateTableByWanDSP(int mainTableRowIndex, int curRow) {
        Long wanDSPType = getTableLongValue(tableIndex2, curRow, wanDSPCol,
                mainTableRowIndex);
        if (wanDSPType != null && wanDSPType.intValue() == 0) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanPPPOEMODECol,
                    false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, true, mainTableRowIndex);

        } else if (wanDSPType != null && wanDSPType.intValue() == 1) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol,
            		wanIp6StaticPrefixSCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol,
                    false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
        } else if (wanDSPType != null && wanDSPType.intValue() == 2) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol,
            		wanIp6StaticPrefixSCol, false, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol,
                    true, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
        }
        updateTableByWanIpStackMode(mainTableRowIndex, curRow);
    }
    
    /**
     * VLAN mode 3 opens the translation state and reapplies its rule; mode 1 or empty locks
     * 47..49; other modes change nothing.
     */
    private void updateTableByVlanMode(int mainTableRowIndex, int curRow) {
        Long vlanMode = getTableLongValue(tableIndex2, curRow, vlanModeCol, mainTableRowIndex);
        if(vlanMode != null && vlanMode.intValue() != 1){
            if(vlanMode.intValue() == 3){
                setColsEditable(tableIndex2, curRow, translationStateCol,translationStateCol, true, mainTableRowIndex);
                updateTableByTranslationState(mainTableRowIndex, curRow);
            }
        }else{
            setColsEditable(tableIndex2, curRow, translationStateCol,cosCol1, false, mainTableRowIndex);
        }
    }

    /**
     * Translation state 1 opens columns 48..49, 0 or empty locks them, and other values change
     * nothing.
     */
    private void updateTableByTranslationState(int mainTableRowIndex, int curRow) {
        Long translationState = getTableLongValue(tableIndex2, curRow,
                translationStateCol, mainTableRowIndex);
        if (translationState != null && translationState.intValue() != 0) {
            if (translationState.intValue() == 1) {
                setColsEditable(tableIndex2, curRow, translationValueCol, cosCol1,
                        true, mainTableRowIndex);
            }
        } else {
            setColsEditable(tableIndex2, curRow, translationValueCol, cosCol1,
                    false, mainTableRowIndex);
        }
    }
    
    /**
     * Unlike the mode rules, this sets the UPnP value to 0 whenever the row is not router with NAT
     * 1, whatever bupdate is.
     */
    private void updateUPNPDataByWanConnAndNat(int mainTableRowIndex,int curRow) {
        Long wanConnValue = getTableLongValue(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
        Long sanNatValue = getTableLongValue(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
        NodeDataBean node = getNodeDataBean(tableIndex2, curRow, upnpEnableCol, new int[]{mainTableRowIndex});
        
        if (wanConnValue != null && wanConnValue.intValue() == 1 && sanNatValue != null && sanNatValue.intValue() == 1) {
            node.setEditable(true);
        } else {
            node.setEditable(false);
            node.setValue(0);
        }
    }

    /**
     * Clears bupdate before the base class lays out cell styles, so update helpers keep loaded
     * values until the next afterEdit.
     */
    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode,
            int startRow, List<String> errorList) {
    	bupdate = false;
        return super.setTableCellStyle(tableIndex, tableNode, startRow, errorList);
    }

    /**
     * QinQ state 1 opens columns 51..53, 0 or empty locks them, and other values change nothing.
     */
    private void updateTableByqinQState(int mainRow, int curRow) {
        Long translationState = getTableLongValue(tableIndex2, curRow, qinQStateCol,
                mainRow);
        if (translationState != null && translationState.intValue() != 0) {
            if (translationState.intValue() == 1) {
                setColsEditable(tableIndex2, curRow, tpIDCol, cosCol2,
                        true, mainRow);
            }
        } else {
            setColsEditable(tableIndex2, curRow, tpIDCol, cosCol2, false, mainRow);
        }

    }
    /**
     * The base read runs first; only a read from the device also resets the IPv6 heading data.
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {
    	boolean rtnValue = super.beforeRead(readFromDevice);
    	if(readFromDevice){
    		setIPv6HeadData();
    	}
    	return rtnValue;
    }
    
    /**
     * Sets IPv4 and IPv6 editability from the DSP value and stack mode, then clears the group the
     * stack mode excludes. For example, DSP 1 with stack mode 1 opens both the IPv4 and the IPv6
     * address columns.
     */
    private void updateTableByWanIpStackMode(int mainTableRowIndex, int curRow){
    	Long wanIpStackMode = getTableLongValue(tableIndex2, curRow, wanIpStackModeCol, mainTableRowIndex);
    	
    	Long wanDSPType = getTableLongValue(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
    	NodeDataBean wanPrefixSrcType = getNodeDataBean(tableIndex2, curRow, wanPrefixSrcTypeCol, new int[] {mainTableRowIndex});
    	
        // DSP 0 or 2 sets the prefix source type value to 0 and locks address columns the stack
        // mode allows, since these DSP values do not use static addresses.
        if(wanDSPType != null && (wanDSPType.intValue() == 0 || wanDSPType.intValue() == 2)){
        	setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, true, mainTableRowIndex);
        	wanPrefixSrcType.setValue(0);
        	
        	if(wanIpStackMode != null && wanIpStackMode.intValue() != 2){
        		setColEditable(tableIndex2, curRow, wanIpAddressCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanGatewayCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanMasterDNSCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanSlaveDNSCol, false, mainTableRowIndex);
        	}
        	
        	if(wanIpStackMode != null && wanIpStackMode.intValue() != 0){
        		setColEditable(tableIndex2, curRow, wanIp6AddressCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6GatewayCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, false, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, false, mainTableRowIndex);
        	}
        } else if(wanDSPType != null && wanDSPType.intValue() == 1){
        	setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, false, mainTableRowIndex);
        	setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, false, mainTableRowIndex);
        	wanPrefixSrcType.setValue(1);
        	
        	if(wanIpStackMode != null && wanIpStackMode.intValue() != 2){
        		setColEditable(tableIndex2, curRow, wanIpAddressCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanGatewayCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanMasterDNSCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanSlaveDNSCol, true, mainTableRowIndex);
        	}
        	
        	if(wanIpStackMode != null && wanIpStackMode.intValue() != 0){
    			setColEditable(tableIndex2, curRow, wanIp6AddressCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6GatewayCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, true, mainTableRowIndex);
        		setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, true, mainTableRowIndex);
    		}
        } else {
        	// With no DSP value or another value, only the prefix source type is opened.
        	setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, true, mainTableRowIndex);
        }
		// Stack mode 0 locks the IPv6 columns and sets all five IPv6 value columns to null; the
		// lock and clear calls for slave DNS and static prefix are interleaved, but both end
		// locked and null.
		if (wanIpStackMode != null && wanIpStackMode.intValue() == 0) {
			setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, false, mainTableRowIndex);
			setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, false, mainTableRowIndex);
			setColEditable(tableIndex2, curRow, wanIp6AddressCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIp6AddressCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanIp6GatewayCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIp6GatewayCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIp6MasterDNSCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIp6StaticPrefixSCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIp6SlaveDNSCol, new int[] { mainTableRowIndex }).setValue(null);
		} else if (wanIpStackMode != null && wanIpStackMode.intValue() == 2) {
			setColEditable(tableIndex2, curRow, wanIpAddressCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanIpAddressCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanGatewayCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanGatewayCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanMasterDNSCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanMasterDNSCol, new int[] { mainTableRowIndex }).setValue(null);
			setColEditable(tableIndex2, curRow, wanSlaveDNSCol, false, mainTableRowIndex);
			getNodeDataBean(tableIndex2, curRow, wanSlaveDNSCol, new int[] { mainTableRowIndex }).setValue(null);
		}
    }
    
}
