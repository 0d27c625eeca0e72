/*
 * Builds the slot choices for the LACP port information page. They are every board number that
 * carries an uplink Ethernet port, plus slot 10, or slot 9 if 10 is already taken by the port
 * scan, when a board is present there. The sorted numbers become the items of the select cell in
 * field (0, 0), each shown as its decimal string and holding the Integer as its value, before the
 * superclass preHandle runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LACPPortInformation600017Extrahandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 8218;
    private static final int UPLINK_SLOT_NO = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        int neId = business.getNeID();
        Map<Integer, PortBean> portBeans = null;
        List<Integer> slotNos = new ArrayList<>();
        try {
            portBeans = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
            if (portBeans != null && !portBeans.isEmpty()) {
                for (Map.Entry<Integer, PortBean> entry : portBeans.entrySet()) {
                    PortBean port = entry.getValue();
                    Integer boardNo = port.getBoardNo();
                    if (!slotNos.contains(boardNo)) {
                        slotNos.add(boardNo);
                    }
                }
            }
            List<BoardBean> boards = CmService.queryBoardsByNeId(neId);
            int mainSlot = 10;
            // The check against slot 10 runs on the port-derived list, so slot 9 is considered
            // only when 10 is already there. It is then added only if getBoardBeanBySlotNo finds a
            // board in it.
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
        return super.preHandle();
    }
}
