/*
 * Configures the slot and port choices of each row in table 0 of config 5727, based on that row's
 * port type. preHandle builds two lookup maps: port-number lists keyed by board type, and slot
 * lists keyed by port type. The port type 2 slot list comes from the first column of table 0 of
 * config 5525, read through getOtherCfgByConfigId. updateData, and afterEdit on the port type
 * column, then call updatePortType per row. That method attaches both lists and locks the port
 * cell unless the port type is 1. Both maps must be filled before updatePortType runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McuMacLearningTableExtraHandle extends AbstractExtraHandle {

    /**
     * The value in this column picks the slot list: 1 maps to the fixed slot 5, and 2 maps to
     * aggregation group numbers.
     */
    private static final int PORT_TYPE_COL = 0;

    // 槽位号列
    private static final int SLOT_NO_COL = 4;

    // 端口号列
    private static final int PORT_NO_COL = 5;

    // 聚合组信息表
    private static final int AGGREGATION_CONFIG_ID = 5525;

    // portType为MCU的Map
    private Map<Integer, List<SelectItem>> mainBoardPortMap = new HashMap<Integer, List<SelectItem>>();

    // 每个类型对应的槽位号
    private Map<Integer, List<SelectItem>> slotMap = new HashMap<Integer, List<SelectItem>>();

    @Override
    public int getConfigId() {
        return 5727;
    }

    @Override
    public boolean preHandle() {
        // Both maps are rebuilt before super.preHandle, so later refreshes in updateData and
        // afterEdit find them filled.
        initMainBaordPortMap();
        initSlotMap();
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only port type edits in table 0 refresh a row's lists; edits to other columns leave them
        // as they are.
        if (tableIndex == 0 && curCol == PORT_TYPE_COL) {
            // 刷屏
            updatePortType(tableIndex, curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        // 数据行数
        int rowCount = getTableRowCount(0);
        // An empty table returns true at once, without calling super.updateData.
        if (rowCount < 1)
            return true;
        for (int i = 0; i < rowCount; i++) {
            // 刷屏
            updatePortType(0, i);
        }

        return super.updateData();
    }

    /**
     * 设置type为MCU的槽位号、端口号
     * 
     * @param tableIndex
     * @param row
     */
    private void updatePortType(int tableIndex, int row) {
        NodeDataBean portTypeDataBean = getNodeDataBean(tableIndex, row, PORT_TYPE_COL);
        // The long is cast to int to serve as a slotMap key, so port type 2 yields the aggregation
        // group list built in initSlotMap.
        long portType = getLongValue(portTypeDataBean);

        // 设置槽位号，当type为PON槽位号为5，当type为聚合时,槽位号为聚合组号
        SelectCellModel slotSelectModel = new SelectCellModel(slotMap.get((int) portType));
        getNodeDataBean(tableIndex, row, SLOT_NO_COL).getAtrribute().setCellModel(slotSelectModel);

        // 设置端口号，portType!=1为空, portType=1，则PortNo由主板类型决定
        SelectCellModel portNoSelectModel = new SelectCellModel(
                mainBoardPortMap.get(business.getBoardType()));
        // Any port type other than 1 gets an empty choice list and, below, a non-editable port
        // cell.
        if (portType != 1) {
            portNoSelectModel.setItems(new ArrayList<>());
        }
        getNodeDataBean(tableIndex, row, PORT_NO_COL).getAtrribute().setCellModel(
                portNoSelectModel);

        // 当PortType为PON,可编辑;当PortType为Trunk,不可编辑;
        getNodeDataBean(tableIndex, row, PORT_NO_COL).getAtrribute().setEditable(portType == 1);
    }

    /**
     * 初始化portType为PON时的端口号
     */
    private void initMainBaordPortMap() {
        // Clearing first means repeated preHandle calls leave only the two board-type entries put
        // below.
        mainBoardPortMap.clear();
        // 端口号选项
        SelectItem pon = new SelectItem("PON", 1);
        // Item values are port numbers, not list positions: GE1 carries 3 in the first list, and
        // the same GE1 and GE2 objects appear in both lists.
        SelectItem ge1 = new SelectItem("GE1", 3);
        SelectItem ge2 = new SelectItem("GE2", 4);
        SelectItem ge3 = new SelectItem("GE3", 5);
        SelectItem ge4 = new SelectItem("GE4", 6);

        SelectItem xe1 = new SelectItem("XE1", 1);
        SelectItem xe2 = new SelectItem("XE2", 2);

        List<SelectItem> mcxa = new ArrayList<SelectItem>();
        mcxa.add(pon);
        mcxa.add(ge1);
        mcxa.add(ge2);
        mcxa.add(ge3);
        mcxa.add(ge4);

        List<SelectItem> mcxb = new ArrayList<SelectItem>();
        mcxb.add(xe1);
        mcxb.add(xe2);
        mcxb.add(ge1);
        mcxb.add(ge2);

        // Keys are compared with business.getBoardType(); any other board type has no entry here.
        mainBoardPortMap.put(8100, mcxa);
        mainBoardPortMap.put(8108, mcxb);

    }

    /**
     * 初始化槽位号
     */
    private void initSlotMap() {
        // 当PortType=1时,槽位号为5
        List<SelectItem> slotList = new ArrayList<>();
        // Port type 1 always offers the single slot 5.
        slotList.add(new SelectItem("5", 5));

        // 当PortType=2时,槽位号为聚合组号
        List<SelectItem> trunkList = new ArrayList<SelectItem>();

        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Reads the aggregation group table of the same NE, so the trunk choices match what that
        // configuration currently holds.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(
                AGGREGATION_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        // On failure the message is shown and trunkList stays empty, yet it is still stored under
        // key 2, so trunk rows get no slot choices.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    NodeDataBean rowData = null;
                    Object groupNo = null;
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        // 获取行数据
                        rowData = dataBean.getNodeData(i);
                        // Each row's first cell gives a group number; null cells are skipped, and
                        // the label is the number's text while the value is the object itself.
                        groupNo = rowData.getChildAt(0).getValue();
                        if (groupNo != null) {
                            trunkList.add(new SelectItem(groupNo.toString(), groupNo));
                        }
                    }
                }
            }
        }

        // 匹配
        slotMap.put(1, slotList);
        // Keys 1 and 2 are the port type values that updatePortType looks up.
        slotMap.put(2, trunkList);

    }
}
