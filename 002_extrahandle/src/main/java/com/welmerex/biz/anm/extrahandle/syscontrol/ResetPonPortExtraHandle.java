/*
 * Edits a master-detail pair of tables. Each row of table 0 picks a slot, and the rows nested
 * under it in table 1 pick PON ports of that slot. preHandle loads a map from slot number to PON
 * port count for the network element, and reports any query failure. setTable2Element uses that
 * map to set table 1's maximum row count and port choices 1..count for a slot, or 0 rows and no
 * choices when the slot is null or unknown. updateData, afterEdit and afterSwitchTable call
 * setTable2Element for the relevant slot. afterAddNewRows gives each new port row the lowest port
 * not used above it, and beforeSend requires at least one slot row and at least one port under
 * each.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 重启端口按钮处理
 *
 */
public class ResetPonPortExtraHandle extends AbstractExtraHandle {

    /**
     * Slot table index and its slot column.
     */
    private int tableIndex1 = 0;
    private int slotNoCol = 0;
    /**
     * Port table index and its port column.
     */
    private int tableIndex2 = 1;
    private int portNoCol = 0;

    /* 板卡槽位数与PON口数量的对应关系 */
    private Map<Integer, Integer> lineCardMap = null;

    @Override
    public int getConfigId() {
        return 3039;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        int neId = business.getNeID();
        try {
            // Filled once per preHandle; setTable2Element reads it on every later hook.
            lineCardMap = AnmObjectAccess.getPonPortNumByNeId(neId);
        } catch (IceException ex) {
            rtnValue = false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg");
            errorList.add(errorMsg + ex.getMessage());
        } catch (BeanAdaptException ex) {
            rtnValue = false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg"); //$NON-NLS-1$;
            errorList.add(errorMsg + ex.getMessage());
        } catch (QueryException ex) {
            rtnValue = false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg"); //$NON-NLS-1$;
            errorList.add(errorMsg + ex.getMessage());
        } catch (NullValueException ex) {
            rtnValue = false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "qureyBoardSlotErrorMsg"); //$NON-NLS-1$;
            errorList.add(errorMsg + ex.getMessage());
        }
        // Kept non-null after a failed query, so lookups in setTable2Element find no entry instead
        // of failing.
        if (lineCardMap == null) {
            lineCardMap = new HashMap<>();
        }
        // Starts table 1 with 0 maximum rows and no port choices until a slot row is used.
        setTable2Element(null);
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        int table1RowCount = getTableRowCount(tableIndex1);
        // Each call overwrites table 1's settings, so the slot of the last row decides the final
        // range.
        for (int row = 0; row < table1RowCount; row++) {
            Long slotNo = getTableLongValue(tableIndex1, row, slotNoCol);
            setTable2Element(slotNo);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if (tableIndex == tableIndex1) {
            // After a slot change, the range is reset and that row's nested port rows and table
            // 1's data are cleared, since the old ports may not exist on the new slot.
            if (curCol == slotNoCol) {
                // 业务表选择框修改后，需要重新设置第二个表格的选择范围
                Long slotNo = getTableLongValue(tableIndex1, curRow, slotNoCol);
                setTable2Element(slotNo);
                TableDataBean tableData1 = getPageData().getTableData(tableIndex1);
                NodeDataBean nodeDataBean = tableData1.getNodeData(curRow)
                        .getFirstLoopNode();
                nodeDataBean.setNodes(null);
                TableDataBean tableData2 = getPageData().getTableData(tableIndex2);
                tableData2.getNodeData().setNodes(null);
            }
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {

        if (tableIndex == tableIndex1) {
            int tableSize = getTableRowCount(tableIndex1);
            // The new slot row is taken to be the last row, and the range follows whatever slot it
            // holds.
            Long slotNo = getTableLongValue(tableIndex1, tableSize - 1, slotNoCol);
            setTable2Element(slotNo);
        } else if (tableIndex == tableIndex2) {
            int tableSize = getTableRowCount(tableIndex2);
            FieldElement portFieldElement = getFieldElement(tableIndex2, portNoCol);
            AbstractCellModel cellModel = portFieldElement.getCellModel();
            // min and max start at 1 and only widen. min drops only for items below 1, and max
            // rises to the largest port. Example: items 1..4 give min 1 and max 4; no items leave
            // both at 1.
            long min = 1;
            long max = 1;
            if (cellModel instanceof SelectCellModel) {
                List<Serializable> ports = ((SelectCellModel) cellModel).getItems();
                for (Serializable item : ports) {
                    Long portNoValue = null;
                    // Items can be raw numbers or SelectItems; other types are skipped.
                    if (item instanceof Integer || item instanceof Long) {
                        portNoValue = Long.valueOf(item.toString());
                    } else if (item instanceof SelectItem) {
                        portNoValue = Long.valueOf(((SelectItem) item).getValue().toString());
                    }
                    if (portNoValue != null && portNoValue.compareTo(min) < 0) {
                        min = portNoValue;
                    }
                    if (portNoValue != null && portNoValue.compareTo(max) > 0) {
                        max = portNoValue;
                    }
                }
            }
            // The added rows are the last rowCount rows of table 1.
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                NodeDataBean portNodeDataBean = getNodeDataBean(tableIndex2, row, portNoCol);
                // Example: rows 0 and 1 hold ports 1 and 3, so with range 1..4 the new row 2 gets
                // port 2.
                long portNo = getPortNo(row, min, max);
                portNodeDataBean.setValue(portNo);
            }
        }
        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {

        if (tableIndex == tableIndex1) {
            Long slotNo = getTableLongValue(tableIndex1, row, slotNoCol);
            setTable2Element(slotNo);
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int table1RowCount = getTableRowCount(tableIndex1);
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        // An empty slot table gives one error, and the per-row check is skipped.
        if (table1RowCount == 0) {
            String errorMsg = ResourceManager.getMessage(this.getClass(), "slotCanNotEmpty");

            errorList.add(errorMsg);
            rtnValue &= false;
        }
        if (rtnValue) {
            TableDataBean table1DataBean = getPageData().getTableData(tableIndex1);
            for (int row = 0; row < table1RowCount; row++) {
                NodeDataBean rowDataBean = table1DataBean.getNodeData().getChildAt(row);
                NodeDataBean subTableDataBean = rowDataBean.getFirstLoopNode();
                int childCount = subTableDataBean.getChildCount();
                if (childCount == 0) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(),
                            "ponPortCanNotEmpty");

                    // The row is reported 1-based in the message.
                    errorMsg = errorMsg.replace("{param1}", String.valueOf((row + 1)));

                    errorList.add(errorMsg);
                    rtnValue &= false;
                }
            }
        }

        handErrorMag(errorList);

        return rtnValue;
    }

    /**
     * 函数功能：设置table2第二个表格的PON端口下拉框的可选范围。<br>
     * 输入参数：slotNo : 端口所在的槽位<br>
     * 输出参数：无<br>
     * 返回值  : void<br>
     * 内部函数调用关系：无<br>
     */
    private void setTable2Element(Long slotNo) {
        TableElement element = getPageElement().getTableElement(tableIndex2);
        List<SelectItem> items = new ArrayList<>();
        int itemSize = 0;
        if (slotNo != null) {
            // The port count is looked up by the slot's int value; an unknown slot gives 0 rows
            // and no choices.
            Integer size = lineCardMap.get(slotNo.intValue());
            if (size != null) {
                element.setMaxrows(size);
                itemSize = size;
            } else {
                element.setMaxrows(0);
            }
        } else {
            element.setMaxrows(0);
        }
        // Choices are labelled with their port number, from 1 to the count; with a count of 0 the
        // list stays empty.
        for (int portNo = 1; portNo <= itemSize; portNo++) {
            items.add(new SelectItem(String.valueOf(portNo), portNo));
        }
        FieldElement portFieldElement = element.getFieldElement(portNoCol);
        AbstractCellModel model = portFieldElement.getAttribute().getCellModel();

        if (model instanceof SelectCellModel) {
            ((SelectCellModel) model).setItems(items);
        }
    }

    /**
     * 函数功能：寻找没有被选过的PON端口ID<br>
     * 输入参数：curRow 当前行数<br>
     *         min 端口最小值<br>
     *         max 端口最大值<br>
     * 输出参数：无<br>
     * 返回值  : long<br>
     * 调用关系：无<br>
     */
    private long getPortNo(int curRow, long min, long max) {

        // Only rows above curRow count as used, so each new row sees the ports given to earlier
        // new rows.
        Set<Long> usedId = new HashSet<>();

        for (int row = 0; row < curRow; row++) {

            Long portNo = getTableLongValue(tableIndex2, row, portNoCol);

            if (portNo != null) {

                usedId.add(portNo);
            }
        }

        for (long id = min; id <= max; id++) {

            if (!usedId.contains(id)) {

                return id;
            }
        }

        // Returned when every port in the range is taken; for example, range 1..2 with ports 1 and
        // 2 both used.
        return 0;
    }

}
