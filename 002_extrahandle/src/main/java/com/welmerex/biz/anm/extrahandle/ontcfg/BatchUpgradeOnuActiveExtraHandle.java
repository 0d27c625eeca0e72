/*
 * Drives the batch ONU upgrade activation table (config 13031). preHandle loads the NE's boards,
 * sorts them by slot, and offers the slots of PON boards in business slots as choices in the first
 * column, keeping the sorted list in boardBeans. When a slot is picked, afterEdit looks that board
 * up in the kept list and sets the ONU number range and tooltip from its board type, so preHandle
 * must have run first. beforeSend shows a notice when any row has a non-zero active value and then
 * sends in every case.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class BatchUpgradeOnuActiveExtraHandle extends AbstractExtraHandle {

    /**
     * Boards of this NE ordered by slot. preHandle sets this list, and afterEdit reads it to map a
     * chosen slot to its board type.
     */
    private List<BoardBean> boardBeans = new ArrayList<BoardBean>();

    /**
     * Column of the active value read in beforeSend.
     */
    private int activeCol = 3;
 
    private static ResourceBundle bundle = ResourceManager.getBundle(BatchUpgradeOnuActiveExtraHandle.class);
    
    @Override
    public int getConfigId() {
        return 13031;
    }

    @Override
    public boolean preHandle() { 
        try {
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Should the query give null, sortObjects returns null and the for-each throws, which
            // the catch turns into the error message and a false result.
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            boardBeans=this.sortObjects(boardBeans);
            for (BoardBean boardBean : boardBeans) {
                cmStaticDataProvider.isPonBoard(2013);
                if (boardBean != null
                        && AnmObjectAccess.isBusinessSlot(business.getNeType(), boardBean.getSlotNo())
                        && cmStaticDataProvider.isPonBoard(boardBean.getBoardType())) {
                        // Each choice shows the slot number as text and carries the slot number as
                        // its value.
                        items.add(new SelectItem(String.valueOf(boardBean.getSlotNo()), boardBean.getSlotNo()));
                }
            }
            // Items are set only when the first field already has a select model; otherwise the
            // column is left as it is.
            FieldElement fieldElement = this.getPageElement().getTableElement(0).getFieldElement(0);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                selectCellModel.setItems(items);
            }
            return true;
        } catch (Exception ex) {
            this.handErrorMag(ResourceManager.getMessage(this.getClass(), "quaryBoradFailed"));
            return false;
        }

    }

    /** Returns the boards ordered by slot number. */
    private List<BoardBean> sortObjects(List<BoardBean> boards) {
        // A null list gives null, and an empty list gives an empty list.
        if (null == boards) {
            return null;
        }
        List<BoardBean> lists = new ArrayList<BoardBean>();
        int[] ids = new int[boards.size()];

        // Slot numbers are collected, sorted ascending, then matched back to boards, so slots 5,
        // 2, 9 come out as the boards of slots 2, 5, 9. Each board must have a slot number, since
        // intValue is called on it.
        for (int i = 0; i < boards.size(); i++) {
            ids[i] = boards.get(i).getSlotNo().intValue();
        }

        if ((null == ids) || (ids.length == 0)) {
            return lists;
        }

        ArrayUtils.sort(ids);
        for (int id : ids) {
            for (BoardBean bean : boards) {
                if (bean.getSlotNo().intValue() == id) {
                    lists.add(bean);
                    break;
                }
            }
        }
        return lists;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int tableRowCount = this.getTableRowCount(0, new int[0]);
        boolean needConfirm=false;
        // A single row with a non-zero active value is enough to show the notice. Every row's
        // active value must be set and numeric for parseInt.
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean activeBean = this.getNodeDataBean(0, row, activeCol, new int[0]);
            int activeValue=Integer.parseInt(activeBean.getValue().toString());
            if(activeValue!=0){
                needConfirm=true;
            }
        }
        if(needConfirm){
            JideOptionPaneFactory.createMessageDialog(bundle.getString("tip.active"), WindowUtil.getCurrentComponent());
        }
        // The notice does not stop the send; the parent's beforeSend runs either way.
        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if (tableIndex == 0 && curCol == 0) {
            Long slotValue= this.getTableLongValue(tableIndex, curRow, curCol, new int[] {}); 
            if(slotValue==null){
                return true;
            }
            int slotNO=slotValue.intValue();
            // The lookup uses the list kept by preHandle, and the board type is read from the
            // result directly.
            BoardBean boardBean=AnmObjectAccess.getBoardBeanBySlotNo(boardBeans, slotNO);
            int boardType = boardBean.getBoardType();
            NodeDataBean onuData = this.getNodeDataBean(tableIndex, curRow, 2, new int[] {});
            if (onuData != null) {
                NodeAttribute attribute = onuData.getAtrribute();
                AbstractCellModel cellModel = attribute.getCellModel();
                // A NumberCellModel is created when the ONU cell has none; an existing model is
                // cast to NumberCellModel below.
                if (cellModel == null) {
                    cellModel = new NumberCellModel();
                    attribute.setCellModel(cellModel);
                }

                // The default range is 1~128. The first list of board types widens it to 1~256 and
                // the second narrows it to 1~64. For example, type 1041 gives (1~64), and the
                // tooltip becomes the tip.number text followed by (1~64).
                String rangeStr = "(1~128)";
                if (boardType == 9634
                        || boardType == 1044
                        || boardType == 1045
                        || boardType == 4017
                        || boardType == 4000
                        || boardType == 4018
                        || boardType == 9658
                        || boardType == 4019
                        || boardType == 4001
                        || boardType == 4002
                        || boardType == 4003
                        || boardType == 4027
                        || boardType == 4042) {
                    rangeStr = "(1~256)";
                } else if (boardType == 1041
                        || boardType == 1043
                        || boardType == 1042
                        || boardType == 2099) {
                    rangeStr = "(1~64)";
                }

                ((NumberCellModel) cellModel).setRange(rangeStr);
                attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "tip.number") + rangeStr);
            }
        }

        // Returns true without calling the parent's afterEdit, so an edit in this table is never
        // rejected.
        return true;
    }

}
