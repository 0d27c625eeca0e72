/*
 * Drives a two-level WAN service configuration page: table 0 holds main rows and table 1 holds,
 * for each main row, WAN service sub-rows whose cells are addressed by the column fields below.
 * preHandle shapes the page before data arrives: it trims the WAN mode choices, shows the LAN and
 * SSID binding columns as booleans, and pins or hides tcon and gemport. updateData splits the
 * packed LAN and SSID masks into one boolean per port and records a baseline of bound ports per
 * mode group. afterEdit and afterAddNewRows then keep dependent columns open or locked as mode,
 * connection type, address source, VLAN mode, translation and QinQ change. beforeSend runs
 * license, uniqueness and VLAN checks and packs the booleans back into masks, while the shared
 * bupdate flag decides whether the update helpers may overwrite values or only change editability.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * Builds on the default password handler, so preHandle can ask the inherited showPassword whether
 * the PPPoE password column is shown as plain text or masked.
 */
public class LT1WanServiceExtraHandle extends DefaultPasswordPreExtraHandle {

    /**
     * WAN mode values grouped for license counting. Each list is also a key in modeCountMap, and
     * checkUserCount tells the groups apart with equals, so the three lists must keep distinct
     * contents.
     */
    private final static List<Integer> IPTV_MODE = Arrays.asList(3, 6);
    private final static List<Integer> VOIP_MODE = Arrays.asList(4);
    private final static List<Integer> INTERNET_MODE = Arrays.asList(1);
    /**
     * Index of the main table; every sub-table cell lookup pairs a sub-row index with a main row
     * index from this table.
     */
    private final int tableIndex1 = 0;
    /**
     * Index of the WAN service sub-table, whose cells are found by the column fields that follow.
     */
    private final int tableIndex2 = 1;
    /**
     * Column numbers inside a sub-table row. They are final fields with constant initialisers,
     * which is what lets afterEdit use them as switch case labels.
     */
    private final int wanModeCol = 2;
    private final int wanConnTypeCol = 3;
    private final int wanVlanIdCol = 4;
    private final int wanCosCol = 5;
    private final int sanNATEnableCol = 6;
    private final int wanDSPCol = 7;
    private final int wanIpAddressCol = 8;
    private final int wanSlaveDNSCol = 12;
    private final int wanPPPOEProxyCol = 13;
    private final int wanPPPOEPasswordCol = 15;
    private final int wanPPPOEMODECol = 17;
    private final int wanQosEnableCol = 18;
    /**
     * Columns 19 to 32 form one contiguous block: six LAN bindings, then eight SSID bindings.
     * Loops run from bindingLAN1Col to ssId8Col, binding2dot5GLANCol ends the LAN part and
     * ssId1Col starts the SSID part, so a column inserted here would shift every bit position in
     * the packed masks.
     */
    private final int bindingLAN1Col = 19;
    private final int bindingLAN2Col = 20;
    private final int bindingLAN3Col = 21;
    private final int bindingLAN4Col = 22;
    private final int binding10GLANCol = 23;
    private final int binding2dot5GLANCol = 24;
    private final int ssId1Col = 25;
    private final int ssId2Col = 26;
    private final int ssId3Col = 27;
    private final int ssId4Col = 28;
    private final int ssId5Col = 29;
    private final int ssId6Col = 30;
    private final int ssId7Col = 31;
    private final int ssId8Col = 32;
    private final int vlanModeCol = 33;
    private final int translationStateCol = 34;
    private final int translationValueCol = 35;
    /**
     * translationValueCol through cosCol1 are opened and locked together by
     * updateTableByTranslationState, and tpIDCol through cosCol2 by updateTableByqinQState.
     */
    private final int cosCol1 = 36;
    private final int qinQStateCol = 37;
    private final int tpIDCol = 38;
    private final int svlanCol = 39;
    private final int cosCol2 = 40;
    private final int dhcpRemoteIdCol = 41;
    /**
     * Only preHandle touches tcon and gemport: it may replace the tcon choice list with one fixed
     * item, and it hides both columns when WAN service is enabled.
     */
    private final int tcon = 43;
    private final int gemport = 44;

    /**
     * Display labels loaded once per instance from this class's resource messages;
     * updateTableByWanMode pairs the router label with value 1, the bridge label with 0, the
     * enable label with 1 and the disable label with 0.
     */
    private final String routerModeName
            = ResourceManager.getMessage(getClass(), "routerModeName");
    private final String briageModeName
            = ResourceManager.getMessage(getClass(), "briageModeName");
    private final String enableName
            = ResourceManager.getMessage(getClass(), "enableName");
    private final String disEnalbeName
            = ResourceManager.getMessage(getClass(), "disEnalbeName");

    /**
     * When true, the update helpers also write default values such as connection type, SAN NAT,
     * address source and SVLAN. afterEdit sets it so that a user edit cascades, while updateData
     * and setTableCellStyle clear it so that loading data only changes editability and keeps the
     * values that were read.
     */
    public boolean bupdate = true;
    /**
     * Baseline count of distinct bound ports for each mode group, captured once after a device
     * read. checkUserCount subtracts it from the current count to learn how many new users a send
     * would add.
     */
    private final Map<List<Integer>, Integer> modeCountMap = new HashMap<>();
    /**
     * Set again by beforeRead after a successful device read and cleared once updateData has
     * refreshed modeCountMap, so later updateData calls keep the same baseline.
     */
    private boolean isNeededUpdated = true;

    /**
     * Identifies the configuration page this handler serves; beforeSend compares
     * business.getConfigID() with the same number before clearing column 42.
     */
    @Override
    public int getConfigId() {
        return 3884;
    }

