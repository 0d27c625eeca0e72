/*
 * Handles DSLM port pairing for config 5547: each table 0 row chooses a slot and master port, and
 * its sub-table 1, rooted at column 9, lists the slave ports paired with it. preHandle loads the
 * slots of board types 8102, 8101, 8107 and 8113 with their ports, plus the board type of every
 * slot, then turns the three port-related columns into dropdowns. Editing the slot refreshes the
 * master-port options and the slave rows; editing the master port refreshes only the slave rows.
 * curMainRow, set by afterSwitchTable, picks the main row that decides the sub-table row limit and
 * whose slave rows are rebuilt when sub-rows are added.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IBoardFilter;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DSLM端口配对(5220)
 *
 */
public class DSLMPair5220Extrahandle extends AbstractExtraHandle {

    /**
     * Main-table row last switched to; stays 0 until afterSwitchTable runs.
     */
    private int curMainRow = 0;

    private static final int SLOT_COL = 4;

    private static final int MASTER_PORT_COL = 6;

    /**
     * Column of table 0 whose node is the root of that row's sub-table rows.
     */
    private static final int SUB_DATA_COL = 9;

    private static final int SLAVE_PORT_COL = 0;

    // 可参与配对的板卡类型
    private List<Integer> boardTypes;

    /**
     * Slot number to board type, filled in preHandle; it decides whether a slot pairs ports in
     * groups of four or two.
     */
    private Map<Integer, Integer> boardTypeMap = new HashMap<Integer, Integer>();

    /**
     * 过滤掉不在boardTypes中的板卡
     */
    private class SlotFilter implements IBoardFilter {

        @Override
        public boolean shouldFilter(BoardBean bean) {
            // Returning true drops the board, so only the listed board types reach ponInfoMap.
            return !boardTypes.contains(bean.getBoardType());

        }

    }

    //过滤方法
    private class PortFilter implements IPortFilter {
        @Override
        public boolean shouldFilter(PortBean bean) {

            // Never filters, so every port of a kept board is listed.
            return false;
        }
    }

    /**
     * 单板和端口信息Map(单板号、端口列表)
     */
    protected Map<Integer, List<Integer>> ponInfoMap = new HashMap<Integer, List<Integer>>();

    @Override
    public boolean preHandle() {
        ponInfoMap.clear();
        // Set before the slot query because SlotFilter reads this list.
        boardTypes = Arrays.asList(8102, 8101, 8107, 8113);
        // Replaces the map cleared above with the slots of the listed board types and their port
        // lists.
        ponInfoMap = AnmObjectAccess.getSlotDataByObjType(business.getNeID(), new SlotFilter(), new PortFilter());
        //获取单板信息
        try {
            List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            for (BoardBean board : boardBeans) {
                boardTypeMap.put(board.getSlotNo(), board.getBoardType());
            }
        } catch (Exception ex) {
            // On failure the board types gathered so far stay; slots without an entry pair in
            // groups of two.
            LogUtil.error(ex);
        }
        doPreSetSlotPon();
        return super.preHandle();
    }

    /**
     * 预设置板卡和端口
     */
    private void doPreSetSlotPon() {
        List<Integer> slotList;
        // 获取字段属性
        FieldElement slotField = getFieldElement(0, SLOT_COL);
        slotField.setStyle(FieldStyle.SELECT);

        FieldElement portField = getFieldElement(0, MASTER_PORT_COL);
        portField.setStyle(FieldStyle.SELECT);

        FieldElement subPortField = getFieldElement(1, SLAVE_PORT_COL);
        subPortField.setStyle(FieldStyle.SELECT);
        // 设置Slot/主端口列下拉框值
        slotList = new ArrayList<Integer>();
        // Slot options are the keys of ponInfoMap; the master and slave dropdowns start empty and
        // are filled per row by doSetPort and updateSubTableData.
        slotList.addAll(ponInfoMap.keySet());
        slotField.setCellModel(new SelectCellModel(slotList));
        portField.setCellModel(new SelectCellModel());

        subPortField.setCellModel(new SelectCellModel());
    }


    @Override
    public int[] getConfigIds() {
        return new int[]{5547};
    }

