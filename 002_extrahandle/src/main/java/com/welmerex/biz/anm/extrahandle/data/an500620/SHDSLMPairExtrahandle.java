/*
 * Manages main and minor port selection for SHDSL pairing pages (configs 1955 and 2689). preHandle
 * loads a map from slot number to port list for the network element, filtered by the board and
 * port filters, and offers its slots as choices in the main table's slot column. Choosing a slot
 * narrows the port column to every fourth port of that slot, and minor port rows are offered the
 * three ports after the main port. afterSwitchTable records the selected main row so that rows
 * added later to table 1 use its port. updateData reapplies all choices to every row.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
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

public class SHDSLMPairExtrahandle extends AbstractExtraHandle
{
    /**
     * Row of table 0 last switched to; afterAddNewRows reads it to find the main port for new
     * minor rows.
     */
    private int curMainRow = 0;

    protected Map<Integer, List<Integer>> ponInfoMap = new HashMap<Integer, List<Integer>>();

    /** pon槽位所在列号 */
    private static final int PON_SLOT_COL = 1;

    /** pon端口所在列号 */
    private static final int PON_PORT_COL = 2;

    /** 从端口所在列号 */
    private static final int PON_SUB_COL = 0;

    /** 从端口所在列号 */
    private static final int SERI_NO_COL = 4;
    
    /** {@inheritDoc} */
    @Override
    public int[] getConfigIds()
    {
        return new int[] { 1955, 2689 };
    }
    
    @Override
    public boolean preHandle()
    {
        ponInfoMap.clear();
        // The map is replaced by the freshly loaded one; doPreSetSlotPon must run after this
        // because it reads the map's keys.
        ponInfoMap = AnmObjectAccess.getSlotDataByObjType(business.getNeID(),
                new SlotFilter(), new PortFilter());
        doPreSetSlotPon();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // 本业务只对主表关注
        if (tableIndex == 0 && curCol == PON_SLOT_COL)
        {
            // Editing the main slot rebuilds that row's port choices from the loaded map.
            doSetPort(tableIndex, curRow, PON_SLOT_COL, PON_PORT_COL);
        }
        else if (tableIndex == 0 && curCol == PON_PORT_COL)
        {
            getNodeDataBean(tableIndex, curRow, SERI_NO_COL);
        }
        return true;
    }
    
    @Override
    public boolean afterSwitchTable(int tableIndex, int row)
    {
        if (tableIndex == 0)
        {
            curMainRow = row;
        }
        return super.afterSwitchTable(tableIndex, row);
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount)
    {
        if (tableIndex == 1)
        {
            // A null main port leaves the new rows without a choice list.
            Long lMainPort = getTableLongValue(0, curMainRow, PON_PORT_COL);
            getFieldElement(tableIndex, 0);
            // This is the row count under the current main row, and the last rowCount rows are the
            // new ones; for example, 5 rows with 2 just added gives rows 3 and 4.
            int tableSize = getTableRowCount(0,
                    new int[] { curMainRow });
            for (int row = tableSize - rowCount; row < tableSize; row++)
            {   
                NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, row, 0);
                if (lMainPort != null)
                {
                    minorPortRange(nodeDataBean, lMainPort);
                }
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * 修复属性
     */
    @Override
    public boolean updateData()
    {
        TableDataBean tableDataBean = getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            // Port choices are rebuilt first for each main row, then its minor rows get ranges
            // from that row's current port.
            doSetPort(0, i, PON_SLOT_COL, PON_PORT_COL);
            NodeDataBean seriBean = getNodeDataBean(0, i, SERI_NO_COL);
            Long lMainPort = getTableLongValue(0, i, PON_PORT_COL);
            // Each child of the serial number node holds the minor port node as its own first
            // child.
            for (int subRow = 0; subRow < seriBean.getChildCount(); subRow++)
            {
                // 获得从端口列表
                NodeDataBean subBean = seriBean.getChildAt(subRow)
                        .getChildAt(0);
                if(subBean == null || lMainPort == null)
                {
                    continue;
                }
                minorPortRange(subBean, lMainPort);
            }
        }
        return super.updateData();
    }

    /**
     * 计算从端口范围
     * @param nodeDataBean     串口实体
     * @param lMainPort        主端口
     */
    private void minorPortRange(NodeDataBean nodeDataBean, Long lMainPort)
    {
        /** 从端口范围为主端口数值+1~主端口数值+3 */
        List<Integer> selectPortList = new ArrayList<Integer>();
        // Main port 5 gives choices 6, 7 and 8; the Long is narrowed to int first.
        selectPortList.add(lMainPort.intValue() + 1);
        selectPortList.add(lMainPort.intValue() + 2);
        selectPortList.add(lMainPort.intValue() + 3);
        nodeDataBean.getAtrribute().setCellModel(
                new SelectCellModel(selectPortList));
    }
    
    private int covertBoolToInt(boolean value)
    {
        if (value)
        {
            return 1;
        }
        return 0;
    }

    /**
     * 配置第一阶段，获取配置面板可配置的槽位和端口
     */
    private void doPreSetSlotPon()
    {
        // 主槽，主端口
        FieldElement slotField = getFieldElement(0, 1);
        slotField.setStyle(FieldStyle.SELECT);
        FieldElement portField = getFieldElement(0, 2);
        portField.setStyle(FieldStyle.SELECT);

        List<Integer> slotList = new ArrayList<Integer>();
        slotList.addAll(ponInfoMap.keySet());

        slotField.setCellModel(new SelectCellModel(slotList));
    }

    /**
     * 过滤槽位端口
     * 
     * @param tableIndex
     *            - 表格Index
     * @param curRow
     *            - 当前行
     * @param slotCol
     *            - 槽位列
     * @param portCol
     *            - 端口列
     */
    private void doSetPort(int tableIndex, int curRow, int slotCol, int portCol)
    {
        NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, slotCol);
        if (ponInfoMap == null || slotBean == null)
        {
            return;
        }
        List<Integer> portList = null;
        Object slotNO = slotBean.getValue();
        // Slot values that are not Long or Integer, including null, yield an empty port list.
        if (slotNO instanceof Long || slotNO instanceof Integer)
        {
            portList = ponInfoMap.get(Integer.valueOf(slotNO.toString()));
        }
        if (portList == null)
        {
            portList = new ArrayList<Integer>();
        }
        
        List<Integer> selectPortList = new ArrayList<Integer>();
        // Only every fourth entry is offered, starting at index 0, so a slot with 8 listed ports
        // offers entries 0 and 4.
        for(int i = 0; i < portList.size(); i += 4)
        {
            selectPortList.add(portList.get(i));
        }
        NodeDataBean portBean = getNodeDataBean(0, curRow, portCol);
        portBean.getAtrribute().setCellModel(
                new SelectCellModel(selectPortList));
        // The port cell becomes read-only when the slot has no ports.
        portBean.setEditable(!portList.isEmpty());
    }
    
    /**
     * 槽位过滤条件
     */
    private class SlotFilter implements IBoardFilter
    {
        /** {@inheritDoc} */
        public boolean shouldFilter(BoardBean bean)
        {
            List<Integer> boardTypes = Arrays.asList(2086, 9576, 9613);
            // Returns true for every board whose type is not 2086, 9576 or 9613.
            return !(boardTypes.contains(bean.getBoardType()));
        }
    }
    
    /**
     * 端口过滤条件
     */
    private class PortFilter implements IPortFilter
    {
		public boolean shouldFilter(PortBean bean) {
			Integer portTypeId = bean.getPortTypeId(); // 端口类型
			// Returns true for every port whose type id is not 2090.
			return !(portTypeId.intValue() == 2090);
		}
    }

}
