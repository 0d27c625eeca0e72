/*
 * Drives a WAN binding page with a main table of board slots, each holding a sub-table of WAN rows
 * addressed by the column constants below. preHandle shapes selects and column styles, updateData
 * unpacks device bitmasks into per-port checkboxes and records per-mode port baselines, and
 * afterEdit runs the updateTableBy helpers that lock, unlock or reset dependent cells. beforeSend
 * validates rows against uniqueness, VLAN and license rules, splits the displayed PPPoE name and
 * password into two stored halves and packs the checkboxes back into masks; afterSend rejoins the
 * halves. The shared bupdate flag decides whether the helpers may overwrite values or only change
 * editability.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class IPV6WANBindExtraHandle extends DefaultPasswordPreExtraHandle {

    /**
     * Lists of WAN-mode codes compared against the sub-table's mode column. Each list is also a
     * key of modeCountMap and selects which license counters checkUserCount reads; List.equals
     * compares contents, so the IPTV_MODE.equals(mode) tests match these constant instances.
     * IPTV_MODE holds two codes, so a row in either mode counts toward the same group.
     */
    private static final List<Integer> IPTV_MODE = Arrays.asList(3, 6);
    private static final List<Integer> VOIP_MODE = Arrays.asList(4);
    private static final List<Integer> INTERNET_MODE = Arrays.asList(1);

    /**
     * tableIndex1 is the main table, one row per slot chosen in its column 0; tableIndex2 is the
     * sub-table, and its cell lookups pass a main-row index as the last argument to say which
     * slot's rows are meant. The int constants that follow are column positions in the sub-table.
     */
    private final int tableIndex1 = 0;
    private final int tableIndex2 = 1;
    private final int wanModeCol = 2;
    private final int wanConnTypeCol = 3;
    private final int wanVlanIdCol = 4;
    private final int wanCosCol = 5;
    private final int sanNATEnableCol = 6;
    private final int wanDSPCol = 7;
    private final int wanIpStackModeCol = 8;
    private final int wanIpV6SrcTypeCol = 9;
    private final int wanPrefixSrcTypeCol = 10;
    /**
     * These second-part columns hold the characters past the 32nd of the displayed name and
     * password; columns 24 and 25 hold the first 32, and columns 26 and 27 hold the joined text
     * shown to the user. beforeSend splits the display value into the two parts, afterSend joins
     * them again.
     */
    private final int wanPPPOEUsernameCol2 = 12;
    private final int wanPPPOEPasswordCol2 = 13;
    private final int wanIpAddressCol = 14;
    private final int wanGatewayCol = 15;
    private final int wanMasterDNSCol = 16;
    private final int wanSlaveDNSCol = 17;

    private final int wanIp6AddressCol = 18;
    private final int wanIp6GatewayCol = 19;
    private final int wanIp6MasterDNSCol = 20;
    private final int wanIp6SlaveDNSCol = 21;
    private final int wanIp6StaticPrefixSCol = 22;

    private final int wanPPPOEProxyCol = 23;
    private final int wanPPPOEUsernameCol = 24;
    private final int wanPPPOEPasswordCol = 25;
    private final int showWanPPPOEUsernameCol = 26;
    private final int showWanPPPOEPasswordCol = 27;
    private final int wanPPPOENameCol = 28;
    private final int wanPPPOEAuthModeCol = 29;
    private final int wanPPPOEMODECol = 30;
    private final int wanPPPOEIdletimeCol = 31;
    private final int wanQosEnableCol = 32;
    /**
     * Columns 33 to 38 are six LAN port checkboxes and 39 to 46 eight SSID checkboxes, kept
     * contiguous so loops can run from bindingLAN1Col to ssId8Col. In the device form only the
     * LAN1 cell carries the LAN mask and only the SSID1 cell carries the SSID mask, with bit 0
     * matching the first column of each group.
     */
    private final int bindingLAN1Col = 33;
    private final int bindingLAN2Col = 34;
    private final int bindingLAN3Col = 35;
    private final int bindingLAN4Col = 36;
    private final int binding10GLANCol = 37;
    private final int binding2dot5GLANCol = 38;
    private final int ssId1Col = 39;
    private final int ssId2Col = 40;
    private final int ssId3Col = 41;
    private final int ssId4Col = 42;
    private final int ssId5Col = 43;
    private final int ssId6Col = 44;
    private final int ssId7Col = 45;
    private final int ssId8Col = 46;

    private final int vlanModeCol = 47;
    private final int translationStateCol = 48;
    private final int translationValueCol = 49;
    private final int cosCol1 = 50;
    private final int qinQStateCol = 51;
    private final int tpIDCol = 52;
    private final int svlanCol = 53;
    private final int cosCol2 = 54;
    private final int dhcpRemoteIdCol = 55;
    private final int activationIdCol = 56;
    /**
     * beforeSend writes 0 into the gemport cell of every row; the tCon column is locked to a
     * single 0 option for some NE types in preHandle and its cells are set to 0 for the same types
     * in updateData.
     */
    private final int tCon = 58;
    private final int gemport = 59;
    private final int upnpEnableCol = 60;
    /**
     * Labels read from this class's resource bundle and used as SelectItem text for fixed codes:
     * routerModeName for connection type 1, briageModeName for 0, enableName for NAT 1 and
     * disEnalbeName for NAT 0.
     */
    private final String routerModeName = ResourceManager.getMessage(this.getClass(), "routerModeName");
    private final String briageModeName = ResourceManager.getMessage(this.getClass(), "briageModeName");
    private final String enableName = ResourceManager.getMessage(this.getClass(), "enableName");
    private final String disEnalbeName = ResourceManager.getMessage(this.getClass(), "disEnalbeName");
    /**
     * Gate for value writes in the helpers: updateData and setTableCellStyle clear it so
     * refreshing editability after a read leaves the device values untouched, and afterEdit sets
     * it so a user's change may reset dependent cells, for example forcing connection type 1 after
     * a mode change.
     */
    public boolean bupdate = true;
    /**
     * Baseline count of distinct bound ports per mode group, filled by updateData after a device
     * read and compared by checkUserCount to find how many ports a send would add. isNeededUpdated
     * limits the refill to the first updateData after each device read, since beforeRead sets it
     * back to true.
     */
    private final Map<List<Integer>, Integer> modeCountMap = new HashMap<>();
    private boolean isNeededUpdated = true;

    @Override
    public boolean preHandle() {
        // Fills the slot select in column 0 of the main table from this NE's boards that are
        // business boards but not Ethernet boards. Each item's label is the slot number as text
        // and its value the number itself. If the board query throws, the stack trace is printed
        // and the select keeps whatever items it had.
        TableElement tableElement1 = getPageElement().getTableElement(tableIndex1);
        FieldElement slotElement = tableElement1.getFieldElement(0);
        if (slotElement.getCellModel() instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) slotElement.getCellModel();
            List<SelectItem> items = new ArrayList<>();
            try {
                List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
                ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
                for (BoardBean boardBean : boardBeans) {
                    if (cmStaticDataProvider.isBusinessBoard(boardBean.getBoardType())
                            && !cmStaticDataProvider.isEthernetBoard(boardBean.getBoardType())) {
                        items.add(new SelectItem(boardBean.getSlotNo() + "", boardBean.getSlotNo()));
                    }
                }
                // Sorts ascending by slot number; the int casts rely on each item value being the
                // Integer slot number set just above. Slots 7, 3 and 12 end up as "3", "7", "12".
                items.sort((SelectItem o1, SelectItem o2) -> (int) o1.getValue() - (int) o2.getValue());
                selectCellModel.setItems(items);
            } catch (IceException | BeanAdaptException | QueryException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        // Platform-wide flag read once here; it selects which mode items survive below and whether
        // the tCon and gemport columns are hidden.
        boolean wanServiceEnabled = PlatFormLoaderFilter.isWanServiceEnabled();
        int onuType = business.getOnuType();
        TableElement tableElement2 = getPageElement().getTableElement(tableIndex2);
        FieldElement wanModeElement = tableElement2.getFieldElement(wanModeCol);
        wanModeElement.setEditable(true);
        // flag is false for three listed ONU type codes; those, together with five more codes
        // tested below, go to the final branch, which keeps one more mode item than the middle
        // branch when the wan service flag is set.
        boolean flag = 1144 != onuType && 2017 != onuType && 1181 != onuType;
        AbstractCellModel cellModel = wanModeElement.getCellModel();
        if (null != cellModel && cellModel instanceof SelectCellModel) {
            if (9609 == onuType) {
                // Trimming only happens when the mode select has more than 11 items, so a list
                // already trimmed or shorter is left alone. Removals run from the highest index
                // down so each lower index still names the original item; with exactly 12 items
                // this branch keeps originals 1 and 6 and limits the sub-table to one row.
                if (((SelectCellModel) cellModel).getItems().size() > 11) {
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
            } else if (flag
                    && 945 != onuType
                    && 947 != onuType
                    && 949 != onuType
                    && 1500 != onuType
                    && 1501 != onuType) {
                // With 12 items: without the wan service flag, originals 9 and 10 are dropped,
                // leaving 10 items; with it, seven are dropped, leaving originals 2, 4, 9, 10 and
                // 11. Descending order again keeps the indices pointing at original items.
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
                // Same trimming as the middle branch except that original index 6 survives when
                // the wan service flag is set, so with 12 items originals 2, 4, 6, 9, 10 and 11
                // remain.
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

        // Shows the fourteen LAN and SSID columns as checkboxes; while on screen their cells hold
        // Booleans, which updateData and checkLANAndSSID convert from and to device masks.
        for (int col = bindingLAN1Col; col <= ssId8Col; col++) {
            FieldElement lanIdFieldElement = getFieldElement(tableIndex2, col);
            lanIdFieldElement.setStyle(FieldStyle.BOOLEAN);
        }
        
        // The displayed password column is plain text when showPassword() allows it and a fixed
        // password mask otherwise.
        FieldElement passwordElement = getFieldElement(tableIndex2, showWanPPPOEPasswordCol);
        if (showPassword()) {
            passwordElement.setStyle(FieldStyle.STRING);
        } else {
            passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }
        setIPv6HeadData();
        if (wanServiceEnabled) {
            FieldElement tconFieldElement = tableElement2.getFieldElement(tCon);
            FieldElement gemportFieldElement = tableElement2.getFieldElement(gemport);
            tconFieldElement.setHide(true);
            gemportFieldElement.setHide(true);
        }
        // For NE type codes 253, 504 and 503, and for 505 or 500 when the capability bean reports
        // DbaAndONUProfileConfig as 1, the tCon column becomes a locked select whose only option
        // is 0. A null capability bean rules out the second case.
        CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
        if (253 == business.getNeType() || 504 == business.getNeType() || 503 == business.getNeType()) {
            FieldElement tconFieldElement = tableElement2.getFieldElement(tCon);
            List<SelectItem> typeItems = new ArrayList<>();
            typeItems.add(new SelectItem("0", 0));
            SelectCellModel model = new SelectCellModel(typeItems);
            tconFieldElement.setCellModel(model);
            tconFieldElement.setEditable(false);
        } else if ((505 == business.getNeType() || 500 == business.getNeType())
                && null != cap
                && 1 == cap.getDbaAndONUProfileConfig()) {
            FieldElement tconFieldElement = tableElement2.getFieldElement(tCon);
            List<SelectItem> typeItems = new ArrayList<>();
            typeItems.add(new SelectItem("0", 0));
            SelectCellModel model = new SelectCellModel(typeItems);
            tconFieldElement.setCellModel(model);
            tconFieldElement.setEditable(false);
        }

        // The activation ID column is hidden while the wan-parameter-hide platform flag is off, so
        // it is shown only when that flag is on.
        if (!PlatFormLoaderFilter.isWanParamHideEnabled()) {
            FieldElement activaFieldElement = tableElement2.getFieldElement(activationIdCol);
            activaFieldElement.setHide(true);
        }

        // For AN5516-series NEs the VLAN ID, translation value and SVLAN columns share one
        // NumberCellModel accepting 1 to 4085 plus the extra range 4090 to 4091 added to its range
        // list; 4088, for example, lies outside both. The range text shown beside each field is
        // set to match.
        if (NeObjectUtil.isAN5516Series(business.getNeType())) {
            FieldElement vlanIdFieldElement = getFieldElement(tableIndex2, wanVlanIdCol);
            FieldElement cvIdFieldElement = getFieldElement(tableIndex2, translationValueCol);
            FieldElement svIdFieldElement = getFieldElement(tableIndex2, svlanCol);
            NumberCellModel vlanCellModel = new NumberCellModel(1, 4085);
            List<NumberCellModel.NumberRange> numberRanges = vlanCellModel.getNumberRanges();
            numberRanges.add(new NumberCellModel.NumberRange(4090.0, 4091.0));
            vlanIdFieldElement.setCellModel(vlanCellModel);
            cvIdFieldElement.setCellModel(vlanCellModel);
            svIdFieldElement.setCellModel(vlanCellModel);
            vlanIdFieldElement.setRangeStr("(1~4085/4090/4091)");
            cvIdFieldElement.setRangeStr("(1~4085/4090/4091)");
            svIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        }

        // Base-class preparation runs last, after all the column styles and models above are in
        // place.
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        // Clearing bupdate first makes updateTableByWanMode and updateTableByConnType adjust only
        // editability and select items, not overwrite the values just read from the device.
        bupdate = false;
        boolean rtnValue = true;
        CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
        List<String> errorList = new ArrayList<>();
        int tableRowCount = getTableRowCount(tableIndex1);
        for (int i = 0; i < tableRowCount; i++) {
            int table2Size = getTableRowCount(tableIndex2, i);
            for (int row = 0; row < table2Size; row++) {
                updateTableByWanMode(i, row);
                updateTableByConnType(i, row);

                NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, i);
                // The LAN bitmask is read from the LAN1 cell and spread over the six LAN columns,
                // bit 0 for LAN1 up to bit 5 for the 2.5G column. A mask of 19 (binary 10011)
                // ticks LAN1, LAN2 and the 10G column. A value that is neither Integer nor Long,
                // including a Boolean already present, leaves the mask at 0 and clears all six.
                Object valueObj = colNodeBean.getValue();
                int value = 0;
                if (valueObj instanceof Integer) {
                    value = (int) valueObj;
                } else if (valueObj instanceof Long) {
                    value = ((Long) valueObj).intValue();
                }
                NodeDataBean lan1ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, i);
                lan1ColNodeBean.setValue((value & 1) > 0);
                NodeDataBean lan2ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN2Col, i);
                lan2ColNodeBean.setValue((value & 2) > 0);
                NodeDataBean lan3ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN3Col, i);
                lan3ColNodeBean.setValue((value & 4) > 0);
                NodeDataBean lan4ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN4Col, i);
                lan4ColNodeBean.setValue((value & 8) > 0);
                NodeDataBean lan5ColNodeBean = getNodeDataBean(tableIndex2, row, binding10GLANCol, i);
                lan5ColNodeBean.setValue((value & 0x10) > 0);
                NodeDataBean lan6ColNodeBean = getNodeDataBean(tableIndex2, row, binding2dot5GLANCol, i);
                lan6ColNodeBean.setValue((value & 0x20) > 0);

                NodeDataBean ssIdNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, i);
                // Same unpacking for the SSID mask held in the SSID1 cell, bits 0 to 7 for SSID1
                // to SSID8; 0x81 ticks SSID1 and SSID8.
                Object ssIdValueObj = ssIdNodeBean.getValue();
                int ssIdValue = 0;
                if (ssIdValueObj instanceof Integer) {
                    ssIdValue = (int) ssIdValueObj;
                } else if (ssIdValueObj instanceof Long) {
                    ssIdValue = ((Long) ssIdValueObj).intValue();
                }
                NodeDataBean ssId1ColNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, i);
                ssId1ColNodeBean.setValue((ssIdValue & 1) > 0);
                NodeDataBean ssId2ColNodeBean = getNodeDataBean(tableIndex2, row, ssId2Col, i);
                ssId2ColNodeBean.setValue((ssIdValue & 2) > 0);
                NodeDataBean ssId3ColNodeBean = getNodeDataBean(tableIndex2, row, ssId3Col, i);
                ssId3ColNodeBean.setValue((ssIdValue & 4) > 0);
                NodeDataBean ssId4ColNodeBean = getNodeDataBean(tableIndex2, row, ssId4Col, i);
                ssId4ColNodeBean.setValue((ssIdValue & 8) > 0);
                NodeDataBean ssId5ColNodeBean = getNodeDataBean(tableIndex2, row, ssId5Col, i);
                ssId5ColNodeBean.setValue((ssIdValue & 0x10) > 0);
                NodeDataBean ssId6ColNodeBean = getNodeDataBean(tableIndex2, row, ssId6Col, i);
                ssId6ColNodeBean.setValue((ssIdValue & 0x20) > 0);
                NodeDataBean ssId7ColNodeBean = getNodeDataBean(tableIndex2, row, ssId7Col, i);
                ssId7ColNodeBean.setValue((ssIdValue & 0x40) > 0);
                NodeDataBean ssId8ColNodeBean = getNodeDataBean(tableIndex2, row, ssId8Col, i);
                ssId8ColNodeBean.setValue((ssIdValue & 0x80) > 0);
                // tCon cells are set to 0 for the same NE types and capability condition that lock
                // the column in preHandle, so the value matches the single available option.
                NodeDataBean tcontColNodeBean = getNodeDataBean(tableIndex2, row, tCon, i);
                if (253 == business.getNeType() || 504 == business.getNeType() || 503 == business.getNeType()) {
                    tcontColNodeBean.setValue(0);
                } else if (null != cap && 1 == cap.getDbaAndONUProfileConfig()) {
                    if (505 == business.getNeType() || 500 == business.getNeType()) {
                        tcontColNodeBean.setValue(0);
                    }
                }
            }
        }
        // Baselines for checkUserCount are taken after the unpacking above, so they count ticked
        // ports from the data as read; isNeededUpdated keeps later updateData calls from moving
        // the baseline until the next device read.
        if (isNeededUpdated) {
            modeCountMap.put(IPTV_MODE, getDiffrentModelCount(IPTV_MODE));
            modeCountMap.put(VOIP_MODE, getDiffrentModelCount(VOIP_MODE));
            modeCountMap.put(INTERNET_MODE, getDiffrentModelCount(INTERNET_MODE));
            isNeededUpdated = false;
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        if (tableIndex == tableIndex2) {
            // New rows are the last rowCount rows of the selected main row's sub-table; with 5
            // rows after adding 2, rows 3 and 4 are initialised. With no main row selected nothing
            // is set up.
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return rtnValue;
            }
            int tableSize = getTableRowCount(tableIndex2, mainRow);
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                System.out.println(getNodeDataBean(tableIndex2, row, 0, mainRow));
                System.out.println(getNodeDataBean(tableIndex2, row, 1, mainRow));
                System.out.println(getPageElement().getTableElement(tableIndex2).getFieldElements());
                // Each new row gets the connection-type and DSP helpers, then all fourteen binding
                // checkboxes start unticked as Boolean false, the form the checks in beforeSend
                // and getDiffrentModelCount read.
                updateTableByConnType(mainRow, row);
                updateTableByWanDSP(mainRow, row);
                for (int col = bindingLAN1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    colNodeBean.setValue(false);
                }
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public void afterDeleteRows(int tableIndex, int[] rows) {
        super.afterDeleteRows(tableIndex, rows);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Setting bupdate lets the helpers called below write default values, unlike the refresh
        // pass in updateData.
        bupdate = true;
        if (tableIndex == tableIndex2) {
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return bupdate;
            }
            // Dispatch on the edited column; each case refreshes the columns that depend on it.
            // Edits in the main table or in other columns change nothing here, and the method
            // returns true on every path.
            switch (curCol) {
                case wanModeCol:
                    updateTableByWanMode(mainRow, curRow);
                    break;
                case wanConnTypeCol:
                    updateTableByConnType(mainRow, curRow);
                    break;
                case sanNATEnableCol:
                    updateUPNPDataByWanConnAndNat(mainRow, curRow);
                    break;
                case wanDSPCol:
                    updateTableByWanDSP(mainRow, curRow);
                    break;
                case wanPPPOEMODECol: {
                    Long wanPPOEModeValue = getTableLongValue(tableIndex, curRow, wanPPPOEMODECol, mainRow);
                    // PPPoE mode 1 unlocks the idle-time column and fills in 300; any other or
                    // missing mode locks it and sets 0.
                    if (wanPPOEModeValue != null && wanPPOEModeValue == 0x1) {
                        setColEditable(tableIndex, curRow, wanPPPOEIdletimeCol, true, mainRow);
                        getNodeDataBean(tableIndex, curRow, wanPPPOEIdletimeCol, mainRow).setValue(300);
                    } else {
                        setColEditable(tableIndex, curRow, wanPPPOEIdletimeCol, false, mainRow);
                        getNodeDataBean(tableIndex, curRow, wanPPPOEIdletimeCol, mainRow).setValue(0);
                    }
                    break;
                }
                case vlanModeCol:
                    updateTableByVlanMode(mainRow, curRow);
                    break;
                case translationStateCol:
                    updateTableByTranslationState(mainRow, curRow);
                    break;
                case qinQStateCol:
                    updateTableByqinQState(mainRow, curRow);
                    break;
                case wanIpStackModeCol:
                    updateTableByWanIpStackMode(mainRow, curRow);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Converts a cell to Long: Integer and Long go through their text form, a non-blank String is
     * parsed (text that is not a plain number throws NumberFormatException), and a Boolean maps to
     * 1 or 0. A null cell, null value, blank string or any other type gives null, which callers
     * treat as no choice made.
     */
    private Long getTableLongValue(int tableIndex, int curRow, int curCol, int mainRow) {
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, mainRow);
        if (nodeDataBean != null && nodeDataBean.getValue() != null) {
            Object value = nodeDataBean.getValue();
            if (value instanceof Integer || value instanceof Long) {
                return Long.valueOf(value.toString()).longValue();
            } else if (value instanceof String && !value.toString().trim().isEmpty()) {
                return Long.valueOf(value.toString()).longValue();
            } else if (value instanceof Boolean) {
                return ((Boolean) value) ? 1L : 0L;
            }
        }
        return null;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // After a successful send, the displayed name and password are rebuilt by joining the
        // first-part column with the second-part column, so a 40-character name stored as 32 plus
        // 8 reads back whole. A null part counts as empty and its cell is set to "". A failed send
        // leaves the cells as beforeSend wrote them.
        if (isSendSuccess) {
            int tableRowCount = getTableRowCount(tableIndex1);
            for (int i = 0; i < tableRowCount; i++) {
                int table2Size = getTableRowCount(tableIndex2, i);
                for (int j = 0; j < table2Size; j++) {
                    NodeDataBean userNameNodeBean1 = getNodeDataBean(tableIndex2, j, wanPPPOEUsernameCol, i);
                    NodeDataBean userNameNodeBean2 = getNodeDataBean(tableIndex2, j, wanPPPOEUsernameCol2, i);
                    String userName = "";
                    if (userNameNodeBean1 != null) {
                        if (userNameNodeBean1.getValue() != null) {
                            userName += userNameNodeBean1.getValue().toString();
                        } else {
                            userNameNodeBean1.setValue("");
                        }
                    }
                    if (userNameNodeBean2 != null) {
                        if (userNameNodeBean2.getValue() != null) {
                            userName += userNameNodeBean2.getValue().toString();
                        } else {
                            userNameNodeBean2.setValue("");
                        }
                    }
                    NodeDataBean showNameNodeBean = getNodeDataBean(tableIndex2, j, showWanPPPOEUsernameCol, i);
                    if (showNameNodeBean != null) {
                        showNameNodeBean.setValue(userName);
                    }

                    NodeDataBean passWordNodeBean1 = getNodeDataBean(tableIndex2, j, wanPPPOEPasswordCol, i);
                    NodeDataBean passWordNodeBean2 = getNodeDataBean(tableIndex2, j, wanPPPOEPasswordCol2, i);
                    String password = "";
                    if (passWordNodeBean1 != null) {
                        if (passWordNodeBean1.getValue() != null) {
                            password += passWordNodeBean1.getValue().toString();
                        } else {
                            passWordNodeBean1.setValue("");
                        }
                    }
                    if (passWordNodeBean2 != null) {
                        if (passWordNodeBean2.getValue() != null) {
                            password += passWordNodeBean2.getValue().toString();
                        } else {
                            passWordNodeBean2.setValue("");
                        }
                    }
                    NodeDataBean showPassWordNodeBean = getNodeDataBean(tableIndex2, j, showWanPPPOEPasswordCol, i);
                    if (showPassWordNodeBean != null) {
                        showPassWordNodeBean.setValue(password);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // License limits are checked only for devices not matched by isSpecialDev, against the
        // baselines stored by updateData.
        if (!isSpecialDev()) {
            rtnValue &= checkUserCount(errorList, IPTV_MODE);
            rtnValue &= checkUserCount(errorList, INTERNET_MODE);
            handErrorMag(errorList);
        }
        // The checks are combined with &= rather than short-circuited, so every check runs and
        // adds its messages even after an earlier one fails.
        rtnValue &= (checkVOIPUnique(errorList));
        rtnValue &= (checkTRAndVOIPUnique(errorList));
        rtnValue &= (checkTR069Unique(errorList));
        rtnValue &= (checkRADIUSUnique(errorList));
        rtnValue &= (checkLanAndSsidUnique(errorList));
        // On any failure so far the method returns before the name split and mask packing, leaving
        // the displayed values and checkbox cells as the user left them.
        if (!rtnValue) {
            handErrorMag(errorList);
            return false;
        }
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int talbe2RowCount = getTableRowCount(tableIndex2, row);
            // Each map ties a VLAN ID to the 1-based sub-row that first used it; both are rebuilt
            // per main row, so a VLAN may repeat across slots but not within one slot's rows of
            // the same connection type.
            Map<Long, Integer> briageModeMap = new HashMap<>();
            Map<Long, Integer> routerModeMap = new HashMap<>();
            for (int row2 = 0; row2 < talbe2RowCount; row2++) {
                NodeDataBean gemPortBean = getNodeDataBean(tableIndex2, row2, gemport, row);
                gemPortBean.setValue(0);

                NodeDataBean showNameNodeBean = getNodeDataBean(tableIndex2, row2, showWanPPPOEUsernameCol, row);
                NodeDataBean userNameNodeBean1 = getNodeDataBean(tableIndex2, row2, wanPPPOEUsernameCol, row);
                NodeDataBean userNameNodeBean2 = getNodeDataBean(tableIndex2, row2, wanPPPOEUsernameCol2, row);
                // Names longer than 32 characters are split, the first 32 characters to the first
                // column and the rest to the second, so a 40-character name gives 32 and 8. Up to
                // 32 characters go whole into the first column and the second becomes "". A null
                // display value clears both.
                if (showNameNodeBean.getValue() != null) {
                    String showName = showNameNodeBean.getValue().toString();
                    if (showName.length() > 32) {
                        userNameNodeBean1.setValue(showName.substring(0, 32));
                        userNameNodeBean2.setValue(showName.substring(32, showName.length()));
                    } else {
                        userNameNodeBean1.setValue(showName);
                        userNameNodeBean2.setValue("");
                    }
                } else {
                    userNameNodeBean1.setValue("");
                    userNameNodeBean2.setValue("");
                }

                NodeDataBean showPassWordNodeBean = getNodeDataBean(tableIndex2, row2, showWanPPPOEPasswordCol, row);

                NodeDataBean passWordNodeBean1 = getNodeDataBean(tableIndex2, row2, wanPPPOEPasswordCol, row);
                NodeDataBean passWordNodeBean2 = getNodeDataBean(tableIndex2, row2, wanPPPOEPasswordCol2, row);
                if (showPassWordNodeBean.getValue() != null) {
                    String showPassword = showPassWordNodeBean.getValue().toString();
                    if (showPassword.length() > 32) {
                        passWordNodeBean1.setValue(showPassword.substring(0, 32));
                        passWordNodeBean2.setValue(showPassword.substring(32, showPassword.length()));
                    } else {
                        passWordNodeBean1.setValue(showPassword);
                        passWordNodeBean2.setValue("");
                    }
                } else {
                    passWordNodeBean1.setValue("");
                    passWordNodeBean2.setValue("");
                }
                // VLAN checks only run for rows with both a connection type and a VLAN ID. Type 0
                // and type 1 rows are tracked in separate maps, so a bridge row and a router row
                // may share a VLAN. Bridge rows 1 and 3 both on VLAN 100 give a message with
                // param1 = 3 and param2 = 1.
                Long wanConnType = getTableLongValue(tableIndex2, row2, wanConnTypeCol, row);
                if (wanConnType != null) {
                    Long vlanId = getTableLongValue(tableIndex2, row2, wanVlanIdCol, row);
                    if (vlanId != null) {
                        if (wanConnType == 0) {
                            if (briageModeMap.keySet().contains(vlanId)) {
                                String msg = ResourceManager.getMessage(this.getClass(), "whenBriageModeVLanValueNeedDifferent");
                                msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                                msg = msg.replace("{param2}", String.valueOf(briageModeMap.get(vlanId)));
                                errorList.add(msg);
                                rtnValue &= false;
                            } else {
                                briageModeMap.put(vlanId, row2 + 1);
                            }
                        }
                        if (wanConnType == 1) {
                            if (routerModeMap.keySet().contains(vlanId)) {
                                String msg = ResourceManager.getMessage(this.getClass(), "whenRouterModeVLanValueNeedDifferent");
                                msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                                msg = msg.replace("{param2}", String.valueOf(routerModeMap.get(vlanId)));
                                errorList.add(msg);
                                rtnValue &= false;
                            } else {
                                routerModeMap.put(vlanId, row2 + 1);
                            }
                        }
                        // The QinQ state column is read here into translationState; when it is 1
                        // the SVLAN must be present and non-zero, otherwise a message naming the
                        // 1-based row is added. This is only reached for rows that have a VLAN ID.
                        Long translationState = getTableLongValue(tableIndex2, row2, qinQStateCol, row);
                        if (translationState != null && (translationState == 1)) {
                            Long svlan = getTableLongValue(tableIndex2, row2, svlanCol, row);
                            if (svlan == null || svlan == 0) {
                                String msg = ResourceManager.getMessage(this.getClass(), "whenQinqEnableSvlanNotNull");
                                msg = msg.replace("{param1}", String.valueOf(row2 + 1));
                                errorList.add(msg);
                                rtnValue &= false;
                            }
                        }
                    }
                }
            }
        }
        // This runs last because it rewrites the binding columns, replacing the Booleans with a
        // packed mask in the LAN1 and SSID1 cells and null or 0 elsewhere. Every earlier check
        // reads the Boolean form. It runs only when the VLAN checks passed, so the binding columns
        // stay unpacked when they fail.
        if (rtnValue) {
            rtnValue &= checkLANAndSSID(errorList);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Counts distinct bound ports now for the mode group and subtracts the baseline stored by
     * updateData, which must have run first. The license gives a maximum and a current count, and
     * their difference is the room left. With 5 ports now, baseline 3, maximum 100 and current 99,
     * addCount 2 exceeds room 1, so the message is added. A net drop or no change never fails.
     */
    private boolean checkUserCount(List<String> errorList, List<Integer> mode) {
        boolean rtnValue = true;
        int curUserCount = getDiffrentModelCount(mode);
        int addCount = curUserCount - modeCountMap.get(mode);
        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        long licMaxUserCount = 0;
        long licCurUserCount = 0;
        String msg = "";
        // The mode selects the license counter pair and the message key; the message text is
        // looked up against LT1WanServiceExtraHandle's resources rather than this class's. A list
        // matching none of the three leaves the counts at 0 and the key empty.
        if (IPTV_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxIPTVUserCount(false);
            licCurUserCount = info.getLicenseMaxIPTVUserCount(true);
            msg = "licenseIPTVLimit";
        } else if (VOIP_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxVOIPUserCount(false);
            licCurUserCount = info.getLicenseMaxVOIPUserCount(true);
            msg = "licenseVOIPUserLimit";
        } else if (INTERNET_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxLANUserCount(false);
            licCurUserCount = info.getLicenseMaxLANUserCount(true);
            msg = "licenseLanUserLimit";
        }

        long licAddLimit = licMaxUserCount - licCurUserCount;
        if (addCount > licAddLimit && addCount > 0) {
            errorList.add(ResourceManager.getMessage(LT1WanServiceExtraHandle.class, msg));
            rtnValue = false;
        }
        return rtnValue;
    }

    /**
     * Counts distinct binding columns, not rows: each sub-row in every slot whose mode is in the
     * list contributes the columns it has ticked, and a column counts once however many rows tick
     * it. Two IPTV rows both on LAN1 plus one on SSID2 give 2. portUserMap serves only as a set of
     * column indexes.
     */
    private int getDiffrentModelCount(List<Integer> wanModes) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int mainTableRowCount = tableDataBean.getRowCount();
        Map<Integer, Integer> portUserMap = new HashMap<>();
        for (int mainRow = 0; mainRow < mainTableRowCount; mainRow++) {
            int subTableRowCount = getTableRowCount(tableIndex2, mainRow);
            for (int subRow = 0; subRow < subTableRowCount; subRow++) {
                NodeDataBean wanModeNode = getNodeDataBean(tableIndex2, subRow, wanModeCol, mainRow);
                Long wanModeVal = getLongValue(wanModeNode);
                if (wanModeVal != null && wanModes.contains(wanModeVal.intValue())) {
                    for (int i = bindingLAN1Col; i <= ssId8Col; i++) {
                        NodeDataBean colBean = getNodeDataBean(tableIndex2, subRow, i, mainRow);
                        if (getBooleanVal(colBean) != null && getBooleanVal(colBean) == true) {
                            if (!portUserMap.containsKey(i)) {
                                portUserMap.put(i, 1);
                            }
                        }
                    }
                }
            }
        }
        return portUserMap.keySet().size();
    }

    /**
     * Reads a binding cell as a Boolean: an Integer uses its lowest bit, so a packed mask reports
     * only the LAN1 or SSID1 bit; a Boolean passes through; other non-blank values go through
     * Boolean.valueOf, true only for "true" in any letter case. A null node, null value or blank
     * text gives null, counted as unbound.
     */
    private Boolean getBooleanVal(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        String valueString = value.toString();
        if (value instanceof Integer) {
            return ((int) value & 1) > 0;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else {
            if (!valueString.trim().isEmpty()) {
                try {
                    return Boolean.valueOf(value.toString());
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    /**
     * Works in two passes per main row. The first checks each sub-row's bindings against its mode;
     * the second, reached only if no error has been found, packs the checkboxes into masks. Both
     * passes write 0 into unticked cells, and the first pass does so even when validation then
     * fails.
     */
    private boolean checkLANAndSSID(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();

        for (int mainRow = 0; mainRow < rowCount; mainRow++) {
            int table2Size = getTableRowCount(tableIndex2, mainRow);
            for (int row = 0; row < table2Size; row++) {
                int value = 0;
                int sum1 = 0;
                // sum1 collects one bit per ticked LAN column in column order and sum2 one bit per
                // ticked SSID column, with value as the bit position; LAN1 and LAN4 ticked give 1
                // + 8 = 9.
                for (int col = bindingLAN1Col; col <= binding2dot5GLANCol; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if (colNodeBean.getValue() instanceof Boolean && (Boolean) colNodeBean.getValue()) {
                        int ivalue = (int) Math.pow(2, value);
                        sum1 += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    value++;
                }
                value = 0;
                int sum2 = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if (colNodeBean.getValue() instanceof Boolean && (Boolean) colNodeBean.getValue()) {
                        int ivalue = (int) Math.pow(2, value);
                        sum2 += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    value++;
                }
                NodeDataBean modeNodeDataBean = getNodeDataBean(tableIndex2, row, wanModeCol, mainRow);
                Object mode = modeNodeDataBean.getValue();
                NodeDataBean wanTypeDataBean = getNodeDataBean(tableIndex2, row, wanConnTypeCol, mainRow);
                // A null connection type becomes -1, which never equals 1. The mode is only
                // checked when it is a Long; rows holding another value type pass unchecked.
                int wanType = wanTypeDataBean.getValue() == null ? -1 : Integer.valueOf(wanTypeDataBean.getValue().toString()).intValue();
                if (mode != null && mode instanceof Long) {
                    Long nodeValue = (Long) mode;
                    // Mode 0, mode 7, and mode 4 with connection type 1 must have no LAN or SSID
                    // bound; every other Long mode must have at least one. Both cases report the
                    // same message key with the 1-based row number.
                    if (((nodeValue == 4) && (wanType == 1)) || (nodeValue == 0) || (nodeValue == 7)) {
                        if (!(sum1 == 0 && sum2 == 0)) {
                            String msg = ResourceManager.getMessage(this.getClass(), "TR069AndvoipmustBindLanIdOrSsId");
                            msg = msg.replace("{param1}", String.valueOf(row + 1));
                            errorList.add(msg);
                            rtnValue &= false;
                        }

                    } else if (sum1 == 0 && sum2 == 0) {
                        String msg = ResourceManager.getMessage(this.getClass(), "TR069AndvoipmustBindLanIdOrSsId");
                        msg = msg.replace("{param1}", String.valueOf(row + 1));
                        errorList.add(msg);
                        rtnValue &= false;
                    }
                }
            }
            // An error in a main row ends the method at once, after reporting the messages
            // collected so far, so later main rows are neither validated nor packed.
            if (!rtnValue) {
                handErrorMag(errorList);
                return rtnValue;
            }
            // Packs each row: the LAN mask goes into the LAN1 cell and the other five LAN cells
            // become null; the SSID mask goes into the SSID1 cell with the other seven nulled.
            // This is the layout updateData unpacks; LAN2 and the 10G column ticked store 2 + 16 =
            // 18 in the LAN1 cell.
            for (int row = 0; row < table2Size; row++) {
                int value = 0;
                int sum = 0;
                for (int col = bindingLAN1Col; col <= binding2dot5GLANCol; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if (colNodeBean.getValue() instanceof Boolean && (Boolean) colNodeBean.getValue() == true) {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    value++;
                }
                NodeDataBean lan1ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, mainRow);
                lan1ColNodeBean.setValue(sum);
                NodeDataBean lan2ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN2Col, mainRow);
                lan2ColNodeBean.setValue(null);
                NodeDataBean lan3ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN3Col, mainRow);
                lan3ColNodeBean.setValue(null);
                NodeDataBean lan4ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN4Col, mainRow);
                lan4ColNodeBean.setValue(null);
                NodeDataBean lan5ColNodeBean = getNodeDataBean(tableIndex2, row, binding10GLANCol, mainRow);
                lan5ColNodeBean.setValue(null);
                NodeDataBean lan6ColNodeBean = getNodeDataBean(tableIndex2, row, binding2dot5GLANCol, mainRow);
                lan6ColNodeBean.setValue(null);

                value = 0;
                sum = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if (colNodeBean.getValue() instanceof Boolean && (Boolean) colNodeBean.getValue() == true) {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    value++;
                }
                NodeDataBean ssId1ColNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, mainRow);
                ssId1ColNodeBean.setValue(sum);
                NodeDataBean ssId2ColNodeBean = getNodeDataBean(tableIndex2, row, ssId2Col, mainRow);
                ssId2ColNodeBean.setValue(null);
                NodeDataBean ssId3ColNodeBean = getNodeDataBean(tableIndex2, row, ssId3Col, mainRow);
                ssId3ColNodeBean.setValue(null);
                NodeDataBean ssId4ColNodeBean = getNodeDataBean(tableIndex2, row, ssId4Col, mainRow);
                ssId4ColNodeBean.setValue(null);
                NodeDataBean ssId5ColNodeBean = getNodeDataBean(tableIndex2, row, ssId5Col, mainRow);
                ssId5ColNodeBean.setValue(null);
                NodeDataBean ssId6ColNodeBean = getNodeDataBean(tableIndex2, row, ssId6Col, mainRow);
                ssId6ColNodeBean.setValue(null);
                NodeDataBean ssId7ColNodeBean = getNodeDataBean(tableIndex2, row, ssId7Col, mainRow);
                ssId7ColNodeBean.setValue(null);
                NodeDataBean ssId8ColNodeBean = getNodeDataBean(tableIndex2, row, ssId8Col, mainRow);
                ssId8ColNodeBean.setValue(null);
            }
        }
        return rtnValue;
    }

    /**
     * Flags any slot whose sub-table has more than one row in mode 0 or 2. Each appended theRowNo
     * text has its {param1} replaced straight away, so offending rows 1 and 3 are named in turn,
     * followed by the onlyOneRowCanBeTR069 text. Only Long mode values count, and a slot with no
     * sub-table node is skipped.
     */
    private boolean checkTR069Unique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if ((nodeValue == 0) || (nodeValue == 2)) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (int rowIndex : rowIndexs) {
                        tipMsg += ResourceManager.getMessage(this.getClass(), "theRowNo");
                        tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
                    }
                    tipMsg += ResourceManager.getMessage(this.getClass(), "onlyOneRowCanBeTR069");
                    errorList.add(tipMsg);
                    rtnValue &= false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Same per-slot scan as checkTR069Unique for modes 7 and 8, reported with the
     * onlyOneRowCanBeRADIUS text.
     */
    private boolean checkRADIUSUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if ((nodeValue == 7) || (nodeValue == 8)) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (int rowIndex : rowIndexs) {
                        tipMsg += ResourceManager.getMessage(this.getClass(), "theRowNo");
                        tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
                    }
                    tipMsg += ResourceManager.getMessage(this.getClass(), "onlyOneRowCanBeRADIUS");
                    errorList.add(tipMsg);
                    rtnValue &= false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Same per-slot scan for modes 4 and 5, reported with the onlyOneRowCanBeVOIP text.
     */
    private boolean checkVOIPUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if ((nodeValue == 4) || (nodeValue == 5)) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (int rowIndex : rowIndexs) {
                        tipMsg += ResourceManager.getMessage(this.getClass(), "theRowNo");
                        tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
                    }
                    tipMsg += ResourceManager.getMessage(this.getClass(), "onlyOneRowCanBeVOIP");
                    errorList.add(tipMsg);
                    rtnValue &= false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Same per-slot scan for mode 11 alone, reported with the onlyOneRowCanBeTR069AndVOIP text.
     */
    private boolean checkTRAndVOIPUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<Integer> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if ((nodeValue == 11)) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (int rowIndex : rowIndexs) {
                        tipMsg += ResourceManager.getMessage(this.getClass(), "theRowNo");
                        tipMsg = tipMsg.replace("{param1}", String.valueOf(rowIndex + 1));
                    }
                    tipMsg += ResourceManager.getMessage(this.getClass(), "onlyOneRowCanBeTR069AndVOIP");
                    errorList.add(tipMsg);
                    rtnValue &= false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Within one slot, rows in modes 1, 2, 5, 8 or 11 may not share a port: each LAN and SSID
     * column is counted over those rows and any count above 1 fails. It runs before packing, so
     * cells still hold Booleans, though isBind also reads an Integer by its lowest bit. The first
     * conflict adds one generic message and returns false without checking later slots.
     */
    private boolean checkLanAndSsidUnique(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<NodeDataBean> rowIndexs = new ArrayList<>();
            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                int row2 = rows == null ? 0 : rows.size();
                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if ((nodeValue == 1) || (nodeValue == 2) || (nodeValue == 5) || (nodeValue == 8) || (nodeValue == 11)) {
                            rowIndexs.add(rowBean);
                        }
                    }
                }

                int lan1BindNum = 0;
                int lan2BindNum = 0;
                int lan3BindNum = 0;
                int lan4BindNum = 0;
                int lan5BindNum = 0;
                int lan6BindNum = 0;
                int ssid1BindNum = 0;
                int ssid2BindNum = 0;
                int ssid3BindNum = 0;
                int ssid4BindNum = 0;
                int ssid5BindNum = 0;
                int ssid6BindNum = 0;
                int ssid7BindNum = 0;
                int ssid8BindNum = 0;

                for (NodeDataBean bean : rowIndexs) {
                    lan1BindNum += isBind(bean, bindingLAN1Col) ? 1 : 0;
                    lan2BindNum += isBind(bean, bindingLAN2Col) ? 1 : 0;
                    lan3BindNum += isBind(bean, bindingLAN3Col) ? 1 : 0;
                    lan4BindNum += isBind(bean, bindingLAN4Col) ? 1 : 0;
                    lan5BindNum += isBind(bean, binding10GLANCol) ? 1 : 0;
                    lan6BindNum += isBind(bean, binding2dot5GLANCol) ? 1 : 0;
                    ssid1BindNum += isBind(bean, ssId1Col) ? 1 : 0;
                    ssid2BindNum += isBind(bean, ssId2Col) ? 1 : 0;
                    ssid3BindNum += isBind(bean, ssId3Col) ? 1 : 0;
                    ssid4BindNum += isBind(bean, ssId4Col) ? 1 : 0;
                    ssid5BindNum += isBind(bean, ssId5Col) ? 1 : 0;
                    ssid6BindNum += isBind(bean, ssId6Col) ? 1 : 0;
                    ssid7BindNum += isBind(bean, ssId7Col) ? 1 : 0;
                    ssid8BindNum += isBind(bean, ssId8Col) ? 1 : 0;
                }
                // The three conditions together cover all fourteen counters, only grouped
                // differently; any one above 1 gives the same onlyOnePortCanBind message.
                if (lan1BindNum > 1 || lan2BindNum > 1 || lan3BindNum > 1 || lan4BindNum > 1 || lan5BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                }
                if (ssid1BindNum > 1 || ssid2BindNum > 1 || ssid3BindNum > 1 || ssid4BindNum > 1 || lan6BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                }
                if (ssid5BindNum > 1 || ssid6BindNum > 1 || ssid7BindNum > 1 || ssid8BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * A cell counts as bound when it holds Boolean true or an Integer with bit 0 set; a missing
     * cell or any other value counts as unbound.
     */
    private boolean isBind(NodeDataBean rowBean, int col) {
        NodeDataBean bean = rowBean.getChildAt(col);
        if (bean != null) {
            boolean flag = false;
            Object num = bean.getValue();
            if (num instanceof Integer) {
                flag = ((int) num & 1) > 0;
            } else if (num instanceof Boolean) {
                flag = (boolean) num;
            }
            return flag;
        }
        return false;
    }

    /**
     * 更新表格列的可编辑性、选项信息
     *
     * @param mainTableRowIndex 主表格中的行
     * @param curRow 子表格中的当前行
     */
    private void updateTableByWanMode(int mainTableRowIndex, int curRow) {
        // The value read here is the mode column, whatever the variable name says. Modes 0, 2, 5,
        // 7, 8 and 11 allow only the router option (1) and lock connection type; modes 9 and 10
        // allow only bridge (0) and lock it; any other or missing mode offers both and unlocks it.
        // The forced value is written only when bupdate is set, and in the two locked cases the
        // connection-type helper runs again.
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanModeCol, mainTableRowIndex);
        List<Integer> list02578 = Arrays.asList(0, 2, 5, 7, 8, 11);
        if (wanConnType != null && list02578.contains(wanConnType.intValue())) {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute().getCellModel();
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(routerModeName, 1));
            // An existing select model is reused so its options change in place; otherwise a new
            // model is attached to the cell's attribute.
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                wanConnTypeBean.getAtrribute().setCellModel(new SelectCellModel(items));
            } else {
                ((SelectCellModel) cellModel).setItems(items);
            }
            if (bupdate) {
                wanConnTypeBean.setValue(1);
            }
            updateTableByConnType(mainTableRowIndex, curRow);
        } else if (wanConnType != null && (wanConnType == 9 || wanConnType == 10)) {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute().getCellModel();
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(briageModeName, 0));
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                wanConnTypeBean.getAtrribute().setCellModel(new SelectCellModel(items));
            } else {
                ((SelectCellModel) cellModel).setItems(items);
            }
            if (bupdate) {
                wanConnTypeBean.setValue(0);
            }
            updateTableByConnType(mainTableRowIndex, curRow);
        } else {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
            wanConnTypeBean.setEditable(true);
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(briageModeName, 0));
            items.add(new SelectItem(routerModeName, 1));
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute().getCellModel();
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                wanConnTypeBean.getAtrribute().setCellModel(new SelectCellModel(items));
            } else {
                ((SelectCellModel) cellModel).setItems(items);
            }
        }

        // NAT is locked to the disabled option for modes 0, 4 and 7, with its value reset to 0
        // only when bupdate is set; other modes offer disabled and enabled and unlock it.
        if (wanConnType != null && (wanConnType == 0 || wanConnType == 4 || wanConnType == 7)) {
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
            sanNATEnableColBean.setEditable(false);
            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute().getCellModel();
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                sanNATEnableColBean.getAtrribute().setCellModel(new SelectCellModel(sanNATEnableItems));
            } else {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            }
            if (bupdate) {
                sanNATEnableColBean.setValue(0);
            }
        } else {
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
            sanNATEnableColBean.setEditable(true);
            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            sanNATEnableItems.add(new SelectItem(enableName, 1));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute().getCellModel();
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                sanNATEnableColBean.getAtrribute().setCellModel(new SelectCellModel(sanNATEnableItems));
            } else {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            }
        }
    }

    /**
     * Connection type 0 unlocks VLAN and CoS, locks columns 6 to 31 (NAT through PPPoE idle time),
     * unlocks QoS and columns 33 to 54, locks the DHCP remote ID and, with bupdate, clears the DSP
     * choice. Any other or missing type unlocks columns 4 to 55. The helpers at the end must run
     * after this blanket unlock, because each of them re-locks the columns its own setting rules
     * out; run earlier, their locks would be undone.
     */
    private void updateTableByConnType(int mainTableRowIndex, int curRow) {
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
        if (wanConnType != null && wanConnType == 0) {
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, wanCosCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, sanNATEnableCol, wanPPPOEIdletimeCol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, wanQosEnableCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, bindingLAN1Col, cosCol2, true, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
            if (bupdate) {
                nodeDataBean.setValue(null);
            }
        } else {
            // The empty test looks at the sub-table's whole node list, not the rows of
            // mainTableRowIndex; when it is empty the method returns before the helpers below.
            NodeDataBean table2NodeDataBean = getPageData().getTableData(tableIndex2).getNodeData();
            if (table2NodeDataBean.getNodes() == null || table2NodeDataBean.getNodes().isEmpty()) {
                return;
            }
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, dhcpRemoteIdCol, true, mainTableRowIndex);
        }
        updateUPNPDataByWanConnAndNat(mainTableRowIndex, curRow);
        updateTableByWanDSP(mainTableRowIndex, curRow);
        updateTableByTranslationState(mainTableRowIndex, curRow);
        updateTableByqinQState(mainTableRowIndex, curRow);
    }

    /**
     * DSP 0 locks columns 14 to 30 and unlocks the DHCP remote ID; 1 unlocks the address columns
     * 14 to 22 and locks the PPPoE columns 23 to 30; 2 does the reverse. The last two lock the
     * DHCP remote ID. A missing or other value changes nothing here, but the IP stack helper still
     * runs and may lock more columns.
     */
    private void updateTableByWanDSP(int mainTableRowIndex, int curRow) {
        Long wanDSPType = getTableLongValue(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
        if (wanDSPType != null && wanDSPType == 0) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanPPPOEMODECol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, true, mainTableRowIndex);
        } else if (wanDSPType != null && wanDSPType == 1) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanIp6StaticPrefixSCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
        } else if (wanDSPType != null && wanDSPType == 2) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanIp6StaticPrefixSCol, false, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol, true, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, dhcpRemoteIdCol, false, mainTableRowIndex);
        }
        updateTableByWanIpStackMode(mainTableRowIndex, curRow);
    }

    /**
     * VLAN mode null or 1 locks columns 48 to 50 (translation state, translation value and
     * cosCol1); mode 3 unlocks only the translation state column and lets
     * updateTableByTranslationState settle its dependants. Other modes change nothing.
     */
    private void updateTableByVlanMode(int mainTableRowIndex, int curRow) {
        Long vlanMode = getTableLongValue(tableIndex2, curRow, vlanModeCol, mainTableRowIndex);
        if (vlanMode == null || vlanMode == 1) {
            setColsEditable(tableIndex2, curRow, translationStateCol, 50, false, mainTableRowIndex);
        } else if (vlanMode == 3) {
            setColsEditable(tableIndex2, curRow, translationStateCol, 48, true, mainTableRowIndex);
            updateTableByTranslationState(mainTableRowIndex, curRow);
        }
    }

    /**
     * Translation state 1 unlocks columns 49 to 50, the translation value and cosCol1; null or 0
     * locks them; other values leave them as they are.
     */
    private void updateTableByTranslationState(int mainTableRowIndex, int curRow) {
        Long translationState = getTableLongValue(tableIndex2, curRow, translationStateCol, mainTableRowIndex);
        if (translationState == null || translationState == 0) {
            setColsEditable(tableIndex2, curRow, translationValueCol, 50, false, mainTableRowIndex);
        } else if (translationState == 1) {
            setColsEditable(tableIndex2, curRow, translationValueCol, 50, true, mainTableRowIndex);
        }
    }

    /**
     * UPnP is editable only for connection type 1 with NAT set to 1; otherwise it is locked and
     * set to 0, whether or not bupdate is set.
     */
    private void updateUPNPDataByWanConnAndNat(int mainTableRowIndex, int curRow) {
        Long wanConnValue = getTableLongValue(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
        Long sanNatValue = getTableLongValue(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
        NodeDataBean node = getNodeDataBean(tableIndex2, curRow, upnpEnableCol, mainTableRowIndex);
        if (wanConnValue != null && wanConnValue == 1 && sanNatValue != null && sanNatValue == 1) {
            node.setEditable(true);
        } else {
            node.setEditable(false);
            node.setValue(0);
        }
    }

    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
        // Clearing bupdate here keeps any helper that runs afterwards from writing defaults until
        // the next afterEdit sets it again.
        bupdate = false;
        return super.setTableCellStyle(tableIndex, tableNode, startRow, errorList);
    }

    /**
     * QinQ state 1 unlocks columns 52 to 54 (TPID, SVLAN and cosCol2); null or 0 locks them.
     * beforeSend also requires a non-zero SVLAN when the state is 1.
     */
    private void updateTableByqinQState(int mainRow, int curRow) {
        Long translationState = getTableLongValue(tableIndex2, curRow, qinQStateCol, mainRow);
        if (translationState == null || translationState == 0) {
            setColsEditable(tableIndex2, curRow, tpIDCol, 54, false, mainRow);
        } else if (translationState == 1) {
            setColsEditable(tableIndex2, curRow, tpIDCol, 54, true, mainRow);
        }
    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // Base read preparation runs first. On a device read the IPv6 header data is reset, and
        // when the base accepted the read the mode baselines are marked stale so the next
        // updateData recomputes them.
        boolean rtnValue = super.beforeRead(readFromDevice);
        if (readFromDevice) {
            setIPv6HeadData();
        }
        if (rtnValue && readFromDevice) {
            isNeededUpdated = true;
            // For config ID 3889 the main table's data is replaced by one node holding rows that
            // ConfigUtils creates from the layout of table 0.
            if (business.getConfigID() == 3889) {
                List<NodeDataBean> queryRowNodes = ConfigUtils.createNewRowDataBean(getTableElement(0), null, 1);
                NodeDataBean tableNode = new NodeDataBean();
                tableNode.setNodes(queryRowNodes);
                getPageData().getTableData(0).setNodeData(tableNode);
            }
        }
        return rtnValue;
    }

    @Override
    public int[] getConfigIds() {
        // The two config IDs this handler serves; beforeRead treats 3889 specially.
        return new int[]{19002, 3889};
    }

    /**
     * update ipv6 Address,prefix....
     *
     * @param mainTableRowIndex
     * @param curRow
     */
    private void updateTableByWanIpStackMode(int mainTableRowIndex, int curRow) {
        // DSP and stack mode together decide the IP columns. DSP 0 or 2 unlocks the IPv6 source
        // type, writes 0 into prefix source type and locks the IPv4 block unless stack mode is 2
        // and the IPv6 block unless it is 0. DSP 1 locks both source types, writes 1 and unlocks
        // those blocks under the same conditions. Other DSP values only unlock prefix source type.
        // DSP 1 with stack mode 2 ends with only the IPv6 fields open.
        Long wanIpStackMode = getTableLongValue(tableIndex2, curRow, wanIpStackModeCol, mainTableRowIndex);
        Long wanDSPType = getTableLongValue(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
        NodeDataBean wanPrefixSrcType = getNodeDataBean(tableIndex2, curRow, wanPrefixSrcTypeCol, mainTableRowIndex);

        //ipv6 address set editable
        if (wanDSPType != null && (wanDSPType == 0 || wanDSPType == 2)) {
            setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, true, mainTableRowIndex);
            wanPrefixSrcType.setValue(0);

            //ipv4 address not editable
            if (wanIpStackMode != null) {
                if (wanIpStackMode != 2) {//ipv4
                    setColEditable(tableIndex2, curRow, wanIpAddressCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanGatewayCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanMasterDNSCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanSlaveDNSCol, false, mainTableRowIndex);
                }

                if (wanIpStackMode != 0) {//ipv6
                    setColEditable(tableIndex2, curRow, wanIp6AddressCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6GatewayCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, false, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, false, mainTableRowIndex);
                }
            }
        } else if (wanDSPType != null && wanDSPType == 1) {//ipv6 address no editable
            setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, false, mainTableRowIndex);
            wanPrefixSrcType.setValue(1);

            //ipv4 address editable
            if (wanIpStackMode != null) {
                if (wanIpStackMode != 2) {
                    setColEditable(tableIndex2, curRow, wanIpAddressCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanGatewayCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanMasterDNSCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanSlaveDNSCol, true, mainTableRowIndex);
                }

                if (wanIpStackMode != 0) {
                    setColEditable(tableIndex2, curRow, wanIp6AddressCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6GatewayCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, true, mainTableRowIndex);
                    setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, true, mainTableRowIndex);

                    setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, true, mainTableRowIndex);
                }
            }
        } else {
            setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, true, mainTableRowIndex);
        }

        //no editable ipv6 setting
        if (wanIpStackMode != null && wanIpStackMode == 0) {
            setColEditable(tableIndex2, curRow, wanIpV6SrcTypeCol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, wanPrefixSrcTypeCol, false, mainTableRowIndex);

            setColEditable(tableIndex2, curRow, wanIp6AddressCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIp6AddressCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanIp6GatewayCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIp6GatewayCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanIp6MasterDNSCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIp6MasterDNSCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanIp6SlaveDNSCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIp6StaticPrefixSCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanIp6StaticPrefixSCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIp6SlaveDNSCol, mainTableRowIndex).setValue(null);
        } else if (wanIpStackMode != null && wanIpStackMode == 2) {
            //ipv4 no editable
            setColEditable(tableIndex2, curRow, wanIpAddressCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanIpAddressCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanGatewayCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanGatewayCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanMasterDNSCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanMasterDNSCol, mainTableRowIndex).setValue(null);
            setColEditable(tableIndex2, curRow, wanSlaveDNSCol, false, mainTableRowIndex);
            getNodeDataBean(tableIndex2, curRow, wanSlaveDNSCol, mainTableRowIndex).setValue(null);
        }
    }

    /**
     * Devices whose NE type is 115, 219 or 300, or whose board type is one of the nine listed
     * codes, skip the license user-count checks in beforeSend; the uniqueness, VLAN and binding
     * checks still apply.
     */
    private boolean isSpecialDev() {
        List<Integer> neBeans = Arrays.asList(115, 219, 300);
        List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688, 8107);
        return neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType());
    }

}