    /**
     * Only table 0 edits are handled here; a slot or master-port edit passes true so a single
     * slave option is picked automatically, while other edits only reach the base class.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // 主表
        if (tableIndex == 0 && curCol == SLOT_COL) {

            // 主端口列下拉框值设置
            doSetPort(0, curRow, SLOT_COL, MASTER_PORT_COL);

            // 更新子表最大行
            updateSubTableMaxRows();
            // 关联子表数据
            updateSubTableData(curRow, true);

        } else if (tableIndex == 0 && curCol == MASTER_PORT_COL) {

            // 同步子表数据
            updateSubTableData(curRow, true);

        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {

        if (tableIndex == 0) {
            // Remembered so later sub-table limits and added sub-rows refer to this main row.
            curMainRow = row;

            // 更新子表最大行
            updateSubTableMaxRows();
        }

        return super.afterSwitchTable(tableIndex, row);
    }

    @Override
    public boolean updateData() {

        TableDataBean tableDataBean = getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        // Every row is refreshed without auto-selecting, so loaded slave ports are not
        // overwritten; the row limit then follows curMainRow.
        for (int row = 0; row < rowCount; row++) {
            // 主端口列下拉框值设置
            doSetPort(0, row, SLOT_COL, MASTER_PORT_COL);

            // 关联子表数据
            updateSubTableData(row, false);
        }
        // 更新子表最大行
        updateSubTableMaxRows();

        return super.updateData();
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Sub-rows added in table 1 belong to curMainRow, so its slave dropdowns are rebuilt
        // without auto-selection.
        if (tableIndex == 1) {
            updateSubTableData(curMainRow, false);
        }

        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * 主端口列下拉框值设置
     *
     * @param curRow
     */
    private void doSetPort(int tableIndex, int curRow, int slotCol, int portCol) {
        //获取簇数据
        NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, slotCol);
        if (ponInfoMap == null || slotBean == null) {
            return;
        }
        //端口
        List<Integer> portList = null;
        Object slotNO = slotBean.getValue();
        // Only Long or Integer slot values look up ports; anything else, or a slot missing from
        // the map, leads to an empty list.
        if (slotNO instanceof Long || slotNO instanceof Integer) {
            portList = ponInfoMap.get(Integer.valueOf(slotNO.toString()));
        }
        //端口集合
        if (portList == null) {
            portList = new ArrayList<Integer>();
        }
        // The options are a new list, so the dropdown is not backed by the list stored in
        // ponInfoMap.
        List<Integer> selectPortList = new ArrayList<Integer>();
        for (int i = 0; i < portList.size(); i++) {
            selectPortList.add(portList.get(i));
        }

        //选中项
        NodeDataBean portBean = getNodeDataBean(0, curRow, portCol);
        portBean.getAtrribute().setCellModel(new SelectCellModel(selectPortList));
        // The port cell is locked when the slot offers no ports.
        portBean.setEditable(!portList.isEmpty());

    }

    /**
     * 获得与主端口关联的从端口
     *
     * @param slotNo
     */
    private List<Integer> getSlavePorts(int slotNo, int masterPort) {

        List<Integer> subPorts = new ArrayList<Integer>();

        Integer boardType = boardTypeMap.get(slotNo);
        // Board type 10124 pairs ports in groups of four; every other type, or an unknown slot, in
        // groups of two.
        int range = (boardType != null && boardType == 10124) ? 4 : 2;

        // Slaves are the other ports in the master's group. Example: range 2 and master 3 give
        // section 1 and ports 3 and 4, so [4]; range 4 and master 6 give section 1 and ports 5 to
        // 8, so [5, 7, 8].
        int section = (masterPort - 1) / range;
        for (int i = 1; i <= range; i++) {
            int slavePort = (range * section) + i;
            if (slavePort != masterPort) {
                subPorts.add(slavePort);
            }
        }

        return subPorts;
    }

    /**
     * 单板类型和可关联的端口数
     */
    private int getMaxSlavePort(int slotNo) {

        Integer boardType = boardTypeMap.get(slotNo);
        // One less than the group size in getSlavePorts, matching the number of slave ports it
        // returns.
        return (boardType != null && boardType == 10124) ? 3 : 1;
    }

    /**
     * 更新子表最大行
     */
    private void updateSubTableMaxRows() {
        // The sub-table limit follows the slot of curMainRow; an empty slot leaves the limit
        // unchanged.
        Long slotNo = getPageData().getTableLongValue(0, curMainRow, SLOT_COL);  //主表Slot
        if (slotNo != null) {
            getTableElement(1).setMaxrows(getMaxSlavePort(slotNo.intValue()));
        }
    }

    /**
     * 同步子表关联数据
     *
     * @param mainRow
     * @param autoSelectDefault
     */
    private void updateSubTableData(int mainRow, boolean autoSelectDefault) {

        NodeDataBean subTableData = getNodeDataBean(0, mainRow, SUB_DATA_COL); //子表根节点

        Long slotNo = getPageData().getTableLongValue(0, mainRow, SLOT_COL);  //主表Slot
        Long masterPort = getPageData().getTableLongValue(0, mainRow, MASTER_PORT_COL);  //主表主端口

        // Nothing changes until both slot and master port are set.
        if (slotNo != null && masterPort != null) {
            // 删除多余的行
            int maxSlavePort = getMaxSlavePort(slotNo.intValue());
            int subRowCount = subTableData.getChildCount();
            // Surplus rows are removed from the highest index down so lower indexes stay valid;
            // e.g. 3 rows with a limit of 1 removes row 2, then row 1.
            if (subRowCount > maxSlavePort) {
                //删除顺序从大到小
                for (int subRow = subRowCount - 1; subRow > maxSlavePort - 1; subRow--) {
                    subTableData.removeNode(subRow);
                }
            }
            for (int subRow = 0; subRow < subTableData.getChildCount(); subRow++) {
                // The first child of each sub-row is its slave-port cell.
                NodeDataBean slavePortData = subTableData.getChildAt(subRow).getChildAt(0);
                if (slavePortData != null) {
                    // 下拉框数据
                    List<Integer> slotList = getSlavePorts(slotNo.intValue(), masterPort.intValue());
                    slavePortData.getAtrribute().setCellModel(new SelectCellModel(slotList));
                    // 默认值设置
                    if (autoSelectDefault && slotList.size() == 1) {
                        // Auto-selection happens only with exactly one choice, as in groups of
                        // two; groups of four leave the value to the user.
                        slavePortData.setValue(slotList.get(0));
                    }
                }
            }
        }

    }

}