    /**
     * Prepares the page layout before data is loaded: the password style, the WAN mode choice list
     * of the sub-table header, boolean styling for the binding block, IPv6 headers, and the tcon
     * and gemport columns. Always returns true.
     */
    @Override
    public boolean preHandle() {
        // The style is decided on every call, as plain text when showPassword allows it and the
        // fixed mask style otherwise.
        FieldElement feildElement = getFieldElement(tableIndex2, wanPPPOEPasswordCol);
        if (this.showPassword()) {
            feildElement.setStyle(FieldStyle.STRING);
        } else {
            feildElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }
        // Read once and used twice: first to pick which WAN mode choices to drop, then to hide
        // tcon and gemport.
        boolean wanServiceEnable = PlatFormLoaderFilter.isWanServiceEnabled();
        int type = business.getOnuType();
        TableElement tableElement = getPageElement().getTableElement(tableIndex2);
        FieldElement header = tableElement.getFieldElement(wanModeCol);
        // The header cell model edited below is shared by every sub-row, so trimming its items
        // changes the choices in all rows at once.
        header.setEditable(true);
        // Three ONU types count as lacking router and bridge modes; they and five further types
        // fall into the second trimming branch below.
        boolean hasRouterAndBriageMode = (1144 != type
                && 2017 != type && 1181 != type);
        AbstractCellModel model1 = header.getCellModel();

        // Items are removed by index, highest first, so that earlier positions do not shift before
        // their own removal. The size test of more than 11 guarantees index 11 exists, and on a
        // list of 12 each branch leaves fewer than 12 items, so calling this again on the same
        // list skips the trimming.
        if (model1 != null && model1 instanceof SelectCellModel) {
            // For this ONU type the sub-table is limited to one row and ten mode choices are
            // dropped; from 12 items, only positions 1 and 6 remain.
            if (9609 == type) {
                int initialSize = ((SelectCellModel) model1).getItems().size();

                if (initialSize > 11) {
                    tableElement.setMaxrows(1);
                    ((SelectCellModel) model1).getItems().remove(11);
                    ((SelectCellModel) model1).getItems().remove(10);
                    ((SelectCellModel) model1).getItems().remove(9);
                    ((SelectCellModel) model1).getItems().remove(8);
                    ((SelectCellModel) model1).getItems().remove(7);
                    ((SelectCellModel) model1).getItems().remove(5);
                    ((SelectCellModel) model1).getItems().remove(4);
                    ((SelectCellModel) model1).getItems().remove(3);
                    ((SelectCellModel) model1).getItems().remove(2);
                    ((SelectCellModel) model1).getItems().remove(0);
                }
            } else {
                if (hasRouterAndBriageMode
                        && 945 != type
                        && 947 != type
                        && 949 != type
                        && 1500 != type
                        && 1501 != type) {

                    int initialSize = ((SelectCellModel) model1).getItems().size();

                    if (initialSize > 11) {
                        // Without WAN service only positions 9 and 10 go. With it, positions 0, 1,
                        // 3, 5, 6, 7 and 8 go, so 12 items leave positions 2, 4, 9, 10 and 11.
                        if (!wanServiceEnable) {
                            ((SelectCellModel) model1).getItems().remove(10);
                            ((SelectCellModel) model1).getItems().remove(9);
                        } else {
                            ((SelectCellModel) model1).getItems().remove(8);
                            ((SelectCellModel) model1).getItems().remove(7);
                            ((SelectCellModel) model1).getItems().remove(6);
                            ((SelectCellModel) model1).getItems().remove(5);
                            ((SelectCellModel) model1).getItems().remove(3);
                            ((SelectCellModel) model1).getItems().remove(1);
                            ((SelectCellModel) model1).getItems().remove(0);
                        }
                    }

                } else {
                    int initialSize = ((SelectCellModel) model1).getItems().size();

                    if (initialSize > 11) {
                        // Same as the branch above except that position 6 is kept when WAN service
                        // is enabled, so 12 items leave positions 2, 4, 6, 9, 10 and 11.
                        if (!wanServiceEnable) {
                            ((SelectCellModel) model1).getItems().remove(10);
                            ((SelectCellModel) model1).getItems().remove(9);
                        } else {
                            ((SelectCellModel) model1).getItems().remove(8);
                            ((SelectCellModel) model1).getItems().remove(7);
                            ((SelectCellModel) model1).getItems().remove(5);
                            ((SelectCellModel) model1).getItems().remove(3);
                            ((SelectCellModel) model1).getItems().remove(1);
                            ((SelectCellModel) model1).getItems().remove(0);
                        }
                    }
                }
            }
        }

        // Styles the whole binding block, LAN1 to SSID8, as boolean so each port shows as a
        // checkbox; updateData later fills these cells with booleans split from the packed masks.
        for (int i = bindingLAN1Col; i <= ssId8Col; i++) {
            getFieldElement(1, i).setStyle(FieldStyle.BOOLEAN);
        }
        // Called here for the first layout and again by beforeRead whenever data is read from the
        // device.
        setIPv6HeadData();

        // WanService 设备能力：dba,onu-profile
        CapabilityBean capability = DeviceCapUtil.getCapabilityBean(business.getNeID());

        // 指定网元类型下tcon默认值为0x0
        if (253 == business.getNeType()
                || 504 == business.getNeType()
                || 503 == business.getNeType()) {
            // 0x0
//            WanService默认值0x0，没有下拉值，不能编辑  
            FieldElement fieldElement2 = tableElement.getFieldElement(tcon);
            List<SelectItem> select = new ArrayList<SelectItem>();
            select.add(new SelectItem("0", 0));
            SelectCellModel cellModel2 = new SelectCellModel(select);
            fieldElement2.setCellModel(cellModel2);
            fieldElement2.setEditable(false);
        } else if ((505 == business.getNeType() || 500 == business.getNeType())
                && null != capability && capability.getDbaAndONUProfileConfig() == 1) {
            // 0x0
            FieldElement fieldElement2 = tableElement.getFieldElement(tcon);
            // This second case pins tcon to 0 only when a capability bean exists and reports 1 for
            // DBA and ONU profile configuration; a null capability leaves the tcon choices
            // untouched.
            List<SelectItem> select = new ArrayList<SelectItem>();
            select.add(new SelectItem("0", 0));
            SelectCellModel cellModel2 = new SelectCellModel(select);
            fieldElement2.setCellModel(cellModel2);
            fieldElement2.setEditable(false);
        }

        // 启用WanService时隐藏tcon和gemport列
        if (wanServiceEnable) {
            // Hiding runs after the fixed tcon model is set, so a hidden tcon column still carries
            // the single 0 choice where one of the branches above applied.
            FieldElement fieldElement3 = tableElement.getFieldElement(tcon);
            FieldElement fieldElement2 = tableElement.getFieldElement(gemport);
            fieldElement3.setHide(true);
            fieldElement2.setHide(true);
        }
        return true;
    }

