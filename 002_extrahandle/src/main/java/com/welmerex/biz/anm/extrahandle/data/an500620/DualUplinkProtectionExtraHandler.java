/*
 * Fills the master- and slave-port dropdowns of a protection-group table with the device's uplink
 * ports and trunks, and keeps each row's choices free of ports already picked in other rows.
 * preHandle queries both lists once, builds the shared ports list and gives it to both columns.
 * After data load, each edit and each row deletion, updateAllPortsItems recomputes usedPorts from
 * all rows and gives each port cell its own filtered list. New rows start with both ports at 0,
 * the empty choice. The ports field must first be built by preHandle, or the per-cell lists have
 * nothing to offer.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.openide.util.NbBundle;

public class DualUplinkProtectionExtraHandler extends AbstractExtraHandle {

    private static final int GROUP_NO = 0;
    /**
     * Column indexes of the master and slave port cells inside each row node; rows with fewer
     * children than these indexes are skipped wherever they are read.
     */
    private static final int MASTER_PORT = 2;
    private static final int SLAVE_PORT = 3;

    //端口列表：包括上联端口和聚合链路
    private List<SelectItem> ports = null;
    //已经在列表中使用的端口集合
    private Set<Long> usedPorts = new HashSet<Long>();

    private static ResourceBundle bundle = NbBundle.
            getBundle(DualUplinkProtectionExtraHandler.class);

    @Override
    public int getConfigId() {
        return 5810;
    }

    /**
     * Query failures are only turned into messages and do not change handPortCol's result, so the
     * outcome rests on the parent's preHandle.
     */
    @Override
    public boolean preHandle() {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = handPortCol(errorList);
        // Both query messages are reported together, after both queries have been tried.
        handErrorMag(errorList);
        return rtnValue && super.preHandle();
    }

    private boolean handPortCol(List<String> errorList) {
        boolean rtnValue = true;
        int neId = business.getNeID();
        String errorMsg = "";
        Map<Integer, String> portMap = null;
        // Each query is caught on its own, so a failed uplink query still lets the trunk query run
        // and the reverse; a failed map stays null and its part of the list is left out.
        try {
            portMap = AnmObjectAccess.getUpLinkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") + msg;
        }

        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            // Reset so the trunk check below reports only a trunk failure and does not add the
            // uplink message a second time.
            errorMsg = "";
        }

        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyTrunkPortErrorMsg") + msg;
        }

        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
        }

        ports = new ArrayList<SelectItem>();
        // The first item is the empty choice with value 0; 0 is never put in usedPorts, so it
        // stays in every cell's list.
        ports.add(new SelectItem("", 0L));
        List<Integer> portSet = new ArrayList<Integer>();
        if (trunkMap != null) {
            for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
                //聚合链路
                String name = bundle.getString("trunk").
                        replace("{param}", entry.getKey() + "");
                // A trunk item's value is its key plus 50, e.g. key 2 gives 52; its label is the
                // bundle's "trunk" text with {param} replaced by the key.
                Long value = Long.valueOf(entry.getKey() + 50);
                // Member ports of each trunk are gathered so they can be dropped from the plain
                // port entries below.
                portSet.addAll(entry.getValue());
                ports.add(new SelectItem(name, value));
            }
        }

        if (portMap != null) {
            // Removing trunk members means a port in a trunk is offered only through its trunk
            // item; e.g. if trunk 1 holds ports 3 and 4, the list gets value 51 but not 3 or 4.
            // This removes entries from the map returned by getUpLinkPorts.
            for (Integer portNo : portSet) {
                portMap.remove(portNo);
            }
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                //端口
                ports.add(new SelectItem(entry.getValue(), Long.valueOf(entry.getKey())));
            }
        }

        // Both columns get the full list as their column-level choices; the filtered per-cell
        // lists come later from updateAllPortsItems.
        FieldElement fieldElement1 = this.getFieldElement(GROUP_NO, MASTER_PORT);
        if (fieldElement1 != null && fieldElement1.getCellModel() instanceof SelectCellModel) {
            SelectCellModel selectCell = (SelectCellModel) fieldElement1.getCellModel();
            selectCell.setItems(ports);
        }

        FieldElement fieldElement2 = this.getFieldElement(GROUP_NO, SLAVE_PORT);
        if (fieldElement2 != null && fieldElement2.getCellModel() instanceof SelectCellModel) {
            SelectCellModel selectCell = (SelectCellModel) fieldElement2.getCellModel();
            selectCell.setItems(ports);
        }

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // Rebuilds the per-cell choices from the loaded rows, then defers to the parent.
        updateAllPortsItems();
        return super.updateData();
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if (tableIndex == GROUP_NO && rowCount > 0) {
            TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
            if (tableDataBean != null && tableDataBean.getRowCount() > 0) {
                // New rows are taken to be the last rowCount children; e.g. 5 children after
                // adding 2 gives indexes 3 and 4.
                int totalCount = tableDataBean.getNodeData().getChildCount();
                int newRowStartIndex = totalCount - rowCount;
                for (int i = newRowStartIndex; i < totalCount; i++) {
                    NodeDataBean rowBean = tableDataBean.getNodeData().getChildAt(i);
                    if (rowBean != null) {
                        if (MASTER_PORT < rowBean.getChildCount()) {
                            // 0L selects the empty item, so a new row takes no port away from the
                            // other rows.
                            rowBean.getChildAt(MASTER_PORT).setValue(0L);
                        }

                        if (SLAVE_PORT < rowBean.getChildCount()) {
                            rowBean.getChildAt(SLAVE_PORT).setValue(0L);
                        }
                    }
                }
                ExtraHandleUtil.increasedColumnValue(tableDataBean, rowCount, GROUP_NO);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    @Override
    public void afterDeleteRows(int tableIndex, int[] rows) {
        // Deleting a row can free its ports, so every row's lists are rebuilt.
        updateAllPortsItems();
        super.afterDeleteRows(tableIndex, rows);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Any edit may take or free a port, so every row's lists are rebuilt, not only the edited
        // cell's.
        updateAllPortsItems();
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    ///////////////端口选择的类数据刷新
    private void updateAllPortsItems() {
        // Nothing is refreshed when the table is empty, and usedPorts keeps its last contents. The
        // node for row 0 is treated as the table node whose children are the rows.
        int mainCount = this.getTableRowCount(GROUP_NO);
        if (mainCount > 0) {
            NodeDataBean mainTableData = this.getNodeDataBean(GROUP_NO, 0);
            if (mainTableData != null && mainTableData.getChildCount() > 0) {
                // usedPorts is refilled from scratch each time so ports freed by deleted or
                // changed rows return to the lists.
                if (usedPorts == null) {
                    usedPorts = new HashSet<Long>();
                } else {
                    usedPorts.clear();
                }

                //收集已经使用的端口
                for (int i = 0; i < mainTableData.getChildCount(); i++) {
                    Long mainPort = this.getTableLongValue(mainTableData, i, MASTER_PORT);
                    if (mainPort != null && mainPort != 0 && !usedPorts.contains(mainPort)) {
                        //主链路端口未使用
                        usedPorts.add(mainPort);
                    }

                    Long backPort = this.getTableLongValue(mainTableData, i, SLAVE_PORT);
                    if (backPort != null && backPort != 0 && !usedPorts.contains(backPort)) {
                        //备链路端口未使用
                        usedPorts.add(backPort);
                    }
                }

                //设置端口选项
                for (int row = 0; row < mainTableData.getChildCount(); row++) {
                    NodeDataBean rowData = mainTableData.getChildAt(row);
                    if (rowData != null && rowData.getChildCount() != 0) {
                        if (MASTER_PORT < rowData.getChildCount()) {
                            updatePortItems(rowData.getChildAt(MASTER_PORT));
                        }

                        if (SLAVE_PORT < rowData.getChildCount()) {
                            updatePortItems(rowData.getChildAt(SLAVE_PORT));
                        }
                    }
                }
            }
        }
    }

    //更新端口选择项
    private void updatePortItems(NodeDataBean node) {
        // Cells without an attribute are skipped; a cell without a model gets a new
        // SelectCellModel, and an existing model is expected to be a SelectCellModel because it is
        // cast below.
        if (node == null
                || node.getAtrribute() == null) {
            return;
        }
        AbstractCellModel cellModel = node.getAtrribute().getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            node.getAtrribute().setCellModel(cellModel);
        }

        //添加空闲端口和当前端口的端口选择
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The cell's own value is in usedPorts and so missing from the free ports; it is added
        // back separately so the selected value still has a matching item.
        items.addAll(this.getPortItems());

        Long currentValue = this.getNodeLongValue(node);
        if (currentValue != null && currentValue != 0) {
            SelectItem currentItem = this.getPortItem(currentValue.intValue());
            if (currentItem != null) {
                items.add(currentItem);
            }
        }

        // Sorts ascending by value, so the empty item 0 comes first and a trunk item (key + 50)
        // lands among ports by its number; items with a null value compare as equal.
        Collections.sort(items, new Comparator<SelectItem>() {
            @Override
            public int compare(SelectItem t1, SelectItem t2) {
                if (t1 == null
                        || t2 == null
                        || t1.getValue() == null
                        || t2.getValue() == null) {
                    return 0;
                }
                long value1 = (long) t1.getValue();
                long value2 = (long) t2.getValue();
                return (int) (value1 - value2);
            }
        });

        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        selectCellModel.setItems(items);
    }

    //获得当前端口的选项
    private SelectItem getPortItem(int value) {
        if (ports == null) {
            return null;
        }

        for (SelectItem item : ports) {
            if (item == null) {
                continue;
            }
            Object tempValue = item.getValue();
            if (tempValue != null
                    && tempValue instanceof Long
                    && ((Long) tempValue) == value) {
                return item;
            }
        }
        return null;
    }

    //获得未使用端口的端口选项
    private List<SelectItem> getPortItems() {
        List<SelectItem> resultItems = new ArrayList<SelectItem>();
        if (ports == null) {
            return resultItems;
        }

        for (SelectItem item : ports) {
            //判断端口是否使用
            if (!usedPorts.contains((Long) item.getValue())) {
                resultItems.add(item);
            }
        }
        return resultItems;
    }

    /**
     * Returns null instead of failing when the row or column lies outside the node's children.
     */
    private Long getTableLongValue(NodeDataBean tableNodeBean, int row, int column) {
        if (tableNodeBean == null
                || row < 0
                || column < 0) {
            return null;
        }

        if (tableNodeBean.getChildCount() <= row) {
            return null;
        }

        NodeDataBean rowNode = tableNodeBean.getChildAt(row);
        if (rowNode == null
                || rowNode.getChildCount() <= column) {
            return null;
        }

        return this.getNodeLongValue(rowNode.getChildAt(column));
    }

    /**
     * Accepts only Integer or Long values and widens both to Long via their text; any other type
     * gives null and is treated as no port.
     */
    private Long getNodeLongValue(NodeDataBean node) {
        if (node == null
                || node.getValue() == null) {
            return null;
        }

        Object value = node.getValue();
        if (!(value instanceof Integer)
                && !(value instanceof Long)) {
            return null;
        }
        return Long.valueOf(value.toString());
    }

}
