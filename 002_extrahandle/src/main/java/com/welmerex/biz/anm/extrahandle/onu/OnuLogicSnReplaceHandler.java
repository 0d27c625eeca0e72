/*
 * Drives the slot and PON port drop-downs for config ids 3783 and 4059. preHandle loads the
 * network element's PON ports grouped by slot, then fills column 0 of table 0 with the slots of
 * PON boards, sorted by slot number. A query failure shows its message and stops the page. When a
 * row's slot is edited, and for every row after a data refresh, that row's column 1 list is
 * rebuilt from the PON ports under the chosen slot. Each row's port list is held in that cell's
 * own model, not in the shared field model.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 功能描述：ONU级配置提取逻辑SN参数句柄
 */
public class OnuLogicSnReplaceHandler extends DefaultHandler {
    /**
     * Maps slot number to the PON ports on that slot. It is filled in preHandle and read by
     * getBusinessPonItems, so it stays empty until preHandle succeeds.
     */
    private Map<Integer, List<PonPortInfo>> ponPortMap = new HashMap<Integer, List<PonPortInfo>>();
    private List<BoardBean> boardBeans;
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{3783, 4059};
    }

    /**
     * Sets the items on the column's field-level model, which all rows share. Models that are not
     * select models are left unchanged.
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement1 = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel1 = fieldElement1.getCellModel();
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    @Override
    public boolean preHandle() {
        // Each of the four caught exceptions ends the handler with false after showing its
        // message. The superclass preHandle runs only when every step succeeds.
        try {
            ponPortMap = AnmObjectAccess.getPonPortByNeId(business.getNeID());
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            setCellItems(0, 0, getBusinessSlotItems());
        } catch (NullValueException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        } catch (IceException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        } catch (BeanAdaptException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        } catch (QueryException ex) {
            super.handErrorMag(ex.getMessage());
            return false;
        }

        return super.preHandle();
    }

    /**
     * Orders boards by ascending slot number so the slot list appears in slot order. Equal slots
     * compare as 0.
     */
    class SortBean implements Comparable<SortBean> {
        private BoardBean boardBean;

        public SortBean(BoardBean boardBean) {
            this.boardBean = boardBean;
        }

        public BoardBean getBoardBean() {
            return boardBean;
        }

        public void setBoardBean(BoardBean boardBean) {
            this.boardBean = boardBean;
        }

        @Override
        public int compareTo(SortBean o) {
            int thisVal = this.getBoardBean().getSlotNo();
            int anotherVal = o.getBoardBean().getSlotNo();
            return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
        }
    }

    /**
     * Wraps each board and sorts with Collections.sort, which is stable, so boards with the same
     * slot keep their query order.
     */
    private List<SortBean> getSortBeans(List<BoardBean> boardBeans) {
        List<SortBean> sortBeans = new ArrayList<SortBean>();
        for (int i = 0; i < boardBeans.size(); i++) {
            sortBeans.add(new SortBean(boardBeans.get(i)));
        }
        Collections.sort(sortBeans);
        return sortBeans;
    }

    /**
     * Queries the boards again instead of reading the boardBeans field, then keeps only PON
     * boards. Each item shows the slot number as text and uses it as the value; for example, slot
     * 3 becomes ("3", 3).
     */
    private List<SelectItem> getBusinessSlotItems() throws IceException, BeanAdaptException, QueryException {
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        List<SelectItem> list = new ArrayList<SelectItem>();
        List<SortBean> sortBeans = getSortBeans(boardBeans);
        for (int i = 0; i < sortBeans.size(); i++) {
            BoardBean boardBean = sortBeans.get(i).getBoardBean();
            if (boardBean == null) {
                continue;
            }
            if (cmStaticDataProvider.isPonBoard(boardBean.getBoardType())) {
                SelectItem item = new SelectItem(boardBean.getSlotNo()+"", boardBean.getSlotNo());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns an empty list for a slot with no recorded PON ports. Otherwise it returns one item
     * per port, with the port number as both label and value, in the map's list order.
     */
    private List<SelectItem> getBusinessPonItems(int slotNo) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        if (!ponPortMap.containsKey(slotNo)) {
            return list;
        }
        List<PonPortInfo> portInfos = ponPortMap.get(slotNo);
        for (PonPortInfo ponPortInfo : portInfos) {
            list.add(new SelectItem(ponPortInfo.getPortNo() + "", ponPortInfo.getPortNo()));
        }
        return list;
    }

    /**
     * Works on the cell's own attribute, so the list applies to that row only. If the cell has no
     * model, a new SelectCellModel is attached before the items are set.
     */
    private void setCellItem(int tableIndex, int curRow, int curCol, List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
        AbstractCellModel cellModel1 = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute().getCellModel();
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel1);
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    /**
     * Reads the slot from the given cell and fills the cell one column to the right in table 0. A
     * null slot leaves that neighbouring list unchanged.
     */
    private void actionSlotEditable(int tableIndex, int curRow, int curCol) {
        //把ponItems的值赋值道tablemodel的celitems中；
        Long l = super.getTableLongValue(tableIndex, curRow, curCol);
        if (l == null) {
            return;
        }
        int slot = l.intValue();
        setCellItem(0, curRow, curCol + 1, getBusinessPonItems(slot));
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only table 0 has slot-driven lists, so other tables go straight to the superclass.
        if (tableIndex != 0) {
            return super.afterEdit(tableIndex, curRow, curCol);
        }
        if (curCol == 0) {
            actionSlotEditable(tableIndex, curRow, curCol);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        // After a refresh, each row's list is rebuilt from the value in column 0 into column 1.
        // Rows with a null value there are left as they were.
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            actionSlotEditable(0, i, 0);
        }
        // The lists are rebuilt before the superclass update runs.
        return super.updateData();
    }
}