    /**
     * Runs after data is loaded into the page. For every main row and each of its sub-rows it
     * refreshes editability from the WAN mode and connection type, then expands the packed LAN
     * mask in column 19 and the SSID mask in column 25 into one boolean per port column. bupdate
     * is cleared first so that the helpers leave loaded values in place.
     */
    @Override
    public boolean updateData() {
        bupdate = false;
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        //获取主表的数据
        int rowCount = getTableRowCount(tableIndex1);
        for (int i = 0; i < rowCount; i++) {
            int table2Size = getTableRowCount(tableIndex2, i);
            for (int row = 0; row < table2Size; row++) {
                // Both helpers run before the masks are split; updateTableByWanMode itself also
                // calls updateTableByConnType for most modes, so connection type work can run
                // twice for one row.
                updateTableByWanMode(i, row);
                updateTableByConnType(i, row);
                //拆分lan1-6的值
                NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, i);
                // The mask may arrive as Integer or Long; any other type, null included, counts as
                // 0 and leaves every LAN box false.
                Object o = colNodeBean.getValue();
                int value = 0;
                if (o instanceof Integer) {
                    value = (int) o;
                } else if (o instanceof Long) {
                    value = ((Long) o).intValue();
                }
                // Column 19 was read above and is now overwritten with its own bit, so the read
                // must stay before these writes. Example: a mask of 5 (binary 101) sets LAN1 and
                // LAN3 true and the other four false; bit 0x10 maps to the 10G column and 0x20 to
                // the 2.5G column.
                NodeDataBean lan1ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, i);
                lan1ColNodeBean.setValue((value & 0x1) > 0);
                NodeDataBean lan2ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN2Col, i);
                lan2ColNodeBean.setValue((value & 0x2) > 0);
                NodeDataBean lan3ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN3Col, i);
                lan3ColNodeBean.setValue((value & 0x4) > 0);
                NodeDataBean lan4ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN4Col, i);
                lan4ColNodeBean.setValue((value & 0x8) > 0);
                NodeDataBean lan5ColNodeBean = getNodeDataBean(tableIndex2, row, binding10GLANCol, i);
                lan5ColNodeBean.setValue((value & 0x10) > 0);
                NodeDataBean lan6ColNodeBean = getNodeDataBean(tableIndex2, row, binding2dot5GLANCol, i);
                lan6ColNodeBean.setValue((value & 0x20) > 0);
                //拆分ssid1-8的值
                NodeDataBean ssIdNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, i);
                o = ssIdNodeBean.getValue();
                int ssIdValue = 0;
                if (o instanceof Integer) {
                    ssIdValue = (int) o;
                } else if (o instanceof Long) {
                    ssIdValue = ((Long) o).intValue();
                }
                NodeDataBean ssId1ColNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, i);
                ssId1ColNodeBean.setValue((ssIdValue & 0x1) > 0);
                NodeDataBean ssId2ColNodeBean = getNodeDataBean(tableIndex2, row, ssId2Col, i);
                ssId2ColNodeBean.setValue((ssIdValue & 0x2) > 0);
                NodeDataBean ssId3ColNodeBean = getNodeDataBean(tableIndex2, row, ssId3Col, i);
                ssId3ColNodeBean.setValue((ssIdValue & 0x4) > 0);
                NodeDataBean ssId4ColNodeBean = getNodeDataBean(tableIndex2, row, ssId4Col, i);
                ssId4ColNodeBean.setValue((ssIdValue & 0x8) > 0);
                NodeDataBean ssId5ColNodeBean = getNodeDataBean(tableIndex2, row, ssId5Col, i);
                ssId5ColNodeBean.setValue((ssIdValue & 0x10) > 0);
                NodeDataBean ssId6ColNodeBean = getNodeDataBean(tableIndex2, row, ssId6Col, i);
                ssId6ColNodeBean.setValue((ssIdValue & 0x20) > 0);
                NodeDataBean ssId7ColNodeBean = getNodeDataBean(tableIndex2, row, ssId7Col, i);
                ssId7ColNodeBean.setValue((ssIdValue & 0x40) > 0);
                NodeDataBean ssId8ColNodeBean = getNodeDataBean(tableIndex2, row, ssId8Col, i);
                ssId8ColNodeBean.setValue((ssIdValue & 0x80) > 0);
            }
        }
        // The baseline is taken only once after a device read, from the booleans split just above,
        // so that checkUserCount measures only ports bound since that read.
        if (isNeededUpdated) {
            modeCountMap.put(IPTV_MODE, getDiffrentModelCount(IPTV_MODE));
            modeCountMap.put(VOIP_MODE, getDiffrentModelCount(VOIP_MODE));
            modeCountMap.put(INTERNET_MODE, getDiffrentModelCount(INTERNET_MODE));
            isNeededUpdated = false;
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Prepares sub-rows just appended under the selected main row, taking them to be its last
     * rowCount rows. Their editability is set from connection type and address source, and all 14
     * binding cells start as false. With no selected main row (a negative index) nothing is done,
     * and the method returns true in every case.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        if (tableIndex == tableIndex2) {
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return rtnValue;
            }
            int tableSize = getTableRowCount(tableIndex2, mainRow);
            //从新增的第一行遍历到最后一行
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                System.out.println(getNodeDataBean(tableIndex2, row, 0, mainRow));
                System.out.println(getNodeDataBean(tableIndex2, row, 1, mainRow));
                System.out.println(getPageElement().getTableElement(tableIndex2).getFieldElements());
                updateTableByConnType(mainRow, row);
                updateTableByWanDSP(mainRow, row);
                // Booleans, not 0, are written here so the cells match the checkbox style set in
                // preHandle and the Boolean tests in checkLANAndSSID.
                for (int col = bindingLAN1Col; col <= ssId8Col; col++) {
                    NodeDataBean colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    colNodeBean.setValue(false);
                }
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    //参数为当前的行和列
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Setting bupdate lets the helpers below write default values as well as change
        // editability, so an edit to one column also resets its dependent cells.
        bupdate = true;
        if (tableIndex == tableIndex2) { //Index=1的表单
            //获得选中的主表单函数
            int mainRow = getSelectMainRow();
            if (mainRow < 0) {
                return bupdate;
            }
            // Only these six columns lead to follow-up work; edits to any other column, or to the
            // main table, simply return true.
            switch (curCol) {
                case wanModeCol:
                    updateTableByWanMode(mainRow, curRow);
                    break;
                case wanConnTypeCol:
                    updateTableByConnType(mainRow, curRow);
                    break;
                case wanDSPCol:
                    updateTableByWanDSP(mainRow, curRow);
                    break;
                case vlanModeCol:
                    updateTableByVlanMode(mainRow, curRow);
                    break;
                case translationStateCol:
                    updateTableByTranslationState(mainRow, curRow);
                    break;
                case qinQStateCol:
                    updateTableByqinQState(mainRow, curRow);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads a sub-table cell as a Long: Integer and Long pass through, a non-blank String is
     * parsed, and a Boolean maps to 1 or 0. A missing node, a null value, blank text or any other
     * type give null, while non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    private Long getTableLongValue(int tableIndex, int curRow, int curCol, int mainRow) {
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, mainRow);
        if (nodeDataBean == null || nodeDataBean.getValue() == null) {
            return null;
        }
        Object value = nodeDataBean.getValue();
        if (value instanceof Integer || value instanceof Long) {
            return Long.valueOf(value.toString());
        } else if (value instanceof String && !value.toString().trim().isEmpty()) {//不为空
            return Long.valueOf(value.toString());
        }
        //是true为1，false为0
        else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else {
            return null;
        }
    }

    /**
     * 该方法为发送之前的校验，如果校验失败，返回false
     *
     * @param sendToDevice
     * @param rows
     * @return
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Checks run in stages and stop at the first failing stage: license limits and uniqueness,
        // then the VLAN and SVLAN rules of each main row, then binding validation, which also
        // packs the masks. Messages collected along the way are shown through handErrorMag.
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // License limits are skipped for the NE and board types listed in isSpecialDev. Errors
        // found here are reported at once, and the same list still holds them when it is reported
        // again at the next handErrorMag call.
        if (!isSpecialDev()) {
            rtnValue &= checkUserCount(errorList, IPTV_MODE);
            rtnValue &= checkUserCount(errorList, INTERNET_MODE);
            handErrorMag(errorList);
        }
        //将返回的true与checkVOIPUnique(errorList)的返回值进行&
        rtnValue &= checkVOIPUnique(errorList);
        // Each check runs even after an earlier one fails, since &= does not short-circuit, so a
        // single send reports every uniqueness rule that was broken.
        rtnValue &= checkTRAndVOIPUnique(errorList);
        rtnValue &= checkTR069Unique(errorList);
        rtnValue &= checkRADIUSUnique(errorList);
        rtnValue &= checkLanAndSsidUnique(errorList);
        if (!rtnValue) {
            handErrorMag(errorList);
            return false;
        }

        // The row count comes from the main table data, and the sub-rows of each main row are then
        // walked by index.
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int talbe2RowCount = getTableRowCount(tableIndex2, row);
            // Duplicates are tracked per main row. A VLAN may repeat across main rows and may be
            // shared by a bridge row and a router row, but not by two bridge rows or two router
            // rows under the same main row.
            Map<Long, Integer> briageModeMap = new HashMap<>();
            Map<Long, Integer> routerModeMap = new HashMap<>();
            for (int row2 = 0; row2 < talbe2RowCount; row2++) {
                // Column 42 is reset to 0 for every sub-row before validation; at the end it is
                // set to null again when there is only one main row and the page matches config id
                // 3884.
                getNodeDataBean(tableIndex2, row2, 42, row).setValue(0);
                //封装为函数，返回wanConnType
                Long wanConnType = getTableLongValue(tableIndex2, row2, wanConnTypeCol, row);
                // A row without a connection type or VLAN ID skips every rule below, the QinQ rule
                // included.
                if (wanConnType == null) {
                    continue;
                }
                //封装为函数，返回vlanId
                Long vlanId = getTableLongValue(tableIndex2, row2, wanVlanIdCol, row);
                if (vlanId == null) {
                    continue;
                }

                //when wan connection type include briage, wan vlan should different
                if (wanConnType == 0) {
                    if (briageModeMap.keySet().contains(vlanId)) {
                        String msgfomart = ResourceManager.getMessage(this.getClass(), "whenBriageModeVLanValueNeedDifferent");
                        String msg = msgfomart.replace("{param1}", String.valueOf(row2 + 1));
                        msg = msg.replace("{param2}", String.valueOf(briageModeMap.get(vlanId)));
                        errorList.add(msg);
                        rtnValue &= false;
                    } else {
                        briageModeMap.put(vlanId, row2 + 1);
                    }
                }
                //when wan connection type not include briage, wan vlan cann't same
                if (wanConnType == 1) {
                    if (routerModeMap.keySet().contains(vlanId)) {
                        String msgfomart = ResourceManager.getMessage(this.getClass(), "whenRouterModeVLanValueNeedDifferent");
                        String msg = msgfomart.replace("{param1}", String.valueOf(row2 + 1));
                        msg = msg.replace("{param2}", String.valueOf(routerModeMap.get(vlanId)));
                        errorList.add(msg);
                        rtnValue &= false;
                    } else {
                        routerModeMap.put(vlanId, row2 + 1);
                    }
                }

                //when qinq state is enable, svlan value cann't be null.
                Long translationState = getTableLongValue(tableIndex2, row2, qinQStateCol, row);
                // Reads the QinQ state column; only state 1 demands an SVLAN, and both null and 0
                // count as a missing SVLAN.
                if (translationState == null || translationState != 1) {
                    continue;
                }
                Long svlan = getTableLongValue(tableIndex2, row2, svlanCol, row);
                if (svlan == null || svlan == 0) {
                    //  svlan不能为空
                    String msgfomart = ResourceManager.getMessage(this.getClass(), "whenQinqEnableSvlanNotNull");
                    String msg = msgfomart.replace("{param1}", String.valueOf(row2 + 1));
                    errorList.add(msg);
                    rtnValue &= false;
                }
            }
        }
        // This call both validates and packs the bindings. It runs only when the VLAN checks
        // passed, so the binding columns stay unpacked when they fail.
        if (rtnValue) {
            rtnValue &= checkLANAndSSID(errorList);
        }
        handErrorMag(errorList);

        // With a single main row, clearing column 42 for the sub-rows of the selected main row
        // covers every sub-row on the page.
        if (business.getConfigID() == 3884) {
            //主表只有一行时，将子表第42列的值置空
            int mainTableCount = getPageData().getTableData(0).getRowCount();
            if (mainTableCount == 1) {
                int subTableCount = getTableRowCount(tableIndex2, getSelectMainRow());
                for (int i = 0; i < subTableCount; i++) {
                    NodeDataBean reserveBean = getNodeDataBean(1, i, 42, getSelectMainRow());
                    reserveBean.setValue(null);
                }
            }
        }

        return rtnValue;

    }

    /**
     * Compares the distinct bound ports now in use by a mode group with its baseline in
     * modeCountMap. The increase must fit the license allowance, which is the count queried with
     * false minus the count queried with true. Example: baseline 3 and 7 now is an increase of 4;
     * with 10 and 8 the allowance is 2, so the group's message is added and false returned.
     * modeCountMap must already hold the group, which updateData ensures after a read.
     */
    private boolean checkUserCount(List<String> errorList, List<Integer> mode) {
        boolean rtnValue = true;
        int curUserCount = getDiffrentModelCount(mode);
        int addCount = curUserCount - modeCountMap.get(mode);

        // The license service is looked up through the NetBeans default Lookup on every call.
        ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
        long licMaxUserCount = 0;
        long licCurUserCount = 0;
        String msg = "";

        //当ononmode为3，6的时候判断IPTV
        if (IPTV_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxIPTVUserCount(false);
            licCurUserCount = info.getLicenseMaxIPTVUserCount(true);
            msg = "licenseIPTVLimit";
        }
        //当ononmode为4的时候判断VOIP
        else if (VOIP_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxVOIPUserCount(false);
            licCurUserCount = info.getLicenseMaxVOIPUserCount(true);
            msg = "licenseVOIPUserLimit";
        }
        //当ononmode为1的时候判断LAN
        else if (INTERNET_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxLANUserCount(false);
            licCurUserCount = info.getLicenseMaxLANUserCount(true);
            msg = "licenseLanUserLimit";
        }
        long licAddLimit = licMaxUserCount - licCurUserCount;
        // The test addCount > 0 means an unchanged or shrinking count never fails, even when the
        // allowance is already zero or negative.
        if (addCount > licAddLimit && addCount > 0) {
            errorList.add(ResourceManager.getMessage(LT1WanServiceExtraHandle.class, msg));
            rtnValue = false;
        }
        return rtnValue;
    }

    /**
     * Counts distinct binding columns, not rows. Across all main rows, each sub-row whose WAN mode
     * is in the given list adds every LAN or SSID column it has set, and a column set in several
     * such rows counts once. Example: two IPTV rows that both bind LAN1, one of which also binds
     * SSID2, give 2. The result is at most 14, the width of the binding block.
     */
    private int getDiffrentModelCount(List<Integer> wanModes) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int mainTableRowCount = tableDataBean.getRowCount();
        Map<Integer, Integer> portUserMap = new HashMap<>();
        NodeDataBean wanModeNode, colBean;
        //主表长度
        for (int mainRow = 0; mainRow < mainTableRowCount; mainRow++) {
            //子表长度
            int subTableRowCount = getTableRowCount(tableIndex2, mainRow);
            //子表的row2
            for (int subRow = 0; subRow < subTableRowCount; subRow++) {
                wanModeNode = getNodeDataBean(tableIndex2, subRow, wanModeCol, mainRow);
                //取到子表中的wanmode列
                Long wanModeVal = getLongValue(wanModeNode);
                //wanmode属于wanModes时，统计占用的端口，判断遍历每一列是否为true
                if (wanModeVal != null && wanModes.contains(wanModeVal.intValue())) {
                    for (int i = bindingLAN1Col; i <= ssId8Col; i++) {
                        colBean = getNodeDataBean(tableIndex2, subRow, i, mainRow);
                        // Cells that read as null are skipped, so an empty binding counts as
                        // unbound; the map is used only as a set of column numbers.
                        if (getBooleanVal(colBean) != null && getBooleanVal(colBean) && !portUserMap.containsKey(i)) {
                            portUserMap.put(i, 1);
                        }
                    }
                }
            }
        }
        //返回的是遍历之后存入的非空节点portUserMap的keyset即length
        return portUserMap.keySet().size();
    }

    /**
     * Reads a binding cell as a Boolean: an Integer counts as bound when its lowest bit is 1, a
     * Boolean is returned as is, and other values go through Boolean.valueOf, which gives true
     * only for the text true in any letter case. A missing node, a null value and blank text give
     * null.
     */
    private Boolean getBooleanVal(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        String obj = value.toString();
        if (value instanceof Integer) {
            return ((Integer) value & 1) > 0;
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        } else {
            String valueString = value.toString();
            if (valueString.trim().isEmpty()) {
                return null;
            }
            try {
                return Boolean.valueOf(valueString);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * Validates and then packs each main row in two passes. The first pass sums each sub-row's
     * booleans into LAN and SSID masks and checks them against the WAN mode: modes 0 and 7, and
     * mode 4 with router connection type, must have no bindings, while any other mode stored as a
     * Long needs at least one. On failure it reports and returns before packing that main row. The
     * second pass writes the masks into columns 19 and 25 and nulls the rest of each block.
     */
    private boolean checkLANAndSSID(List<String> errorList) {
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int mainRow = 0; mainRow < rowCount; mainRow++) {
            int table2Size = getTableRowCount(tableIndex2, mainRow);
            int value = 0;
            NodeDataBean colNodeBean;
            int sum1 = 0;
            int sum2 = 0;
            for (int row = 0; row < table2Size; row++) {
                value = 0;
                sum1 = 0;
                // Each bit weight comes from the position within the block: LAN1 adds 1, LAN2 adds
                // 2, and so on up to 32 for the 2.5G column. Any cell that is not a true Boolean
                // is overwritten with Integer 0, so after this loop unbound cells hold 0 rather
                // than false.
                for (int col = bindingLAN1Col; col <= binding2dot5GLANCol; col++) {
                    colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if ((colNodeBean.getValue() instanceof Boolean) && (boolean) (colNodeBean.getValue())) {
                        int ivalue = (int) Math.pow(2, value);
                        sum1 += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    ++value;
                }
                value = 0;
                sum2 = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if ((colNodeBean.getValue() instanceof Boolean) && (boolean) (colNodeBean.getValue())) {
                        int ivalue = (int) Math.pow(2, value);
                        sum2 += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    ++value;
                }
                final int pppoeWanMode = 0;
                final int voipWanMode = 4;
                final int ipToIpvWanMode = 7;
                NodeDataBean mode = getNodeDataBean(tableIndex2, row, wanModeCol, mainRow);
                Object o = mode.getValue();
                NodeDataBean wanTypeDataBean = getNodeDataBean(tableIndex2, row, wanConnTypeCol, mainRow);
                // A null connection type becomes -1, which never matches router type 1;
                // non-numeric text here would make Integer.valueOf throw.
                int wanType = (wanTypeDataBean.getValue() == null) ? -1 : Integer.valueOf(wanTypeDataBean.getValue().toString());
                // Sub-rows whose mode is not a Long, null included, skip the binding rule
                // entirely.
                if (o != null && o instanceof Long) {
                    Long nodeValue = (Long) o;
                    // Example: mode 4 with connection type 1 and LAN1 ticked gives sum1 = 1, so
                    // the row is rejected; the same row with connection type 0 takes the else
                    // branch and passes because it has a binding.
                    if (((nodeValue == voipWanMode && wanType == 1) || nodeValue == pppoeWanMode || nodeValue == ipToIpvWanMode)) {
                        if (!(sum1 == 0 && sum2 == 0)) {
                            String msgfomart = ResourceManager.getMessage(this.getClass(), "TR069AndvoipmustBindLanIdOrSsId");
                            String msg = msgfomart.replace("{param1}", String.valueOf(row + 1));
                            errorList.add(msg);
                            rtnValue &= false;
                        }
                    } else {
                        if (sum1 == 0 && sum2 == 0) {
                            //tr069 and voip 必选lan或者ssid

                            String msgfomart = ResourceManager.getMessage(this.getClass(), "TR069AndvoipmustBindLanIdOrSsId");
                            String msg = msgfomart.replace("{param1}", String.valueOf(row + 1));
                            errorList.add(msg);
                            rtnValue &= false;
                        }
                    }
                }
            }
            // The check sits inside the main-row loop, so a failure under one main row returns
            // after the main rows before it have already been packed into masks.
            if (!rtnValue) {
                this.handErrorMag(errorList);
                return rtnValue;
            }
            value = 0;
            int sum = 0;
            // The masks are summed again because sum1 and sum2 from the first pass hold only the
            // last sub-row's values.
            for (int row = 0; row < table2Size; row++) {
                value = 0;
                sum = 0;
                for (int col = bindingLAN1Col; col <= binding2dot5GLANCol; col++) {
                    colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if ((colNodeBean.getValue() instanceof Boolean) && (boolean) (colNodeBean.getValue())) {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    ++value;
                }
                NodeDataBean lan1ColNodeBean = getNodeDataBean(tableIndex2, row, bindingLAN1Col, mainRow);
                // The packed LAN mask replaces the first LAN column and the other five are set to
                // null. Example: LAN2 and the 10G port give 2 + 16 = 18.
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

                //ssid
                value = 0;
                sum = 0;
                for (int col = ssId1Col; col <= ssId8Col; col++) {
                    colNodeBean = getNodeDataBean(tableIndex2, row, col, mainRow);
                    if ((colNodeBean.getValue() instanceof Boolean) && (boolean) (colNodeBean.getValue())) {
                        int ivalue = (int) Math.pow(2, value);
                        sum += ivalue;
                    } else {
                        colNodeBean.setValue(0);
                    }
                    ++value;
                }
                NodeDataBean ssId1ColNodeBean = getNodeDataBean(tableIndex2, row, ssId1Col, mainRow);
                // The packed SSID mask goes into column 25, and the other SSID columns are
                // cleared. For example, SSID1 and SSID8 pack to 1 + 128 = 129.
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
     * 校验TR069模式只配置一行
     *
     * @param errorList
     * @return
     */
    private boolean checkTR069Unique(List<String> errorList) {
        // Within each main row, collects the sub-rows whose WAN mode is 0 or 2; more than one
        // gives a single message naming each of those rows, followed by the closing text. Sub-rows
        // are read straight from the node tree returned by getTableNodeDataByPath, with the mode
        // as child wanModeCol, and only modes stored as Long are counted.
        boolean rtnValue = true;
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            List<Integer> rowIndexs = new ArrayList<>();

            NodeDataBean tableNodeDataBean = getTableNodeDataByPath(tableIndex1, row);
            if (tableNodeDataBean != null) {
                List<NodeDataBean> rows = tableNodeDataBean.getNodes();
                // A main row without a sub-row list is treated as having no sub-rows.
                int row2 = rows == null ? 0 : rows.size();

                for (int table2Row = 0; table2Row < row2; table2Row++) {
                    NodeDataBean rowBean = rows.get(table2Row);
                    NodeDataBean modeNodeDataBean = rowBean.getChildAt(wanModeCol);
                    //Wan mode=0或2时做限制，其他模式可多次配置
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if (nodeValue == 0 || nodeValue == 2) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (Integer rowIndex : rowIndexs) {
                        // Each theRowNo fragment is appended and its {param1} is filled before the
                        // next one is added. Example: rows 1 and 3 give the fragment for 1, then
                        // the fragment for 3, then the onlyOneRowCanBeTR069 text.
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
     * 校验RADIUS模式只配置一行
     *
     * @param errorList
     * @return
     */
    private boolean checkRADIUSUnique(List<String> errorList) {
        // Same row-collecting scheme as checkTR069Unique, applied to WAN modes 7 and 8 and closed
        // with the onlyOneRowCanBeRADIUS text.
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
                    //Wan mode=7或8时做限制，其他模式可多次配置
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if (nodeValue == 7 || nodeValue == 8) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (Integer rowIndex : rowIndexs) {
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
     * 校验VOIP模式只配置一行
     *
     * @param errorList
     * @return
     */
    private boolean checkVOIPUnique(List<String> errorList) {
        // Same scheme for WAN modes 4 and 5: every main row with two or more such sub-rows adds
        // its own message listing all of them.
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
                        if (nodeValue == 4 || nodeValue == 5) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (Integer rowIndex : rowIndexs) {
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
     * 校验TR069AndVOIP模式只配置一行
     *
     * @param errorList
     * @return
     */
    private boolean checkTRAndVOIPUnique(List<String> errorList) {
        // Same scheme for mode 11 alone, so two or more mode 11 sub-rows under one main row fail.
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
                    //Wan mode=11时做限制，其他模式可多次配置
                    Object mode = modeNodeDataBean.getValue();
                    if (mode != null && mode instanceof Long) {
                        Long nodeValue = (Long) mode;
                        if (nodeValue == 11) {
                            rowIndexs.add(table2Row);
                        }
                    }
                }
                if (rowIndexs.size() > 1) {
                    String tipMsg = "";
                    for (Integer rowIndex : rowIndexs) {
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
     * 校验wan mode为1、2、5、8、11的行中，每个lan口和ssid最多只被绑定一次
     *
     * @param errorList
     * @return
     */
    @SuppressWarnings("ConvertToStringSwitch")
    private boolean checkLanAndSsidUnique(List<String> errorList) {
        // Counts, for each main row, how many sub-rows with WAN mode 1, 2, 5, 8 or 11 bind each of
        // the 14 ports. Any port bound more than once adds one onlyOnePortCanBind message and
        // returns false at once, leaving later main rows unchecked. It runs before checkLANAndSSID
        // packs the masks, so bindings are still one cell per port; isBind also accepts an Integer
        // by its lowest bit.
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
                        if (nodeValue == 1 || nodeValue == 2 || nodeValue == 5 || nodeValue == 8 || nodeValue == 11) {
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
                // The three branches share one message and together cover all 14 counters, six LAN
                // and eight SSID.
                if (lan1BindNum > 1 || lan2BindNum > 1 || lan3BindNum > 1 || lan4BindNum > 1 || lan5BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                } else if (ssid1BindNum > 1 || ssid2BindNum > 1 || ssid3BindNum > 1 || ssid4BindNum > 1 || lan6BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                } else if (ssid5BindNum > 1 || ssid6BindNum > 1 || ssid7BindNum > 1 || ssid8BindNum > 1) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "onlyOnePortCanBind");
                    errorList.add(tipMsg);
                    return false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * Reads one child cell of a sub-row node: an Integer counts when its lowest bit is 1 and a
     * Boolean as is, while a missing child, null or any other type, text included, counts as
     * unbound.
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
        } else {
            return false;
        }

    }

    //wan mode选择changed后设置wan conntype
    private void updateTableByWanMode(int mainTableRowIndex, int curRow) {
        // Reads the WAN mode column. Modes 0, 2, 5, 7, 8 and 11 lock the connection type to router
        // (1), modes 9 and 10 lock it to bridge (0), and any other mode, or an empty cell, offers
        // both choices and keeps the current value.
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanModeCol, mainTableRowIndex);
        boolean flag = wanConnType != null
                && (wanConnType == 0 || wanConnType == 2 || wanConnType == 5 || wanConnType == 7);
        if (wanConnType != null && (flag || wanConnType == 8 || wanConnType == 11)) {

            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute().getCellModel();
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(routerModeName, 1));
            // The existing choice model is reused when it is a SelectCellModel and replaced
            // otherwise; the same pattern repeats in every branch below.
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                SelectCellModel model = new SelectCellModel(items);
                wanConnTypeBean.getAtrribute().setCellModel(model);
            } else {
                ((SelectCellModel) cellModel).setItems(items);
            }
            // Only edits (bupdate true) force the value; during a load the device value stays even
            // if it is not the single choice offered.
            if (bupdate) {
                wanConnTypeBean.setValue(1);
            }
            // The connection type may have just changed, so its dependent columns are refreshed;
            // the both-choices branch does not do this.
            updateTableByConnType(mainTableRowIndex, curRow);
        } else if (wanConnType != null && (wanConnType == 9 || wanConnType == 10)) {
            NodeDataBean wanConnTypeBean = getNodeDataBean(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);
            wanConnTypeBean.setEditable(false);
            AbstractCellModel cellModel = wanConnTypeBean.getAtrribute().getCellModel();
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem(briageModeName, 0));

            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                SelectCellModel model = new SelectCellModel(items);
                wanConnTypeBean.getAtrribute().setCellModel(model);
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
                SelectCellModel model = new SelectCellModel(items);
                wanConnTypeBean.getAtrribute().setCellModel(model);
            } else {
                ((SelectCellModel) cellModel).setItems(items);
            }
        }
        //当wan mode为0、4或7时要禁用sannat
        if (wanConnType != null && (wanConnType == 0 || wanConnType == 4 || wanConnType == 7)) {
            // For these modes SAN NAT becomes uneditable with only the disabled choice, and an
            // edit also resets its value to 0.
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
            sanNATEnableColBean.setEditable(false);
            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute().getCellModel();
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                SelectCellModel model = new SelectCellModel(sanNATEnableItems);
                sanNATEnableColBean.getAtrribute().setCellModel(model);
            } else {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            }
            if (bupdate) {
                sanNATEnableColBean.setValue(0);
            }
        } else {
            NodeDataBean sanNATEnableColBean = getNodeDataBean(tableIndex2, curRow, sanNATEnableCol, mainTableRowIndex);
            // All other modes, an empty mode included, reopen SAN NAT with both choices and keep
            // whatever value the cell holds.
            sanNATEnableColBean.setEditable(true);
            List<SelectItem> sanNATEnableItems = new ArrayList<>();
            sanNATEnableItems.add(new SelectItem(disEnalbeName, 0));
            sanNATEnableItems.add(new SelectItem(enableName, 1));
            AbstractCellModel cellModel = sanNATEnableColBean.getAtrribute().getCellModel();
            if (cellModel == null || !(cellModel instanceof SelectCellModel)) {
                SelectCellModel model = new SelectCellModel(sanNATEnableItems);
                sanNATEnableColBean.getAtrribute().setCellModel(model);
            } else {
                ((SelectCellModel) cellModel).setItems(sanNATEnableItems);
            }
        }
    }

    //wan connection type site 设置sannat vlan通道保护 vlan模式等的
    private void updateTableByConnType(int mainTableRowIndex, int curRow) {
        // Connection type 0 opens VLAN ID and CoS, locks SAN NAT through the PPPoE mode column,
        // opens QoS and everything from the binding block to cosCol2, and on edits clears the
        // address source. Any other value, null included, opens every column from VLAN ID to
        // cosCol2; the narrower helpers called at the end then lock what they need.
        Long wanConnType = getTableLongValue(tableIndex2, curRow, wanConnTypeCol, mainTableRowIndex);

        if (wanConnType != null && wanConnType == 0) {
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, wanCosCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, sanNATEnableCol, wanPPPOEMODECol, false, mainTableRowIndex);
            setColEditable(tableIndex2, curRow, wanQosEnableCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, bindingLAN1Col, cosCol2, true, mainTableRowIndex);

            // The address source is cleared only on edits, and updateTableByWanDSP then finds null
            // and leaves the address columns as the lines above set them.
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
            if (bupdate) {
                nodeDataBean.setValue(null);
            }
        } else {
            // If the sub-table's node list in the page data is null or empty, the method returns
            // here and the three follow-up helpers are not run.
            NodeDataBean table2NodeDataBean = getPageData().getTableData(tableIndex2).getNodeData();
            if ((table2NodeDataBean.getNodes() == null) || table2NodeDataBean.getNodes().isEmpty()) {
                return;
            }
            setColsEditable(tableIndex2, curRow, wanVlanIdCol, cosCol2, true, mainTableRowIndex);
        }
        // The broad editability set above is narrowed in turn by address source, translation state
        // and QinQ state; this order decides which lock wins.
        updateTableByWanDSP(mainTableRowIndex, curRow);
        updateTableByTranslationState(mainTableRowIndex, curRow);
        updateTableByqinQState(mainTableRowIndex, curRow);
    }

    //根据wanDSP更新其它列相关联的值
    private void updateTableByWanDSP(int mainTableRowIndex, int curRow) {
        // Address source 0 locks wanIpAddressCol through wanPPPOEMODECol and opens the DHCP remote
        // ID. Source 1 opens wanIpAddressCol through wanSlaveDNSCol and locks the PPPoE columns
        // and remote ID, and source 2 swaps those two ranges. Any other value, null included,
        // changes nothing.
        Long wanDSPType = getTableLongValue(tableIndex2, curRow, wanDSPCol, mainTableRowIndex);
        if (wanDSPType != null && wanDSPType == 0) {
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanPPPOEMODECol, false, mainTableRowIndex);
            // A one-column range, since start and end are both dhcpRemoteIdCol.
            setColsEditable(tableIndex2, curRow, dhcpRemoteIdCol, dhcpRemoteIdCol, true, mainTableRowIndex);
        } else if (wanDSPType != null && wanDSPType == 1) { //wanDSP-stastic ip
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanSlaveDNSCol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol, false, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, dhcpRemoteIdCol, dhcpRemoteIdCol, false, mainTableRowIndex);
        } else if (wanDSPType != null && wanDSPType == 2) {//wanDSP-PPPOE
            setColsEditable(tableIndex2, curRow, wanIpAddressCol, wanSlaveDNSCol, false, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, wanPPPOEProxyCol, wanPPPOEMODECol, true, mainTableRowIndex);
            setColsEditable(tableIndex2, curRow, dhcpRemoteIdCol, dhcpRemoteIdCol, false, mainTableRowIndex);
        }
    }

    //更新vlan通道保护
    private void updateTableByVlanMode(int mainTableRowIndex, int curRow) {
        // VLAN mode 1 or an empty cell locks translation state through cosCol1. Mode 3 opens only
        // the translation state and lets updateTableByTranslationState decide the value and CoS
        // columns, and any other mode leaves editability unchanged.
        Long vlanMode = getTableLongValue(tableIndex2, curRow, vlanModeCol, mainTableRowIndex);
        if (vlanMode == null || vlanMode == 1) {
            setColsEditable(tableIndex2, curRow, translationStateCol, cosCol1, false, mainTableRowIndex);
        } else if (vlanMode == 3) {
            setColsEditable(tableIndex2, curRow, translationStateCol, translationStateCol, true, mainTableRowIndex);
            updateTableByTranslationState(mainTableRowIndex, curRow);
        }
    }

    //更新翻译状态
    private void updateTableByTranslationState(int mainTableRowIndex, int curRow) {
        // State 1 opens translationValueCol through cosCol1, while state 0 or an empty cell locks
        // them; other values change nothing, and the state cell itself is never touched here.
        Long translationState = getTableLongValue(tableIndex2, curRow, translationStateCol, mainTableRowIndex);
        if (translationState == null || translationState == 0) {
            setColsEditable(tableIndex2, curRow, translationValueCol, cosCol1, false, mainTableRowIndex);
        } else if (translationState == 1) {
            setColsEditable(tableIndex2, curRow, translationValueCol, cosCol1, true, mainTableRowIndex);
        }
    }

    @Override
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
        // Clears bupdate before the inherited styling runs, so any update helper reached before
        // the next edit only adjusts editability and keeps loaded values.
        bupdate = false;
        return super.setTableCellStyle(tableIndex, tableNode, startRow, errorList);
    }

    private void updateTableByqinQState(int mainRow, int curRow) {
        // QinQ off or empty locks tpIDCol through cosCol2 and, on edits, clears the SVLAN. QinQ on
        // opens them and, on edits, sets the SVLAN to 1, which satisfies the non-zero SVLAN rule
        // in beforeSend.
        Long translationState = getTableLongValue(tableIndex2, curRow, qinQStateCol, mainRow);
        if (translationState == null || translationState == 0) {
            setColsEditable(tableIndex2, curRow, tpIDCol, cosCol2, false, mainRow);
            NodeDataBean svlanColBean = getNodeDataBean(tableIndex2, curRow, svlanCol, mainRow);
            if (bupdate) {
                svlanColBean.setValue(null);
            }
        } else if (translationState == 1) {
            setColsEditable(tableIndex2, curRow, tpIDCol, cosCol2, true, mainRow);
            NodeDataBean svlanColBean = getNodeDataBean(tableIndex2, curRow, svlanCol, mainRow);
            if (bupdate) {
                svlanColBean.setValue(1);
            }
        }

    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // The inherited read preparation runs first. IPv6 headers are reset for every device read,
        // but only a successful device read marks the baseline counts for refresh in the next
        // updateData.
        boolean rtnValue = super.beforeRead(readFromDevice);
        if (readFromDevice) {
            setIPv6HeadData();
        }
        if (rtnValue && readFromDevice) {
            isNeededUpdated = true;
        }
        return rtnValue;
    }

    private boolean isSpecialDev() {
        // Matches the business NE type or board type against fixed lists, rebuilt on each call; a
        // match exempts the page from the license checks in beforeSend.
        List<Integer> neBeans = Arrays.asList(115, 219, 300);
        List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688, 8107);
        return neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType());
    }
}
