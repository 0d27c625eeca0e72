/*
 * Fills the slot and port drop-downs of table 0 for config 1320 from the network element's uplink
 * Ethernet ports. preHandle reads those ports once, groups their port numbers by board number in
 * portSelectItems, and offers the sorted board numbers as the slot column's choices. After that,
 * updateData (for every row) and afterEdit on the slot column build each row's port choices from
 * that cached map. preHandle must therefore run before either of them, and a row whose slot is
 * empty or not in the map gets an empty port list.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.base.Function;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.List;
import java.util.Map;

public class UplinkPortLoopBackHandler extends DefaultHandler {

    private Logger logger = Logger.getLogger(UplinkPortLoopBackHandler.class);

    private static final int SLOT_COL = 0;

    private static final int PORT_COL = 1;


    /**
     * Port choices keyed by slot (board) number, with several ports per slot kept in insertion
     * order; filled in preHandle and read by updatePortItems.
     */
    private ListMultimap<Integer, SelectItem> portSelectItems = ArrayListMultimap.create();


    @Override
    public int getConfigId() {
        return 1320;
    }

    @Override
    public boolean preHandle() {
        //上联以太口可用
        try {
            // Any exception from this lookup or from the cell-model work below is logged and
            // swallowed, so the base preHandle still runs and the slot column keeps whatever
            // choices it had.
            Map<Integer, PortBean> uplinkPorts = AnmObjectAccess.getUplinkPortBeansWithEthernet(business.getNeID());
            //先保存所有槽位，端口的选择项
            for (Map.Entry<Integer, PortBean> entry : uplinkPorts.entrySet()) {
                int soltNo = entry.getValue().getBoardNo();
                int portNo = entry.getValue().getPortNo();
                // Example: ports 1 and 2 on board 3 give key 3 mapped to two items labelled "1"
                // and "2" with values 1 and 2.
                portSelectItems.put(soltNo, new SelectItem(portNo + "", portNo));
            }

            FieldElement slotField = getFieldElement(0, SLOT_COL);
            AbstractCellModel cellModel = slotField.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                // The multimap's key set has no defined order, so it is sorted here; keys {5, 3}
                // become [3, 5].
                List<Integer> slotList = Ordering.natural().sortedCopy(portSelectItems.keySet());
                // Lists.transform gives a lazy view, so apply runs again on each access to an item
                // rather than once.
                List<SelectItem> slotItems = Lists.transform(slotList, new Function<Integer, SelectItem>() {
                    @Override
                    public SelectItem apply(final Integer slot) {
                        return new SelectItem(slot + "", slot);
                    }
                });
                ((SelectCellModel) cellModel).setItems(slotItems);
            }
        } catch (Exception ex) {
            this.logger.error(ex, ex);
        }

        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        //设置每一行端口选择项
        int rowCount = getTableRowCount(0);
        // Every row is rebuilt because rows loaded from the device can each hold a different slot.
        for (int row = 0; row < rowCount; row++) {
            updatePortItems(row);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only slot edits in table 0 change the port choices; edits to any other column leave the
        // row's list alone.
        if (tableIndex == 0 && curCol == SLOT_COL) {
            updatePortItems(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    private void updatePortItems(int row) {
        Long slotValue = getTableLongValue(0, row, SLOT_COL);
        // This empty default is what a row gets when its slot is null or has no uplink ports.
        List<SelectItem> selectItems = Lists.newArrayList();
        if (slotValue != null && this.portSelectItems.containsKey(slotValue.intValue())) {
            // The multimap's get returns a list backed by the map, and that list is handed to the
            // cell model.
            selectItems = this.portSelectItems.get(slotValue.intValue());
        }
        //把这些端口选择项设置给端口
        NodeDataBean portNode = getNodeDataBean(0, row, PORT_COL);
        AbstractCellModel cellModel = portNode.getAtrribute().getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(selectItems);
        } else {
            // A port cell without a select model gets a new one, so later calls find it and update
            // it in place.
            portNode.getAtrribute().setCellModel(new SelectCellModel(selectItems));
        }
    }
}
