/*
 * Supplies the slot drop-down for an LACP port configuration page and shows a notice before
 * sending. For global configuration the first two fields of table 0 are hidden and no slot list is
 * built. Otherwise preHandle collects the boards that carry uplink Ethernet ports plus one main
 * slot, sorts them and installs them as the items of the select cell in field (0, 0). beforeSend
 * shows the dialog every time and then defers to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LACPPortConfig600017ExtraHandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 8217;
    private static final int UPLINK_SLOT_NO = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // Global configuration returns true at once, so the superclass preHandle is not run on
        // this path.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            getFieldElementByGeneralIndex(0, 0).setHide(true);
            getFieldElementByGeneralIndex(0, 1).setHide(true);
            return true;
        } else {
            int neId = business.getNeID();
            Map<Integer, PortBean> portBeans = null;
            List<Integer> slotNos = new ArrayList<>();
            try {
                portBeans = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
                if (portBeans != null && !portBeans.isEmpty()) {
                    for (Map.Entry<Integer, PortBean> entry : portBeans.entrySet()) {
                        PortBean port = entry.getValue();
                        Integer boardNo = port.getBoardNo();
                        // Several ports can share a board, so each board number is added once.
                        if (!slotNos.contains(boardNo)) {
                            slotNos.add(boardNo);
                        }
                    }
                }
                List<BoardBean> boards = CmService.queryBoardsByNeId(neId);
                // Slot 10 is tried first, and slot 9 only when 10 is already in the list from the
                // port scan. The chosen slot is added only if a board is present there. Example:
                // ports on boards 3 and 10 give mainSlot 9, and with a board in slot 9 the sorted
                // list becomes 3, 9, 10.
                int mainSlot = 10;
                if (slotNos.contains(mainSlot)) {
                    mainSlot = 9;
                }
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, mainSlot);
                if (boardBean != null && !slotNos.contains(mainSlot)) {
                    slotNos.add(mainSlot);
                }

            } catch (Exception ex) {
                LogUtil.error(ex);
            }
            Collections.sort(slotNos);
            List<SelectItem> slotItems = new ArrayList<>();
            if (!slotNos.isEmpty()) {
                for (Integer slotNo : slotNos) {
                    slotItems.add(new SelectItem(slotNo + "", slotNo));
                }
            }
            AbstractCellModel cellModel = getFieldElement(UPLINK_SLOT_NO, 0).getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(slotItems);
            }
        }
        return super.preHandle();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The text is looked up by the key lacpKey for this class, and the send goes on whatever
        // the dialog returns.
        JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "lacpKey"), null);
        return super.beforeSend(sendToDevice, rows);
    }
}
