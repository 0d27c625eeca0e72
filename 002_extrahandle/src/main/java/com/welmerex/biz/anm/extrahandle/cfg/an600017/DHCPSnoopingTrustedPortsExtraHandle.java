/*
 * Limits the trusted port rows in table 0 to uplink Ethernet ports. preHandle loads the uplink
 * ports into upLinkPortBeans and offers their distinct board numbers as slot choices. afterEdit on
 * the slot column narrows the port column to the ports on the chosen board, and validateData
 * rejects a row when checkValueSame reports errors for the slot and port pair.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DHCPSnoopingTrustedPortsExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 8221;
    /**
     * Column indexes in table 0 of the slot and port select cells.
     */
    private static final int UPLINK_SLOT_NO = 0;
    private static final int UPLINK_PORT_NO = 1;

    /**
     * Uplink ports keyed by Integer, filled by preHandle; if the first query fails it stays null,
     * and afterEdit then leaves the port choices alone.
     */
    private Map<Integer, PortBean> upLinkPortBeans;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        setSlotAndPortNo();
        return super.preHandle();
    }

    private void setSlotAndPortNo() {
        try {
            upLinkPortBeans = AnmObjectAccess.getUplinkPortBeansWithEthernet(business.getNeID());
            List<SelectItem> slotItems = new ArrayList<SelectItem>();
            // Board numbers are collected in first-seen order with duplicates dropped; ports on
            // boards 3, 3 and 5 give slots 3 and 5.
            List<Integer> slotNos = new ArrayList<Integer>();
            if (upLinkPortBeans != null && !upLinkPortBeans.isEmpty()) {
                for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans.entrySet()) {
                    PortBean port = entry.getValue();
                    Integer boardNo = port.getBoardNo();
                    // 获取上联板卡号
                    if (!slotNos.contains(boardNo)) {
                        slotNos.add(boardNo);
                    }
                }
            }
            if (!slotNos.isEmpty()) {
                for (Integer slotNo : slotNos) {
                    slotItems.add(new SelectItem(slotNo + "", slotNo));
                }
            }
            // The slot column gets choices only if its cell model is a select model; on a failed
            // query it keeps whatever choices it had.
            AbstractCellModel cellModel = getFieldElement(0, UPLINK_SLOT_NO).getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(slotItems);
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Any non-empty message list is shown through handErrorMag, and the method returns false.
        List<String> checkSameError = checkValueSame(tableIndex, curRow, new int[]{UPLINK_SLOT_NO, UPLINK_PORT_NO});
        if (checkSameError.isEmpty()) {
            return true;
        }
        handErrorMag(checkSameError);
        return false;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == UPLINK_SLOT_NO) { // 在上联板卡号列表框中选择，改变上联端口
            Object slot = getPageData().getTableData(0).getNodeData(curRow, curCol).getValue();
            if (slot != null && upLinkPortBeans != null) {
                List<SelectItem> portItems = new ArrayList<SelectItem>();
                int slotNum = Integer.parseInt(slot.toString());
                for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans.entrySet()) {
                    PortBean port = entry.getValue();
                    Integer boardNo = port.getBoardNo();
                    // boardNo is unboxed for this comparison, so each port needs a board number.
                    if (boardNo == slotNum) { //对应上联板卡的端口号
                        portItems.add(new SelectItem(port.getPortNo().toString(), port.getPortNo()));
                    }
                }
                // Port choices are set on the column's field element, not on one cell, so they
                // follow the slot picked in the most recently edited row.
                AbstractCellModel cellModel = getFieldElement(0, UPLINK_PORT_NO).getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(portItems);
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
