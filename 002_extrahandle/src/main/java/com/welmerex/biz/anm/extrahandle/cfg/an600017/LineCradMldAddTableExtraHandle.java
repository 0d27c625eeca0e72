/*
 * Fills the slot drop-down of an add-table page with business slots for three NE types, and
 * decides per board whether a board of type 4005 may be listed. updateData calls
 * getBusinessSlotItems, which queries the NE's boards and filters them. For type 4005 boards it
 * reads configuration 1882 from the device through the IBusinessHelper found by Lookup, using a
 * request page built by createPageData for that slot. The resulting items are sorted numerically
 * and set on column 1 of table 0 when that cell has a select model.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.openide.util.Lookup;

public class LineCradMldAddTableExtraHandle extends AbstractExtraHandle {

    private final int configId = 5805;
    private final int workModeId = 1882;
    private final int workModeCol = 2;

    @Override
    public boolean updateData() {
        // Other NE types keep whatever items the cell already has. Query failures are logged and
        // the page still updates through the superclass.
        if (business.getNeType() == 503
                || business.getNeType() == 504
                || business.getNeType() == 253) {
            try {
                setCellItems(0, 1, getBusinessSlotItems());
            } catch (IceException | BeanAdaptException | QueryException ex) {
                LogUtil.error(ex);
            }
        }
        return super.updateData();
    }

    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // A cell without a select model is left untouched, so the call does nothing for it.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(nameValues);
        }
    }

    @Override
    public int getConfigId() {
        return configId;
    }

    private List<SelectItem> getBusinessSlotItems() throws IceException, BeanAdaptException, QueryException {
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        List<SelectItem> list = new ArrayList<>();
        for (BoardBean boardBean : boardBeans) {
            // A board is listed only if it is non-null, its slot counts as a business slot for
            // this NE type, and its board type is a business board.
            if (boardBean != null && AnmObjectAccess.isBusinessSlot(business.getNeType(), boardBean.getSlotNo())
                    && cmStaticDataProvider.isBusinessBoard(boardBean.getBoardType())) {
                // board type 4005 is only offered when working in downlink mode
                if (boardBean.getBoardType() == 4005 && !getCardWorkingModeValue(boardBean.getSlotNo())) {
                    continue;
                }
                SelectItem item = new SelectItem(boardBean.getSlotNo() + "", boardBean.getSlotNo());
                list.add(item);
            }
        }
        // Slot numbers must be compared as integers: by name, "10" would sort before "9".
        Collections.sort(list, new SelectItemComparator());
        return list;
    }

    private class SelectItemComparator implements Comparator<SelectItem> {

        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            // Items whose values are both Integers compare numerically; any other pair falls back
            // to comparing display names as strings.
            if (o1.getValue() instanceof Integer
                    && o2.getValue() instanceof Integer) {
                Integer a = (Integer) o1.getValue();
                Integer b = (Integer) o2.getValue();
                return a.compareTo(b);
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }

    /**
     * Returns true only when the device read succeeds and column 2 of the first row of the
     * returned table holds 0. A failed read or a null value yields false, which makes the caller
     * skip a type 4005 board.
     */
    private boolean getCardWorkingModeValue(int boardSlot) {
        boolean isDownLink = false;
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean client = ClientInfoFactory.create(0);
        PageDataBean groupData = createPageData(boardSlot);
        // The read targets configuration 1882 on this NE, and the request page from createPageData
        // carries the slot to be read.
        BusinessBean groupBusiness = buildOtherBusinessBean(workModeId, business.getNeID(), business.getNeID(), -1, -1);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = helper.readDeviceConfiguration(client, groupBusiness, groupData, false, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            return isDownLink;
        }
        TableDataBean tableData = groupData.getTableData(0);
        NodeDataBean nodeBean = tableData.getNodeData(0, workModeCol);
        Object workModeValue = nodeBean.getValue();
        if (workModeValue != null) {
            // Example: a stored value of 0 means downlink and returns true; a value of 1 returns
            // false.
            int value = Integer.parseInt(workModeValue.toString());
            isDownLink = (value == 0);
        }
        return isDownLink;
    }

    /**
     * Builds the small request page the device read fills in. It has one table whose root node has
     * one row, holding a node made from the slot number and 1, and a node made from null and 4.
     */
    private PageDataBean createPageData(int boardSlot) {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        NodeDataBean nodeDataBean = new NodeDataBean();
        tableDataBean.setNodeData(nodeDataBean);
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowNode = new NodeDataBean();
        NodeDataBean boardSlotNode = new NodeDataBean(boardSlot, 1);
        rowNode.addNode(boardSlotNode);
        NodeDataBean reservedNode = new NodeDataBean(null, 4);
        rowNode.addNode(reservedNode);
        nodeDataBean.addNode(rowNode);
        return pageDataBean;
    }
}
